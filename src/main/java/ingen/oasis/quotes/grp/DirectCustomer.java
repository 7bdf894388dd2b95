/*
 * Builds a report text column naming the customers of a quote transaction set as a "; "-joined
 * string of IDs, and lets the report group by them. getValue stores each entry either as a bare
 * distributor or representative ID or as "parentID|subCustomerID". formatValue splits that string,
 * and getCustomerDisplayID turns each piece into display IDs joined by "/". getSplitList walks the
 * customer list with the same branches as getValue and makes one split per entry. getSplitValue
 * maps each split back to the same raw form, so grouped rows format the same way as ungrouped
 * ones.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Iterator;

public class DirectCustomer extends TextField {
	public DirectCustomer() {
	
	}

	public String getName() {
		return "DirectCustomer";
	}
	
	public String getDisplayName() {
		return "Direct Customer";
	}

	public String getColumnName() {
		return "Customer IDs";
	}

	public String getDescription() {
		return "Direct customer(s) of the job";
	}
	
	public int getDefaultWidth() {
		return 150;
	}

	/**
	 * Walks the set's customer list in order. A customer with a distributor ID adds one
	 * "distributor|sub" entry per sub customer, or its bare distributor ID when it has none. A
	 * customer with only a representative ID adds that ID, and a customer with neither is skipped.
	 * For example, distributor D1 with subs C1 and C2, followed by a representative-only R1,
	 * yields "D1|C1; D1|C2; R1". Returns null when nothing was added.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		IQuoteCustomer qc;
		ArrayList<IQuoteCustomerCustomer> qccs;
		IQuoteCustomerCustomer qcc;
		String str = null;
		
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (tset != null) {
			if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {
				for (Iterator ito = tset.getCustomerList().iterator(); ito.hasNext(); ) {
					qc = (IQuoteCustomer) ito.next();
					if (!StringExtras.isBlankNULL(qc.getDistributorID())) {
						qccs = qc.getCustomerList();
						if (qccs != null && !qccs.isEmpty()) {
							for (int nIndex = 0; nIndex < qccs.size(); nIndex++) {
								qcc = qccs.get(nIndex);
								
								String strValue = qc.getDistributorID() + "|" + qcc.getDistributorID(); 
								
								// str stays null until the first entry, so a set with no entries
								// returns null; the blank check below puts "; " only between
								// entries.
								if (str == null) {
									str = "";
								}
								
								if (!StringExtras.isBlankNULL(str)) {
									str += "; ";
								}
								
								str += strValue;
							}
						}
						// There are no sub customers.  Just use the parent distributor
						else {
							if (str == null) {
								str = "";
							}
							
							if (!StringExtras.isBlankNULL(str)) {
								str += "; ";
							}
							
							str += qc.getDistributorID();
						}
					}
					// Perhaps it's a representative
					else if (!StringExtras.isBlankNULL(qc.getRepresentativeID())) {							
						if (str == null) {
							str = "";
						}
						
						if (!StringExtras.isBlankNULL(str)) {
							str += "; ";
						}
						
						str += qc.getRepresentativeID();
					}	
				}
			}
			
			// Only when there are no customers at all does a quote of type "D" (case ignored) fall
			// back to the quote's own distributor ID.
			if (tset.getCustomerList() == null || tset.getCustomerList().isEmpty()) {
				if (tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase("D")) {
					if (!StringExtras.isBlankNULL(tset.getQuote().getDistributorID())) {
							
						if (str == null) {
							str = "";
						}
						
						if (!StringExtras.isBlankNULL(str)) {
							str += "; ";
						}
						
						str += tset.getQuote().getDistributorID();
					}
				}
			}
		}
		
		return str ;
	}
	
	/**
	 * Each "; " part is resolved separately and rejoined with "; ". A null, non-string or blank
	 * result shows "None Selected".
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
	
	/**
	 * For "parent|child" both halves are looked up, and the limit of -1 keeps a trailing empty
	 * half so index 1 always exists. Each half falls back to its raw ID when the lookup is blank,
	 * so "D1|C1" becomes "<display of D1>/<display of C1>". A blank parent leaves just "/<display
	 * of C1>".
	 */
	private String getCustomerDisplayID(UserContext context, String strID) throws Exception {
		
		String strName = "";
		if (!StringExtras.isBlankNULL(strID)) {			
			if (strID.contains("|")) {
				String[] arrValues = strID.split("\\|", -1);
				
				if (!StringExtras.isBlankNULL(arrValues[0])) {
					String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(context, arrValues[0]);
					if (!StringExtras.isBlankNULL(str)) {
						strName = str;
					}
					else {
						strName = arrValues[0];
					}
				}
				
				if (!StringExtras.isBlankNULL(arrValues[1])) {
					String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(context, arrValues[1]);
					if (!StringExtras.isBlankNULL(str)) {
						strName += "/" + str;
					}
					else {
						strName +=  "/" + arrValues[1];
					}
				}
			}
			else {
				String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(context, strID);
				if (!StringExtras.isBlankNULL(str)) {
					strName = str;
				}
				else {
					strName = strID;
				}
			}
		}
			
		return strName;
	}
			
	public boolean canSplit() {
		return true;
	}

	/**
	 * Only rewrites the value when the split's field has this field's name; for any other field
	 * oValue passes through unchanged.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		IField splitField = split.getField();
		Object retValue = oValue;

		if (StringExtras.isEqualNULL(splitField.getName(), getName())) {
			if(split instanceof CustomerValueSplit) {
				// A customer split yields its distributor ID, else its representative ID, else
				// keeps oValue. The null customer used by the catch-all split in getSplitList also
				// keeps oValue.
				QuoteCustomerSplit qcSplit = (QuoteCustomerSplit)split.getValue();
				IQuoteCustomer qc = qcSplit.getQuoteCustomer();
				if (qc != null) {
					if (!StringExtras.isBlankNULL(qc.getDistributorID())) {
						retValue = qc.getDistributorID();
					} 
					else if (!StringExtras.isBlankNULL(qc.getRepresentativeID())) {
						retValue = qc.getRepresentativeID();
					}
				}
			} else if (split instanceof CustomerCustomerValueSplit) {
				QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit)split.getValue();
				IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();
				if (qcc != null) {
					IQuoteCustomer qc = qcc.getQuotingCustomer();
					if (qc != null) {
						// Rebuilds the same "parent|child" form that getValue produces, so
						// formatValue decodes grouped values the same way.
						return qc.getDistributorID() + "|" + qcc.getDistributorID();
					}
					else {
						return qcc.getDistributorID();
					}
				}
			} else if(split instanceof DailyQuoteCustomerValueSplit) {
				IQuoteTransactionSet tset = (IQuoteTransactionSet) split.getValue();
				if (tset != null && tset.getQuote() != null) {
					// The sub-customer and daily-quote branches return directly and skip the "None
					// Selected" substitution below.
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
	 * Returns null when the transaction is not a quote transaction set. The splits made here carry
	 * no parent split.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
		IQuoteTransactionSet tset;
		ISplit[] arrISplits = null;
		QuoteCustomerSplit qcSplit;
		QuoteCustomerCustomerSplit qccSplit;
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		ArrayList<IQuoteCustomerCustomer> qccs;
		IQuoteCustomerCustomer qcc;
		ISplit split;
		IQuoteCustomer qc;
		int nIndex;
				 
		if (oTransaction instanceof IQuoteTransactionSet) {
			tset = (IQuoteTransactionSet) oTransaction;
			if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {				 
				for (Iterator ito = tset.getCustomerList().iterator(); ito.hasNext(); ) {
					qc = (IQuoteCustomer) ito.next();
					if (!StringExtras.isBlankNULL(qc.getDistributorID())) {
						qccs = qc.getCustomerList();
						if (qccs != null && !qccs.isEmpty()) {
							for (nIndex = 0; nIndex < qccs.size(); nIndex++) {
								qcc = qccs.get(nIndex);
								qccSplit = new QuoteCustomerCustomerSplit(tset, qcc);
								CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this, qccSplit);
								alISplits.add(qccValueSplit);		
							}
						}
						// There are no sub customers.  Just use the parent distributor
						else {
							qcSplit = new QuoteCustomerSplit(tset, qc);
							CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, null);
							alISplits.add(qcValueSplit);	
						}
					}
					// Perhaps it's a representative
					else if (!StringExtras.isBlankNULL(qc.getRepresentativeID())) {
						qcSplit = new QuoteCustomerSplit(tset, qc);
						CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, null);
						alISplits.add(qcValueSplit);
					}		
				}
			}

			if (tset.getCustomerList() == null || tset.getCustomerList().isEmpty()) {
				if (tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase("D")) {
					DailyQuoteCustomerValueSplit DQSplit = new DailyQuoteCustomerValueSplit(this, oTransaction, null);
					alISplits.add(DQSplit);
				}
			}
			
			// With no customer entries and no daily-quote fallback, one split with a null customer
			// is added so the transaction still lands in a group.
			if (alISplits.isEmpty()) {
				qcSplit = new QuoteCustomerSplit(tset, null);
				CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, null);
				alISplits.add(qcValueSplit);
			}
			
			// Copies the list into the array in insertion order.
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
		return new String("Acme Lighting/Northwind Builders");
	}
	
	public boolean evaluatesSplit() {
		return true;
	}
}
