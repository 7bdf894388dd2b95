/*
 * Exposes the invoice amount column, whose value is the InvoiceSellAmount value for a
 * TransactionSet or TransactionSetRow and the default Currency for any other source.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class InvoiceTotalAmount extends CurrencyField
{
  public  String  getName() { return "InvoiceTotalAmount"; }
  public  String  getDisplayName() { return "Invoice Amount"; }
  public  String  getColumnName() { return "Total"; }
  public  String  getDescription() { return "Total amount of the invoice"; }
  public  Object  getValue(UserContext context, Object oSource) throws Exception
  {
    Currency    curRetVal;

    curRetVal = new Currency();
    
    if(oSource instanceof TransactionSet)
    {
      // The set is passed straight to InvoiceSellAmount, so the total here is that field's value
      // and no other charges are added.
      InvoiceSellAmount sellAmount = new InvoiceSellAmount();
      Currency curSellAmount = (Currency)sellAmount.getValue(context, oSource);
      curRetVal = curSellAmount;
    }
    
    else if(oSource instanceof TransactionSetRow)
    {
      // A row is also passed through unchanged, so a row's total is its own sell amount.
      InvoiceSellAmount sellAmount = new InvoiceSellAmount();
      Currency curSellAmount = (Currency)sellAmount.getValue(context, oSource);
      curRetVal = curSellAmount;
    }
    
    return(curRetVal);
  }

  public  boolean isTotalable() { return(true); }
  public  Object  getExampleValue() { return(new Currency(new BigDecimal(220))); }
}
