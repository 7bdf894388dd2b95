package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.CHSC_PAYMENT_TYPE;

/**
 * GRP for a payment showing the payment type
 */
public class Type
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

        return "Type";

    }

//----------------------------------------------------------------------------------------------
// ~ getDisplayName

    /**
     * Textual display name that appears in selection lists.
     */
    @Override
    public String getDisplayName() {

        return "Type";

    }

//----------------------------------------------------------------------------------------------
// ~ getColumnName

    /**
     * Returns a column name suitable for display in generated reports.
     */
    @Override
    public String getColumnName() {

        return "Type";

    }

//----------------------------------------------------------------------------------------------
// ~ getDescription

    /**
     * Detailed description for comprehension.
     */
    @Override
    public String getDescription() {

        return "Type of Payment";

    }

//----------------------------------------------------------------------------------------------
// ~ getValue

    /**
     * Retrieves the named field value for a particular object.
     */
    @Override
    public Object getValue(UserContext context, Object oSource)
        throws Exception {

    	// Starts empty, so a source that is neither a payment nor a payment line yields "" rather
    	// than null.
    	String type = "";
    	
        if (oSource instanceof CHSC_PAYMENT) {
            CHSC_PAYMENT pmt = (CHSC_PAYMENT)oSource;
            // A payment returns its stored payment type value as-is, while a payment line returns
            // the looked-up type's description. The two can show different text for the same type.
            type = pmt.getPaymentType();
        } else if (oSource instanceof CHSC_PAYMENTLINK) {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oSource;
            // A payment line carries only its parent's DBID and payment ID, so the payment is
            // loaded again to read its type.
            CHSC_PAYMENT pmt = CHSC_PAYMENT.getPayment(context, pmtLink.getDBID(), pmtLink.getPaymentID());
            CHSC_PAYMENT_TYPE pmtType = CHSC_PAYMENT_TYPE.getType(context.getAnyConnection(), pmt.getPaymentType());
            type = pmtType.getDescription();
        }

        return type;

    }

//----------------------------------------------------------------------------------------------
}
