package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * <p>Title: CustomerAssignedProfit</p>
 * <p>Description: this is the Customer Assigned Profit field for the
 * quotes gross profit report
 * this field shows the Profit value column from the price and quantity box<p>
 * <p>NOTE:  to get Customer Assigned price, if there is a customer assigned to the customer
 * then the customer assigned price is that customer's sell price
 *
 *
 */

public class CustomerAssignedProfit extends CurrencyField{
	public String getName(){
		return "CustomerAssignedProfit";
	}

	public String getDisplayName(){
		return "Customer Assigned Profit";
	}

	public String getColumnName(){
		return "Cust Profit";
	}

	public String getDescription(){
		return "Based on customer assignment:  Profit for the sell price";
	}

	// oSource will be a customer split or customer-customer split;
	// a positive lot price leaves the profit empty

	public Object getValue(UserContext context,Object oSource) throws Exception{
		// Starts as null, so unmatched sources and missing customers give a Currency holding null
		// instead of failing.
		BigDecimal bd = null;

	if (oSource instanceof IQuoteTransactionSet) {
	    bd = null;
	} else if (oSource instanceof QuoteCustomerSplit) {
	    QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) oSource;
	    IQuoteCustomer qc = qcSplit.getQuoteCustomer();
	    if (qc != null) {
		BigDecimal bdLot = qc.getLotPrice();
		// A positive lot price replaces the sell value in CustomerAssignedPrice, so no markup is
		// reported for it. Zero or negative lot prices fall back to the total markup.
		if ( (bdLot != null) && (BDMath.isPositive(bdLot))) {
		    bd = null;
		} else {
		    bd = qc.getTotals(false).getTotalMarkup();
		}
	    }
	} else if (oSource instanceof QuoteCustomerCustomerSplit) {
	    QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit) oSource;
	    IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();
	    if (qcc != null) {
		IQuoteCustomer qc = qcc.getQuotingCustomer();
		if (qc != null) {
		    BigDecimal bdLot = qc.getLotPrice();
		    if ( (bdLot != null) && (BDMath.isPositive(bdLot))) {
			bd = null;
		    } else {
			// The lot price comes from the quoting customer, but the markup comes from the
			// customer-customer's own totals.
			bd = qcc.getTotals(false).getTotalMarkup();
		    }
		}
	    }
	} else if (oSource instanceof IQuoteTransactionSetRow) {
	    bd = null;
	}
	// Always returns a Currency object, even when bd is still null.
	return new Currency(bd);
    }
/**
	 *
	 * @return boolean
	 */
	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue(){
		return new Currency(new BigDecimal(50));
	}
}
