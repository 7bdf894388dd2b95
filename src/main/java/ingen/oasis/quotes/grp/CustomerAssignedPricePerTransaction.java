package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * <p>Title: CustomerAssignedPricePerTransaction</p>
 * <p>Description: Transaction total in the position of the Customer Assigned Price field</p>
 * <p>NOTE:  to get Customer Assigned price, if there is a customer assigned to the customer
 * then the customer assigned price is that customer's sell price
 * <p>This is the Quote Total Customer Assigned Price
 *
 *
 */

@SuppressWarnings("serial")
public class CustomerAssignedPricePerTransaction extends CurrencyField {
    public CustomerAssignedPricePerTransaction() {
    }

    public String getName() {
	return "CustomerAssignedPricePerTransaction";
    }

    public String getDisplayName() {
	return "Quote Total Customer Assigned Price";
    }

    public String getColumnName() {
	return "Cust Sell";
    }

    public String getDescription() {
	return "Based on customer assignment:  Sell price column value";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
	CustomerAssignedPrice CustomerAssignedPrice1 = new CustomerAssignedPrice();
	// Delegates to a new CustomerAssignedPrice, so the quote total always equals that field's
	// value for the same source.
	return CustomerAssignedPrice1.getValue(context, oSource);
    }

    /**
     * Not using split value, just passing back what was there
     * @param context UserContext
     * @param oTransaction Object
     * @param oValue Object
     * @param split ISplit
     * @return Object
     */

	public Object getSplitValue(UserContext context, Object oTransaction,Object oValue,ISplit split) throws Exception {
		// The incoming value passes through unchanged, so this field is not recomputed per split.
		return oValue;
	}

	public boolean isTotalable(){
		return true;
	}

    public Object getExampleValue() {
	return new Currency(new BigDecimal(250));
    }

	public String getReportSectionType(){
		// Placed in the report header section; CustomerAssignedPrice does not override this.
		return "Header";
	}
}
