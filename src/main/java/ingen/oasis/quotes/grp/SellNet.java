package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * GRP Sell Net value
 * 
 */
public class SellNet extends CurrencyField 
{
    /**
     * Returns unique name representing the field
     * 
     * @return Unique name for field
     */
    @Override
    public String getName()
    {
        return "SellNet";
    }

    /**
     * Returns display name for field
     * 
     * @return Display name
     */
    @Override
    public String getDisplayName()
    {
        return "Sell Net";
    }

    /**
     * Returns standard column name for this field
     * 
     * @return Column name
     */
    @Override
    public String getColumnName()
    {
        return "Sell Net";
    }

    /**
     * Returns description
     * 
     * @return Description
     */
    @Override
    public String getDescription()
    {
        return "Net for the sell price";
    }
    
 
    /**
     * Returns value that can be formatted for report
     * 
     * @param context <tt>UserContext</tt> data
     * @param oSource Source object for values
     * @return Net as <tt>Currency</tt>
     * @throws Exception
     */
    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
    	// Stays null when no source type matches, so the result is a Currency holding no amount.
    	BigDecimal bd = null;
    	
        // Quote transaction set
    	if (oSource instanceof IQuoteTransactionSet)
    	{
    	    // Set and split totals take the total net from the quote recalculation reached through
    	    // the quotes.calc wrapper. Rows compute net from sell and base instead.
    	    Recalculate rptRecalc = new Recalculate(oSource);
    		ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
    		bd = recalc.getTotalNet(0);
    	} else
         // Quote customer split
    	if (oSource instanceof QuoteCustomerSplit) 
    	{
    	    Recalculate rptRecalc = new Recalculate(oSource);
    		ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
    		bd = recalc.getTotalNet(0);
    	}  
    	else
         // Quote customer-customer split
     	if (oSource instanceof QuoteCustomerCustomerSplit) 
     	{
     	    Recalculate rptRecalc = new Recalculate(oSource);
     		ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
     		bd = recalc.getTotalNet(0);
     	} else
        if (oSource instanceof IQuoteTransactionSetRow)
        {
        	IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
            // A row whose sell amount is null yields a null net.
            bd = getQuoteNet(context, row);
        } else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
            ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
            bd = recalc.getTotalNet(0);
        }
        
        return new Currency(bd);
    }
    
    /**
     * Returns quote net value
     * 
     * @param context <tt>UserContext</tt> data
     * @param row <tt>IQuoteTransactionSetRow</tt> with item data
     * @return Net value
     * @throws Exception
     */
    public BigDecimal getQuoteNet(UserContext context, IQuoteTransactionSetRow row) 
    	throws Exception
    {
        // Remains null when sell has no default-currency amount. The base is not read in that
        // case.
        BigDecimal bdNetAmt = null;
    	
    	Sell sell = new Sell();
    	Currency curSell = (Currency)sell.getValue(context, row);
        BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

        if (bdSell != null)
        {
        	OBase OBase = new OBase();
            Currency curBase = (Currency)OBase.getValue(context, row);
            BigDecimal bdBase = curBase.get(Currency.getDefaultCurrency());
            
            // Net is capped at a positive base when the sell exceeds it
        	if ((BDMath.isPositive(bdBase)) &&
        	    !(BDMath.lessThanEqual(bdSell, bdBase)))
        	{
        		// For example, a sell of 120 with a base of 100 gives a net of 100. A sell of 80
        		// with a base of 100 gives 80. A base that is zero or negative leaves the sell
        		// unchanged.
        		bdNetAmt = bdBase;
        	} else 
        	{
        		bdNetAmt = bdSell;
        	}
        }
        return bdNetAmt;
    }
    
    /**
     * Returns whether this field is sub-totalable
     * 
     * @return <tt>true</tt> for totalable fields
     */
    @Override
    public boolean isTotalable()
    {
        // Net amounts add up across rows for subtotals.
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
        return 48;
    }

    /**
     * Returns sample result value
     * 
     * @return Example value
     */
    public Object getExampleValue()
    {
        return new Currency(new BigDecimal(10));
    }
}
