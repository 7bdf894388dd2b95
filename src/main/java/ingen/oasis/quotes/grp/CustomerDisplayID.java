/*
 * Report text field that shows the IDs of the customers on a quote transaction set and can group
 * and filter rows by customer. A customer's ID is its distributor ID or, when that is blank, its
 * representative ID. Values are stored as raw IDs joined by "; " and turned into distributor
 * display IDs only when formatted. getSplitList creates one split per customer, and getSplitValue
 * maps each split back to that customer's ID. The filter methods build a distributor
 * multi-selector panel, read the selection back from the same panel, and save each chosen
 * distributor by its ID.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class CustomerDisplayID extends TextField
{
	public String getName()
	{
		return("CustomerDisplayID");
	}
	
	public String getDisplayName()
	{
		return("Customer Display ID");
	}
	
	public String getColumnName()
	{
		return("Customer IDs");
	}
	
	public String getDescription()
	{
		return("Customer ID (List)");
	}
	
	public int getDefaultWidth() { return(150); }
	
	/**
	 * Builds a "; "-joined list of the customers' IDs: the distributor ID, or the representative ID
	 * of a customer that has no distributor ID. Customers with neither are skipped. Returns null
	 * when there is no transaction set or no customer qualifies.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{	
		String str = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if(tset != null && tset.getCustomerList() != null && !tset.getCustomerList().isEmpty())
		{
			Iterator<IQuoteCustomer> itr = tset.getCustomerList().iterator();
			while(itr.hasNext())
			{
				IQuoteCustomer qc = itr.next();
				if(StringExtras.isBlankNULL(qc.getDistributorID()) && StringExtras.isBlankNULL(qc.getRepresentativeID()))
					continue;
				
				if(str == null)
					str = "";
				if(!StringExtras.isBlankNULL(str))
					str = str + "; ";
				str = str + (StringExtras.isBlankNULL(qc.getDistributorID()) ? qc.getRepresentativeID() : qc.getDistributorID());
			}
		}
		return(str);
	}

	/**
	 * Splits the stored value on "; " and formats each ID through getCustomerDisplayID, rejoining
	 * the results with "; ". For example, "GRA; LR" becomes the display IDs of both entries. A
	 * value without the separator is treated as a single ID. Null, non-String and blank values are
	 * shown as "None Selected".
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception
	{	
		String str = null;
		if(oValue != null && oValue instanceof String)
		{
			String strID = (String)oValue;
			if(strID.contains("; "))
			{
				String[] arrValues = strID.split("; ");
			
				if(arrValues != null)
				{
					for(String s : arrValues)
					{
						if(str == null)
							str = "";
						if(!StringExtras.isBlankNULL(str))
							str = str + "; ";
						str = str + getCustomerDisplayID(context, s);
					}
				}
			}
			else
				str = getCustomerDisplayID(context, strID);
		}
		
		if(StringExtras.isBlankNULL(str))
			return "None Selected";
		
		return(str);
	}
	
	/**
	 * Looks up the distributor's display ID and falls back to the raw ID when the lookup gives a
	 * blank result. A blank or null ID gives "".
	 */
	private String getCustomerDisplayID(UserContext context, String strID) throws Exception
	{
		String strName = "";
		if(!StringExtras.isBlankNULL(strID))
		{
			String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(context, strID);
			if(!StringExtras.isBlankNULL(str))
				strName = str;
			else
				strName = strID;
		}
		return strName;
	}
	
	public boolean canSplit() {return true;}
	
	/**
	 * Acts only when the split was made for a field with this field's name; otherwise oValue is
	 * returned as is. A customer split yields that customer's distributor ID, or else its
	 * representative ID. A daily-quote split yields the distributor ID of the quote on its stored
	 * transaction set. In all other cases, including a null customer or one with both IDs blank, a
	 * blank oValue becomes "None Selected".
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
		throws Exception
	{
		IField splitField = split.getField();
		if(StringExtras.isEqualNULL(splitField.getName(), getName()))
		{
			if(split instanceof CustomerValueSplit)
			{
				QuoteCustomerSplit qcSplit = (QuoteCustomerSplit)split.getValue();
				IQuoteCustomer qc = qcSplit.getQuoteCustomer();
				if(qc != null)
				{
					if(!StringExtras.isBlankNULL(qc.getDistributorID()))
						return(qc.getDistributorID());
					else if(!StringExtras.isBlankNULL(qc.getRepresentativeID()))
						return(qc.getRepresentativeID());
				}
			}
			else if(split instanceof DailyQuoteCustomerValueSplit)
			{
				IQuoteTransactionSet tset = (IQuoteTransactionSet)split.getValue();
				if(tset != null && tset.getQuote() != null)
					return(tset.getQuote().getDistributorID());
				
			}
			if(StringExtras.isBlankNULL((String)oValue))
				return  "None Selected";
		}
		return(oValue);
	}
	
	/**
	 * Creates one CustomerValueSplit for each customer that has a distributor or representative
	 * ID, in customer-list order. Only when the customer list is null or empty and the quote type
	 * is "D" is a single daily-quote split made. If no split was created, one split with a null
	 * customer is added, so the transaction still falls into exactly one group. Sources other than
	 * a transaction set return null.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit)
		throws Exception
	{
		ISplit[] arrISplits = null;
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		
		if(oTransaction instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
			if(tset.getCustomerList() != null && !tset.getCustomerList().isEmpty())
			{
				Iterator<IQuoteCustomer> itr = tset.getCustomerList().iterator();
				while(itr.hasNext())
				{
					IQuoteCustomer qc = itr.next();
					if(!StringExtras.isBlankNULL(qc.getDistributorID()))
					{
						QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, qc);
						CustomerValueSplit CustSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
						alISplits.add(CustSplit);
					}
					else if(!StringExtras.isBlankNULL(qc.getRepresentativeID()))
					{
						QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, qc);
						CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
						alISplits.add(qcValueSplit);
					}
				}
			}
			else if(tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase("D"))
			{
				DailyQuoteCustomerValueSplit DQSplit = new DailyQuoteCustomerValueSplit(this, oTransaction, parentSplit);
				alISplits.add(DQSplit);
			}
			if(alISplits.isEmpty())
			{
				QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, null);
				CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
				alISplits.add(qcValueSplit);
			}
			// Copies the list into the array in the same order.
			arrISplits = new ISplit[alISplits.size()];
			int nIndex = 0;
			Iterator<ISplit> itrISplits = alISplits.iterator();
			while(itrISplits.hasNext())
			{
				arrISplits[nIndex] = itrISplits.next();
				nIndex++;
			}
		}
		
		return(arrISplits);
	}

	public Object getExampleValue()
	{
		return "GRA; LR";
	}


	public boolean evaluatesSplit() {return(true);}	

	/**
	 * Builds a vertical panel whose first and only child is a left-aligned row holding a
	 * distributor multi-selector. The selector is pre-filled with the IDs of any distributors in
	 * al, and entries that are not distributors are ignored. getFilterList depends on this exact
	 * nesting.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		JPanel pnlMS = new JPanel();
			pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
			MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
			multiSpec.setFilterByWorkgroup(false);
			multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
			multiSpec.setCaption("Customer  ");
			pnlMS.add(multiSpec);
			if(al != null && !al.isEmpty())
			{
				for (int nIndex = 0; nIndex < al.size(); nIndex++)
				{
					if(al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
					{
						CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
						if(dist != null)
						{
							multiSpec.addDistributor(dist.getDistributorID());
						}
					}
				}
			}
		pnl.add(pnlMS);
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return(pnl);
	}
	
	
	/**
	 * Reads the selection back by position: component 0 of the panel is the row, and component 0
	 * of the row is the selector. Adding components before these would break the casts.
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList al = new ArrayList();
		
		JPanel pnlMS = (JPanel)pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];
	
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		al.addAll(Arrays.asList(dists));
		
		return(al);
	}
	

	/**
	 * Lists the selected distributor names quoted and comma-separated. For example, selections
	 * named A and B give "CustomerDisplayID IN ('A', 'B')". An empty selection uses the inherited
	 * text.
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList al =  getFilterList(context, pnl);
		if(al.isEmpty())
			return(super.getVisualFilter(context, pnl));
		String str = "";
		for(int nIndex = 0; nIndex < al.size(); nIndex++){
			if(al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
				String strEntry = dist.getDistributorName();
				if (!StringExtras.isBlankNULL(str)) 
					str = str + ", ";
						str = str + "'" + strEntry + "'";
			} 
		}
		return (getName() + " IN (" + str + ")");
	}
	
	/**
	 * Compares the value with each filter entry's distributor ID, or with the entry itself when it
	 * is a String, stopping at the first match. A non-String value is compared as "", and an empty
	 * filter list never matches.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
		if(oValue instanceof String)
			strValue = (String)oValue;
		while(!bMatchFound && nIndex < alValues.size())
		{
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if(oFilterValue instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
				strFilterValue = dist.getDistributorID();
			}
			else if(oFilterValue instanceof String)
				strFilterValue = String.valueOf(oFilterValue);
			
			bMatchFound = NString.equals(strFilterValue, strValue);
			nIndex++;
		}
		
		return(bMatchFound);
	}	
	/**
	 * Restores a saved ID as its distributor when the lookup finds one, and otherwise keeps the
	 * raw string, which isInFilter also accepts.
	 */
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		if(dist == null)
			return(strVal);
		else
			return(dist);
	}
	/**
	 * Saves a distributor by its ID and any other non-null value by its String form. Null is saved
	 * as "".
	 */
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		if(oVal instanceof CHSC_DISTRIBUTORS) {
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
			return(dist.getDistributorID());
		} else if (oVal != null) {
			return(String.valueOf(oVal));
		}

		return "";
	}
	
	public boolean evaluatesFilter() {return(true);}

}
