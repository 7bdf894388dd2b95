package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.DateField;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.print.Styles;
import istad.util.StringExtras;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import norian.util.NString;

/**
 * Report field listing the distinct received dates of payments on a transaction set's referenced
 * invoice.
 */
public class PaymentDate extends DateField
{
    /** return the name of this field
     * @return PaymentDate
     */
    public String getName()
    {
        return "PaymentDate";
    }

    public String getDisplayName()
    {
        return "Payment Date";
    }

    /** field column name
     * @return Pmt Date
     */
    public String getColumnName()
    {
        return "Pmt Date";
    }

    /** field description
     * @return Date(s) of payment
     */
    public String getDescription()
    {
        return "Date(s) of payment";
    }

    /** return the default width of this field
     * @return default width
     */
    public int getDefaultWidth()
    {
        return 180;
    }

    /** return the value of this field for the given object
     * Returns a string list of all payment dates separated by semicolon
     * 
     * @param context user context
     * @param oSource object being exported
     * @return String: date
     * @throws java.lang.Exception
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        // str stays null when the source is not a TransactionSet, there is no invoice, or no
        // payment has a received date.
        String str = null;
        String strPaymentDate = null;
        CHSC_PAYMENT[] payments;

        ArrayList<String> alPaymentDates = new ArrayList<String>();

        // transaction set
        if ( oSource instanceof TransactionSet )
        {
            TransactionSet tset = (TransactionSet) oSource;
            if ( tset.getReferencedInvoice() != null )
            {
                CHSC_INVOICE invoice = tset.getReferencedInvoice();
                payments = invoice.getPayments(context);

                for (CHSC_PAYMENT payment : payments)
                {
                    // This uses the received date, whereas PaymentMonth uses the check date, so
                    // the two fields can disagree for the same payment.
                    Date paymentDate = payment.getDateReceived();
                    if ( paymentDate != null && paymentDate instanceof Date)
                    {
                        strPaymentDate = formatValue(context, paymentDate);
                        // Duplicates are matched on the formatted text, so payments on the same
                        // displayed day are listed once, in first-seen order.
                        if ( !alPaymentDates.contains(strPaymentDate) )
                        {
                            alPaymentDates.add(strPaymentDate);
                        }
                    }
                }
            }
            
            for (String strPaymentDate2 : alPaymentDates)
            {
                strPaymentDate = strPaymentDate2;
                // The first date is added without a separator and each later one after "; ", so
                // dates A and B give "A; B".
                if ( str == null )
                {
                    str = "";
                }
                else if ( !StringExtras.isBlankNULL(str))
                {
                    str += "; ";
                }
                str += strPaymentDate;
            }
        }
        
        return str;
    }

    /**
     * The displayed text is parsed back and rewritten as yyyy-MM-dd so text sorting follows
     * calendar order. If parsing gives null, the displayed text is kept.
     */
    public String formatSortValue(UserContext context, Object oValue) throws Exception
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = formatValue(context, oValue);
        if ( !NString.blank(strDate) )
        {
            Date date = Styles.getInstance().DParse(strDate);
            if (date != null && date instanceof Date )
            {
                strDate = dateFormat.format(date);
            }
        }
        return strDate;
    }

    public Object getExampleValue()
    {
        return "2012-04";
    }
}
