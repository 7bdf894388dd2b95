/*
 * Shows the note of the last attachment in the list returned for the quote's parent project. It
 * goes by list order rather than by any date, and gives an empty string when there is no quote or
 * no attachment.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;

import java.util.ArrayList;

public class LastFollowUpNote extends TextField{

	@Override
	public String getName() { return "LastFollowUpNote"; }
	@Override
	public String getDescription() { return "Note of last FollowUp."; }
	@Override
	public String getDisplayName() { return "Last FollowUp Note"; }
	@Override
	public String getColumnName() { return "Last FollowUp Note"; }
	
	@Override
	public Object getValue(UserContext context, Object oSource)	throws Exception {
		String str = "";
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);		
		QUOTE quote = tset != null ? (QUOTE)tset.getQuote() : null;
		
		if (tset != null && quote != null) {
			ArrayList<IAttachment>  al = CHSC_PROJECT_ATTACHMENTS.getAttachments(context, quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
			// A null list counts as size zero, so both null and empty lists fall to the
			// empty-string branch.
			int last = al != null ? al.size() : 0;
			if(last > 0) {
				// Picks the final element by position and returns its note as given, without the
				// blank checks LastFollowUp applies.
				IAttachment att = al.get(last-1);
				str = att.getNote();
			} else {
				str = "";
			}
		}
		return str;
	}
	
	@Override
	public int getDefaultJustification() { return 0; }
	@Override
	public Object getExampleValue() { return "2021-11-03"; }
	
}
