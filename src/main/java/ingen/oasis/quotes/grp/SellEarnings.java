/*
 * Computes the GRP sell earnings report value as a Currency for a quote transaction set, customer
 * split, customer-customer split, transaction set row or quotes2 Recalculate. Outside manufacturer
 * mode, sets, splits and Recalculate sources take the recalculated total earnings, while a row
 * sums its commission, overage split and profit. In manufacturer mode every source type takes
 * profit minus commission and overage split from the SellProfit, SellCommission and
 * SellOverageSplit fields. The description follows the same mode switch.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * GRP Sell Earnings value
 * 
 */
public class SellEarnings extends CurrencyField 
{
    /**
     * Returns unique name representing the field
     * 
     * @return Unique name for field
     */
    @Override
    public String getName()
    {
        return "SellEarnings";
    }

    /**
     * Returns display name for field
     * 
     * @return Display name
     */
    @Override
    public String getDisplayName()
    {
        return "Sell Earnings";
    }

    /**
     * Returns standard column name for this field
     * 
     * @return Column name
     */
    @Override
    public String getColumnName()
    {
        return "Sell Earn";
    }

    /**
     * Returns description
     * 
     * @return Description
     */
    @Override
    public String getDescription()
    {
        // The text is picked by the same manufacturer flag that getValue checks, so the
        // description matches the formula that was actually used.
        if ( !Specialization.getApplication().isManufacturer() )
	    {
            return "Commission + OverageSplit + Profit";
	    }
	   else
		{
	       return  "Profit - (Commission + OverageSplit)";
		}
	    
    }
 
    /**
     * Returns value that can be formatted for report
     * 
     * @param context <tt>UserContext</tt> data
     * @param oSource Source object for values
     * @return Earnings as <tt>Currency</tt>
     * @throws Exception
     */
    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
    	BigDecimal bd = null;
    	// Any source type not matched below returns this Currency, which was built from a null
    	// amount. Row sums also start from it.
    	Currency curEarnings = new Currency(bd);
    	
        // Quote transaction set
    	if (oSource instanceof IQuoteTransactionSet)
    	{
    		IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
    		
    		if ( !Specialization.getApplication().isManufacturer() )
    		{
    		    // The simple name Recalculate refers to the quotes.calc report wrapper imported
    		    // above. It turns the source into the quotes2 recalculation, whose total earnings
    		    // are read with argument 0.
    		    Recalculate rptRecalc = new Recalculate(oSource);
    			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
    			bd = recalc.getTotalEarnings(0);
    			curEarnings.set(Currency.getDefaultCurrency(), bd);
    		}
    		
    		  else
        	{
    			  // In manufacturer mode, earnings are profit less commission and overage split.
    			  // For example, profit 200, commission 50 and overage split 15 give 135. The
    			  // subtractions are applied to the profit object returned by SellProfit, and that
    			  // object becomes the result.
    			  SellProfit profit = new SellProfit();
  	       		  Currency curProfit = (Currency) profit.getValue(context,oSource);
  	       		  SellCommission commission = new SellCommission();
  	       		  Currency curCommission = (Currency)commission.getValue(context, oSource);
  	       		  SellOverageSplit overagesplit = new SellOverageSplit();
  	              Currency curOverageSplit = (Currency) overagesplit.getValue(context,oSource);
  	              curProfit.subtract(curCommission);
  	              curProfit.subtract(curOverageSplit);
  	              curEarnings = curProfit;
        	}
    	}
    	else
        // Quote customer split
    	if (oSource instanceof QuoteCustomerSplit)
    	{
    		
    		QuoteCustomerSplit qcSplit = (QuoteCustomerSplit)oSource;
    		qcSplit.getQuoteTransactionSet();
    		
    		if ( !Specialization.getApplication().isManufacturer() )
    		{
    			// The same recalculation path as for a whole transaction set, applied to the
    			// customer split itself.
    			Recalculate rptRecalc = new Recalculate(oSource);
    	        ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
                            bd = recalc.getTotalEarnings(0);
    			curEarnings.set(Currency.getDefaultCurrency(), bd);
    		}
    		
    		else
        	{
              SellProfit profit = new SellProfit();
    	       	Currency curProfit = (Currency) profit.getValue(context,oSource);
    	       	SellCommission commission = new SellCommission();
    	       	Currency curCommission = (Currency)commission.getValue(context, oSource);
    	       	SellOverageSplit overagesplit = new SellOverageSplit();
    	    	Currency curOverageSplit = (Currency) overagesplit.getValue(context,oSource);
    	    	curProfit.subtract(curCommission);
    	    	curProfit.subtract(curOverageSplit);
    	    	curEarnings = curProfit;
    	    	
        	}
    	}
        else
     // Quote customer-customer split
    	if (oSource instanceof QuoteCustomerCustomerSplit)
    	{
    		
    		QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit)oSource;
    		qccSplit.getQuoteTransactionSet();
    		
    		
    		if ( !Specialization.getApplication().isManufacturer() )
    		{
    			// The customer-customer split also takes its earnings from the recalculated totals
    			// rather than from adding up fields.
    			Recalculate rptRecalc = new Recalculate(oSource);
    	        ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
                            bd = recalc.getTotalEarnings(0);
    			curEarnings.set(Currency.getDefaultCurrency(), bd);
    			
    			
    		}
    		
