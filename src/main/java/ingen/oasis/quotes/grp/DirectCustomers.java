/*
 * Report text column listing only the distributor IDs among a quote's customers, with grouping and
 * filtering. getValue, getSplitList and getSplitValue share one rule: only customers with a
 * distributor ID count, and a "D" quote with no customers falls back to the quote's distributor.
 * Because of this, grouped values match ungrouped ones. getFilterPanel builds a distributor
 * picker, getFilterList reads it back by component position, and getVisualFilter and isInFilter
 * work from the IDs it returns.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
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
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class DirectCustomers extends TextField {
	public DirectCustomers() {
	
	}
	
	public String getName() {
		return "DirectCustomers";
	}
	
	public String getDisplayName() {
		return "Direct Customers";
	}

	public String getColumnName() {
		return "Direct Customers";
	}

	public String getDescription() {
		return "Direct customer(s) of the job";
	}
	
	public int getDefaultWidth() {
		return 150;
	}

	/**
	 * Accepts either a row, whose transaction set is used, or a transaction set itself. Only each
	 * customer's distributor ID is joined with "; "; representatives and sub customers are not
	 * included. Two distributors D1 and D2 give "D1; D2", and none gives null.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		IQuoteCustomer qc;
		String directCustomers = null;
		IQuoteTransactionSet tset = null;
		
		if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			tset = row.getTransactionSet();
		}
		else {
			tset = (IQuoteTransactionSet)oSource;
		}
		
		if (tset != null) {
			if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {
				for (Iterator ito = tset.getCustomerList().iterator(); ito.hasNext(); ) {
					qc = (IQuoteCustomer) ito.next();
					if (!StringExtras.isBlankNULL(qc.getDistributorID())) {
						if (directCustomers == null) {
							directCustomers = "";
						}
						
						if (!StringExtras.isBlankNULL(directCustomers)) {
							directCustomers += "; ";
						}
						
						directCustomers += qc.getDistributorID();
					}
				}
			}
			
			// The daily-quote fallback applies only when the customer list is null or empty.
			if (tset.getCustomerList() == null || tset.getCustomerList().isEmpty()) {
				if (tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase("D")) {
					if (!StringExtras.isBlankNULL(tset.getQuote().getDistributorID())) {
							
						if (directCustomers == null) {
							directCustomers = "";
						}
						
						if (!StringExtras.isBlankNULL(directCustomers)) {
							directCustomers += "; ";
						}
						
						directCustomers += tset.getQuote().getDistributorID();
					}
				}
			}
		}
		
		return directCustomers ;
	}
	
	/**
	 * Splits on "; " and replaces each ID with its display ID, or the raw ID when the lookup is
	 * blank. An empty result returns "None Selected".
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception {
		String str = null;
		
		if (oValue != null && oValue instanceof String) {
			String strID = (String) oValue;
			
			if (strID.contains("; ")) {
				String[] arrValues = strID.split("; ");
				if (arrValues != null) {
					for (String s : arrValues) {
						if (str == null) {
							str = "";
						}
						
						if (!StringExtras.isBlankNULL(str)) {
							str += "; ";
						}
						
						str += getCustomerDisplayID(context, s);
					}
				}
			}
			else {
				str = getCustomerDisplayID(context, strID);
			}	
		}
		
		if (StringExtras.isBlankNULL(str)) {
			return "None Selected";
		}
		
		return str;
	}
	
	private String getCustomerDisplayID(UserContext context, String strID) throws Exception {
		String strName = "";
		if (!StringExtras.isBlankNULL(strID)) {			
			String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(context, strID);
			if (!StringExtras.isBlankNULL(str)) {
				strName = str;
			}
			else {
				strName = strID;
			}
		}
			
		return strName;
	}
	
	public boolean canSplit() {
		return true;
	}

	/**
	 * For a split of another field, oValue is returned as is. A customer split without a
	 * distributor ID keeps oValue, which becomes "None Selected" when blank. The daily-quote split
	 * returns the quote's distributor ID directly.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		IField splitField = split.getField();
		Object retValue = oValue;

		if (StringExtras.isEqualNULL(splitField.getName(), getName())) {
			if(split instanceof CustomerValueSplit) {
				QuoteCustomerSplit qcSplit = (QuoteCustomerSplit)split.getValue();
				IQuoteCustomer qc = qcSplit.getQuoteCustomer();
				if (qc != null && !StringExtras.isBlankNULL(qc.getDistributorID())) {
						retValue = qc.getDistributorID();
				}
			} 
			else if (split instanceof DailyQuoteCustomerValueSplit) {
				IQuoteTransactionSet tset = (IQuoteTransactionSet) split.getValue();
				if (tset != null && tset.getQuote() != null) {
					return tset.getQuote().getDistributorID();
				}
			}

			if (StringExtras.isBlankNULL((String) retValue)) {
				return "None Selected";
			}
		}
		
		return retValue;
	}

	/**
	 * Each split is created with parentSplit so nested groupings keep their parent. There is one
	 * split per customer with a distributor ID, and a daily-quote split when there are no
	 * customers. Failing both, one split with a null customer is made so the transaction is still
	 * grouped. Returns null for a source that is not a transaction set.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception {
		IQuoteTransactionSet tset;
		ISplit[] arrISplits = null;
		QuoteCustomerSplit qcSplit;
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		ISplit split;
		IQuoteCustomer qc;
		int nIndex;
				 
		if (oTransaction instanceof IQuoteTransactionSet) {
			tset = (IQuoteTransactionSet) oTransaction;
			if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {				 
				for (Iterator ito = tset.getCustomerList().iterator(); ito.hasNext(); ) {
					qc = (IQuoteCustomer) ito.next();
					if (!StringExtras.isBlankNULL(qc.getDistributorID())) {						
						qcSplit = new QuoteCustomerSplit(tset, qc);
						CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
						alISplits.add(qcValueSplit);		
					}
				}
			}

			if (tset.getCustomerList() == null || tset.getCustomerList().isEmpty()) {
				if (tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase("D")) {
					DailyQuoteCustomerValueSplit DQSplit = new DailyQuoteCustomerValueSplit(this, oTransaction, parentSplit);
					alISplits.add(DQSplit);
				}
			}
			
			if (alISplits.isEmpty()) {
				qcSplit = new QuoteCustomerSplit(tset, null);
				CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
				alISplits.add(qcValueSplit);
			}
			
			arrISplits = new ISplit[alISplits.size()];
			nIndex = 0;
			for (Iterator ito = alISplits.iterator(); ito.hasNext(); ) {
				split = (ISplit) ito.next();
				arrISplits[nIndex] = split;
				nIndex++;
			}
		}

		return arrISplits;
	}
		
	public Object getExampleValue() {
		return new String("Acme Lighting");
	}
	
	public boolean evaluatesSplit() {
		return true;
	}
	
	/**
	 * Builds a bordered vertical panel whose first child is a left-aligned panel, and that panel's
	 * first child is the distributor multi-selector. The selector starts with the IDs in al and
	 * uses a bold 11-point font. getFilterList depends on this nesting.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {

		// Master
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup(false);
		multiSpec.setFont(new java.awt.Font("SansSerif", 1, 11));
		multiSpec.setCaption("Direct Customers  ");
		pnlMS.add(multiSpec);

		if (al != null && !al.isEmpty()) {
			for (int nIndex = 0; nIndex < al.size(); nIndex++) {
				multiSpec.addDistributor((String) al.get(nIndex));
			}
		}

		pnl.add(pnlMS);

		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		return pnl;
	}
	 	/**
	 	 * Reads the selected distributors' IDs by taking the first component of the panel and then
	 	 * the first component of that. The panel must therefore come from getFilterPanel.
	 	 */
	 	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
 		ArrayList al = new ArrayList();
 		
 		JPanel pnlMS = (JPanel) pnl.getComponents()[0];
 		 		
 		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
 		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
 		
 		for (int nIndex = 0; nIndex < dists.length; nIndex++) {
 			CHSC_DISTRIBUTORS dist = dists[nIndex];
 			al.add(dist.getDistributorID());
 		}
 		
 		return al;
 	}
 	
	/**
	 * With nothing selected, defers to the superclass. Otherwise each selected ID is shown through
	 * formatValue, giving for example "DirectCustomers IN ('Name1', 'Name2')".
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		ArrayList al = getFilterList(context, pnl);
		if(al.isEmpty()) {
			return super.getVisualFilter(context, pnl);
		}
		else {
			String str = "";
			for (int nIndex = 0; nIndex < al.size(); nIndex++) {
				if(!StringExtras.isBlankNULL(str))
					str += ", ";
				str += "'" + formatValue(context, (String) al.get(nIndex)) + "'";
			}
			return getName() + " IN (" + str + ")";
		}
	}
	
	/** Evaluates values against filter */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
		// Checks filter entries in order and stops at the first match. An entry containing "*" is
		// matched as a glob, and any other entry by exact comparison. The whole "; "-joined value
		// is compared against each entry, and a non-string value is treated as empty.
		String strFilterValue;
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
		if (oValue instanceof String)
			strValue = (String) oValue;
		while (!bMatchFound && nIndex < alValues.size()) {
			strFilterValue = (String) alValues.get(nIndex);
			if (strFilterValue.contains("*")) {
				// Wildcard code
				 bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			} else {
				bMatchFound = NString.equals(strFilterValue, strValue);				
			}
			nIndex++;
		}
		return bMatchFound;
	}
	public boolean evaluatesFilter() {
		return true;
	}
}
