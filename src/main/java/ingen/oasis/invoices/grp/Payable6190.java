/*
 * Returns the invoice payable amount for a transaction set or one of its rows only when the due
 * date lies between 60 and 90 days back, otherwise a Currency made from the unset bd. getValue
 * builds cutoffs at 30, 60 and 90 days before the current moment and gets the due date from a
 * DueDate field. It walks the checks from oldest to newest and hands the amount lookup to a
 * Payable field for the same source.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/** Invoice Payable due between 61 and 90 days
 *
 */
public class Payable6190 extends CurrencyField
{
    /** return the name of this field
     * @return Payable6190
     */
    public String getName()
    {
        return "Payable6190";
    }

    /** return the name displayed for this field
     * @return Payable 61 to 90
     */
    public String getDisplayName()
    {
        return "Payable 61 to 90";
    }

    /** field column name
     * @return Pay 61-90
     */
    public String getColumnName()
    {
        return "Pay 61-90";
    }

    /** field description
     * @return Invoice payable due between 61 and 90 days
     */
    public String getDescription()
    {
        return "Invoice payable due between 61 and 90 days";
    }

    /** return the value of this field for the given object
     * @param context user context
     * @param oSource object being exported
     * @return Currency: payable
     * @throws java.lang.Exception
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        BigDecimal bd = null;

        // due date
        Calendar cal30 = Calendar.getInstance();
        // Cutoffs carry the current clock time, so at 09:00 on October 15, cal60 is August 16
        // 09:00 and cal90 is July 17 09:00.
        cal30.add(Calendar.DAY_OF_YEAR, -30);
        Calendar cal60 = Calendar.getInstance();
        cal60.add(Calendar.DAY_OF_YEAR, -60);
        Calendar cal90 = Calendar.getInstance();
        cal90.add(Calendar.DAY_OF_YEAR, -90);

        // transaction set
        if ( oSource instanceof TransactionSet )
        {
            TransactionSet tset = (TransactionSet) oSource;

            CHSC_INVOICE invoice = tset.getReferencedInvoice();
            if ( invoice != null )
            {
                DueDate dueDate = new DueDate();
                // A missing due date ends at the final return; the second read below must yield a
                // Date for the cast to succeed.
                if ( dueDate.getValue(context, oSource) != null )
                {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime((Date) dueDate.getValue(context, oSource));

                    // Order matters: dates before cal90 are turned away first, so reaching the
                    // cal60 test means the date is in [cal90, cal60); August 1 with the cutoffs
                    // above qualifies, and anything on or after cal60 falls through to an unset
                    // Currency.
                    if ( cal.before(cal90) )
                    {
                        return new Currency(bd);
                    }
                    if ( cal.before(cal60) )
                    {
                        Payable payable = new Payable();
                        return payable.getValue(context, oSource);
                    }
                    if ( cal.before(cal30) )
                    {
                        return new Currency(bd);
                    }
                    return new Currency(bd);
                }
            }
        }
        // transaction set row
        else if ( oSource instanceof TransactionSetRow )
        {
            TransactionSetRow row = (TransactionSetRow) oSource;
            // The invoice comes from the row's parent set, while DueDate and Payable are handed
            // the row itself; a null parent set throws NullPointerException.
            TransactionSet tset = (TransactionSet) row.getTransactionSet();

            CHSC_INVOICE invoice = tset.getReferencedInvoice();
            if ( invoice != null )
            {
                DueDate dueDate = new DueDate();
                if ( dueDate.getValue(context, oSource) != null )
                {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime((Date) dueDate.getValue(context, oSource));

                    if ( cal.before(cal90) )
                    {
                        return new Currency(bd);
                    }
                    if ( cal.before(cal60) )
                    {
                        Payable payable = new Payable();
                        return payable.getValue(context, oSource);
                    }
                    if ( cal.before(cal30) )
                    {
                        return new Currency(bd);
                    }
                    return new Currency(bd);
                }
            }
        }

        // Reached too when the source is neither a set nor a row, or no invoice or due date is
        // found.
        return new Currency(bd);
    }

    /** is this field totalable?
     * @return true
     */
    public boolean isTotalable()
    {
        return true;
    }

    public Object getExampleValue()
    {
        return new Currency(new BigDecimal(10));
    }

}
