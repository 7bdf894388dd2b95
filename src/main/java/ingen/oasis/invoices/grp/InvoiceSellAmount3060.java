/*
 * Reports an invoice's sell amount only when its due date falls at or after the cutoff 60 days
 * before now and before the cutoff 30 days before now. getValue builds three cutoff instants from
 * the current time, reads the due date through DueDate, and on a match adds up the MaterialSell,
 * FreightSell, RestockSell and MiscSell values for the same source. In every other case the
 * freshly constructed Currency is returned, including a missing due date and a source that is
 * neither a TransactionSet nor a TransactionSetRow.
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

public class InvoiceSellAmount3060 extends CurrencyField
{
  public  String  getName() { return "InvoiceSellAmount3060"; }
  public  String  getDisplayName() { return "Invoice Sell Amount 30 to 60"; }
  public  String  getColumnName() { return "Sell 30-60"; }
  public  String  getDescription() { return "Invoice sell amount due between 30 and 60 days"; }
  public  Object  getValue(UserContext context, Object oSource) throws Exception
  {
    Currency    curRetVal;

    curRetVal = new Currency();
    
    // Each cutoff keeps the current time of day, so the cutoffs are instants rather than day
    // boundaries; Calendar.before is strict, so a due date exactly on a cutoff counts in the newer
    // band.
    Calendar cal90 = Calendar.getInstance();
    cal90.add(Calendar.DAY_OF_YEAR, -90);
    
    Calendar cal60 = Calendar.getInstance();
    cal60.add(Calendar.DAY_OF_YEAR, -60);
    
    Calendar cal30 = Calendar.getInstance();
    cal30.add(Calendar.DAY_OF_YEAR, -30);    
    
    if(oSource instanceof TransactionSet)
    {
      DueDate dueDate = new DueDate();
      
      // DueDate is evaluated twice, once for the null test and again for the Date placed in the
      // calendar.
      if(dueDate.getValue(context, oSource) != null){
      
	      Calendar cal = Calendar.getInstance();
	      cal.setTime((Date)dueDate.getValue(context, oSource));
	      
	      // Example: with today as day 100 the cutoffs are days 10, 40 and 70; a due date on day
	      // 55 is not before day 10 or day 40 but is before day 70, so only the third branch sums
	      // it.
	      if(cal.before(cal90)){
	    	  return curRetVal;
	      }
	      else if(cal.before(cal60)){
	    	  return curRetVal; 
	      }
	      else if(cal.before(cal30)){
		      // The MaterialSell result becomes the running total, and the freight, restock and
		      // misc amounts are then added onto it with Currency.add.
		      MaterialSell materialSell = new MaterialSell();
		      curRetVal = (Currency)materialSell.getValue(context, oSource);

		      
		      FreightSell freightSell = new FreightSell();
		      Currency curFreight = (Currency)freightSell.getValue(context, oSource);
		      curRetVal.add(curFreight);
		      
		      RestockSell restockSell = new RestockSell();
		      Currency curRestock = (Currency)restockSell.getValue(context, oSource);
		      curRetVal.add(curRestock);

		      
		      MiscSell miscSell = new MiscSell();
		      Currency curMisc = (Currency)miscSell.getValue(context, oSource);
		      curRetVal.add(curMisc);

	      }
	      else{
	    	  return curRetVal;
	      }
      }
    }
	else if(oSource instanceof TransactionSetRow)
    {
      // A row goes through the same checks as a set, and each sub-field is given the row itself as
      // its source.
      DueDate dueDate = new DueDate();
      
      if(dueDate.getValue(context, oSource) != null){
      
	      Calendar cal = Calendar.getInstance();
	      cal.setTime((Date)dueDate.getValue(context, oSource));
	      
	      if(cal.before(cal90)){
	    	  return curRetVal;
	      }
	      else if(cal.before(cal60)){
	    	  return curRetVal; 
	      }
	      else if(cal.before(cal30)){
		      MaterialSell materialSell = new MaterialSell();
		      curRetVal = (Currency)materialSell.getValue(context, oSource);

		      
		      FreightSell freightSell = new FreightSell();
		      Currency curFreight = (Currency)freightSell.getValue(context, oSource);
		      curRetVal.add(curFreight);
		      
		      RestockSell restockSell = new RestockSell();
		      Currency curRestock = (Currency)restockSell.getValue(context, oSource);
		      curRetVal.add(curRestock);

		      
		      MiscSell miscSell = new MiscSell();
		      Currency curMisc = (Currency)miscSell.getValue(context, oSource);
		      curRetVal.add(curMisc);

	      }
	      else{
	    	  return curRetVal;
	      }
      }
    }
    return(curRetVal);
  }

  /**
   * Marks this column as one whose values can be totalled.
   */
  public  boolean isTotalable() { return(true); }
  public  Object  getExampleValue() { return(new Currency(new BigDecimal(25))); }
}
