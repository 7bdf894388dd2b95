/*
 * Supplies a text column holding the notes of the project that owns a quote, found through
 * CHSC_PROJECT.getProject with the quote's parent database ID and parent ID.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;

public class ProjectOverviewNotes extends TextField
{

	public ProjectOverviewNotes()
	{
		super();
	}
	
	public String getName() {
		return "ProjectOverviewNotes";
	}
	
	public String getDescription() {
		return "Notes from Overview tab of Project";
	}
	
	public String getDisplayName() {
		return "Project Overview Notes";
	}
	
	public String getColumnName() {
		return "Project Overview Notes";
	}
	
	/**
	 * A source that is not a transaction set, has no quote or has no matching project yields an
	 * empty string rather than null.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		String str = "";
		
		if(oSource instanceof IQuoteTransactionSet) {
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
			
			if(tset.getQuote() != null) {
				// The cast needs the quote object to be a QUOTE at runtime, or it throws
				// ClassCastException.
				QUOTE quote = (QUOTE)tset.getQuote();
			
				CHSC_PROJECT proj = CHSC_PROJECT.getProject(context, quote.getParentDBID(), quote.getParentID());
				if(proj != null) {
					String notes = proj.getNotes();
					str += notes;
				}
			}				
		}
		
		return str;
		
	}
	
	public int getDefaultWidth() {
		return 90;
	}
	
	public int getDefaultJustification() {
        return 0;
    }
	
	
	public Object getExampleValue() {
		return "Project Overview Notes";
	}	

}
