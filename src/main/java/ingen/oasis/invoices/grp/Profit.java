package ingen.oasis.invoices.grp;

import ingen.oasis.genreports2.reportfields.utility.utility;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

/** Profit Field represents invoice Profit
 *
 */
public class Profit extends CurrencyField
{
    /** return the name of this field
     * @return Profit
     */
    public String getName()
    {
        return "Profit";
    }

    /** field description
     * @return Invoice Profit
     */
    public String getDescription()
    {
        return "Invoice Profit";
    }

    /** return the value of this field for the given object
     * @param context user context
     * @param oSource object being exported
     * @return Currency: profit
     * @throws java.lang.Exception
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        BigDecimal bd = null;

        // transaction set
        if ( oSource instanceof TransactionSet )
        {
            TransactionSet tset = (TransactionSet) oSource;
            CHSC_INVOICE invoice = tset.getReferencedInvoice();

            if ( invoice != null )
            {
                // Only sell invoices carry profit. A set with a buy invoice or no invoice returns
                // a Currency built from null.
                if ( invoice.isSell() )
                {
                    bd = tset.getTotalMargin(invoice);
                }
             }
        }
        // transaction set row
        else if ( oSource instanceof TransactionSetRow )
        {
            TransactionSetRow row = (TransactionSetRow) oSource;
            TransactionSet tset = (TransactionSet) row.getTransactionSet();
            CHSC_INVOICE invoice = tset.getReferencedInvoice();
            // Unlike the set branch, a row without an invoice still computes margin; only a
            // non-sell invoice blanks it.
            if ( invoice != null )
            {
                if ( !invoice.isSell() )
                {
                    return new Currency(bd);
                }
            }

            // sum the margin of the valid split rows, counting the parent row once
            if ( !row.getSplits().isEmpty() )
            {
                boolean bParentUsed = false;
                for (ITransactionSetRow split : row.getSplits())
                {
                    TransactionSetRow splitRow = (TransactionSetRow) split;
                    // Each split is resolved to the row whose margin counts, typed as "Parent" or
                    // otherwise.
                    utility.ValidInvoiceRow validRow = utility.getValidInvoiceRow(splitRow, row, "ingen.oasis.invoices.grp.Profit");
                    if (validRow.getRowType().equalsIgnoreCase("Parent"))
                    {
                        // Several splits can resolve to the same parent, which would otherwise add
                        // its margin once per split.
                        if ( !bParentUsed )
                        {
                            // Margin is multiplied by the net of the invoice quantity. For
                            // example, margin 2.50 with net quantity 4 adds 10.00.
                            BigDecimal bdQty = validRow.getRow().getNetQuantity(validRow.getRow().getInvoiceQuantity());
                            bd = BDMath.add(bd, BDMath.multiply(validRow.getRow().getMargin(), bdQty));
                            bParentUsed = true;
                        }

                    }
                    else
                    {
                        BigDecimal bdQty = validRow.getRow().getNetQuantity(validRow.getRow().getInvoiceQuantity());
                        bd = BDMath.add(bd, BDMath.multiply(validRow.getRow().getMargin(), bdQty));
                    }
                }
            }

            // otherwise get normal profit
            else
            {
                // For an unsplit row, the result is margin times net quantity with nothing
                // accumulated.
                BigDecimal bdQty = row.getNetQuantity(row.getInvoiceQuantity());
                bd = BDMath.multiply(row.getMargin(), bdQty);
            }
        }
        // Sources that are neither a set nor a row return a Currency built from null.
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
