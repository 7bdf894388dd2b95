/*
 * Provides a manufacturer report column, filter and split for payment rows and payment link rows.
 * getValue and getSplitList both reach the invoices behind a row and call getMFGIDs, which asks
 * the invoice-level Manufacturer field for a "; "-joined ID string and breaks it into a
 * deduplicated list. Values travel as those joined strings: merge unions two of them, formatValue
 * turns each ID into a display name, and getSplitValue hands down each split's single ID. The
 * filter side builds a Swing panel whose first component getFilterList reads back. It turns the
 * selection into an SQL IN clause, a readable IN text or a per-value membership test.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.util.ManufacturerUtil;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.MultiSelectorManufacturer;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class Manufacturer extends TextField
{
	public Manufacturer()
	{
	}

	public String getName()
	{
		return "Manufacturer";
	}

	public String getDescription() 
	{
		return "Manufacturer or brand";
	}

    public int getDefaultWidth()
    {
        return 80;
    }

    /**
     * Collects manufacturer IDs from every invoice of a payment, or from the single invoice of a
     * link, keeping the first occurrence of each and joining them with "; ". Example: invoices
     * with IDs [A, B] and [B, C] give "A; B; C". Other source types, and rows with no IDs, return
     * null rather than an empty string.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        String mfgNames = null;
        ArrayList<String> alMFGIDs = new ArrayList<String>();
        if( oSource instanceof CHSC_PAYMENT )
        {
            CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
            CHSC_INVOICE[] invoices = payment.getInvoices(context);
            if( invoices != null )
            {
                for( CHSC_INVOICE invoice : invoices )
                {
                    ArrayList<String> alInvMFGIDs = getMFGIDs(context, invoice);
                    for( String strMfgID : alInvMFGIDs )
                    {
                        if( alMFGIDs.contains(strMfgID) == false )
                        {
                            alMFGIDs.add(strMfgID);
                        }
                    }
                }
            }
        }
        else
        if( oSource instanceof CHSC_PAYMENTLINK )
        {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);
            ArrayList<String> alInvMFGIDs = getMFGIDs(context, invoice);
            for( String strMfgID : alInvMFGIDs )
            {
                if( alMFGIDs.contains(strMfgID) == false )
                {
                    alMFGIDs.add(strMfgID);
                }
            }
        }

        // Build the string value
        for( String s : alMFGIDs )
        {
            // The first ID starts the string without a separator; later ones get "; " only when
            // the text so far is not blank.
            if( mfgNames == null )
            {
                mfgNames = "";
            }
            else
            if( StringExtras.isBlankNULL(mfgNames) == false )
            {
                mfgNames += "; ";
            }

            mfgNames += s;
        }

        return mfgNames;
    }

    /**
     * Builds the invoice's transaction set and lets the invoice-level Manufacturer field compute
     * its joined ID string. The string is then split on "; " with duplicates dropped in order.
     * Example: "M1; M2; M1" gives [M1, M2]; a null string gives an empty list, and the returned
     * list is never null.
     */
    public static ArrayList<String> getMFGIDs(UserContext context, CHSC_INVOICE invoice) throws Exception
    {
        ArrayList<String> alMFGIDs = new ArrayList<String>();
        TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
        ingen.oasis.invoices.grp.Manufacturer fldInvMFGs = new ingen.oasis.invoices.grp.Manufacturer();
        String strInvMfgs = (String)fldInvMFGs.getValue(context, tset);
        if( strInvMfgs == null )
        {
            // This could be a valid value
        }
        else
        if( strInvMfgs.contains("; ") )
        {
            String arrValues[] = strInvMfgs.split("; ");
            if( arrValues != null )
            {
                for( String s : arrValues )
                {
                    if( alMFGIDs.contains(s) == false )
                    {
                        alMFGIDs.add(s);
                    }
                }
            }
        }
        else
        {
            if( alMFGIDs.contains(strInvMfgs) == false )
            {
                alMFGIDs.add(strInvMfgs);
            }
        }
        return alMFGIDs;
    }

    /**
     * A CHSC_MANUFACTURERS value is shown by name or ID directly. A string is treated as one ID or
     * a "; "-joined list, with each part mapped through ManufacturerUtil and rejoined. Anything
     * that leaves the result blank is shown as "None Selected".
     */
    public String formatValue(UserContext context, Object oValue) throws Exception
    {
        String displayValue = null;
        if( oValue != null && oValue instanceof CHSC_MANUFACTURERS)
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oValue;
            displayValue = ManufacturerUtil.getMFGNameOrID(mfg);
        }
        else
        if( oValue != null && oValue instanceof String)
        {
            String strID = (String)oValue;
            if( strID.contains("; ") )
            {
                String arrValues[] = strID.split("; ");
                if( arrValues != null )
                {
                    for( String s : arrValues )
                    {
                        if( displayValue == null )
                        {
                            displayValue = "";
                        }
                        if( StringExtras.isBlankNULL(displayValue) == false )
                        {
                            displayValue += "; ";
                        }
                        displayValue += ManufacturerUtil.getMFGNameOrID(context, s);
                    }
                }
            }
            else
            {
                displayValue = ManufacturerUtil.getMFGNameOrID(context, strID);
            }
        }

        if( StringExtras.isBlankNULL(displayValue) )
        {
            displayValue = "None Selected";
        }

        return displayValue;
    }

    public String formatShortValue(UserContext context, Object o)
    {
        return String.valueOf(o);
    }

    /**
     * When the split was created for this same field (matched by name), the row's value under that
     * split is the split's own single ID, with a blank ID shown as "None Selected". Splits on
     * other fields leave the value unchanged.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        if( NString.equals(split.getField().getName(), getName()) )
        {
            String strMFGID = (String)split.getValue();
            if( NString.blank(strMFGID) == false )
            {
                return strMFGID;
            }
            else
            {
                return "None Selected";
            }
        }
        else
        {
            return oValue;
        }
    } // getSplitValue

    /**
     * Builds one split per distinct manufacturer ID of the invoices that pass the parent split's
     * group match, or of all invoices when there is no parent.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception
    {
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        ArrayList<String> alMFGIDs = new ArrayList<String>();

        // Always return a Split for a Payment Line
        if( oTransaction instanceof CHSC_PAYMENT )
        {
            CHSC_PAYMENT payment = (CHSC_PAYMENT)oTransaction;
            CHSC_INVOICE [] invoices = payment.getInvoices(context);
            for( CHSC_INVOICE invoice : invoices )
            {
                if( parentSplit == null ||
                        parentSplit.hasGroupMatch(context, oTransaction, invoice) )
                {
                    ArrayList<String> alInvMFGIDs = getMFGIDs(context, invoice);
                    // Removing IDs already collected before appending keeps the list free of
                    // duplicates in first-seen order: [A, B] then [B, C] yields [A, B, C].
                    alInvMFGIDs.removeAll(alMFGIDs);
                    alMFGIDs.addAll(alInvMFGIDs);
                }
            }
            if( alMFGIDs != null && !alMFGIDs.isEmpty() )
            {
                for( String strID : alMFGIDs )
                {
                    ManufacturerValueSplit split = new ManufacturerValueSplit(this, strID, parentSplit);
                    alISplits.add(split);
                }
            }
        }
        else
        if( oTransaction instanceof CHSC_PAYMENTLINK )
        {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oTransaction;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);

            // Check on how the outer parent split may have filtered this
            if( parentSplit == null ||
                        parentSplit.hasGroupMatch(context, oTransaction, invoice) )
                {
                    // A link has one invoice, so its ID list is used directly; if the parent split
                    // rejects it, the list stays empty.
                    alMFGIDs = getMFGIDs(context, invoice);
                }
            if( alMFGIDs != null && !alMFGIDs.isEmpty() )
            {
                for( String strID : alMFGIDs )
                {
                    ManufacturerValueSplit split = new ManufacturerValueSplit(this, strID, parentSplit);
                    alISplits.add(split);
                }
            }
        }

        // This makes the returned array always hold at least one split, here one built with a null
        // ID.
        if( alISplits.isEmpty() )
        {
            // No splits exist, so create a null split
            ManufacturerValueSplit split = new ManufacturerValueSplit(this, null, parentSplit);
            alISplits.add(split);
        }

        // Copy to Array for return purposes
        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for( ISplit split : alISplits )
        {
            arrISplits[nIndex] = split;
            nIndex++;
        }

        return arrISplits;
    } // getSplitList

    public Object getExampleValue()
    {
        return "Brand";
    }

    /**
     * Builds an SQL condition of the form $T.ManufacturerID IN (q1, q2), where each list element
     * is cast to String and passed through DBObject.quote. An empty list leaves the condition text
     * null, and that null is passed on to BasicFilter as is.
     */
    public IFilter getFilter(UserContext context, ArrayList al) throws Exception
    {
        String filterText = null;
        for( Object o : al)
        {
            if( filterText == null )
            {
                filterText = "$T.ManufacturerID IN (";
            }
            else
            {
                filterText += ", ";
            }
            filterText += DBObject.quote((String)o);
        }

        if( filterText != null )
        {
            filterText += ")";
        }

		return new BasicFilter(context, this, al, filterText);

    }

    /**
     * Builds the filter editor as a panel holding one manufacturer multi-selector. It preselects
     * the IDs of any CHSC_MANUFACTURERS entries in the list and ignores entries of other types.
     * getFilterList depends on the selector being the panel's first component.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();

        multiMFG.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiMFG.setCaption("Manufacturer  ");

		if( al != null && !al.isEmpty() )
		{
			for( int nIndex = 0; nIndex < al.size(); nIndex++ )
			{
				if( al.get(nIndex) instanceof CHSC_MANUFACTURERS )
				{
					CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)al.get(nIndex);
					multiMFG.addManufacturer(mfg.getManufacturerID());
				}
            }
        }
       
        pnl.add(multiMFG);
        return pnl;
    }

    /**
     * Reads the selection back from the panel's first component, so it needs a panel built by
     * getFilterPanel. Every selected item is cast to CHSC_MANUFACTURERS.
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
		ArrayList<Object> al = new ArrayList<Object>();

        // first component is a filter that is used to handle a multi-select of the manufacturer list
        MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer)pnl.getComponents()[0];
        Object [] oMFGs = multiMFG.getItems();
        for( int nIndex = 0; nIndex < oMFGs.length; nIndex++ )
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oMFGs[nIndex];
            al.add(mfg);
		}
        return al;
    }

    /**
     * Return a visual equivalent to the SQL filter that this child filter represents
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        // Produces text such as Manufacturer IN ('A', 'B'), each entry quoted around its toString
        // form. The comma is added before every entry after the first.
        ArrayList<Object> al = (ArrayList<Object>)getFilterList(context, pnl);
        if( al.isEmpty() )
        {
            // Nothing selected, so return the parents filter
            return super.getVisualFilter(context, pnl);
        }
        else
        {
            String valueList = "";
            for( int nIndex = 0; nIndex < al.size(); nIndex++ )
            {
                if( StringExtras.isBlankNULL(valueList) == false )
                {
                    valueList += ", ";
                }
                valueList += "'" + al.get(nIndex) + "'";
            }
            return getName() + " IN (" + valueList + ")";
        }
    }

    /**
     * Reduces the row value and each filter entry to a manufacturer ID string, reading the ID from
     * CHSC_MANUFACTURERS objects and using strings as they are. It then scans the filter list
     * until the first equal pair. Values of other types reduce to an empty string, and an empty
     * filter list returns false.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        int nIndex = 0;
        boolean bMatchFound = false;

        // Translate the possible values to string values
        String strValue = "";
        if( oValue instanceof String )
        {
            strValue = (String)oValue;
        }
        else
        if( oValue instanceof CHSC_MANUFACTURERS )
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oValue;
            strValue = mfg.getManufacturerID();
        }
        
        while( !bMatchFound && nIndex < alValues.size() )
        {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);

            if( oFilterValue instanceof String )
            {
                strFilterValue = (String)alValues.get(nIndex);
            }
            else
            if( oFilterValue instanceof CHSC_MANUFACTURERS )
            {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oFilterValue;
                strFilterValue = mfg.getManufacturerID();
            }

            bMatchFound = NString.equals(strFilterValue, strValue);
            nIndex++;
        }

        return bMatchFound;
    }

    public boolean evaluatesFilter()
    {
        return true;
    }

    /**
     * Restores a saved filter entry by looking the manufacturer up from its stored ID.
     * setSavedFilterValue is the reverse: it stores only the ID, and an empty string for anything
     * that is not a manufacturer.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
    {
        return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strVal);
    }

    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
    {
        if (oVal instanceof CHSC_MANUFACTURERS)
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oVal;
            return mfg.getManufacturerID();
        }
        else
        {
            return "";
        }
    }

    public boolean evaluatesSplit()
    {
        return true;
    }

    /**
     * Combines two row values into one joined ID string. A blank side contributes nothing, so the
     * other side is returned unchanged. Otherwise both are split on ";", trimmed, deduplicated in
     * order and rejoined with "; ": "A; B" and "B; C" give "A; B; C".
     */
    public Object merge(Object oValue1, Object oValue2)
    {
        String strValue1 = (String)oValue1;
        String strValue2 = (String)oValue2;

        // Null means the value is unknown
        if( NString.blank(strValue1) && NString.blank(strValue2) )
        {
            // Assume both values are equal
            return oValue1;
        }
        else
        if( NString.blank(strValue1) == true )
        {
            // We're merging with NULL, that has no effect on the value2
            return oValue2;
        }
        else
        if( NString.blank(strValue2) == true )
        {
            // We're merging with NULL, that has no effect on the value1
            return oValue1;
        }
        else
        {
            // This merge method would normal create a list of items, so
            // convert to an array of items
            ArrayList<String> alMFGIDs = new ArrayList<String>();

            String[] arrMFGIDs = NString.tokenize(strValue1.trim(), ";");
            for( String strMFGID : arrMFGIDs )
            {
                // Any space left around an ID after splitting on ";" is removed here, so "B" and "
                // B" compare equal.
                strMFGID = strMFGID.trim();
                if( !alMFGIDs.contains(strMFGID) )
                {
                    alMFGIDs.add(strMFGID);
                }
            }

            arrMFGIDs = NString.tokenize(strValue2.trim(), ";");
            for( String strMFGID : arrMFGIDs )
            {
                strMFGID = strMFGID.trim();
                if( !alMFGIDs.contains(strMFGID) )
                {
                    alMFGIDs.add(strMFGID);
                }
            }
            String strRet = "";
            for( String strMFGID : alMFGIDs )
            {
                if( StringExtras.isBlankNULL(strRet) == false )
                {
                    strRet += "; ";
                }
                strRet += strMFGID;
            }

            return strRet;
        }

    }

}
