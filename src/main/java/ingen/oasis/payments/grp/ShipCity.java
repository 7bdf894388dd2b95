package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.util.StringExtras;

import java.util.HashSet;

/**
 * GRP for all payments/payment lines showing the city of the destination invoice's shipping address.
 */
public class ShipCity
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

        return "ShipCity";

    }

//----------------------------------------------------------------------------------------------
// ~ getDisplayName

    /**
     * Textual display name that appears in selection lists.
     */
    @Override
    public String getDisplayName() {

        return "Ship City";

    }

//----------------------------------------------------------------------------------------------
// ~ getColumnName

    /**
     * Returns a column name suitable for display in generated reports.
     */
    @Override
    public String getColumnName() {

        return "City";

    }

//----------------------------------------------------------------------------------------------
// ~ getDescription

    /**
     * Detailed description for comprehension.
     */
    @Override
    public String getDescription() {

        return "Shipping address city";

    }

    /**
     * A recommended default width, in pixels, of this User Field.
     */
    @Override
    public int getDefaultWidth() {
        return 70;
    }

//----------------------------------------------------------------------------------------------
// ~ getValue

    /**
     * Retrieves the named field value for a particular object.
     */
    @Override
    public Object getValue(UserContext context, Object oSource)
        throws Exception {

    	// Stays null unless some invoice has a non-blank city, so a payment with no invoices or
    	// only blank cities yields null rather than "".
    	String cities = null;
    	
    	// Holds each distinct city already written, so a city shared by several invoices appears
    	// once. Matching uses String equality, so "Cabot" and "cabot" both appear.
    	HashSet hsValues = new HashSet();
    	
        if (oSource instanceof CHSC_PAYMENT) {
        	CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
            CHSC_INVOICE invoices [] = payment.getInvoices(context);
            if (invoices != null && invoices.length > 0) {
            	for (CHSC_INVOICE invoice : invoices) {
            		if (invoice != null) {
            			String strCity = invoice.getShipCity();
            			if (!StringExtras.isBlankNULL(strCity)) {
            				if (!hsValues.contains(strCity)) {
            					hsValues.add(strCity);
            					// The first city starts from an empty string and each later one is
            					// preceded by "; ". For example, invoices shipped to Cabot, Lonoke
            					// and Cabot give "Cabot; Lonoke".
            					if (cities == null)
            						cities = "";
            					else {
            						if (!StringExtras.isBlankNULL(cities))
            							cities += "; ";
            					}
            					cities += invoice.getShipCity();
            				}
            			}
            		}
            	}
            }
        } 
        else if (oSource instanceof CHSC_PAYMENTLINK) {
        	// A payment line has a single invoice, so its city is returned as-is with no duplicate
        	// check or separator.
        	CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
        	CHSC_INVOICE invoice = pmtLink.getInvoice(context);
        	cities = invoice.getShipCity();
        }

        return cities;

    }
    
    @Override
    public Object getExampleValue() {
    	return "Cabot";
    }

//----------------------------------------------------------------------------------------------
}
