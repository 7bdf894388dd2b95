/*
 * Computes a report column of invoice cost by asking five sibling cost fields for their values on
 * the same source and adding them. Sets and rows take identical steps, so each part field decides
 * how it treats its own kind of source. Any other source yields a plain new Currency(). The value
 * is totalable, so the report can sum it over rows or sets.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/** 
 * Returns the cost amount of a transaction by adding together
 * the values of Material Cost, Freight Cost, Restock Cost,
 * Misc Cost, and Tax.
 * This is a totalable CurrencyField. 
 */
public class InvoiceCostAmount extends CurrencyField
{
  @Override
  public String getName()
  {
    return "InvoiceCostAmount";
  }

  @Override
  public String getDisplayName()
  {
    return "Invoice Cost Amount";
  }

  @Override
  public String getColumnName()
  {
    return "Cost";
  }

  @Override
  public String getDescription()
  {
    return "Invoice cost";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {

    // Default result, returned unchanged for sources that are neither a set nor a row.
    Currency curRetVal = new Currency();

    if (oSource instanceof TransactionSet)
    {
      // The total starts as the material cost object itself, and each later part is added onto it
      // in turn. For example, material 100, freight 10, restock 0, misc 15 and tax 25 give 150,
      // the example value. Each getValue result is cast to Currency, so a part returning another
      // type raises ClassCastException.
      MaterialCost materialCost = new MaterialCost();
      Currency curMaterial = (Currency) materialCost.getValue(context, oSource);
      curRetVal = curMaterial;
      FreightCost freightCost = new FreightCost();
      Currency curFreight = (Currency) freightCost.getValue(context, oSource);
      curRetVal.add(curFreight);
      RestockCost restockCost = new RestockCost();
      Currency curRestock = (Currency) restockCost.getValue(context, oSource);
      curRetVal.add(curRestock);
      MiscCost miscCost = new MiscCost();
      Currency curMisc = (Currency) miscCost.getValue(context, oSource);
      curRetVal.add(curMisc);
      Tax tax = new Tax();
      Currency curTax = (Currency) tax.getValue(context, oSource);
      curRetVal.add(curTax);

    } else if (oSource instanceof TransactionSetRow)
    {
      // Same summation as the set branch, but the row itself is passed so that each part field
      // computes its row-level amount.
      MaterialCost materialCost = new MaterialCost();
      Currency curMaterial = (Currency) materialCost.getValue(context, oSource);
      curRetVal = curMaterial;
      FreightCost freightCost = new FreightCost();
      Currency curFreight = (Currency) freightCost.getValue(context, oSource);
      curRetVal.add(curFreight);
      RestockCost restockCost = new RestockCost();
      Currency curRestock = (Currency) restockCost.getValue(context, oSource);
      curRetVal.add(curRestock);
      MiscCost miscCost = new MiscCost();
      Currency curMisc = (Currency) miscCost.getValue(context, oSource);
      curRetVal.add(curMisc);
      Tax tax = new Tax();
      Currency curTax = (Currency) tax.getValue(context, oSource);
      curRetVal.add(curTax);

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
