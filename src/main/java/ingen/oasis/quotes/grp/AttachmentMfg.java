package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.MultiSelectorManufacturer;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

/**
 * Attachment Manufacturer
 */
public class AttachmentMfg extends TextField
{
	/**
	 * Get the name of the quote field for storage
	 *
	 * @return name of the quote field
	 */
	@Override
	public String getName()
	{
		return "AttachmentMfg";
	}

	/**
	 * Column name
	 *
	 * @return column name
	 */
	@Override
    public String getColumnName()
	{
		return "Att. Manufacturer";
	}

    /**
     * Returns the display name of the field.
     *
     * @return display name of the field
     */
	@Override
    public String getDisplayName()
    {
        return "Attachment Manufacturer";
    }

	/**
	 * Get the description of the quote field
	 *
	 * @return description of the quote field
	 */
	@Override
    public String getDescription()
	{
		return "Attachment manufacturer(s) on the quote";
	}

    /**
     * Returns the value to be used in a report
     *
     * @param context current context
     * @param oSource source data
     * @return value to be included in the report
     * @throws Exception exception
     */
	@Override
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
		// Stays null when no attachment has a manufacturer ID, so the report cell is empty rather
		// than "".
		String str = null;
        boolean contains = false;
        ArrayList<String> arStr = new ArrayList<String>();
        ArrayList<String> fullList = new ArrayList<String>();

		if (oSource instanceof IQuoteTransactionSet)
		{
		    IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
		    CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context,
		                tset.getQuote().getDBID(), tset.getQuote().getQuoteID());

            if (quote != null)
            {
                ArrayList<IAttachment> attachments = quote.getAttachments(context);

                if(attachments.size()!=0){
                    for (int i = 0; i < attachments.size(); i++) {
                        // The flag is shared across iterations, so it must be reset for each
                        // attachment before the duplicate scan.
                        contains = false;
                        IAttachment attach = attachments.get(i);
                        // Tag attachments and attachments without a manufacturer ID add nothing to
                        // the list.
                        if(attach!=null && !"Tag".equals(attach.getType()) && !StringExtras.isBlankNULL(attach.getManufacturerID())){
                            fullList.add(attach.getManufacturerID());

                            // arStr holds distinct IDs in first-seen order, found by a linear scan
                            // with NString.equals.
                            if(arStr.isEmpty()){
                                arStr.add(attach.getManufacturerID());
                            }else{
                                for (String aStr : arStr)
                                {
                                    if(NString.equals(aStr, attach.getManufacturerID())) contains = true;
                                }
                                if(!contains) arStr.add(attach.getManufacturerID());
                            }
                        }
                    }

                }
                // Bid package attachments are merged only for quotes that belong to a project.
                if (!StringExtras.isBlankNULL(quote.getProject()))
                {
                    ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
                    CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getDBID(), quote.getParentID());

                    if (project != null)
                    {
                        for (int i = 0; i < project.getBidCount(); i++)
                        {
                            CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);

                            // Only the first bid package whose last bid carries this quote number
                            // is used.
                            if (bid != null && bid.getLastBid(context) != null && NString.equals(bid.getLastBid(context).getQuoteNumber(), quote.getQuoteNumber()))
                            {
                                pAttachments = bid.getAttachments(context);
                                break;
                            }
                        }

                        if (pAttachments.size() != 0)
                        {
                            for (int j = 0; j < pAttachments.size(); j++)
                            {
                                contains = false;
                                IAttachment attach = pAttachments.get(j);

                                // Attachments already on the quote are skipped. Each new one is
                                // added to the list even when its ID is blank, so repeats in the
                                // package are skipped too.
                                if (attach != null && !"Tag".equals(attach.getType()) && !attachments.contains(attach))
                                {
                                    attachments.add(attach);
                                    if(!StringExtras.isBlankNULL(attach.getManufacturerID())){
                                        fullList.add(attach.getManufacturerID());

                                        if(arStr.isEmpty()){
                                            arStr.add(attach.getManufacturerID());
                                        }else{
                                            for (String aStr : arStr)
                                            {
                                                if(NString.equals(aStr, attach.getManufacturerID())) contains = true;
                                            }
                                            if(!contains) arStr.add(attach.getManufacturerID());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // IDs are joined with ", ", e.g. A and B give "A, B"; isInFilter splits values on
                // that comma.
                for (String aStr : arStr)
                {
                    if (str == null)
                    {
                        str = aStr;
                    }
                    else
                    {
                        str = str + ", " + aStr;
                    }
                }
            }
		}
		return str;
    }

    /**
     * Get the filter panel
     *
     * @param context current context
     * @param al list of current values for this filter
     * @return panel containing filter fields
     */
	@Override
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The selector must be the first and only component, because getFilterList reads it back
        // as component 0.
        MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();
        multiMFG.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiMFG.setCaption("Manufacturer  ");

        if (al != null && !al.isEmpty())
        {
            for (int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                // Entries that are not manufacturer records are ignored when preloading the
                // selector.
                if (al.get(nIndex) instanceof CHSC_MANUFACTURERS)
                {
                    CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) al.get(nIndex);
                    multiMFG.addManufacturer(mfg.getManufacturerID());
                }
            }
        }

        pnl.add(multiMFG);
        return pnl;
    }

    /**
     * Get the filter list
     *
     * @param context current context
     * @param pnl panel containing filter fields
     * @return list of values which match the filter
     * @throws Exception exception
     */
	@Override
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
		ArrayList<Object> al = new ArrayList<Object>();
        // This depends on the panel built by getFilterPanel; any other panel layout throws
        // ClassCastException here.
        MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer) pnl.getComponents()[0];

