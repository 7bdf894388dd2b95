/*
 * Produces a report text column that lists each attachment color on a quote together with how many
 * attachments have that color. getValue looks the quote up from its transaction set and reads the
 * color name of every non-Tag attachment on it. It then adds the attachments of the project bid
 * package whose last bid matches the quote number. fullList records every color occurrence, arStr
 * holds each distinct color once in first-seen order, and the closing loop counts the fullList
 * entries for each arStr entry.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.core.attachments.AttachmentAttributes;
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

public class AttachmentColorCount extends TextField {

	@Override
	public String getName() {
		return "AttachmentColorCount";
	}

	@Override
	public String getColumnName() {
		return "Att. Color Count";
	}

	@Override
	public String getDisplayName() {
		return "Attachment Color Count";
	}

	@Override
	public String getDescription() {
		return "Attachment counts by color on the quote";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		// Stays null when the source is not a quote transaction set, when the quote is not found,
		// or when no attachment has a color, so the cell is left empty rather than showing a zero.
		String str = null;
		boolean contains = false;
		ArrayList<String> arStr = new ArrayList<String>();
		ArrayList<String> fullList = new ArrayList<String>();

		if (oSource instanceof IQuoteTransactionSet) {
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
			// The full quote is looked up through the factory by database ID and quote ID, and its
			// attachments and project link are read from this object.
			CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, tset.getQuote().getDBID(), tset.getQuote().getQuoteID());
			if (quote != null) {

				ArrayList<IAttachment> attachments = quote.getAttachments(context);
				if (attachments.size() != 0){
					for (int i = 0; i < attachments.size(); i++) {
						// Reset for each attachment so that a match found for an earlier color
						// does not stop a new color from being added.
						contains = false;
						IAttachment attach = attachments.get(i);
						// Null entries and attachments of type Tag are kept out of both lists.
						if (attach != null && !"Tag".equals(attach.getType())) {
							AttachmentAttributes aa = new AttachmentAttributes(attach);
							if (!StringExtras.isBlankNULL(aa.getAttachmentColorName(context))){
								fullList.add(aa.getAttachmentColorName(context));
								if (arStr.isEmpty()){
									arStr.add(aa.getAttachmentColorName(context));
								} else {
									for (String aStr : arStr){
										if (NString.equals(aStr, aa.getAttachmentColorName(context))){
											contains = true;
										}
									}
									if (!contains){
										arStr.add(aa.getAttachmentColorName(context));
									}
								}
							}
						}
					}
				}
				if (!StringExtras.isBlankNULL(quote.getProject())) {
					//get project attachments
					ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
					CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getDBID(), quote.getParentID());
					if (project != null) {
						for (int i = 0; i < project.getBidCount(); i++) {
							CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);
							// Only the first bid package whose last bid has this quote's number
							// supplies attachments; if no package matches, pAttachments stays
							// empty.
							if (bid != null && bid.getLastBid(context) != null && NString.equals(bid.getLastBid(context).getQuoteNumber(), quote.getQuoteNumber())) {
								pAttachments = bid.getAttachments(context);
								break; 
							}
						}
						if (pAttachments.size() != 0) {
							for (int j = 0; j < pAttachments.size(); j++) {
								contains = false;
								IAttachment attach = pAttachments.get(j);
								// Attachments already in the quote list are skipped and each
								// accepted one is appended to it, so an attachment that is on both
								// the quote and the bid package, or listed twice, is counted once.
								if (attach != null && !"Tag".equals(attach.getType()) && !attachments.contains(attach)) {
									attachments.add(attach);
									AttachmentAttributes aa = new AttachmentAttributes(attach);
									if (!StringExtras.isBlankNULL(aa.getAttachmentColorName(context))){
										fullList.add(aa.getAttachmentColorName(context));
										if (arStr.isEmpty()){
											arStr.add(aa.getAttachmentColorName(context));
										} else {
											for (String aStr : arStr){
												if (NString.equals(aStr, aa.getAttachmentColorName(context))){
													contains = true;
												}
											}
											if (!contains){
												arStr.add(aa.getAttachmentColorName(context));
											}
										}
									}
								}
							}
						}
					}
				}

				// Example: colors Red, Blue, Red give arStr [Red, Blue] and fullList [Red, Blue,
				// Red], which produces "Red: 2, Blue: 1".
				for (String aStr : arStr){
					int count = 0;
					for (String current : fullList) {
						if (NString.equals(aStr, current))
							count++;
					}
					if (str == null) {
						str = aStr + ": " + count;
					} else {
						str = str + ", " + aStr + ": " + count;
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
