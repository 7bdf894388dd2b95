/*
 * Produces a report date column with the earliest create date among a quote's non-Tag attachments
 * and those of the project bid package whose last bid matches the quote number. The source is cast
 * to IQuoteTransactionSet without a type check, so it must be one. Returns null when no attachment
 * qualifies.
 */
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

public class AttachmentFirstDate extends DateField 
{
	@Override
	public String getName()
	{
		return "AttachmentFirstDate";
	}

	public String getColumnName()
	{
		return "First Att. Date";
	}

	public String getDisplayName()
	{
		return "First Attachment Date";
	}

	public String getDescription()
	{
		return "The create date of the first attachment on the quote";
	}

	public Object getValue(UserContext context,Object oSource) throws Exception
	{
		// Holds the earliest date seen so far: the first qualifying attachment sets it, and later
		// ones replace it only when their date is strictly earlier.
		Date date = null;
		IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context,tset.getQuote().getDBID(), tset.getQuote().getQuoteID());
		if (quote != null) 
		{
			ArrayList<IAttachment> attachments = quote.getAttachments(context);
			if (attachments.size() != 0)
			{
				for (int i = 0;i < attachments.size();i++) 
				{
					IAttachment attach = attachments.get(i);
					if (attach != null && !"Tag".equals(attach.getType()))
					{
						if (date == null)
						{
							date = attach.getCreateDate();
						}
						else
						{
							// Example: create dates of day 5 and then day 2 leave day 2, and an
							// equal date keeps the value already held.
							if (attach.getCreateDate().before(date))
							{
								date = attach.getCreateDate();
							}
						}
					}
				}
			}
			if (!StringExtras.isBlankNULL(quote.getProject()))
			{
				//get project attachments
				ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
				CHSC_PROJECT project = CHSC_PROJECT.getProject(context,quote.getDBID(), quote.getParentID());
				if (project != null) 
				{
					for (int i = 0;i < project.getBidCount();i++)
					{
						CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);
						// Only the first bid package whose last bid has this quote's number
						// contributes attachments.
						if (bid != null && bid.getLastBid(context) != null && NString.equals(bid.getLastBid(context).getQuoteNumber(),quote.getQuoteNumber()))
						{
							pAttachments = bid.getAttachments(context);
							break; 
						}
					}
					if (pAttachments.size() != 0)
					{
						for (int j = 0;j < pAttachments.size();j++)
						{
							IAttachment attach = pAttachments.get(j);
							// Project attachments already in the quote list are skipped, and
							// accepted ones are appended so that a repeated entry is compared only
							// once.
							if (attach != null && !"Tag".equals(attach.getType()) && !attachments.contains(attach))
							{
								attachments.add(attach);
								if (date == null)
								{
									date = attach.getCreateDate();
								}
								else
								{
									if (attach.getCreateDate().before(date))
									{
										date = attach.getCreateDate();
									}
								}
							}
						}
					}
				}
			}
		}
		return date;
	}

	public int getDefaultWidth()
	{
		return 45;
	}

	public Object getExampleValue()
	{
		return "Apr 01, 2012";
	}

	public boolean canGroup()
	{
		return false;
	}

}
