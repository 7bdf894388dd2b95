/*
 * Shows, as yyyy-MM-dd text, the newest creation date among all attachments of the quote's parent
 * project. It gives an empty string when there is no quote or no attachment.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LastFollowUpDate extends TextField{
	
	/**
	 * Fixes the output as year-month-day, for example 2021-11-03, matching the example value.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd");
	
	@Override
	public String getName() { return "LastFollowUpDate"; }
	@Override
	public String getDescription() { return "Date of last followup."; }
	@Override
	public String getDisplayName() { return "Last FollowUp Date"; }
	@Override
	public String getColumnName() { return "Last FollowUp Date"; }
	
	@Override
	public Object getValue(UserContext context, Object oSource)	throws Exception {
		// An empty string, not null, is the result when there is nothing to report.
		String str = "";
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);		
		QUOTE quote = tset != null ? (QUOTE)tset.getQuote() : null;
		
		if (tset != null && quote != null) {
			ArrayList<IAttachment>  al = CHSC_PROJECT_ATTACHMENTS.getAttachments(context, quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
			if(al != null && !al.isEmpty()) {
				// Seeds the search with the first entry's date, then keeps any later one. Unlike
				// LastFollowUp, file attachments count here too, not only notes.
				Date latestDate = al.get(0).getCreateDate();
				for(IAttachment att : al) {
					if(latestDate.before(att.getCreateDate())) {
						latestDate = att.getCreateDate();
					}
				}
				str = dateFormat.format(latestDate);
			}
		}
		return str;
	}

	@Override
	public int getDefaultJustification() { return 0; }
	@Override
	public Object getExampleValue() { return "2021-11-03"; }
	
}
