/*
 * Reports the quote's parent ID as a number column that is not totalled, read from the quote of
 * the transaction set that the inherited getIQuoteTransactionSet resolves from the report source.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.NumberField;

import istad.chs.UserContext;

import java.math.BigDecimal;

public class ProjectID extends NumberField
{

	public ProjectID()
	{
		super();
	}
	
	public String getName() {
		return "ProjectID";
	}
	
	public String getDisplayName() {
		return "Project ID";
	}

	public String getColumnName() {
		return "Project ID";
	}
	
	public String getDescription() {
		return "Behind the scenes ID for the Project in OASIS";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		// With no transaction set or no quote the value stays null; otherwise the parent ID is
		// wrapped in a BigDecimal.
		if(tset != null && tset.getQuote() != null) {
			bd = new BigDecimal(tset.getQuote().getParentID());
		}
		return bd;
	}

	public boolean isTotalable() {
		return false;
	}
	
	public Object getExampleValue() {
		return "11234";
	}
}
