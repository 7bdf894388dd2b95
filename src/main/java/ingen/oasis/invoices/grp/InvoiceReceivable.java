/*
 * Computes how much of an invoice is still to be received: the invoice's expected amount minus the
 * Received field. It also divides that amount when a report splits a transaction. Buy and
 * commissioned invoices measure against the territory earnings credit, while all others use the
 * full InvoiceSellAmount. Only a transaction set with a referenced invoice yields a computed
 * amount; every other source returns the default new Currency().
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;

public class InvoiceReceivable extends CurrencyField
{

  @Override
  public String getName()
  {
    return "InvoiceReceivable";
  }

  @Override
  public String getDisplayName()
  {
    return "Receivable";
  }

  @Override
  public String getColumnName()
  {
    return "Receivable";
  }

  @Override
  public String getDescription()
  {
    return "Invoice amount left to be received";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    TransactionSet tset;
    CHSC_INVOICE invoice;
    Currency curRetVal = new Currency();

    if (oSource instanceof TransactionSet)
    {
      tset = (TransactionSet) oSource;
      invoice = tset.getReferencedInvoice();
      if ( invoice != null )
      {
        // For example, a commissioned invoice with an earnings credit of 100 and 40 received gives
        // 60. A plain sale with a sell amount of 200 and 150 received gives 50.
        if ( invoice.isBuy() || invoice.isCommissioned() )
        {
          // buy and commission type invoices use the territory earnings credit instead of the sell
          TerritoryEarningsCredit Earnings = new TerritoryEarningsCredit();
          Currency curEarnings = (Currency) Earnings.getValue(context, oSource);
          // The result starts as the earnings object itself, and Received is then subtracted from
          // it.
          curRetVal = curEarnings;
          Received received = new Received();
          Currency currReceived = (Currency) received.getValue(context, oSource);
          curRetVal.subtract( currReceived );
        } else
        {
          InvoiceSellAmount InvoiceTotalAmount = new InvoiceSellAmount();
          Currency curInvoiceTotalAmount = (Currency) InvoiceTotalAmount.getValue(context, oSource);
          curRetVal = curInvoiceTotalAmount;
          Received received = new Received();
          Currency currReceived = (Currency) received.getValue(context, oSource);
          curRetVal.subtract(currReceived);
        }

      }
    } else if (oSource instanceof TransactionSetRow)
    {
    }
    return curRetVal;
  }

  /**
   * A null value becomes a Currency holding a null amount, and a value that is not a Currency is
   * rejected. A percentage split takes that share of the value, and a value split is handed to the
   * ValueSplit. Any other split type throws.
   */
  @Override
  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
  {
    Currency curVal = null;

    // Sets the split value to null
    if (oValue == null)
    {
      BigDecimal bd = null;
      curVal = new Currency( bd );
    } else if (!(oValue instanceof Currency))
    {
      throw new UnsupportedOperationException("Requested value to split not supported");
      // If it is a currency being split
    } else
    {
      curVal = (Currency) oValue;
      // Percentage split
      if (split instanceof PercentageSplit)
      {
        PercentageSplit pSplit = (PercentageSplit) split;
        // Scales the receivable by the percentage carried on the split object.
        curVal = curVal.getPercentOf(pSplit.getPercentage());
        // Value Split - based on the invoice sell amount
      } else if (split instanceof ValueSplit)
      {
        ValueSplit vs = (ValueSplit) split;
        InvoiceSellAmount Sell = new InvoiceSellAmount();
        // The sell field, the transaction, the receivable value and the split itself all go to the
        // ValueSplit, which computes the share.
        curVal = (Currency) vs.getSplitValue(context, Sell, oTransaction,
                                             oValue, split);
      } else
      {
        throw new UnsupportedOperationException(
            "Requested split operation not supported");
      }

    }
    return curVal;
  }

  @Override
  public boolean isTotalable()
  {
    return true;
  }

  @Override
  public Object getExampleValue()
  {
    return new Currency(new BigDecimal(150));
  }
}
