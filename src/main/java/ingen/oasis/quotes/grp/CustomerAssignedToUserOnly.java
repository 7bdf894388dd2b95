/*
 * Resolves, for a quote transaction set, the sales users assigned to the job's customers and shows
 * them as full names. getValue and getSplitList walk the same customers: each customer's
 * distributor ID, or failing that its representative ID, goes through getSalesman, which reads
 * that distributor record's sales user ID and loads the user. getValue joins the distinct user IDs
 * with "; ", and formatValue later splits that text and maps each ID to a name. getSplitList
 * instead makes one split per distinct ID, and getSplitValue turns a split back into its single
 * ID. Filtering uses accounts picked in a panel, saved as their account IDs.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorAccount;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class CustomerAssignedToUserOnly extends TextField 
{
	public String getName() 
	{
		return "CustomerAssignedToUserOnly";
	}

	public String getDisplayName() 
	{
		return "Customer Assigned To (User Only)";
	}

	public String getColumnName() 
	{
		return "Assigned To";
	}

	public String getDescription() 
	{
		return "Assigned Salesmen of the customer(s) of the job";
	}

	public int getDefaultWidth() 
	{
		return 150;
	}

	/**
	 * Only an IQuoteTransactionSet source yields a value; any other source returns null. With no
	 * customers, a quote of type "D" falls back to the quote's own distributor ID. For example,
	 * customers resolving to "A", "B", "A" give "A; B".
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception 
	{
		String str = null;
		ArrayList<String> alUsers = new ArrayList<String>();
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		
		if(oSource instanceof IQuoteTransactionSet)
		{
			if(tset.getCustomerList() == null || tset.getCustomerList().isEmpty())
			{
				if(tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase("D"))
				{
					String strCustID = tset.getQuote().getDistributorID();
					if(!StringExtras.isBlankNULL(strCustID))
					{
						CHSC_USERS user = getSalesman(context, strCustID);
						if(user != null)
						{
							String strUserID = user.getUserID();
							if(!StringExtras.isBlankNULL(strUserID))
							{
								str = strUserID;
							}
						}
					}
				}
			}
			else
			{
				for(IQuoteCustomer qc : tset.getCustomerList())
				{
					String strAssignedTo = getAssignedToID(context, qc);
					if(!(StringExtras.isBlankNULL(strAssignedTo)) 
					&& !(alUsers.contains(strAssignedTo)))
					{
						// str starts as null so that a job whose customers resolve to nobody stays
						// null rather than empty. The separator is added only once str has
						// content, so the first ID gets no leading "; ".
						if(str == null)
							str = "";
						
						if(!(StringExtras.isBlankNULL(str)))
							str += "; ";
						
						str += strAssignedTo;
						
						// Recording each added ID lets a salesman shared by several customers
						// appear once.
						alUsers.add(strAssignedTo);
					}
				}
			}
		}

		return str;
	}
	
	/**
	 * The distributor ID takes priority. The representative ID is used only when the distributor
	 * ID is blank, and not when the distributor lookup finds no user. Returns an empty string, not
	 * null, when nothing resolves.
	 */
	public String getAssignedToID(UserContext context, IQuoteCustomer qc) throws SQLException
	{
		String strAssignedTo = "";
		
		String strCustID = qc.getDistributorID();
		String strRepID = qc.getRepresentativeID();
		
		if (!(StringExtras.isBlankNULL(strCustID)))
		{
			CHSC_USERS user = getSalesman(context, strCustID);
			
			if(user != null)
			{
				String strUserID = user.getUserID();
				if(!StringExtras.isBlankNULL(strUserID))
				{
					strAssignedTo = strUserID;
				}
			}
		}
		else if(!(StringExtras.isBlankNULL(strRepID)))
		{
			CHSC_USERS user = getSalesman(context, strRepID);
			
			if(user != null)
			{
				String strUserID = user.getUserID();
				if(!StringExtras.isBlankNULL(strUserID))
				{
					strAssignedTo = strUserID;
				}
			}
		}
		
		
		return strAssignedTo;
	}
	
	/**
	 * Makes two lookups: the ID is read as a distributor, then that record's sales user ID is
	 * loaded as a user. Returns null when the ID is blank, no distributor is found, or the
	 * distributor has no sales user ID.
	 */
	public CHSC_USERS getSalesman(UserContext context, String strCustomerID) throws SQLException
	{
		CHSC_USERS user = null;
		
		if(!NString.blank(strCustomerID))
		{
			CHSC_DISTRIBUTORS customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strCustomerID);
			if(customer != null)
			{
				String strSaleID = customer.getSalesUserID();
				if(!NString.blank(strSaleID))
				{
					user = CHSC_USERS.getUser(context, strSaleID);
				}
			}
		}
		
		return user;
	}

	/**
	 * Undoes the "; " join from getValue, putting a display name in place of each ID, so "A; B"
	 * shows the names of users A and B. Non-string values are shown through String.valueOf, and a
	 * null or blank result shows "None Selected".
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception 
	{
		String str = null;
		
		if(oValue != null)
		{
			if(oValue instanceof String)
			{
				String strID = (String) oValue;
				
				if(strID.contains("; "))
				{
					String[] arrValues = strID.split("; ");
					if (arrValues != null)
					{
						for(String s : arrValues)
						{
							if(str == null)
								str = "";
							
							// A blank segment maps to an empty name, so str stays empty and the
							// next name gets no separator before it.
							if(!(StringExtras.isBlankNULL(str)))
							{
								str += "; ";
							}
							
							str += getAssignedToName(context, s);
						}
					}
				}
				else
				{
					str = getAssignedToName(context, strID);
				}
			}
			else
			{
				str = String.valueOf(oValue);
			}
		}
		
		if(StringExtras.isBlankNULL(str))
		{
			str = "None Selected";
		}

		return str;
	}
	
	/**
	 * Falls back to the ID itself when the user is not found or has no full name, so an unknown ID
	 * still shows as text.
	 */
	private String getAssignedToName(UserContext context, String strAssignedToID) throws Exception
	{
		String strAssignedToName = "";
		
		if(!(StringExtras.isBlankNULL(strAssignedToID)))
		{
			strAssignedToName = strAssignedToID;
			
			String strUserID = strAssignedToID;
			CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
			
			if(user != null)
			{
				String str = user.getFullName();
				if(!NString.blank(str))
				{
					strAssignedToName = str;
				
					// remove commas from the name
					strAssignedToName = strAssignedToName.replaceAll(",", "");
				}
			}
		}
		
		return strAssignedToName;
	}

	public boolean canSplit() 
	{
		return true;
	}

	/**
	 * Acts only when the split belongs to a field with this field's name. Otherwise, or when
	 * nothing resolves, the value passed in is returned. A CustomerValueSplit carries one
	 * customer, while a DailyQuoteCustomerValueSplit carries the whole set and resolves through
	 * the quote's distributor.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception 
	{
		IField splitField = split.getField();
		
		if(StringExtras.isEqualNULL(splitField.getName(), this.getName()))
		{
			if(split instanceof CustomerValueSplit)
			{
				// The cast relies on getSplitList wrapping a QuoteCustomerSplit in each
				// CustomerValueSplit it builds. The catch-all split holds a null customer and so
				// falls through to oValue.
				QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) split.getValue();
				IQuoteCustomer qc = qcSplit.getQuoteCustomer();
				if(qc != null)
				{
					String strAssignedTo = getAssignedToID(context, qc);
					if(!StringExtras.isBlankNULL(strAssignedTo))
					{
						return strAssignedTo;
					}
				}
			}
			else if(split instanceof DailyQuoteCustomerValueSplit)
			{
				IQuoteTransactionSet tset = (IQuoteTransactionSet)split.getValue();
				if(tset != null && tset.getQuote() != null)
				{
					String strCustID = tset.getQuote().getDistributorID();
					if(!StringExtras.isBlankNULL(strCustID))
					{
						CHSC_USERS user = getSalesman(context, strCustID);
						if(user != null)
						{
							String strUserID = user.getUserID();
							if(!StringExtras.isBlankNULL(strUserID))
							{
								return strUserID;
							}
						}
					}
				}
			}
		}
		
		return oValue;
	}

	/**
	 * Follows the same branches as getValue, so each split matches one ID that getValue would
	 * join. Returns null for a source that is not a transaction set.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception 
	{
		ISplit[] arrISplits = null;
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		ArrayList<String> alUsers = new ArrayList<String>();
		
		if(oTransaction instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
			
			if(tset.getCustomerList() == null || tset.getCustomerList().isEmpty())
			{
				if(tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase("D"))
				{
					// No blank check is needed here, because getSalesman returns null for a blank
					// ID.
					CHSC_USERS user = getSalesman(context, tset.getQuote().getDistributorID());
					if(user != null)
					{
						String strUserID = user.getUserID();
						if(!StringExtras.isBlankNULL(strUserID))
						{
							// The split holds the transaction set itself, since there is no
							// customer object to carry.
							DailyQuoteCustomerValueSplit DQSplit = new DailyQuoteCustomerValueSplit(this, (Object) tset, parentSplit);
							alISplits.add(DQSplit);
						}
					}
				}
			}
			else
			{
				for(IQuoteCustomer qc : tset.getCustomerList())
				{
					String strAssignedTo = getAssignedToID(context, qc);
					if(!(StringExtras.isBlankNULL(strAssignedTo)) 
						&& !(alUsers.contains(strAssignedTo)))
					{
						QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, qc);
						CustomerValueSplit CustSplit = new CustomerValueSplit(this, (Object) qcSplit, parentSplit);
						alISplits.add(CustSplit);
						
						alUsers.add(strAssignedTo);
					}
				}
			}
			
			// When no customer resolves to a user, one split with a null customer is added so the
			// transaction still falls into a single group.
			if(alISplits.isEmpty())
			{
				QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, (IQuoteCustomer)null);
				CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, (Object) qcSplit, parentSplit);
				alISplits.add(qcValueSplit);
			}
			
			arrISplits = new ISplit[alISplits.size()];
			int nIndex = 0;
			for(ISplit split : alISplits)
			{
				arrISplits[nIndex] = split;
				nIndex++;
			}
		}
		
		return arrISplits;
	}

	public Object getExampleValue() 
	{
		return "John Doe";
	}

	/**
	 * Builds a right-aligned panel whose only component is the account selector, preselected from
	 * the account entries in al. Entries of other types are ignored.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception 
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));

		MultiSelectorAccount multiSales = new MultiSelectorAccount();
		multiSales.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSales.setCaption("Customer Assigned To (Name Only) ");

		if (al != null && !al.isEmpty())
		{
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if (al.get(nIndex) instanceof CHSC_ACCOUNT)
				{
					CHSC_ACCOUNT acct  = (CHSC_ACCOUNT) al.get(nIndex);
					if (acct != null)
					{
						multiSales.addAccount(acct.getAccountID());
					}
				}
			}
		}

		pnl.add(multiSales);

		return pnl;
	}

	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception 
	{
		ArrayList<Object> al = new ArrayList<Object>();

		// The cast depends on getFilterPanel adding the selector as the panel's first component.
		MultiSelectorAccount multiSales = (MultiSelectorAccount)pnl.getComponents()[0];

		CHSC_ACCOUNT[]  accounts = multiSales.getAccounts();
		for (int nIndex = 0; nIndex < accounts.length; nIndex++)
		{
			CHSC_ACCOUNT  account = accounts[nIndex];
			al.add(account);
		}

		return al;
	}

	/**
	 * For example, accounts X and Y give "CustomerAssignedToUserOnly IN ('X', 'Y')", with each
	 * entry quoted through its string form. With no entries, the superclass text is used instead.
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception 
	{
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);

		String str = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++)
		{
			if (!StringExtras.isBlankNULL(str))
				str +=  ", ";

			str += "'" + al.get(nIndex) + "'";
		}

		return getName() + " IN (" + str + ")";
	}

	/**
	 * A null or empty filter admits every value. The value is cut at its first "|", so "A|more" is
	 * compared as "A". User entries match on their account ID and string entries match directly;
	 * entries of any other type never match.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues)
	{
		if (alFilterValues == null || alFilterValues.isEmpty())
			return true;

		if (oValue instanceof String)
		{
			String strValue = (String) oValue;
			
			String strUserID = strValue;
			
			if(strUserID.contains("|"))
			{
				strUserID = strUserID.substring(0, strUserID.indexOf("|"));
			}
			
			for (int nIndex = 0; nIndex < alFilterValues.size(); nIndex++)
			{
				if (alFilterValues.get(nIndex) instanceof CHSC_USERS)
				{
					CHSC_USERS acct  = (CHSC_USERS) alFilterValues.get(nIndex);
					if (acct != null)
					{
						String strFilterID = acct.getAccountID();
						
						if(NString.equals(strFilterID, strUserID))
							return true;
					}
				}
				else if (alFilterValues.get(nIndex) instanceof String)
				{
					String strFilterID = String.valueOf(alFilterValues.get(nIndex));
					
					if(NString.equals(strFilterID, strUserID))
						return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Turns a saved account ID back into its account. An ID with no account comes back as the raw
	 * string, which isInFilter can still compare.
	 */
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception 
	{
		CHSC_ACCOUNT acct  = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, strVal);
		if (acct == null)
			return strVal;
		
		return acct;
	}

	/**
	 * Does the reverse of getSavedFilterValue: an account is saved as its ID, any other object as
	 * its string form, and null as an empty string.
	 */
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception 
	{
		if (oVal instanceof CHSC_ACCOUNT)
		{
			CHSC_ACCOUNT acct  = (CHSC_ACCOUNT) oVal;			
			return acct.getAccountID();
		}
		
		if(oVal != null)
		{
			return String.valueOf(oVal);
		}
		
		return "";
	}

	public boolean evaluatesFilter() 
	{
		return true;
	}

	public boolean evaluatesSplit() 
	{
		return false;
	}
}
