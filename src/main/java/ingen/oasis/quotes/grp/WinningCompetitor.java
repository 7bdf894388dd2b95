package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

public class WinningCompetitor extends TextField
{

	public String getName() {
		return "WinningCompetitor";
	}

	public String getDisplayName() {
		return "Winning Competitor";
	}

	public String getColumnName() {
		return "Winning Competitor";
	}
	
	public String getDescription() {
		return "Who won the project - us or our competitors?";
	}

	/**
	 * Returns the value of the field.  It is the responsibility of the implemented
	 * code to know how to cast the source and extract the value.
	 * 
	 * @param context
	 * @param oSource
	 * @return
	 * @throws Exception
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// This stays null unless the source is a quote transaction set whose status code resolves.
		// Only a resolved status produces text.
		String str = null;
		if (oSource instanceof IQuoteTransactionSet) 
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
			CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(tset.getQuote().getStatus());
			if (status != null)
			{
				// Only a status counted as a loss has a winning competitor. Every other resolved
				// status reports "None Selected".
				boolean isLoss = status.isCalculateAsLoss();
				if (isLoss)
				{
					str = tset.getQuote().getLostTo();
					// An empty lost-to value is replaced with a fixed label, so losses with no
					// named competitor still group together.
					if (str.isEmpty())
						str = "No Winning Competitor Selected";
				}
				else
				{
					str = "None Selected";
				}
			}
		}
		return str;
	}

	/**
	 * Returns if this field can be used to group the data on the report
	 * @return
	 */
	public boolean canGroup()
	{
		return true;
	}

	/**
	 * Returns an example of the value that may be stored in this field.
	 * @return
	 */
	public Object getExampleValue()
	{
		return "Won";
	}	

	/**
	 * Returns the suggested default width of the column if used on the report.
	 * @return
	 */
	public int getDefaultWidth() {
		return 60;
	}
}
