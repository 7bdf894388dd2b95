package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.util.StringExtras;

import java.sql.SQLException;

//=================================================================================================
/**
*	Returns all of the sales accounts and their percentages.
*/
//=================================================================================================
public class SalesAccountList extends TextField
{
	public SalesAccountList()
	{
	}
	public String					getName()												{ return "SalesAccountList"; }
	public String					getDisplayName()										{ return "Sales Account(List)"; }
	public String					getColumnName()											{ return "Sales Acct"; }
	public String					getDescription()										{ return "Sales account on the project (including %)"; }
	public int						getDefaultWidth()										{ return 80; }
	/**
	 * Lists each account with its percentage, read from the quote's stored splits. Sources with no
	 * transaction set or no quote yield null, which formatValue shows as "None Selected".
	 */
	public Object					getValue(UserContext ctx, Object oSource) throws Exception
	{
		String							strRetVal = null;
		IQuoteTransactionSet			tset = super.getIQuoteTransactionSet(oSource);

		//
		//	If we have a transaction set then we can see if there is a quote...
		//
		if (tset != null && tset.getQuote() != null)
		{
			_CHSC_QUOTE						quote = tset.getQuote();
			strRetVal = getSplits(ctx, quote);
			}
		return(strRetVal);	
	}
	//=============================================================================================
	/**
	*	Gets the concatenated list of the splits
	*/
	//=============================================================================================
	public String					getSplits(UserContext ctx, _CHSC_QUOTE quote) throws SQLException
	{
		String							str = null;
		
		// Unlike SalesAccount, no "None Selected" remainder is appended when the percentages total
		// less than 100.
		CHSC_QUOTESPLIT []					splits = CHSC_QUOTESPLIT.getAllForQuote(ctx, quote.getDBID(), quote.getQuoteID());

		for (int nIndex = 0; nIndex < splits.length; nIndex++)
		{
			if (splits[nIndex].getAccountID() != null && splits[nIndex].getAccountID().length() > 0 && splits[nIndex].getPercentOfCommission() != null)
			{
				if (str == null)
					str = "";
				else if (StringExtras.isBlankNULL(str) == false)
					str += "; ";
				// intValue truncates the percentage, so 33.7 prints as "33%" and the shown shares
				// may not add up to 100. Output looks like "A1 60%; A2 40%".
				str += splits[nIndex].getAccountID() + " " + splits[nIndex].getPercentOfCommission().intValue() + "%";
				}
			}
		// Null when no split has both an account ID and a percentage.
		return(str);
	}
	//=============================================================================================
	/**
	*	If the column can be split then this is where we return true.
	*/
	//=============================================================================================
	public boolean					canSplit()												{ return(true); }
	public String					formatValue(UserContext ctx, Object oValue) throws Exception
	{
		if (oValue == null)
			return "None Selected";
		else
			return(String.valueOf(oValue));
	}
	//=============================================================================================
	/**
	*	Does it make sense to group by sales accounts?  Probably not.
	*/
	//=============================================================================================
	public boolean					canGroup()												{ return(false); }
	//=============================================================================================
	/**
	*	This is a 'string type' so we probably fill with some sample data.
	*/
	//=============================================================================================
	public Object					getExampleValue()										{ return("BOB 60%; JANE 40%"); }
}
