/*
 * Shows the note of the most recently updated follow-up attachment on the quote's parent project.
 * getValue finds the transaction set and loads the project attachments for the quote's parent IDs.
 * getLastFollowUp then picks the newest entry that has a note but no file name. Null is returned
 * when any step finds nothing.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.util.StringExtras;

import java.util.ArrayList;

public class LastFollowUp extends TextField{

	@Override
	public String getName() { return "LastFollowUp"; }
	@Override
	public String getDescription() { return "Last notes added for tracking the progress of the project."; }
	@Override
	public String getDisplayName() { return "Last FollowUp Note"; }
	@Override
	public String getColumnName() { return "Last FollowUp Note"; }
	
	@Override
	public Object getValue(UserContext context, Object oSource)	throws Exception {
		String str = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);		
		
		if (tset != null && tset.getQuote() != null) {
			QUOTE quote = (QUOTE)tset.getQuote();
			ArrayList<IAttachment>  al = CHSC_PROJECT_ATTACHMENTS.getAttachments(context, quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
			if(al != null && !al.isEmpty()) {
				IAttachment follow = getLastFollowUp(al);
				if (follow != null) {
					str =  follow.getNote();
				}
			}
		}
		return str;
	}
	
	/**
	 * Only entries with a blank file name and a non-blank note count as follow-ups. Among them the
	 * latest update date wins; on equal dates the earlier one in the list is kept because after is
	 * strict. Returns null if none qualify.
	 */
	public IAttachment getLastFollowUp(ArrayList<IAttachment> al) {
		IAttachment follow = null;
		for(IAttachment att : al) {
			if(StringExtras.isBlankNULL(att.getFileName()) && !StringExtras.isBlankNULL(att.getNote())) {
				if(follow == null) {
					follow = att;
				} else if(att.getUpdateDate().after(follow.getUpdateDate())) {
					follow = att;
				}
			}
		}
		return follow;
	}
	
	@Override
	public int getDefaultWidth() { return 90; }
	
	@Override
	public int getDefaultJustification() { return 0; }
	
	@Override
	public Object getExampleValue() { return "Last Follow Up"; }
	
}