        Object[] oMFGs = multiMFG.getItems();

        for (int nIndex = 0; nIndex < oMFGs.length; nIndex++)
        {
            // Every selector item must be a CHSC_MANUFACTURERS, otherwise the cast throws.
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oMFGs[nIndex];
            al.add(mfg);
        }

		return al;
    }

    /**
     * Get a visual version of the filter which can be displayed to the user
     *
     * @param context current context
     * @param pnl panel containing filter fields
     * @return visual filter text
     * @throws Exception exception
     */
	@Override
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = getFilterList(context, pnl);
        // With nothing selected the superclass text is shown instead of an IN list.
        if (al.isEmpty())
        {
            return super.getVisualFilter(context, pnl);
        }
        else
        {
            String str = "";

            for (int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                // A separator goes before every item but the first, giving e.g. "AttachmentMfg IN
                // ('x', 'y')".
                if (!StringExtras.isBlankNULL(str))
                {
                    str = str + ", ";
                }
                str = str + "'" + al.get(nIndex) + "'";
            }

            return getName() + " IN (" + str + ")";
        }
    }

    /**
     * Determine if the value is in the filter values
     *
     * @param context current context
     * @param oValue filter value to test
     * @param alValues list of valid values for the filter
     *
     * @return true if the value is valid, false otherwise
     */
	@Override
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
		ArrayList<String> mfgID = new ArrayList<String>();
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";

        if (oValue instanceof String)
        {
            strValue = (String) oValue;

            // A String value is the comma-joined list from getValue. Blank pieces are dropped, so
            // "A, , B" yields A and B.
            String[] tokens = strValue.split(",");
            for (String token : tokens)
            {
                if (!StringExtras.isBlankNULL(token))
                {
                    // values are joined with ", ", so drop the surrounding blanks
                    mfgID.add(token.trim());
                }
            }
        }
        else if (oValue instanceof CHSC_MANUFACTURERS)
        {
        	CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
    		strValue = mfg.getManufacturerID();
    		mfgID.add(strValue);
		}

        // This is a match on any overlap: a value "A, B" passes a filter of [B]. Scanning stops at
        // the first hit, and an empty filter list yields false.
        while (!bMatchFound && nIndex < alValues.size())
        {
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);

            // Filter entries that are neither String nor manufacturer compare as "".
            if (oFilterValue instanceof String)
            {
				strFilterValue = (String) alValues.get(nIndex);
			}
            else if (oFilterValue instanceof CHSC_MANUFACTURERS)
            {
	            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oFilterValue;
	            strFilterValue = mfg.getManufacturerID();
	        }

            for (String check : mfgID)
            {
                if (check == null) continue;

                bMatchFound = NString.equals(strFilterValue, check);
                if (bMatchFound)
                    break;
            }

			nIndex++;
        }
		return bMatchFound;
    }

    /**
     * Does this field evaluate its own filter
     *
     * @return true if this field evaluates its filter, false otherwise
     */
	@Override
    public boolean evaluatesFilter()
    {
        return true;
    }

	/**
	 * Return the value of the filter from a string representation of object
	 *
	 * @param context current context
	 * @param strVal string version of object
	 *
	 * @return object version of the string
     * @throws Exception exception
	 */
	@Override
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
    {
		// Returns null when the stored ID no longer resolves to a manufacturer.
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strVal);
		if (mfg != null)
		{
			return mfg;
		}
		else
		{
			return null;
		}
	}

    /**
     * Return a text version of the value for this filter
     *
     * @param context current context
     * @param oVal object version of the filter value
     *
     * @return string value of the object for this filter
     */
	@Override
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
    {
		// Only manufacturer records can be saved; any other value is saved as "".
		if(oVal instanceof CHSC_MANUFACTURERS)
		{
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oVal;
            return mfg.getManufacturerID();
        }
		else
		{
			return "";
		}
	}
}
