/*
 * Computes the sell side of an invoice by adding the material, freight, restock and misc sell
 * fields and the Tax field for the same source, then correcting for deposits. For a whole
 * transaction set, the customer invoice's total deposit is added. For a single row that is a
 * deposit, its net price is taken away. Other source types return a plain new Currency().
 * InvoiceReceivable builds both its receivable and its value splits on this figure.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class InvoiceSellAmount
    extends CurrencyField
{

  @Override
  public String getName()
  {
    return "InvoiceSellAmount";
  }

  @Override
  public String getDisplayName()
  {
    return "Invoice Sell Amount";
  }

  @Override
  public String getColumnName()
  {
    return "Sell";
  }

  @Override
  public String getDescription()
  {
    return "Invoice sell amount";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {

    TransactionSet tset;
    TransactionSetRow tsr;
    Currency curRetVal = new Currency();

    if (oSource instanceof TransactionSet)
    {
      tset = (TransactionSet) oSource;

      MaterialSell materialSell = new MaterialSell();
      Currency curMaterial = (Currency) materialSell.getValue(context, oSource);
      // The total starts as the material amount itself, and each later part is added onto it. For
      // example, material 150, freight 20, restock 0, misc 10 and tax 20 give 200, the example
      // value.
      curRetVal = curMaterial;
      FreightSell freightSell = new FreightSell();
      Currency curFreight = (Currency) freightSell.getValue(context, oSource);
      curRetVal.add(curFreight);
      RestockSell restockSell = new RestockSell();
      Currency curRestock = (Currency) restockSell.getValue(context, oSource);
      curRetVal.add(curRestock);
      MiscSell miscSell = new MiscSell();
      Currency curMisc = (Currency) miscSell.getValue(context, oSource);
      curRetVal.add(curMisc);
            Tax tax = new Tax();
            Currency curTax = (Currency) tax.getValue(context, oSource);
            curRetVal.add(curTax);

      // Skipped when there is no customer invoice, so such a set carries no deposit amount.
      if (tset.getCustomerInvoice() != null)
        curRetVal.add(new Currency( tset.getCustomerInvoice().getTotalDeposit() ));

    } else if (oSource instanceof TransactionSetRow)
    {
      tsr = (TransactionSetRow) oSource;

      MaterialSell materialSell = new MaterialSell();
      Currency curMaterial = (Currency) materialSell.getValue(context, oSource);
      curRetVal = curMaterial;
      FreightSell freightSell = new FreightSell();
      Currency curFreight = (Currency) freightSell.getValue(context, oSource);
      curRetVal.add(curFreight);
      RestockSell restockSell = new RestockSell();
      Currency curRestock = (Currency) restockSell.getValue(context, oSource);
      curRetVal.add(curRestock);
      MiscSell miscSell = new MiscSell();
      Currency curMisc = (Currency) miscSell.getValue(context, oSource);
      curRetVal.add(curMisc);
            Tax tax = new Tax();
            Currency curTax = (Currency) tax.getValue(context, oSource);
            curRetVal.add(curTax);

      // For example, a deposit row whose parts sum to 80 and whose net price is 30 reports 50;
      // rows that are not deposits keep the plain sum.
      if (tsr.isDeposit())
        curRetVal.subtract(new Currency(tsr.getNetPrice()));
    }
    return curRetVal;
  }

  @Override
  public boolean isTotalable()
  {
    return true;
  }

  @Override
  public Object getExampleValue()
  {
    return new Currency( new BigDecimal(200) );
  }


}
