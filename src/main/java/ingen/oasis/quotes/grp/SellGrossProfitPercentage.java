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
 * GRP Sell GrossProfit percentage value
 * 
 */
public class SellGrossProfitPercentage extends PercentageField 
{

    /**
     * Returns unique name representing the field
     * 
     * @return Unique name for field
     */
    @Override
    public String getName()
    {
        return "SellGrossProfitPercentage";
    }

    /**
     * Returns display name for field
     * 
     * @return Display name
     */
    @Override
    public String getDisplayName()
    {
        return "Sell Gross Profit Percentage";
    }

    /**
     * Returns standard column name for this field
     * 
     * @return Column name
     */
    @Override
    public String getColumnName()
    {
        return "Sell GP%";
    }

    /**
     * Returns description
     * 
     * @return Description
     */
    @Override
    public String getDescription()
    {
        return "Percentage of total earnings for the sell price";
    }
    
    /**
     * Returns value that can be formatted for report
     * 
     * @param context <tt>UserContext</tt> data
     * @param oSource Source object for values
     * @return <tt>PercentTotaller</tt> of earnings over sell
     * @throws Exception
     */
    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        // Same structure as the commission percentage, with earnings as the numerator. An
        // unmatched source returns an empty totaller.
        PercentTotaller pct = new PercentTotaller();
    	
        // Quote transaction set
    	if (oSource instanceof IQuoteTransactionSet)
    	{
    		IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
    		// The numerator comes from SellEarnings, so this percentage follows that field's
    		// manufacturer rule. For example, earnings of 55 on a sell of 100 gives the sample
    		// "55%".
    		SellEarnings Earnings = new SellEarnings();
    		Currency curEarnings = (Currency)Earnings.getValue(context, tset);
    		BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
    		Sell sellCalc = new Sell();
    		Currency curSell = (Currency)sellCalc.getValue(context, tset);
    		BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
    		pct.addNumerator(bdEarnings);
    		pct.addDenominator(bdSell);  		
    	} else
        // Quote customer split
    	if (oSource instanceof QuoteCustomerSplit)
    	{
    		// getValue takes an Object, so the split source is passed on without a cast.
    		SellEarnings Earnings = new SellEarnings();
    		Currency curEarnings = (Currency)Earnings.getValue(context, oSource);
    		BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
    		Sell sellCalc = new Sell();
    		Currency curSell = (Currency)sellCalc.getValue(context, oSource);
    		BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
    		pct.addNumerator(bdEarnings);
    		pct.addDenominator(bdSell);  
    	}
    	else
        // Quote customer-customer split
    	if (oSource instanceof QuoteCustomerCustomerSplit)
    	{
    		SellEarnings Earnings = new SellEarnings();
    		Currency curEarnings = (Currency)Earnings.getValue(context, oSource);
    		BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
    		Sell sellCalc = new Sell();
    		Currency curSell = (Currency)sellCalc.getValue(context, oSource);
    		BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
    		pct.addNumerator(bdEarnings);
    		pct.addDenominator(bdSell);  
    	}
    	else
        if (oSource instanceof IQuoteTransactionSetRow)
        {

        	IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
        	SellEarnings Earnings = new SellEarnings(); 
        	Currency curEarnings = (Currency)Earnings.getValue(context, row);
            BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
            Sell sellCalc = new Sell();
            Currency curSell = (Currency)sellCalc.getValue(context, row);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
            pct.addNumerator(bdEarnings);
            pct.addDenominator(bdSell);  
            
        }  else if (oSource instanceof Recalculate) {
            
                    // This Recalculate is the quotes2.data class. SellEarnings handles it in its
                    // last branch.
                    Recalculate recalc = (Recalculate) oSource;
                   		SellEarnings Earnings = new SellEarnings(); 
                    	Currency curEarnings = (Currency)Earnings.getValue(context, recalc);
                        BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
                        Sell sellCalc = new Sell();
                        Currency curSell = (Currency)sellCalc.getValue(context, recalc);
                        BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
                        pct.addNumerator(bdEarnings);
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
        // A null value returns null without checking the split.
        PercentTotaller pct = null;
                
        if (oValue != null)
        {
            if (!(oValue instanceof PercentTotaller))
            {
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
            // The ValueSplit must return a PercentTotaller, or this cast fails.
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
        // A non-totaller value, null included, formats as an empty string.
        if (oValue instanceof PercentTotaller)
        {
            PercentTotaller pct = (PercentTotaller)oValue;
            return pct.format();
        }
        return "";
    }

    /**
     * Returns sample result value
     * 
     * @return Example value
     */
    public Object getExampleValue()
    {
        return "55%";
    }
}
