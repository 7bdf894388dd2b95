package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

/**
 * Winning Customer is a field that can evaluate splits and can also
 * evaluate filters.
 */
public class WinningCustomer extends TextField
{
	/**
	 * The name of the field to be registered within the framework.  This field must be
	 * discernable as a field for purposes of filtering and grouping.
	 */
	public String getName() {
		return "WinningCustomer";
	}

	/**
	 * This is the name of the field as it will appear to the end user.
	 */
	public String getDisplayName() {
		return "Winning Customer";
	}

	/**
	 * This is the name of the column to be used if added as a grouping.
	 */
	public String getColumnName() {
		return "Winning Customer";
	}

	/**
	 * The description of the field to provide the user with semi-technical
	 * use of the function.
	 */
	public String getDescription() {
		return "Customer who is purchasing the job";
	}

	/**
	 * The suggested width of the column that will appear on the screen when
	 * the field is used for grouping.
	 */
	public int getDefaultWidth() {
		return 150;
	}

	/**
	 * Calculates the value of the field based on the pass in user context and
	 * the transaction object.  Usually will be cast to an underlying data type,
	 * this implementation will have to handle null transactions.
	 * 
	 * @param oSource
	 * @return
	 * @throws Exception
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// An empty string means no winning customer. formatValue and getSplitValue show a blank
		// value as "None Selected".
		String strRetVal = "";
		
		IQuoteTransactionSet transactionSet = getIQuoteTransactionSet(oSource);
		if(transactionSet != null) {
			// Every customer with win/loss code 1 is visited and the loop never breaks, so when
			// several are marked as won, the last one's ID is kept.
			for(IQuoteCustomer qc : transactionSet.getCustomerList()) {
				if(qc.getWinLoss() == 1) {
					// The distributor ID takes precedence over the representative ID. A winner
					// with neither leaves the result as it was.
					if(!StringExtras.isBlankNULL(qc.getDistributorID())) {
						strRetVal = qc.getDistributorID();
					} else if(!StringExtras.isBlankNULL(qc.getRepresentativeID())) {
						strRetVal = qc.getRepresentativeID();
					}
				}
			}
		}
		
		return strRetVal;
	}

	/**
	 * Formats the value as a string for display on the report.  Can either be the 
	 * direct value or a massaged value of the original value passed from the
	 * getValue(UserContext, Object) method.  Can expect that the parameter
	 * will be the same type of object returned from the getValue(UserContext, Object)
	 * method.
	 * 
	 * @param oValue
	 * @return
	 * @throws Exception
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String str = null;
		// The value is a distributor or representative ID. It is turned into a name only when the
		// value is displayed.
		if (oValue != null && oValue instanceof String)
		{
			String strID = (String)oValue;
			str = getCustomerName(context, strID);
		}
	
		if (StringExtras.isBlankNULL(str))
			return "None Selected";
		
		return str;
	}
	
	private String getCustomerName(UserContext context, String strID) throws Exception
	{
		String strName = "";
		// Falls back to the raw ID when the factory returns no name for it, so the column still
		// shows something.
		if (!StringExtras.isBlankNULL(strID))
		{
			String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID);
			if (!StringExtras.isBlankNULL(str))
				strName = str;
			else
				strName = strID;
		}
		return strName;
	}

	/**
	 * Returns that this field evaluates its own splits.
	 * 
	 * @return
	 */
	public boolean evaluatesSplit() {
		return true;
	}	
	
