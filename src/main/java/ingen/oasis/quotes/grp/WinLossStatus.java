package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

public class WinLossStatus extends TextField
{

	public String getName() {
		return "WinLossStatus";
	}

	public String getDisplayName() {
		return "Quote Win/Loss";
	}

	public String getColumnName() {
		return "Win/Loss";
	}
	
	public String getDescription() {
		return "The Won or Lost Status of a Quote";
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
		// "Unknown" is returned for any source that is not a quote transaction set, and for a
		// status code that getByCode does not resolve.
		String str = "Unknown";
		if (oSource instanceof IQuoteTransactionSet) 
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
			CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(tset.getQuote().getStatus());
			if (status != null)
			{
				// Win is tested before loss and ignore, so a status flagged for more than one
				// outcome reports as "Won". A resolved status with no flag set stays "Unknown".
				if (status.isCalculateAsWin())
					str = "Won";
				else if (status.isCalculateAsLoss())
					str = "Lost";
				else if (status.isIgnoreOnCalculation())
					str = "Ignore";
				else
					str = "Unknown";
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
