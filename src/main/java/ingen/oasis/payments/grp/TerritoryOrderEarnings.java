package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.Earnings;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * GRP for all payments/payment lines showing the amount of Order Earnings.
 */
public class TerritoryOrderEarnings
    extends CurrencyField {

//----------------------------------------------------------------------------------------------
// ~ DATA MEMBERS
	private CHSC_PAYMENT currentPayments;
	
//----------------------------------------------------------------------------------------------
// ~ METHODS

//----------------------------------------------------------------------------------------------
// ~ getName

    /**
     * The unique name of a particular field.
     */
    @Override
    public String getName() {

        return "TerritoryOrderEarnings";

    }
//----------------------------------------------------------------------------------------------
    /**
     * Detailed description for comprehension.
     */
    @Override
    public String getDescription() {
        return "Order TRTY earnings";
    }
    
    /**
     * Textual display name that appears in selection lists.
     */
    @Override
    public String getDisplayName() {

        return "Territory Order Earnings";

    }

    /**
     * A recommended default width, in pixels, of this User Field.
     */
    @Override
    public int getDefaultWidth() {
        return 85;
    }

//----------------------------------------------------------------------------------------------
// ~ getValue

    /** Retrieves the named field value for a particular object. */
    @Override
    public Object getValue(UserContext context, Object oSource)
        throws Exception {
    	
    	// Accepts a payment line or an invoice. Any other source, including a whole payment,
    	// leaves invSet null and returns null.
    	Currency curVal = null;
    	CHSC_PO po = null;
    	ArrayList<IAssignedRepresentative> representatives = new ArrayList();
    	TransactionSet invSet = null;
    	
    	if (oSource instanceof CHSC_PAYMENTLINK) {
        	CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
        	CHSC_INVOICE invoice = pmtLink.getInvoice(context);
        	po = invoice.getPO(context); 
        	
    		try {
				// If building the transaction set fails, invSet stays null and the field returns
				// null.
				invSet = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
				// Get earnings from the transaction set
				Earnings fldEarnings = new Earnings();
				curVal = (Currency)fldEarnings.getValue(context, invSet);
    		} catch (Exception e) {
    		}
    	}
    	else if (oSource instanceof CHSC_INVOICE) {
        	CHSC_INVOICE invoice = (CHSC_INVOICE)oSource;
        	po = invoice.getPO(context);
        	
    		try {
				invSet = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
				// Get earnings from the transaction set
				Earnings fldEarnings = new Earnings();
				curVal = (Currency)fldEarnings.getValue(context, invSet);
    		} catch (Exception e) {
    		}
    	}
    	
		// Starts at zero, so a purchase order with no "Order" representatives gives 0.00 rather
		// than null.
		BigDecimal totalPercent = new BigDecimal(0);
    	
		if (invSet != null && curVal != null) {
			if (po != null) {
		    	representatives = invSet.getRepresentatives(po);
		    	for (int nIndex=0; nIndex < representatives.size(); nIndex++) {
		    		IAssignedRepresentative rep = representatives.get(nIndex);
		    		String strOppID = rep.getOpportunityID();
			        // Only representatives whose opportunity ID is exactly "Order" count. The
			        // commission and overage percent of each are both added.
			        if ("Order".equals(strOppID) ) { 
			        	totalPercent = totalPercent.add(rep.getCommissionPercent()).add(rep.getOveragePercent());
			        }
		    	}
		    	// Dividing by 200 turns the percentage into a fraction and halves it. For example,
		    	// earnings 1000.00 with Order reps at 5 + 1 percent give 1000 × 6 / 200 = 30.00. A
		    	// half cent rounds up, so 0.125 becomes 0.13.
		    	BigDecimal currentMon = curVal.getValue();
		    	// Apply half of the combined percentage, rounded to two decimals.
		    	BigDecimal orderEarnings = currentMon.multiply(totalPercent).divide(new BigDecimal("200"), 2, BigDecimal.ROUND_HALF_UP);
		    	// The result is always labelled USD, whatever currency the earnings carried.
		    	Currency orderEarningsCurrency = new Currency("USD", orderEarnings);
		    	System.out.print(orderEarningsCurrency);
		    	return orderEarningsCurrency;
			}
		}
    	
    	return null;
    }

    /** Indicates whether this field can compute total values or not. */
	public boolean isTotalable() {
		return true;
	}
    
//----------------------------------------------------------------------------------------------
}