	/**
	 * Based on the returned value from the getValue() method, the split will have to modify the value
	 * to display itself.  It is appropriate for this method to inspect the split to determine what
	 * type of field the split came from and thus determine how it should modify the value.
	 * 
	 * @param oTransaction
	 * @param oValue
	 * @param split
	 * @return
	 * @throws Exception
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		IField splitField = split.getField();
		// Only splits created by this field are rewritten. Splits from other fields pass the value
		// through unchanged.
		if (StringExtras.isEqualNULL(splitField.getName(), getName()))
		{
			// Uses the same distributor-before-representative order as getValue, so a grouped row
			// shows the same ID as an ungrouped one.
			if (split instanceof CustomerValueSplit)
			{
				QuoteCustomerSplit qcSplit = (QuoteCustomerSplit)split.getValue();
				IQuoteCustomer qc = qcSplit.getQuoteCustomer();
				if (qc != null)
				{
					if (!StringExtras.isBlankNULL(qc.getDistributorID()))
						return qc.getDistributorID();
					if (!StringExtras.isBlankNULL(qc.getRepresentativeID()))
						return qc.getRepresentativeID();
				}
			}
			else if (split instanceof CustomerCustomerValueSplit)
			{
				QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit)split.getValue();
				IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();
				if (qcc != null)
				{
					// For a contractor split, the ID returned is the quoting customer's ID, not
					// the contractor's.
					IQuoteCustomer qc = qcc.getQuotingCustomer();
					if (qc != null)
					{
						if (!StringExtras.isBlankNULL(qc.getDistributorID()))
							return qc.getDistributorID();
						if (!StringExtras.isBlankNULL(qc.getRepresentativeID()))
							return qc.getRepresentativeID();
					}
				}
			}
			
			// This is reached by the placeholder split with no customer, and by customers with
			// neither ID. The plain value is used, and a blank one becomes "None Selected".
			if (StringExtras.isBlankNULL((String)oValue))
				return "None Selected";
			return oValue;
		}
		
		return oValue;
	}

	/**
	 * Returns the splits that will display on the report.
	 * 
	 * @param context
	 * @param oTransaction
	 * @param parentSplit
	 * @return
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception
	{
		// Produces exactly one split for a quote transaction set. It picks the winning customer's
		// first winning contractor, else the winning customer itself, else a placeholder with no
		// customer. It returns null for any other source.
		ISplit[] arrISplits = null;
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		
		if (oTransaction instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
			if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty())
			{
				for (IQuoteCustomer qc : tset.getCustomerList())
				{
					// Only the first customer with win/loss code 1 is used; the break at the end
					// of this block ends the search.
					if (qc.getWinLoss() == 1)
					{
						for (IQuoteCustomerCustomer qcc : qc.getCustomerList())
						{
							// A contractor takes precedence: the first won customer-customer whose
							// distributor has the role Contractor becomes the only split.
							if (isContractor(context, qcc.getDistributorID()) && qcc.getWinLoss() == 1)
							{
								QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit(tset, qcc);
								CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this, qccSplit);
								alISplits.add(qccValueSplit);
								break;
							}
						}
						
						// The customer itself becomes the split only when no contractor split was
						// added, and only if it has a distributor or representative ID.
						if (alISplits.isEmpty())
						{
							if (!StringExtras.isBlankNULL(qc.getDistributorID()))
							{
								QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, qc);
								CustomerValueSplit CustSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
								alISplits.add(CustSplit);
							}
							else if (!StringExtras.isBlankNULL(qc.getRepresentativeID()))
							{
								QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, qc);
								CustomerValueSplit CustSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
								alISplits.add(CustSplit);
							}
						}
						break;
					}
				}
			}
			// Guarantees at least one split, so the transaction still appears on the report under
			// an empty customer.
			if (alISplits.isEmpty())
			{
				QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, null);
				CustomerValueSplit CustSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
				alISplits.add(CustSplit);
			}
			arrISplits = new ISplit[alISplits.size()];
			int nIndex = 0;
			for (ISplit split : alISplits)
			{
				arrISplits[nIndex] = split;
				nIndex++;
			}
		}
		
		return arrISplits;
	}
	
	/**
	 * A distributor ID the factory cannot resolve counts as not a contractor. The role is compared
	 * ignoring case.
	 */
	public boolean isContractor(UserContext context, String strDistID) throws SQLException
	{
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistID);
		if (dist == null)
			return false;
		if (dist.getRole().equalsIgnoreCase("Contractor"))
			return true;
		return false;
	}

	/**
	 * Returns an example of the value that may be stored in this field.
	 * @return
	 */
	public Object getExampleValue()
	{
		return "Branch,   CED-LR";
	}

	/**
	 * Returns the JPanel for the filter option for this field.  If there
	 * was information passed in ... it would presumably be used to populate
	 * the contents of that display.
	 * 
	 * @param context
	 * @param al
	 * @return
	 * @throws Exception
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
		multiSpec.setCaption("Winning Customer  ");
		
		pnlMS.add(multiSpec);
		
		// Preselects the saved distributors. Entries of any other type, such as unresolved saved
		// strings, are skipped.
		if (al != null && !al.isEmpty())
		{
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
				{
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
					if (dist != null)
						multiSpec.addDistributor(dist.getDistributorID());
				}
		}
		
		pnl.add(pnlMS);
		
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return pnl;
	}

	/**
	 * Returns an ArrayList of objects that identify the filter values that have been set
	 * by the JPanel supplied by the user.
	 * 
	 * @param context
	 * @param pnl
	 * @return
	 * @throws Exception
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();
		
		// Depends on the layout built in getFilterPanel. The outer panel's first child is the flow
		// panel, and that panel's first child is the selector. Reordering either breaks these
		// casts.
		JPanel pnlMS = (JPanel) pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		for (int nIndex = 0; nIndex < dists.length; nIndex++)
		{
			CHSC_DISTRIBUTORS dist = dists[nIndex];
			al.add(dist);
		}
		return al;
	}
	
	/**
	 * The visual filter is appended to the graphical filter panel to describe the filter.  This
	 * needs to be VERY straight forward.
	 * 
	 * @param context
	 * @param pnl
	 * @return
	 * @throws Exception
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);
		
		String str = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++)
		{
			String strEntry;
			// Saved values that resolved to no distributor stay raw strings and are shown as they
			// are. For example, two distributors give "WinningCustomer IN ('A', 'B')".
			if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
				strEntry = dist.getCompanyName();
			}
			else
				strEntry = (String)al.get(nIndex);
			
			if (!StringExtras.isBlankNULL(str))
				str += ", ";
			str += "'" + strEntry + "'";
		}
		
		return getName() + " IN (" + str + ")";
	}

	/**
	 * Returns a boolean flag of if it was found in the filter list
	 * @param context
	 * @param oValue
	 * @param alValues
	 * @return
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		// A value that is not a String is compared as an empty string.
		String strValue = "";
		if (oValue instanceof String)
			strValue = (String)oValue;

		boolean bMatchFound = false;
		for (int nIndex = 0; !bMatchFound && nIndex < alValues.size(); nIndex++)
		{
			String strFilterValue = "";
			
			Object oFilterValue = alValues.get(nIndex);
			if(oFilterValue instanceof String)
				strFilterValue = (String)alValues.get(nIndex);
			else if (oFilterValue instanceof CHSC_DISTRIBUTORS) 
			{
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
				strFilterValue = dist.getDistributorID();
				// A distributor filter matches on its distributor ID, or on its representative ID
				// when that is blank. This mirrors the ID that getValue picks.
				if (NString.blank(strFilterValue))
					strFilterValue = dist.getRepresentativeID();
			}
			
			// A filter value containing '*' is matched as a glob pattern through StringGlobbing.
			// Anything else must equal the value exactly.
			if (strFilterValue.contains("*"))
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);				
			else
				bMatchFound = NString.equals(strFilterValue, strValue);
		}
		return bMatchFound;
	}

	/**
	 * Returns if this field evaluates the filter...
	 * @return
	 */
	public boolean evaluatesFilter()
	{
		return true;
	}

	/**
	 * Converts the saved string into the object for proper filtering.
	 * 
	 * @param context
	 * @param strVal
	 * @return
	 * @throws Exception
	 */
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		// A saved ID that no longer resolves is kept as a raw string, so it can still match by ID
		// in isInFilter.
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		if (dist == null)
			return strVal;
		return dist;
	}

	/**
	 * Converts the proper object back into the saved string for proper
	 * saving of the filter
	 *  
	 * @param context
	 * @param oVal
	 * @return
	 * @throws Exception
	 */
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		if (oVal instanceof CHSC_DISTRIBUTORS)
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
			return dist.getDistributorID();
		}
		
		// Values that are not distributors are saved in their string form, and null is saved as an
		// empty string.
		if (oVal != null)
			return String.valueOf(oVal);
		return "";
	}
}
