/*
 * Gives gross profit as a percentage of material sell, for a whole transaction set. The numerator
 * is territory commission credit plus territory overage credit plus profit, and the denominator is
 * material sell, both read in the default currency. The value is kept as a PercentTotaller
 * numerator/denominator pair rather than a finished ratio, and splits are handed to ValueSplit.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

public class GrossProfitPercentage extends PercentageField
{

    public GrossProfitPercentage()
    {
    }

    public String getName()
    {
        return "GrossProfitPercentage";
    }

    public String getDisplayName()
    {
        return "Gross Profit%";
    }

    public String getColumnName()
    {
        return "GP %";
    }

    public String getDescription()
    {
        return "Percentage of the invoice that is profit";
    }

    /**
     * Rows and other sources give an empty totaller. So does a null or zero material sell, which
     * avoids dividing by zero.
     */
    public Object getValue(UserContext context, Object oSource)
            throws Exception
    {
        PercentTotaller pct = new PercentTotaller();
        if(oSource instanceof TransactionSet)
        {
            TransactionSet tset = (TransactionSet)oSource;
            MaterialSell MaterialSell1 = new MaterialSell();
            Currency curSell = (Currency)MaterialSell1.getValue(context, oSource);
            if(curSell != null)
            {
                BigDecimal bdSellPrice = curSell.get(Currency.getDefaultCurrency());
                if(!BDMath.isZero(bdSellPrice))
                {
                    TerritoryCommissionCredit Commission = new TerritoryCommissionCredit();
                    Currency curCommission = (Currency)Commission.getValue(context, oSource);
                    TerritoryOverageCredit OverageSplit = new TerritoryOverageCredit();
                    Currency curOverageSplit = (Currency)OverageSplit.getValue(context, oSource);
                    Profit Profit1 = new Profit();
                    Currency curProfit = (Currency)Profit1.getValue(context, oSource);
                    // Example: commission 50, overage 10 and profit 140 sum to 200. Over a
                    // material sell of 1000, that adds numerator 200 and denominator 1000, a ratio
                    // of 0.2.
                    Currency curTotal = new Currency();
                    curTotal.add(curCommission);
                    curTotal.add(curOverageSplit);
                    curTotal.add(curProfit);
                    BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());
                    pct.addNumerator(bdTotal);
                    pct.addDenominator(bdSellPrice);
                }
            }
        }
        return pct;
    }

    /**
     * A null value passes through as null. A value that is not a PercentTotaller, or a split that
     * is not a ValueSplit, throws UnsupportedOperationException. Otherwise the ValueSplit computes
     * the split totaller.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
            throws Exception
    {
        PercentTotaller pct = null;
        if(oValue != null)
        {
            if(!(oValue instanceof PercentTotaller))
                throw new UnsupportedOperationException("Requested value to split not supported");
            pct = (PercentTotaller)oValue;
            if(!(split instanceof ValueSplit))
                throw new UnsupportedOperationException("Requested split operation not supported");
            ValueSplit vs = (ValueSplit)split;
            pct = (PercentTotaller)vs.getSplitValue(context, this, oTransaction, oValue, split);
        }
        return pct;
    }

    /**
     * Only PercentTotaller values are formatted, using their own format(). Anything else,
     * including null, gives "".
     */
    public String formatValue(UserContext context, Object oValue)
            throws Exception
    {
        if(oValue instanceof PercentTotaller)
        {
            PercentTotaller pct = (PercentTotaller)oValue;
            return pct.format();
        } else
        {
            return "";
        }
    }

    public int getDefaultWidth()
    {
        return 35;
    }

    public Object getExampleValue()
    {
        return "10%";
    }

    public boolean isTotalable()
    {
        return true;
    }
}
