/*
 * Reports an invoice's sell amount only when its due date is before the instant 90 days before
 * now. getValue builds the 30-, 60- and 90-day cutoffs from the current time, but only the 90-day
 * cutoff decides whether the amount is included. A match adds up MaterialSell, FreightSell,
 * RestockSell and MiscSell for the same source. Newer due dates, a missing due date and an
 * unrelated source type all return the freshly constructed Currency.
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

public class InvoiceSellAmount90 extends CurrencyField
{
  public  String  getName() { return "InvoiceSellAmount90"; }
  public  String  getDisplayName() { return "Invoice Sell Amount >90"; }
  public  String  getColumnName() { return "Sell over 90"; }
  public  String  getDescription() { return "Invoice sell amount due over 90 days"; }
  public  Object  getValue(UserContext context, Object oSource) throws Exception
  {
    Currency    curRetVal;

    curRetVal = new Currency();
    
    // The cutoffs keep the current time of day, so a due date on the 90th day back may land on
    // either side depending on its time.
    Calendar cal30 = Calendar.getInstance();
    cal30.add(Calendar.DAY_OF_YEAR, -30);
    
    Calendar cal60 = Calendar.getInstance();
    cal60.add(Calendar.DAY_OF_YEAR, -60);
    
    Calendar cal90 = Calendar.getInstance();
    cal90.add(Calendar.DAY_OF_YEAR, -90);    
    
    if(oSource instanceof TransactionSet)
    {
      DueDate dueDate = new DueDate();
      
      if(dueDate.getValue(context, oSource) != null){
      
	      Calendar cal = Calendar.getInstance();
	      cal.setTime((Date)dueDate.getValue(context, oSource));
	      
	      // Example: with today as day 100 the 90-day cutoff is day 10; a due date on day 5 is
	      // summed, while a due date on day 30 falls to the later branches.
	      if(cal.before(cal90)){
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
	      else if(cal.before(cal60)){
	    	  // Due dates between the 90- and 60-day cutoffs return the default here, and newer
	    	  // ones reach the default through the empty branches below.
	    	  return curRetVal;
	      }
	      else if(cal.before(cal30)){
	      }
	      else{
	      }
	    }
	      else{
	    	  // A missing due date returns the default Currency early.
	    	  return curRetVal;
          }
      }
    
    else if(oSource instanceof TransactionSetRow)
    {
      DueDate dueDate = new DueDate();
      
      if(dueDate.getValue(context, oSource) != null){
      
	      Calendar cal = Calendar.getInstance();
	      cal.setTime((Date)dueDate.getValue(context, oSource));
	      
	      // A row is handled the same way as a set, with each sub-field reading from the row.
	      if(cal.before(cal90)){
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
	      else if(cal.before(cal60)){
	    	  return curRetVal;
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
   * The example value stands for the oldest aging band.
   */
  public  Object  getExampleValue() { return(new Currency(new BigDecimal(5))); }
}
