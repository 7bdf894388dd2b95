package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Date;

import norian.util.NString;

/**
 * Last Attachment Date
 */
public class AttachmentLastDate extends DateField
{
	/**
	 * Get the name of the quote field for storage
	 *
	 * @return name of the quote field
	 */
	public String getName()
	{
		return "AttachmentLastDate";
	}

	/**
	 * Column name
	 *
	 * @return column name
	 */
	public String getColumnName()
	{
		return "Last Att. Date";
	}

    /**
     * Returns the display name of the field.
     *
     * @return display name of the field
     */
    public String getDisplayName()
    {
        return "Last Attachment Date";
    }

	/**
	 * Get the description of the quote field
	 *
	 * @return description of the quote field
	 */
	public String getDescription()
	{
		return "The create date of the last attachment on the quote";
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
        // Stays null until a non-tag attachment is seen, and is returned as null when there is
        // none.
        Date date = null;
        // There is no type check here, so oSource must be a non-null IQuoteTransactionSet.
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
                        // The first attachment seeds the date. A later one wins only when strictly
                        // after it, so of two equal dates the first seen is kept.
                        if(date==null){
                            date = attach.getCreateDate();
                        }else if(attach.getCreateDate().after(date)){
                            date = attach.getCreateDate();
                        }
                    }
                }
            }
            // Bid package attachments count only for quotes that belong to a project.
            if (!StringExtras.isBlankNULL(quote.getProject()))
            {
                ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
                CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getDBID(), quote.getParentID());

                if (project != null)
                {
                    for (int i = 0; i < project.getBidCount(); i++)
                    {
                        CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);

                        // The first bid package whose last bid has this quote number is used, and
                        // the search stops there.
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

                            // Attachments already in the quote list are skipped, and each one
                            // taken is added to that list so it cannot be counted twice.
                            if (attach != null && !"Tag".equals(attach.getType()) && !attachments.contains(attach))
                            {
                                attachments.add(attach);
                                if (date==null)
                                {
                                    date = attach.getCreateDate();
                                }
                                else if (attach.getCreateDate().after(date))
                                {
                                    date = attach.getCreateDate();
                                }
                            }
                        }
                    }
                }
            }

        }
		return date;
    }

	/**
	 * Return the default width for this field
	 *
	 * @return default width
	 */
	public int getDefaultWidth()
	{
		return 45;
	}

    /**
     * Get an example value that would be found in this field
     *
     * @return example value
     */
    public Object getExampleValue()
    {
		return "Apr 01, 2012";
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
