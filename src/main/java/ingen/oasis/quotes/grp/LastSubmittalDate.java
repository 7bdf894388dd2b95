/*
 * Reports the latest submitted-on date among the submittals the factory matches for the quote's
 * database and quote IDs. It returns null if there is no quote or no submittal date is found.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

import java.util.Date;

public class LastSubmittalDate extends DateField
{
	
	@Override
	public String getName() {
		return "LastSubmittalDate";
	}
	
	@Override
	public String getDisplayName() {
		return "Last Submittal Date";
	}

	@Override
	public String getColumnName() {
		return "Last Submittal Date";
	}
	
	@Override
	public String getDescription() {
		return "Date of last submittal";
	}
	
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Date date = null;
		
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if(tset != null && tset.getQuote() != null) {
			CHSC_SUBMITTAL[] submittals = CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals(context, 1, tset.getQuote().getDBID(), tset.getQuote().getQuoteID());
			if(submittals != null) {
				// The first non-null submittal seeds lastDate even if its date is null. A later
				// submittal then replaces a null; otherwise only a strictly later non-null date
				// does. Example: dates null, Mar 3, Jan 5, Apr 1 end at Apr 1.
				Date lastDate = null;
				for(CHSC_SUBMITTAL subs : submittals) {
					if(subs != null) {
						if(lastDate == null) {
							lastDate = subs.getSubmitedOn();
						}
						else if(subs.getSubmitedOn() != null && subs.getSubmitedOn().after(lastDate)) {
							lastDate = subs.getSubmitedOn();
						}
					}
				}
				date = lastDate;
			}
		}
		
	
		return date;
	}

	@Override
	public int getDefaultWidth() {
		return 55;
	}
	
	public Object getExampleValue() {
		return "Apr 01, 2012";
	}
}
