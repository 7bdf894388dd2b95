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
 * Largest Attachment Size
 */
public class AttachmentLargestSize extends NumberField
{
	/**
	 * Get the name of the quote field for storage
	 *
	 * @return name of the quote field
	 */
	public String getName()
	{
		return "AttachmentLargestSize";
	}

    /**
     * Returns the display name of the field.
     *
     * @return display name of the field
     */
    public String getDisplayName()
    {
        return "Largest Attachment Size";
    }

	/**
	 * Column name
	 *
	 * @return column name
	 */
	public String getColumnName()
	{
		return "Largest Att. Size";
	}

	/**
	 * Get the description of the quote field
	 *
	 * @return description of the quote field
	 */
	public String getDescription()
	{
		return "Largest attachment size on the quote (in bytes)";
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
        // Zero doubles as "nothing counted yet" and as the empty result, so quotes with no sized
        // attachments report null rather than 0.
        int size = 0;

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
                        IAttachment attach = attachments.get(i);
                        if(attach!=null && !"Tag".equals(attach.getType())){
                            // The first non-tag attachment seeds the value and later ones replace
                            // it only when strictly larger, e.g. sizes 300, 1200, 800 give 1200.
                            if(size==0){
                                size = attach.getSize(context);
                            }else if(attach.getSize(context) > size){
                                size = attach.getSize(context);
                            }
                        }
                    }
                }

                // Project attachments are considered only when the quote belongs to a project.
                if (!StringExtras.isBlankNULL(quote.getProject()))
                {
                    ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
                    CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getDBID(), quote.getParentID());

                    if (project != null)
                    {
                        for (int i = 0; i < project.getBidCount(); i++)
                        {
                            CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);

                            // Only the first bid package whose last bid carries this quote's
                            // number supplies attachments; the break stops the search there.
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
                                IAttachment attach = pAttachments.get(j);

                                // Attachments already in the quote list, as judged by contains,
                                // are skipped so one shared by quote and bid package is measured
                                // once. Adding it to the list also blocks repeats within the
                                // package.
                                if (attach != null && !"Tag".equals(attach.getType()) && !attachments.contains(attach))
                                {
                                    attachments.add(attach);
                                    if (size == 0)
                                    {
                                        size = attach.getSize(context);
                                    }
                                    else if (attach.getSize(context) > size)
                                    {
                                        size = attach.getSize(context);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
		// A size of zero maps to null, so an empty cell shows whether attachments were found or
		// all were zero bytes.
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
