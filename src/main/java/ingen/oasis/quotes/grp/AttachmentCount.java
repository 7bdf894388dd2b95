/*
 * Produces a numeric report column with the number of attachments on a quote. It counts the
 * non-Tag attachments on the quote itself plus those on the project bid package whose last bid has
 * the quote's number. Bid package attachments that are already in the quote's list are not counted
 * again.
 */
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

public class AttachmentCount extends NumberField {

	public String getName() {
		return "AttachmentCount";
	}

	public String getDisplayName() {
		return "Attachment Count";
	}

	public String getColumnName() {
		return "Attachment Count";
	}

	public String getDescription() {
		return "Attachment count on the quote";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		int count = 0;
		if (oSource instanceof IQuoteTransactionSet) {
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
			tset.isWinOption();
			CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, tset.getQuote().getDBID(), tset.getQuote().getQuoteID());
			if (quote != null) {

				ArrayList<IAttachment> attachments = quote.getAttachments(context);
				if (attachments.size() != 0){
					for (int i = 0; i < attachments.size(); i++) {
						IAttachment attach = attachments.get(i);
						if (attach != null && !"Tag".equals(attach.getType()))
							count = count + 1;
					}
				}
				// Project attachments are considered only when the quote names a project, and the
				// project is loaded by the quote's database ID and parent ID.
				if (!StringExtras.isBlankNULL(quote.getProject())) {
					//get project attachments
					ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
					CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getDBID(), quote.getParentID());
					if (project != null) {
						for (int i = 0; i < project.getBidCount(); i++) {
							CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);
							// The search stops at the first bid package whose last bid has this
							// quote's number.
							if (bid != null && bid.getLastBid(context) != null && NString.equals(bid.getLastBid(context).getQuoteNumber(), quote.getQuoteNumber())) {
								pAttachments = bid.getAttachments(context);
								break; 
							}
						}
						if (pAttachments.size() != 0) {
							for (int j = 0; j < pAttachments.size(); j++) {
								IAttachment attach = pAttachments.get(j);
								// Each counted project attachment is appended to attachments, so
								// one that is listed twice in the bid package, or is also on the
								// quote, adds only one to the count.
								if (attach != null && !"Tag".equals(attach.getType())  && !attachments.contains(attach)) {
									attachments.add(attach);
									count = count + 1;
								}
							}
						}
					}
				}
			}
		}

		// A count of zero is returned as null so the cell is blank; otherwise the count is wrapped
		// in a BigDecimal. For example, 3 quote attachments plus 2 new bid package attachments
		// give 5.
		if (count == 0)
			return null;
		else
			return BigDecimal.valueOf(count);
	}

	public boolean isTotalable() {
		return true;
	}

	public int getDefaultWidth() {
		return 50;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(250));
	}

	public boolean canGroup() {
		return false;
	}

}
