/*
 * Builds a text value that lists each attachment type on a quote with its count, such as "Drawing:
 * 2, Spec: 1". It reloads the quote by its database and quote IDs and reads that quote's
 * attachments. When the quote names a project, it also adds the attachments of the first bid
 * package whose last bid has the same quote number. Types are gathered in first-seen order into
 * two lists: one holds each distinct name and one holds every occurrence. The counts come from
 * matching the two lists at the end, and attachments of type "Tag" are skipped throughout.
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

public class AttachmentTypeCount extends TextField {

	@Override
	public String getName() { return "AttachmentTypeCount"; }

	@Override
	public String getColumnName() { return "Att. Type Count"; }

	@Override
	public String getDisplayName() { return "Attachment Type Count";}

	@Override
	public String getDescription() { return "Attachment counts by type on the quote"; }

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		String str = null;
		// Reset for each attachment; it is set when the type is already in arStr.
		boolean contains = false;
		// arStr holds the distinct types in the order first seen, and fullList holds one entry per
		// counted attachment.
		ArrayList<String> arStr = new ArrayList<String>();
		ArrayList<String> fullList = new ArrayList<String>();
		
		// Is this an IQuoteTransactionSet?
		if (oSource instanceof IQuoteTransactionSet) {
			// => Yes
			// Use it to get the quote
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
			// Grab a CHSC_QUOTE copy since we need an attachment list
			// attached to it
			CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(
					context, tset.getQuote().getDBID(),
					tset.getQuote().getQuoteID());
			if (quote != null) {
				ArrayList<IAttachment> attachments = quote
						.getAttachments(context);
				
				
				if (attachments.size() != 0) {
					for (int i = 0; i < attachments.size(); i++) {
						contains = false;
						IAttachment attach = attachments.get(i);
						// Null attachments, "Tag" attachments and blank types are dropped before
						// anything is counted.
						if (attach != null 
								&& !"Tag".equals(attach.getType())
								&& !StringExtras.isBlankNULL(attach.getType())) {
															
							fullList.add(attach.getType());	
							
							// The first type goes straight in; later types are compared with every
							// entry through NString.equals and are added only when none matches.
							if (arStr.isEmpty()) {
								arStr.add(attach.getType());
							} else {
								for (String aStr: arStr) {
									if (NString.equals(aStr,attach.getType())) {
										contains = true;
									}
								}
								if (!contains) {
								arStr.add(attach.getType());
								}	
							}
	
						}
					}
				}
				
				// Projects are only looked up when the quote names one, and the project is fetched
				// by the quote's DBID and parent ID.
				if (!StringExtras.isBlankNULL(quote.getProject())) {
					ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
					CHSC_PROJECT project = CHSC_PROJECT.getProject(context,
							quote.getDBID(), quote.getParentID());
					if (project != null) {
						for (int i = 0; i < project.getBidCount(); i++) {
							CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);
							// Takes the first bid package whose last bid carries this quote's
							// number, and the break stops the search there; if none matches,
							// pAttachments stays empty and nothing is added.
							if (bid != null && bid.getLastBid(context) != null
									&& NString.equals(bid.getLastBid(context)
											.getQuoteNumber(),
											quote.getQuoteNumber())) {
								pAttachments = bid.getAttachments(context);
								break;	
								
							}
						}

						if (pAttachments.size() != 0) {
							for (int j = 0; j < pAttachments.size(); j++) {
								contains = false;
								// this code is to add attachments from
								// below into the quote.
								IAttachment attach = pAttachments
										.get(j);
								// An attachment already in the quote's list (by its equals) is
								// skipped, so an attachment on both the quote and the bid package
								// is counted once.
								if (attach != null && !"Tag".equals(attach.getType())
										&& !attachments.contains(attach)) {
									attachments.add(attach);
									// Attachments with a blank type still join the attachments
									// list but are not counted.
									if (!StringExtras.isBlankNULL(attach.getType())) {
										fullList.add(attach.getType());	
										
										if (arStr.isEmpty()) {
											arStr.add(attach.getType());
										} else {
											for (String aStr: arStr) {
												if (NString.equals(aStr,attach.getType())) {
													contains = true;
												}
												} 
											if (!contains) {
												arStr.add(attach.getType());
												}	
										}
										
									}
								}
							}
						}
					}

				}
				// Counts each distinct type against the full list; for example fullList [A, B, A]
				// with arStr [A, B] gives "A: 2, B: 1".
				for (String aStr: arStr){
					int count = 0;
					for (String current :fullList) {
						if (NString.equals(aStr,current)) {
							count++;
						}
					}
					// The first entry starts the string and each later entry is joined with ", ".
					if(str == null) {
						str = aStr + ": " + count;
					} else {
						str = str + ", " + aStr + ": " +count;
					}

				}

			}
		}
		
		return str;
	}

	@Override
	public boolean canGroup() {
		return false;
	}

}
