/*
 * Returns the invoice payable amount for a transaction set or one of its rows only when the due
 * date is more than 90 days in the past, and a Currency built from null otherwise. getValue
 * computes cutoffs 30, 60 and 90 days before now, reads the due date via a DueDate field and asks
 * a Payable field for the amount. Only the 90-day cutoff changes the result, since the 30- and
 * 60-day checks return the same value as falling through.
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

/** Invoice Payable due over 90 days
 *
 */
public class Payable90 extends CurrencyField
{
    /** return the name of this field
     * @return Payable90
     */
    public String getName()
    {
        return "Payable90";
    }

    /** return the name displayed for this field
     * @return Payable >90
     */
    public String getDisplayName()
    {
        return "Payable >90";
    }

    /** field column name
     * @return Pay over 90
     */
    public String getColumnName()
    {
        return "Pay over 90";
    }

    /** field description
     * @return Invoice payable due over 90 days
     */
    public String getDescription()
    {
        return "Invoice payable due over 90 days";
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
        // With the current moment at 15:00 on December 1, cal90 is September 2 15:00.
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
                // No due date means no bucket; the repeated read below must return a Date or the
                // cast fails with ClassCastException.
                if ( dueDate.getValue(context, oSource) != null )
                {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime((Date) dueDate.getValue(context, oSource));

                    // Strictly before cal90 qualifies: August 20 reaches Payable under the cutoff
                    // above, while exactly September 2 15:00 or anything later does not.
                    if ( cal.before(cal90) )
                    {
                        Payable payable = new Payable();
                        return payable.getValue(context, oSource);
                    }
                    // Dates in the 30-to-90-day range and newer ones all yield the same null-based
                    // Currency.
                    if ( cal.before(cal60) )
                    {
                        return new Currency(bd);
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
            // Invoice lookup goes through the parent set, but DueDate and Payable receive the row
            // itself; a null parent set throws NullPointerException.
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
                        Payable payable = new Payable();
                        return payable.getValue(context, oSource);
                    }
                    if ( cal.before(cal60) )
                    {
                        return new Currency(bd);
                    }
                    if ( cal.before(cal30) )
                    {
                        return new Currency(bd);
                    }
                    return new Currency(bd);
                }
            }
        }

        // Also the result for any source type other than a set or a row.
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
