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
 * <p>Title: CustomerAssignedPrice</p>
 * <p>Description: This is the Customer Assigned Price field for the
 * quotes gross profit report
 * this field shows the Sell Value column from the price and quantity box<p>
 * <p>NOTE:  to get Customer Assigned price, if there is a customer assigned to the customer
 * then the customer assigned price is that customer's sell price
 *</p>
 */


public class CustomerAssignedPrice extends CurrencyField{
	public String getName(){
		return "CustomerAssignedPrice";
	}

	public String getDisplayName(){
		return "Customer Assigned Price";
	}

	public String getColumnName(){
		return "Cust Sell";
	}

	public String getDescription(){
		return "Based on customer assignment:  Sell price column value";
	}

	public Object getValue(UserContext context,Object oSource) throws Exception{
		// A null sell value is still wrapped in a Currency rather than returned as null.
		BigDecimal bd = getSellValue(context,oSource);
		return new Currency(bd);
	}

	/**
	 * A positive lot price wins over the total sell price.
	 * @param context
	 * @param oSource oSource will be an IQuoteTransactionSet or IQuoteTransactionSetRow
	 * or QuoteCustomerSplit or QuoteCustomerCustomerSplit
	 */
	public BigDecimal getSellValue(UserContext context, Object oSource) throws Exception {
	// Transaction sets have no single assigned customer, so they give null. Only the two customer
	// split types carry a sell value.
	if (oSource instanceof IQuoteTransactionSet) {
	    return null;
	} else if (oSource instanceof QuoteCustomerSplit) {
	    QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) oSource;
	    IQuoteCustomer qc = qcSplit.getQuoteCustomer();
	    if (qc != null) {
		BigDecimal bdLot = qc.getLotPrice();
		// A lot price of zero or below counts as unset, so the customer's total sell price is used
		// instead.
		if ( (bdLot != null) && (BDMath.isPositive(bdLot))) {
		    return bdLot;
		} else {
		    return qc.getTotals(false).getTotalSellPrice();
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
			return bdLot;
		    } else {
			// The lot price is read from the quoting customer, but the fallback total comes from
			// the customer-customer's own totals.
			return qcc.getTotals(false).getTotalSellPrice();
		    }
		}
	    }
	} else if (oSource instanceof IQuoteTransactionSetRow) {
	    return null;
	}
	// Any other source type, or a split whose customer is null, ends here with null.
	return null;
    }

    /**
	 *
	 * @return boolean
	 */
	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue(){
		return new Currency(new BigDecimal(250));
	}

}