    		else
        	{
              SellProfit profit = new SellProfit();
    	       	Currency curProfit = (Currency) profit.getValue(context,oSource);
    	       	SellCommission commission = new SellCommission();
    	       	Currency curCommission = (Currency)commission.getValue(context, oSource);
    	       	SellOverageSplit overagesplit = new SellOverageSplit();
    	    	Currency curOverageSplit = (Currency) overagesplit.getValue(context,oSource);
    	    	curProfit.subtract(curCommission);
    	    	curProfit.subtract(curOverageSplit);
    	    	curEarnings = curProfit;
    	    	
        	}
    	}
        else
        if (oSource instanceof IQuoteTransactionSetRow)
        {
        	IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
        	
        	if ( !Specialization.getApplication().isManufacturer() )
        	{
        		// A row has no recalculated total, so outside manufacturer mode its earnings are
        		// built from the three field values.
        		SellCommission Commission = new SellCommission();
            	Currency curCommission = (Currency)Commission.getValue(context, row);
            	
            	SellOverageSplit OverageSplit = new SellOverageSplit();
            	Currency curOverageSplit = (Currency)OverageSplit.getValue(context, row);
            	
            	SellProfit Profit = new SellProfit();
            	Currency curProfit = (Currency)Profit.getValue(context, row);
            	
                // The three values are added onto the initial Currency. For example, commission
                // 50, overage split 15 and profit 70 give 135.
                curEarnings.add(curCommission);
                curEarnings.add(curOverageSplit);
                curEarnings.add(curProfit);
        	}
        	
        	else
	      	  {
		          // These three fields are computed from oSource, which is the same object as row.
		          SellProfit profit = new SellProfit();
	    	       	Currency curProfit = (Currency) profit.getValue(context,oSource);
	    	       	SellCommission commission = new SellCommission();
	    	       	Currency curCommission = (Currency)commission.getValue(context, oSource);
	    	       	SellOverageSplit overagesplit = new SellOverageSplit();
	    	    	Currency curOverageSplit = (Currency) overagesplit.getValue(context,oSource);
	    	    	curProfit.subtract(curCommission);
	    	    	curProfit.subtract(curOverageSplit);
	    	    	curEarnings = curProfit;
	    	    	
	          }
        }
        else
            if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
            	// The fully qualified name is needed because the simple name Recalculate refers to
            	// the quotes.calc class. This object already holds the recalculation, so no
            	// wrapper is built.
            	ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
            	
            		if ( !Specialization.getApplication().isManufacturer() )
            		{
            			// Reads the totals straight from the given recalculation, using the same
            			// argument 0 as the wrapped branches.
            			bd = recalc.getTotalEarnings(0);
            			curEarnings.set(Currency.getDefaultCurrency(), bd);
            		}
            		
            		else
                	{
                		  SellProfit profit = new SellProfit();
          	       		  Currency curProfit = (Currency) profit.getValue(context,oSource);
          	       		  SellCommission commission = new SellCommission();
          	       		  Currency curCommission = (Currency)commission.getValue(context, oSource);
          	       		  SellOverageSplit overagesplit = new SellOverageSplit();
          	              Currency curOverageSplit = (Currency) overagesplit.getValue(context,oSource);
          	              curProfit.subtract(curCommission);
          	              curProfit.subtract(curOverageSplit);
          	              curEarnings = curProfit;
                	}
            		
    		   }
        
        // Depending on the branch, this is the initial Currency, or the profit object changed in
        // place.
        return curEarnings;
        
    }
    
    /**
     * Returns whether this field is sub-totalable
     * 
     * @return <tt>true</tt> for totalable fields
     */
    @Override
    public boolean isTotalable()
    {
        // Totals are additive, so subtotals are the sum of the row earnings.
        return true;
    }
    
    /**
     * Returns default width for the column
     * 
     * @return Default column width
     */
    @Override
    public int getDefaultWidth()
    {
        return 50;
    }

    /**
     * Returns sample result value
     * 
     * @return Example value
     */
    public Object getExampleValue()
    {
        // Sample value of 135 in the plain Currency built from a BigDecimal.
        return new Currency(new BigDecimal(135));
    }
}
