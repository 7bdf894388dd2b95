package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * GRP per unit Sell Earnings value
 * 
 */
public class SellEarningsPerUnit extends CurrencyField 
{
    /**
     * Returns unique name representing the field
     * 
     * @return Unique name for field
     */
    @Override
    public String getName()
    {
        return "SellEarningsPerUnit";
    }

    /**
     * Returns display name for field
     * 
     * @return Display name
     */
    @Override
    public String getDisplayName()
    {
        return "Per Unit Sell Earnings";
    }

    /**
     * Returns standard column name for this field
     * 
     * @return Column name
     */
    @Override
    public String getColumnName()
    {
        return "Sell Earn/Unit";
    }

    /**
     * Returns description
     * 
     * @return Description
     */
    @Override
    public String getDescription()
    {
        return "Per unit: Commission + OverageSplit + Profit";
    }
 
    /**
     * Returns value that can be formatted for report
     * 
     * @param context <tt>UserContext</tt> data
     * @param oSource Source object for values
     * @return Per unit earnings as <tt>Currency</tt>
     * @throws Exception
     */
    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
    	BigDecimal bd = null;
    	// Only rows produce a value. Every other source returns this Currency built from a null
    	// amount.
    	Currency curEarnings = new Currency(bd);
    	
        if (oSource instanceof IQuoteTransactionSetRow)
        {
        	IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
        	
        	// There is no manufacturer branch here, so per-unit earnings are always commission +
        	// overage split + profit, as the description states.
        	SellCommissionPerUnit Commission = new SellCommissionPerUnit();
        	Currency curCommission = (Currency)Commission.getValue(context, row);
        	
        	SellOverageSplitPerUnit OverageSplit = new SellOverageSplitPerUnit();
        	Currency curOverageSplit = (Currency)OverageSplit.getValue(context, row);
        	
        	SellProfitPerUnit Profit = new SellProfitPerUnit();
        	Currency curProfit = (Currency)Profit.getValue(context, row);
        	
            curEarnings.add(curCommission);
            curEarnings.add(curOverageSplit);
            curEarnings.add(curProfit);
        }
        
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
        // Per-unit amounts are not summed into subtotals.
        return false;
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
        // 13.5 is exactly representable as a double, so new BigDecimal(13.5) holds exactly 13.5.
        return new Currency(new BigDecimal(13.5));
    }
}
