package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.quotes2.data.Recalculate;

import istad.chs.UserContext;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

/**
 * GRP Commission sell percentage value
 * 
 */
public class SellCommissionPercentage extends PercentageField 
{

    /**
     * Returns unique name representing the field
     * 
     * @return Unique name for field
     */
    @Override
    public String getName()
    {
        return "SellCommissionPercentage";
    }

    /**
     * Returns display name for field
     * 
     * @return Display name
     */
    @Override
    public String getDisplayName()
    {
        return "Sell Commission Percentage";
    }

    /**
     * Returns standard column name for this field
     * 
     * @return Column name
     */
    @Override
    public String getColumnName()
    {
        return "Comm%";
    }

    /**
     * Returns description
     * 
     * @return Description
     */
    @Override
    public String getDescription()
    {
        return "Percentage of commission for the sell price";
    }
    
    /**
     * Returns value that can be formatted for report
     * 
     * @param context <tt>UserContext</tt> data
     * @param oSource Source object for values
     * @return <tt>PercentTotaller</tt> of commission over sell
     * @throws Exception
     */
    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        // Each matched source adds one numerator and one denominator. A source of any other type
        // returns this empty totaller, never null.
        PercentTotaller pct = new PercentTotaller();
    	
        // Quote transaction set
    	if (oSource instanceof IQuoteTransactionSet)
    	{
    		// Commission and sell are both read in the default currency, so the ratio compares
    		// amounts in the same currency.
    		IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
    		SellCommission Commission = new SellCommission(); 
    		Currency curCommission = (Currency)Commission.getValue(context, tset);
    		BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
    		Sell sellCalc = new Sell();
    		Currency curSell = (Currency)sellCalc.getValue(context, tset);
    		BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
    		// Nothing is divided here, so a zero or missing sell is not checked at this point. For
    		// example, a commission of 10 on a sell of 100 is the ratio 10/100, matching the
    		// sample "10%".
    		pct.addNumerator(bdCommission);
    		pct.addDenominator(bdSell);  		
    	}
    	else
    	// Quote customer split
    	if (oSource instanceof QuoteCustomerSplit)
    	{
    		QuoteCustomerSplit qcSplit = (QuoteCustomerSplit)oSource;
    		SellCommission Commission = new SellCommission(); 
    		Currency curCommission = (Currency)Commission.getValue(context, qcSplit);
    		BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
    		Sell sellCalc = new Sell();
    		Currency curSell = (Currency)sellCalc.getValue(context, qcSplit);
    		BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
    		pct.addNumerator(bdCommission);
    		pct.addDenominator(bdSell);  
    	}
    	else
    	// Quote customer-customer split
    	if (oSource instanceof QuoteCustomerCustomerSplit)
    	{
    		QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit)oSource;
    		SellCommission Commission = new SellCommission(); 
    		Currency curCommission = (Currency)Commission.getValue(context, qccSplit);
    		BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
    		Sell sellCalc = new Sell();
    		Currency curSell = (Currency)sellCalc.getValue(context, qccSplit);
    		BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
    		pct.addNumerator(bdCommission);
    		pct.addDenominator(bdSell);  
    	}
    	else
        if (oSource instanceof IQuoteTransactionSetRow)
        {
        	IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
        	SellCommission Commission = new SellCommission(); 
        	Currency curCommission = (Currency)Commission.getValue(context, row);
            BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
            Sell sellCalc = new Sell();
            Currency curSell = (Currency)sellCalc.getValue(context, row);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
            pct.addNumerator(bdCommission);
            pct.addDenominator(bdSell);  
        } else if (oSource instanceof Recalculate) {
            
            // This Recalculate is the imported quotes2.data class, which the commission and sell
            // fields are given directly.
            Recalculate recalc = (Recalculate) oSource;
                   		SellCommission Commission = new SellCommission(); 
                    	Currency curCommission = (Currency)Commission.getValue(context, recalc);
                        BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
                        Sell sellCalc = new Sell();
                        Currency curSell = (Currency)sellCalc.getValue(context, recalc);
                        BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
                        pct.addNumerator(bdCommission);
                        pct.addDenominator(bdSell);  
                        
        }
        
        return pct;
    }
    
    /**
     * Returns percentage value applicable to the split object
     * 
     * @param context <tt>UserContext</tt> data
     * @param oTransaction Parent object
     * @param oValue Value for the <tt>IReportField</tt>
     * @param split <tt>ISplit</tt> object
     * @throws Exception
     */
    @Override
    public Object getSplitValue(UserContext context, Object oTransaction,
        Object oValue, ISplit split) throws Exception
    {
        // A null value is returned as null before the split is examined.
        PercentTotaller pct = null;
                
        if (oValue != null)
        {
            if (!(oValue instanceof PercentTotaller))
            {
                // Only totaller values can be split. Any other value is rejected rather than
                // passed through.
                throw new UnsupportedOperationException(
                        "Requested value to split not supported");
            }
            pct = (PercentTotaller) oValue;
            if (!(split instanceof ValueSplit))
            {
                throw new UnsupportedOperationException(
                        "Requested split operation not supported");
            }
            ValueSplit vs = (ValueSplit) split;
            // The original value and split are passed on. The result is cast back, so the
            // ValueSplit must return a PercentTotaller.
            pct = (PercentTotaller) vs.getSplitValue(context, this, 
                    oTransaction, oValue, split);
        }
        return pct;
    }
    
    /**
     * Returns formatted percentage value
     * 
     * @param context <tt>UserContext</tt> data
     * @param oValue <tt>Object</tt> value returned
     * @return Formatted <tt>String</tt> for given value
     * @throws Exception
     */
    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception
    {
        // Anything that is not a totaller, null included, formats as an empty string.
        if (oValue instanceof PercentTotaller)
        {
            PercentTotaller pct = (PercentTotaller)oValue;
            return pct.format();
        }
        return "";
    }

    /**
     * Returns default width for the column
     * 
     * @return Default column width
     */
    @Override
    public int getDefaultWidth()
    {
        return 32;
    }

    /**
     * Returns sample result value
     * 
     * @return Example value
     */
    public Object getExampleValue()
    {
        return "10%";
    }
}
