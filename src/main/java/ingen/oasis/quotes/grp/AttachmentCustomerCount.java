/*
 * Produces a report text column that gives, for each distributor ID found on a quote's
 * attachments, how many attachments have that ID. IDs are gathered from non-Tag attachments on the
 * quote and from the project bid package whose last bid matches the quote number. fullList keeps
 * every occurrence and arStr keeps each distinct ID in first-seen order. The closing loop counts
 * the fullList entries for each arStr entry and joins the results with ", ".
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.util.StringExtras;

import java.util.ArrayList;

import norian.util.NString;

public class AttachmentCustomerCount extends TextField 
{

	@Override
	public String getName()
	{
		return "AttachmentCustomerCount";
	}

	@Override
	public String getColumnName()
	{
		return "Att. Cust Count";
	}

	@Override
	public String getDisplayName()
	{
		return "Attachment Customer Count";
	}

	@Override
	public String getDescription()
	{
		return "Attachment counts by customer on the quote";
	}

	@Override
	public Object getValue(UserContext context,Object oSource) throws Exception
	{
		// Stays null when no attachment has a distributor ID, or when the source is not a quote
		// transaction set or the quote is not found.
		String str			= null;
		boolean contains 	= false;
		ArrayList<String> arStr 			= new ArrayList<String>();
		ArrayList<String> fullList		= new ArrayList<String>();

		if (oSource instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset	= (IQuoteTransactionSet) oSource;
			CHSC_QUOTE quote 			= CHSC_QUOTE_Factory.getInstance().getQuote(context,tset.getQuote().getDBID(), tset.getQuote().getQuoteID());
			if (quote != null)
			{

				ArrayList<IAttachment> attachments	= quote.getAttachments(context);
				if (attachments.size() != 0)
				{
					for (int i = 0;i < attachments.size();i++)
					{
						// Reset for each attachment so the duplicate scan starts fresh.
						contains 	= false;
						IAttachment attach = attachments.get(i);
						if (attach != null && !"Tag".equals(attach.getType()))
						{
							// Blank or null IDs add nothing to either list.
							if (!StringExtras.isBlankNULL(attach.getDistributorID()))
							{
								fullList.add(attach.getDistributorID()	);
								if (arStr.isEmpty())
								{
									arStr.add(attach.getDistributorID());
								}
								else
								{
									for (String aStr : arStr)
									{
										if (NString.equals(aStr,attach.getDistributorID()))
										{
											contains = true;
										}
									}
									if (!contains)
									{
										arStr.add(attach.getDistributorID());
									}
								}
							}
						}	
					}
				}	
				//-------------------------------------------------------
				// Project related attachments
				//------------------------------------------------------
				if (!StringExtras.isBlankNULL(quote.getProject()))
				{
					//get project attachments
					ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
					// The project is looked up by the quote's database ID and parent ID.
					CHSC_PROJECT project = CHSC_PROJECT.getProject(context,quote.getDBID(), quote.getParentID());
					if (project != null) 
					{
						for (int i = 0;i < project.getBidCount();i++)
						{
							CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);
							// The first bid package whose last bid has this quote's number is
							// used, and the loop stops there.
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
								contains 				= false;
								IAttachment attach = pAttachments.get(j);
								// Appending each accepted project attachment to attachments means
								// one that is already on the quote, or repeated in the bid
								// package, is counted once.
								if (attach != null && !"Tag".equals(attach.getType()) && !attachments.contains(attach))
								{
									attachments.add(attach);
									if (!StringExtras.isBlankNULL(attach.getDistributorID()))
									{
										fullList.add(attach.getDistributorID()	);
										if (arStr.isEmpty())
										{
											arStr.add(attach.getDistributorID());
										}
										else
										{
											for (String aStr : arStr)
											{
												if (NString.equals(aStr,attach.getDistributorID()))
												{
													contains = true;
												}
											}
											if (!contains)
											{
												arStr.add(attach.getDistributorID());
											}
										}
									}	
								}
							}
						}
					}
				}
				//--------------------------------------------------------------------
				// Generate customer and its attachment count
				//--------------------------------------------------------------------
				for (String aStr : arStr)
				{
					// Example: IDs D1, D2, D1 give arStr [D1, D2], which produces "D1: 2, D2: 1".
					int count = 0;
					for (String current : fullList) 
					{
						if (NString.equals(aStr,current))
						{
							count++;
						}
					}
					if (str == null)
					{
						str = aStr + ": " + count;
					}
					else
					{
						str = str + ", " + aStr + ": " + count;
					}
				}  
			}
		}
		return str;
	}

	@Override
	public boolean canGroup()
	{
		return false;
	}

}
