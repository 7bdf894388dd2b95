package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.util.StringExtras;

import java.util.HashSet;

/**
 * GRP for all payments/payment lines showing the state of the destination invoice's shipping address.
 */
public class ShipState
    extends TextField {

//----------------------------------------------------------------------------------------------
// ~ METHODS

//----------------------------------------------------------------------------------------------
// ~ getName

    /**
     * The unique name of a particular field.
     */
    @Override
    public String getName() {

        return "ShipState";

    }

//----------------------------------------------------------------------------------------------
// ~ getDisplayName

    /**
     * Textual display name that appears in selection lists.
     */
    @Override
    public String getDisplayName() {

        return "Ship State";

    }

//----------------------------------------------------------------------------------------------
// ~ getColumnName

    /**
     * Returns a column name suitable for display in generated reports.
     */
    @Override
    public String getColumnName() {

        return "State";

    }

//----------------------------------------------------------------------------------------------
// ~ getDescription

    /**
     * Detailed description for comprehension.
     */
    @Override
    public String getDescription() {

        return "Shipping address state";

    }

    /**
     * A recommended default width, in pixels, of this User Field.
     */
    @Override
    public int getDefaultWidth() {
        return 20;
    }

//----------------------------------------------------------------------------------------------
// ~ getValue

    /**
     * Retrieves the named field value for a particular object.
     */
    @Override
    public Object getValue(UserContext context, Object oSource)
        throws Exception {

    	// Stays null unless some invoice has a non-blank state, so a payment with no invoices or
    	// only blank states yields null rather than "".
    	String states = null;
    	
    	// Holds each distinct state already written, so a state shared by several invoices appears
    	// once. Matching uses String equality, so "AR" and "ar" both appear.
    	HashSet hsValues = new HashSet();
    	
        if (oSource instanceof CHSC_PAYMENT) {
        	CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
            CHSC_INVOICE invoices [] = payment.getInvoices(context);
            if (invoices != null && invoices.length > 0) {
            	for (CHSC_INVOICE invoice : invoices) {
            		if (invoice != null) {
            			String strState = invoice.getShipState();
            			if (!StringExtras.isBlankNULL(strState)) {
            				if (!hsValues.contains(strState)) {
            					hsValues.add(strState);
            					// The first state starts from an empty string and each later one
            					// is preceded by "; ". For example, invoices shipped to AR, TX and
            					// AR give "AR; TX".
            					if (states == null)
            						states = "";
            					else {
            						if (!StringExtras.isBlankNULL(states))
            							states += "; ";
            					}
            					states += invoice.getShipState();
            				}
            			}
            		}
            	}
            }
        } 
        else if (oSource instanceof CHSC_PAYMENTLINK) {
        	// A payment line has a single invoice, so its state is returned as-is with no
        	// duplicate check or separator.
        	CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
        	CHSC_INVOICE invoice = pmtLink.getInvoice(context);
        	states = invoice.getShipState();
        }

        return states;

    }
    
    @Override
    public Object getExampleValue() {
    	return "AR";
    }

//----------------------------------------------------------------------------------------------
}
