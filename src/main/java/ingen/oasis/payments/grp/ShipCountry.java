package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.util.StringExtras;

import java.util.HashSet;

/**
 * GRP for all payments/payment lines showing the country of the destination invoice's shipping address.
 */
public class ShipCountry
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

        return "ShipCountry";

    }

//----------------------------------------------------------------------------------------------
// ~ getDisplayName

    /**
     * Textual display name that appears in selection lists.
     */
    @Override
    public String getDisplayName() {

        return "Ship Country";

    }

//----------------------------------------------------------------------------------------------
// ~ getColumnName

    /**
     * Returns a column name suitable for display in generated reports.
     */
    @Override
    public String getColumnName() {

        return "Country";

    }

//----------------------------------------------------------------------------------------------
// ~ getDescription

    /**
     * Detailed description for comprehension.
     */
    @Override
    public String getDescription() {

        return "Shipping address country";

    }

    /**
     * A recommended default width, in pixels, of this User Field.
     */
    @Override
    public int getDefaultWidth() {
        return 30;
    }

//----------------------------------------------------------------------------------------------
// ~ getValue

    /**
     * Retrieves the named field value for a particular object.
     */
    @Override
    public Object getValue(UserContext context, Object oSource)
        throws Exception {

    	// Stays null unless some invoice has a non-blank country, so a payment with no invoices or
    	// only blank countries yields null rather than "".
    	String countries = null;
    	
    	// Holds each distinct country already written, so a country shared by several invoices
    	// appears once. Matching uses String equality, so "USA" and "usa" both appear.
    	HashSet hsValues = new HashSet();
    	
        if (oSource instanceof CHSC_PAYMENT) {
        	CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
            CHSC_INVOICE invoices [] = payment.getInvoices(context);
            if (invoices != null && invoices.length > 0) {
            	for (CHSC_INVOICE invoice : invoices) {
            		if (invoice != null) {
            			String strCountry = invoice.getShipCountry();
            			if (!StringExtras.isBlankNULL(strCountry)) {
            				if (!hsValues.contains(strCountry)) {
            					hsValues.add(strCountry);
            					// The first country starts from an empty string and each later one
            					// is preceded by "; ". For example, invoices shipped to USA,
            					// Canada and USA give "USA; Canada".
            					if (countries == null)
            						countries = "";
            					else {
            						if (!StringExtras.isBlankNULL(countries))
            							countries += "; ";
            					}
            					countries += invoice.getShipCountry();
            				}
            			}
            		}
            	}
            }
        } 
        else if (oSource instanceof CHSC_PAYMENTLINK) {
        	// A payment line has a single invoice, so its country is returned as-is with no
        	// duplicate check or separator.
        	CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
        	CHSC_INVOICE invoice = pmtLink.getInvoice(context);
        	countries = invoice.getShipCountry();
        }

        return countries;

    }
    
    @Override
    public Object getExampleValue() {
    	return "USA";
    }

//----------------------------------------------------------------------------------------------
}
