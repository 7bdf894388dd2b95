/*
 * Reports an invoice's sell amount only when its due date falls at or after the cutoff 90 days
 * before now and before the cutoff 60 days before now. getValue builds the 90-, 60- and 30-day
 * cutoff instants from the current time and compares the DueDate value against them in order. On a
 * match it adds up MaterialSell, FreightSell, RestockSell and MiscSell for the same source. Every
 * other case falls through or returns early with the freshly constructed Currency.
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

public class InvoiceSellAmount6190 extends CurrencyField
{
  public  String  getName() { return "InvoiceSellAmount6190"; }
  public  String  getDisplayName() { return "Invoice Sell Amount 61 to 90"; }
  public  String  getColumnName() { return "Sell 61-90"; }
  public  String  getDescription() { return "Invoice sell amount due between 61 and 90 days"; }
  public  Object  getValue(UserContext context, Object oSource) throws Exception
  {
    Currency    curRetVal;

    curRetVal = new Currency();
    
    // The cutoffs carry the current time of day, and Calendar.before is strict, so a due date
    // exactly on the 60-day cutoff is not included here.
    Calendar cal90 = Calendar.getInstance();
    cal90.add(Calendar.DAY_OF_YEAR, -90);
    
    Calendar cal60 = Calendar.getInstance();
    cal60.add(Calendar.DAY_OF_YEAR, -60);
    
    Calendar cal30 = Calendar.getInstance();
    cal30.add(Calendar.DAY_OF_YEAR, -30);    
    
    if(oSource instanceof TransactionSet)
    {
      DueDate dueDate = new DueDate();
      
      if(dueDate.getValue(context, oSource) != null){
      
	      Calendar cal = Calendar.getInstance();
	      cal.setTime((Date)dueDate.getValue(context, oSource));
	      
	      // Due dates older than the 90-day cutoff go to InvoiceSellAmount90, so this column
	      // returns the default Currency for them.
	      if(cal.before(cal90)){
	    	  return curRetVal;
	      }
	      else if(cal.before(cal60)){
		      // Example: with today as day 100 the cutoffs are days 10, 40 and 70; a due date on
		      // day 20 is not before day 10 but is before day 40, so it is summed here.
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
	      else if(cal.before(cal30)){
	      }
	      else{
	      }
	    }
	      else{
	    	  // A missing due date returns early, which gives the same result as reaching the
	    	  // final return.
	    	  return curRetVal;
          }
      }
	else if(oSource instanceof TransactionSetRow)
    {
      // A row goes through the same checks as a set, and the sub-fields read their amounts from
      // the row.
      DueDate dueDate = new DueDate();
      
      if(dueDate.getValue(context, oSource) != null){
      
	      Calendar cal = Calendar.getInstance();
	      cal.setTime((Date)dueDate.getValue(context, oSource));
	      
	      if(cal.before(cal90)){
	    	  return curRetVal;
	      }
	      else if(cal.before(cal60)){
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
	      else if(cal.before(cal30)){
	      }
	      else{
	      }
	    }
	      else{
	    	  return curRetVal;
          }
      }
    
    return(curRetVal);
  }

  public  boolean isTotalable() { return(true); }
  /**
   * The example value stands for one band of aged sell amount.
   */
  public  Object  getExampleValue() { return(new Currency(new BigDecimal(15))); }
}
