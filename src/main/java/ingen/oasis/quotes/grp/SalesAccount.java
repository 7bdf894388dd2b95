/*
 * Presents the sales accounts credited on a quote as a splittable text column in reports. getValue
 * and getSplits join the account IDs of credits or stored quote splits with "; " and append "None
 * Selected" when their percentages add to less than 100. getSplitList turns the same credits into
 * SalesAccountValueSplit objects, one per account plus one for the unassigned remainder, and
 * getSplitValue and formatValue label each split by its account ID. getFilterPanel builds an
 * account selector that getFilterList and getVisualFilter later read back, so those two need a
 * panel made by getFilterPanel.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.accounting.dc.salesaccounts.SalesAccountCredit;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.swing.MultiSelectorAccount;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

//=================================================================================================
/**
* Returns the sales account assigned to the project
*/
//=================================================================================================
public class SalesAccount extends TextField
{
	public SalesAccount()
	{
	}
	public String					getName()												{ return "SalesAccount"; }
	public String					getDisplayName()										{ return "Sales Account"; }
	public String					getColumnName()											{ return "Sales Acct"; }
	public String					getDescription()										{ return "Sales account on the project"; }
	public int						getDefaultWidth()										{ return 80; }
	/**
	 * Labels a split value: null, which is the value of the default split built by getSplitList,
	 * reads "None Selected"; a CHSC_QUOTESPLIT reads as its account ID; anything else goes through
	 * String.valueOf.
	 */
	public String					formatValue(UserContext ctx, Object oValue) throws Exception
	{
		if (oValue == null)
			return "None Selected";
		if (oValue instanceof CHSC_QUOTESPLIT)
		{
			CHSC_QUOTESPLIT					account = (CHSC_QUOTESPLIT) oValue;

			return(account.getAccountID());
			}
		else
			return(String.valueOf(oValue));
	}
	/**
	 * Collects the account IDs of the transaction set's sales account credits; a source that is
	 * neither a row nor a transaction set returns null.
	 */
	public Object					getValue(UserContext ctx, Object oSource) throws Exception
	{
		String							str = null;

		//
		//	If we are a transaction set row then use the transaction set...
		//
		if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow				row = (IQuoteTransactionSetRow) oSource;

			// Swapping a row for its owning set lets the next check handle rows and sets the same
			// way.
			oSource = row.getTransactionSet();
			}
		//
		//	If we have a transaction set then we can see if there is a quote...
		//
		if (oSource instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet				tset = super.getIQuoteTransactionSet(oSource);

			double								dTotal = 0;
			// Without a quote no credits are read, dTotal stays 0 and the result is just "None
			// Selected".
			if (tset.getQuote() != null)
			{
				//
				//	Loop through the project sales splits adding them to the output...
				//
				_CHSC_QUOTE						quote = tset.getQuote();
				
				ArrayList<ISalesAccountCredit>		alSAC = tset.getSalesAccounts(quote);
				for (ISalesAccountCredit sac : alSAC)
				{
					// Credits with a null or empty account ID or a null percentage are skipped and
					// do not count toward the total.
					if (sac.getAccountID() != null && sac.getAccountID().length() > 0 && sac.getSalesPercentage() != null)
					{
						// The first kept ID starts the string from "", and later ones are preceded
						// by "; ", so credits A and B give "A; B".
						if (str == null)
							str = "";
						else if (StringExtras.isBlankNULL(str) == false)
							str += "; ";
						str += sac.getAccountID();
						dTotal += sac.getSalesPercentage().doubleValue();
						}
					}
				}
				
			// Flags an unassigned share: credits of 60 and 30 total 90, giving "A; B; None
			// Selected"; no qualifying credits at all give just "None Selected".
			if (dTotal < 100)
			{
				if (str == null)
					str = "None Selected";
				else
					str += "; None Selected";
				}
			}
		return(str);	
	}
	//=============================================================================================
	/**
	*	Gets the concatenated list of the splits
	*/
	//=============================================================================================
	public String					getSplits(UserContext ctx, _CHSC_QUOTE quote) throws SQLException
	{
		// Uses the same joining and remainder rule as getValue, but reads the stored
		// CHSC_QUOTESPLIT rows for the quote's DBID and quote ID and sums their percent of
		// commission instead of the sales percentage.
		String							str = null;
		
		CHSC_QUOTESPLIT []					splits = CHSC_QUOTESPLIT.getAllForQuote(ctx, quote.getDBID(), quote.getQuoteID());
		double								dTotal = 0;

		for (CHSC_QUOTESPLIT split : splits)
		{
			if (split.getAccountID() != null && split.getAccountID().length() > 0 && split.getPercentOfCommission() != null)
			{
				if (str == null)
					str = "";
				else if (StringExtras.isBlankNULL(str) == false)
					str += "; ";
				str += split.getAccountID();
				dTotal += split.getPercentOfCommission().doubleValue();
				}
			}
		if (dTotal < 100)
		{
			if (str == null)
				str = "None Selected";
			else
				str += "; None Selected";
			}
		return(str);
	}
	//=============================================================================================
	/**
	*	For a sales account value split the value becomes the account id of the split,
	*	otherwise the value is returned unchanged.
	*/
	//=============================================================================================
	public Object					getSplitValue(UserContext ctx, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// Only a non-percentage SalesAccountValueSplit changes the value; a PercentageSplit or any
		// other split type returns oValue unchanged.
		if (split instanceof PercentageSplit == false)
		{
			if (split instanceof SalesAccountValueSplit)
			{
				if (split.getValue() instanceof SalesAccountCredit)
				{
					SalesAccountCredit			sac = (SalesAccountCredit) split.getValue();
					
					if (sac != null)
						oValue = sac.getAccountID();
					else
						oValue = "None Selected";
					}
				else
				{
					// Any other split value is cast to CHSC_QUOTESPLIT, which covers the "None
					// Selected" remainder built by getSplitList; the null value of the default
					// split gives "None Selected".
					CHSC_QUOTESPLIT				account = (CHSC_QUOTESPLIT) split.getValue();
					
					if (account != null)
						oValue = account.getAccountID();
					else
						oValue = "None Selected";
					}
				}
			}
		return(oValue);
	}
	//=============================================================================================
	/**
	*	Builds one split per sales account, plus one for any unassigned remainder.
	*/
	//=============================================================================================
	public ISplit[]					getSplitList(UserContext ctx, Object oTransaction) throws Exception
	{
		// The splits returned here carry this field, so SalesAccountValueSplit can scale amounts
		// by each account's share and getSplitValue can label them.
		ArrayList<ISplit>					alISplits = new ArrayList<ISplit>();

		IQuoteTransactionSet				tset = null;
		_CHSC_QUOTE							quote = null;

		// Rows are resolved to their transaction set; for any other source tset and quote stay
		// null and the result is the single default split.
		if (oTransaction instanceof IQuoteTransactionSet)
		{
			tset = (IQuoteTransactionSet) oTransaction;
			quote = tset.getQuote();
			}
		else if (oTransaction instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow				row = (IQuoteTransactionSetRow) oTransaction;
			
			tset = row.getTransactionSet();
			quote = tset.getQuote();
			}
		if (tset != null)
		{
			ArrayList<ISalesAccountCredit>		alSAC = tset.getSalesAccounts(quote);
			double								dTotal = 0;

			for (ISalesAccountCredit sac : alSAC)
			{
				// Uses the same skip rule as getValue, so the splits and the joined text list the
				// same accounts.
				if (sac.getAccountID() != null && sac.getAccountID().length() > 0 && sac.getSalesPercentage() != null)
				{
					SalesAccountValueSplit split = new SalesAccountValueSplit(this, sac);
					
					alISplits.add(split);
					if (sac.getSalesPercentage() != null)
						dTotal += sac.getSalesPercentage().doubleValue();
					}
				}
			// With credits totalling 70, an in-memory CHSC_QUOTESPLIT keyed to the quote gets
			// account ID "None Selected" and 30 percent, so the splits add to 100; a null quote
			// skips this remainder.
			if (dTotal < 100 && quote != null)
			{
				CHSC_QUOTESPLIT				qsFake = new CHSC_QUOTESPLIT(ctx, quote.getDBID(), quote.getQuoteID());
				
				qsFake.setAccountIDForce("None Selected");
				qsFake.setPercentOfCommission(new BigDecimal(100 - dTotal));
				SalesAccountValueSplit split = new SalesAccountValueSplit(this, qsFake);
					
				alISplits.add(split);
				}
			}
		else if (quote != null)
		{
			CHSC_QUOTESPLIT []					splits = CHSC_QUOTESPLIT.getAllForQuote(ctx, quote.getDBID(), quote.getQuoteID());
			double								dTotal = 0;

			for (CHSC_QUOTESPLIT split1 : splits)
			{
				if (split1.getAccountID() != null && split1.getAccountID().length() > 0 && split1.getPercentOfCommission() != null)
				{
					SalesAccountValueSplit split = new SalesAccountValueSplit(this, split1);
					
					alISplits.add(split);
					if (split1.getPercentOfCommission() != null)
						dTotal += split1.getPercentOfCommission().doubleValue();
					}
				}
			if (dTotal < 100)
			{
				CHSC_QUOTESPLIT				qsFake = new CHSC_QUOTESPLIT(ctx, quote.getDBID(), quote.getQuoteID());
				
				qsFake.setAccountIDForce("None Selected");
				qsFake.setPercentOfCommission(new BigDecimal(100 - dTotal));
				SalesAccountValueSplit split = new SalesAccountValueSplit(this, qsFake);
					
				alISplits.add(split);
				}
			}
		// Reached only when no credit qualified and the quote is null; this split's null value is
		// labelled "None Selected" by getSplitValue and leaves amounts unscaled in
		// SalesAccountValueSplit.
		if (alISplits.isEmpty())
		{
			//
			//	If there is no value for the quote then create a default split
			//	that will describe 100% of the quote.
			//
			SalesAccountValueSplit split = new SalesAccountValueSplit(this, null);
			
			alISplits.add(split);
			}
		
		// Copies the list into an array in the same order, per-account splits first and the
		// remainder last.
		ISplit []							arrISplits = new ISplit[alISplits.size()];
		int									nIndex = 0;

		for (ISplit split : alISplits)
		{
			arrISplits[nIndex] = split;
			nIndex++;
			}
		return(arrISplits);
	}
	//=============================================================================================
	/**
	*	If the column can be split then this is where we return true.
	*/
	//=============================================================================================
	public boolean					canSplit()												{ return(true); }
	//=============================================================================================
	/**
	*	Allow evaluating the split of a value (like net price)
	*/
	//=============================================================================================
	public boolean					evaluatesSplit()										{ return(true); }
	//=============================================================================================
	/**
	*	This is a 'string type' so we probably fill with some sample data.
	*/
	//=============================================================================================
	public Object					getExampleValue()										{ return("BOB 60%; JANE 40%"); }
	//=================================================================================================
	/**
	*	If the field has a gui component for selecting its value(s) then here we return the panel
	*/
	//=================================================================================================
	public JPanel				getFilterPanel(UserContext ctx, ArrayList al) throws Exception
	{
		// Builds a panel holding only the account selector, preselecting each account ID from al;
		// getFilterList depends on the selector being the panel's first component.
		JPanel						pnl = new JPanel();
		
		pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		MultiSelectorAccount			multiSales = new MultiSelectorAccount();
		
		multiSales.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSales.setCaption("Sales Account ");
		// Entries of al are cast to String, so it must hold account IDs; a null or empty list
		// leaves nothing preselected.
		if (al != null && al.isEmpty() == false)
		{
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
				multiSales.addAccount((String) al.get(nIndex));
			}
		pnl.add(multiSales);
		return(pnl);
	}
	//=================================================================================================
	/**
	*	Get the list of formatted filter values from the panel
	*/
	//=================================================================================================
	public ArrayList			getFilterList(UserContext ctx, JPanel pnl) throws Exception
	{
		ArrayList					al = new ArrayList();
		// Assumes pnl came from getFilterPanel, whose first and only component is the selector.
		MultiSelectorAccount			multiSales = (MultiSelectorAccount) pnl.getComponents()[0];
		CHSC_ACCOUNT []					accounts = multiSales.getAccounts();
		
		for (int nIndex = 0; nIndex < accounts.length; nIndex++)
		{
			CHSC_ACCOUNT					account = accounts[nIndex];
			
			al.add(formatSortValue(ctx, account));
			}
		return(al);
	}	
	//=================================================================================================
	/**
	*	Gets the visual representation of the filter, which will either be the default filter
	*	or a list of the selected values.
	*/
	//=================================================================================================
	public String				getVisualFilter(UserContext ctx, JPanel pnl) throws Exception
	{
		// With nothing selected the inherited filter text is used; otherwise each formatted value
		// is quoted and joined, so accounts A and B give "SalesAccount IN ('A', 'B')".
		ArrayList					al = getFilterList(ctx, pnl);
		
		if (al.isEmpty())
			return(super.getVisualFilter(ctx, pnl));
		else
		{
			String						str = "";
			
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if (StringExtras.isBlankNULL(str) == false)
					str += ", ";
				str += "'" + al.get(nIndex) + "'";
				}
			return(getName() + " IN (" + str + ")");
			}
	}			
}
