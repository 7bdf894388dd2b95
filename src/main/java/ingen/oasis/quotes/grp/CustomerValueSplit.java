/*
 * Splits a currency or percentage report value across the quote customers of a grouped report.
 * getSplitValue scales a currency by a parent percentage split; under a value split it reads the
 * field again against the QuoteCustomerSplit held as this split's value, through getQCValue.
 * Percentage totals are read the same way through getQCPercentageValue. hasGroupMatch places a
 * customer in this split by comparing customer keys: the distributor ID if not blank, else the
 * representative ID. Any other field type throws UnsupportedOperationException.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.math.Currency;
import istad.math.PercentTotaller;

import norian.util.NString;

public class CustomerValueSplit extends ValueSplit {

	public CustomerValueSplit(IField field, Object oValue, ISplit parentSplit) {
		super(field, oValue, parentSplit);
	}

	public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception {
		if (fld instanceof CurrencyField) {
			if (oValue != null) {
				Currency curVal = (Currency) oValue;
				// If split is based on a percentage of its parent, then we must apply the split Percentage
				if (split instanceof PercentageSplit) {
					PercentageSplit pSplit = (PercentageSplit) split;
					curVal = curVal.getPercentOf(pSplit.getPercentage());
				}
				// Or we have a ValueSplit
				else if (split instanceof ValueSplit) {
					// Assumes this split's value is a QuoteCustomerSplit; any other value type
					// fails the cast. A split with no customer returns the incoming currency
					// unchanged.
					QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) this.getValue();
					IQuoteCustomer qc = qcSplit.getQuoteCustomer();
					if ( qc==null )
						return curVal;
					
					// The result replaces the incoming value rather than scaling it: it is the
					// field's own value for this customer split.
					curVal = getQCValue(context, fld, oTransaction, qcSplit);
				}

				return curVal;
			} else {
				return oValue;
			}
		} else if (fld instanceof PercentageField) {
			// Only PercentTotaller values are read again per customer; null or other values pass
			// through as they are.
			if (oValue instanceof PercentTotaller) {
				QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) this.getValue();
				return getQCPercentageValue(context, fld, qcSplit, oTransaction);
			} else
				return oValue;
		} else
			throw new UnsupportedOperationException("Requested value to split not supported");
	}
	
	
	/**
	 * Starts from an empty Currency and adds the field's value for the customer split only when
	 * the transaction is a quote transaction set; otherwise the empty Currency is returned.
	 */
	public Currency getQCValue(UserContext context, IField fld, Object oTransaction, QuoteCustomerSplit qcSplit ) throws Exception {
		Currency curQCValue = new Currency();
		if (oTransaction instanceof IQuoteTransactionSet) {
			curQCValue.add( (Currency) fld.getValue(context, qcSplit));
			curQCValue.get(Currency.getDefaultCurrency());
		}
		
		return curQCValue;
	}
	
	/**
	 * Returns a fresh, empty PercentTotaller unless the transaction is a quote transaction set, in
	 * which case the field's value for the customer split is returned in its place.
	 */
	public PercentTotaller getQCPercentageValue(UserContext context, IField fld, QuoteCustomerSplit qcSplit, Object oTransaction ) throws Exception {
		PercentTotaller pct = new PercentTotaller();
		if (oTransaction instanceof IQuoteTransactionSet) {
			pct = (PercentTotaller) fld.getValue(context, qcSplit);
		}
	
		return pct;
	}

	/**
	 * Not sure if this is the correct way to determine whether to split with a matching customer IQuoteCustomer
	 */
	public boolean hasGroupMatch(UserContext context, Object oTransaction, Object o) throws Exception {
		
		boolean bMatch = false;
		if (o instanceof IQuoteCustomer) {
			IQuoteCustomer qc = (IQuoteCustomer) o;
			// The key of the customer under test: the distributor ID, else the representative ID,
			// else empty.
			String strCurrentID = "";
			if (!NString.blank(qc.getDistributorID())) {
				strCurrentID = qc.getDistributorID();
			} else if (!NString.blank(qc.getRepresentativeID())) {
				strCurrentID = qc.getRepresentativeID();
			}
			
			QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) this.getValue();
			IQuoteCustomer splitQC = qcSplit.getQuoteCustomer();
			// The key of this split's own customer, worked out the same way; it stays empty when
			// the split has no customer.
			String strMatch = "";
			if (splitQC != null) {
				if (!NString.blank(splitQC.getDistributorID())) {
					strMatch = splitQC.getDistributorID();
				} else if (!NString.blank(splitQC.getRepresentativeID())) {
					strMatch = splitQC.getRepresentativeID();
				}
			}
			if (NString.equals(strMatch, strCurrentID)) {
				bMatch = true;
			}
		} else {
			// Objects that are not customers are never filtered out by this split.
			bMatch = true;
		}
		
		return bMatch;
	}
	
}
