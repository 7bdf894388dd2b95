/*
 * Reports the sell amount only for invoices whose due date falls within the last 30 days or later,
 * for an aging column. The DueDate field supplies the date for a set or a row. When that date is
 * null, or older than the 30-day cutoff, the result is the default new Currency(). Qualifying
 * sources get material, freight, restock and misc sell added together, without the Tax field and
 * without the deposit handling that InvoiceSellAmount applies.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class InvoiceSellAmount30
    extends CurrencyField
{

  @Override
  public String getName()
  {
    return "InvoiceSellAmount30";
  }

  @Override
  public String getDisplayName()
  {
    return "Invoice Sell Amount &lt;30";
  }

  @Override
  public String getColumnName()
  {
    return "Sell under 30";
  }

  @Override
  public String getDescription()
  {
    return "Invoice sell amount due under 30 days";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {

    Currency curRetVal = new Currency();

    // Cutoffs are measured back from the moment of this call, so an invoice moves out of the
    // column as days pass. For example, a due date 45 days back is before cal30 and yields the
    // default, while one 10 days back or in the future is summed.
    Calendar cal30 = Calendar.getInstance();
    cal30.add(Calendar.DAY_OF_YEAR, -30);
    Calendar cal60 = Calendar.getInstance();
    cal60.add(Calendar.DAY_OF_YEAR, -60);
    Calendar cal90 = Calendar.getInstance();
    cal90.add(Calendar.DAY_OF_YEAR, -90);

    if (oSource instanceof TransactionSet)
    {
      DueDate dueDate = new DueDate();
      // DueDate is evaluated twice, once for the null test and again for the cast, and the cast
      // needs it to return a Date.
      if ( dueDate.getValue(context, oSource) != null )
      {
        Calendar cal = Calendar.getInstance();
        cal.setTime( (Date) dueDate.getValue(context, oSource) );
        // if the due date is more than 90 days ago, skip this one
        if ( cal.before(cal90) )
          return curRetVal;

        if ( cal.before(cal60) )
          return curRetVal;

        // Each earlier cutoff lies before cal30, so any date failing the 90-day or 60-day test
        // also fails this one. This comparison alone therefore decides which due dates count.
        if ( cal.before(cal30) )
          return curRetVal;


        // Same running total as InvoiceSellAmount, starting from the material amount and adding
        // each part onto it, but with no Tax term.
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
      }
    } else if (oSource instanceof TransactionSetRow)
    {
      // The row path repeats the set path, handing the row itself to DueDate and to each sell
      // field.
      DueDate dueDate = new DueDate();
      if ( dueDate.getValue(context, oSource) != null )
      {
        Calendar cal = Calendar.getInstance();
        cal.setTime( (Date) dueDate.getValue(context, oSource) );
        // if the due date is more than 90 days ago, skip this one
        if ( cal.before(cal90) )
          return curRetVal;

        if ( cal.before(cal60) )
          return curRetVal;

        if ( cal.before(cal30) )
          return curRetVal;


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
      }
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
    return new Currency( new BigDecimal(150) );
  }

}
