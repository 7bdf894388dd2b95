/*
 * Supplies a text report column with the quote number behind the purchase order that a transaction
 * set references. A row is resolved to its parent set, so a set and its rows share one value.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

public class QuoteNumber
    extends TextField
{

    @Override
    public String getName()
    {
        return "QuoteNumber";
    }

    @Override
    public String getDescription()
    {
        return "Quote number associated with invoice";
    }

    @Override
    public String getColumnName()
    {
        return "Quote Number";
    }

    /**
     * The quote is looked up through CHSC_QUOTE_Factory with the PO's DBID and parent ID. The
     * result is null when the source is neither a set nor a row, when the set has no referenced
     * PO, or when no quote is found.
     */
    @Override
    public Object getValue(UserContext context, Object oSource)
        throws Exception
    {
        String quoteNumber = null;
        if (oSource instanceof TransactionSet)
        {
            TransactionSet tset = (TransactionSet) oSource;
            _CHSC_PO po = tset.getReferencedPO();
            if (po != null)
            {
                CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(
                    context,
                    po.getDBID(),
                    po.getParentID());
                if (quote != null)
                {
                    quoteNumber = quote.getQuoteNumber();
                }
            }
        }
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow) oSource;
            TransactionSet tset = (TransactionSet) row.getTransactionSet();
            _CHSC_PO po = tset.getReferencedPO();
            if (po != null)
            {
                CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(
                    context,
                    po.getDBID(),
                    po.getParentID());
                if (quote != null)
                {
                    quoteNumber = quote.getQuoteNumber();
                }
            }
        }
        return quoteNumber;
    }
}
