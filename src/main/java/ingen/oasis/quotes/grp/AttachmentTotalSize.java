package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.NumberField;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.util.NString;

/**
 * Total Attachments Size
 */
public class AttachmentTotalSize extends NumberField
{
	/**
	 * Get the name of the quote field for storage
	 *
	 * @return name of the quote field
	 */
	public String getName()
	{
		return "AttachmentTotalSize";
	}

    /**
     * Returns the display name of the field.
     *
     * @return display name of the field
     */
    public String getDisplayName()
    {
        return "Total Attachments Size";
    }

	/**
	 * Column name
	 *
	 * @return column name
	 */
	public String getColumnName()
	{
		return "Total Att. Size";
	}

	/**
	 * Get the description of the quote field
	 *
	 * @return description of the quote field
	 */
	public String getDescription()
	{
		return "Total size of all attachments on the quote (in bytes)";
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
        // Zero serves as both the starting sum and the empty result, which becomes null on return.
        int size = 0;

        if (oSource instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
            CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context,
                    tset.getQuote().getDBID(), tset.getQuote().getQuoteID());

            if (quote != null)
            {
                ArrayList<IAttachment> attachments = quote.getAttachments(context);
                if(!attachments.isEmpty()){
                    for (int i = 0; i < attachments.size(); i++) {
                        IAttachment attach = attachments.get(i);
                        // Tag attachments are left out of the total.
                        if(attach!=null && !"Tag".equals(attach.getType())){
                            size += attach.getSize(context);
                        }
                    }
                }
                // Bid package attachments are added only for quotes that belong to a project.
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

                        if (!pAttachments.isEmpty())
                        {
                            for (int j = 0; j < pAttachments.size(); j++)
                            {
                                IAttachment attach = pAttachments.get(j);

                                // Attachments already on the quote are skipped and each new one is
                                // recorded, so each adds its size once.
                                if (attach != null && !"Tag".equals(attach.getType()) && !attachments.contains(attach))
                                {
                                    attachments.add(attach);
                                    size += attach.getSize(context);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Sums such as 300 + 1200 return 1500, while a total of zero returns null.
        return size==0 ? null : BigDecimal.valueOf(size);
    }

	/**
	 * Return whether the field is valid as a total field
	 *
	 * @return true for fields that can be summed, false for fields that cannot
	 */
	public boolean isTotalable()
	{
		return true;
	}

	/**
	 * Return the default width for this field
	 *
	 * @return default width
	 */
	public int getDefaultWidth()
	{
		return 50;
	}

    /**
     * Get an example value that would be found in this field
     *
     * @return example value
     */
    public Object getExampleValue()
    {
		return new Currency(new BigDecimal(250));
	}

    /**
     * This field cannot be grouped
     *
     * @return grouping information
     */
    public boolean canGroup()
    {
        return false;
    }
}
