/*
 * Computes a report currency column for a transaction set or row as the product of a price total
 * and the TerritorySalesPercentage value for the same source. The price comes from SellPrice when
 * the referenced PO is not a buy and from BuyPrice when it is, for sets and rows alike. The flag
 * bIncludeCanceledLines is raised by getSplitValue for a CanceledValueSplit or permanently by
 * setEvaluateCancelledLines. It is passed only to SellPrice on the row branch.
 * TerritorySalesCreditPerTransaction reuses this class for whole-set totals.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class TerritorySalesCredit extends CurrencyField {

    /**
     * Read only by the row branch for non-buy POs; whole sets and buy POs ignore it.
     */
    private boolean bIncludeCanceledLines=false;

    public TerritorySalesCredit() {
    }

    @Override
    public String getName() {
        return "TerritorySalesCredit";
    }

    public String getDisplayName() {
        return "Territory Sales Credit";
    }

    public String getColumnName() {
        return "Sales Credit";
    }

    public String getDescription() {
        return "Territory sales credit";
    }

    /**
     * With no referenced PO, or a source that is neither a set nor a row, bdSalesCredit stays null
     * and a Currency built from null is returned.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        Currency curVal = null;
        BigDecimal bdSalesCredit = null;
        // If Transaction Set:
        if( oSource instanceof ITransactionSet )
        {
            ITransactionSet tset = (ITransactionSet)oSource;
            CHSC_PO po = tset.getReferencedPO();
            // Calculate Sales Credit.
            if (po != null)
            {
                // Calculate total sell price.
                BigDecimal bdTotalSell;
                // po.isBuy() picks the price source; TerritoryNetCredit makes the same choice
                // between NetPrice and BuyPrice for whole sets.
                if(!po.isBuy()) {
                    SellPrice sellPrice = new SellPrice();
                    Currency curSellPrice = (Currency)sellPrice.getValue(context, oSource);
                    bdTotalSell = curSellPrice.get(Currency.getDefaultCurrency());
                }
                else {
                    BuyPrice buyPrice = new BuyPrice();
                    Currency curBuyPrice = (Currency)buyPrice.getValue(context, oSource);
                    // The variable keeps the name bdTotalSell even when it holds the buy price
                    // total, and only the default currency's amount is used.
                    bdTotalSell =  curBuyPrice.get(Currency.getDefaultCurrency());
                }

                // Calculate sales credit percentage
                TerritorySalesPercentage territorySalesPercentage = new TerritorySalesPercentage();
                BigDecimal bdSalesCreditPercentage = (BigDecimal)territorySalesPercentage.getValue(context, oSource);

                // Calculate sales credit.
                bdSalesCredit = BDMath.multiply(bdTotalSell, bdSalesCreditPercentage);       
            }
        }
        else if( oSource instanceof ITransactionSetRow )
        {
            // If transaction set row:
            ITransactionSetRow row = (ITransactionSetRow)oSource;
            ITransactionSet tset = row.getTransactionSet();
            CHSC_PO po = tset.getReferencedPO();
            // Calculate Sales Credit.
            if (po != null)
            {
                // Calculate total sell price.
                if(!po.isBuy()) {
                    SellPrice sellPrice = new SellPrice();
                    // Cancelled lines can be included only through SellPrice; the BuyPrice path
                    // below creates its helper without the flag.
                    if(bIncludeCanceledLines) {
                        sellPrice.setEvaluateCancelledLines();
                    }
                    Currency curSellPrice = (Currency)sellPrice.getValue(context, oSource);
                    BigDecimal bdTotalSell =  curSellPrice.get(Currency.getDefaultCurrency());

                    // Calculate sales credit percentage
                    TerritorySalesPercentage territorySalesPercentage = new TerritorySalesPercentage();
                    // TerritorySalesPercentage reads the percentage from the row's set, so every
                    // row of one order is multiplied by the same percentage.
                    BigDecimal bdSalesCreditPercentage = (BigDecimal)territorySalesPercentage.getValue(context, oSource);

                    // Calculate sales credit.
                    bdSalesCredit = BDMath.multiply(bdTotalSell, bdSalesCreditPercentage);
                }
                else {
                    BuyPrice buyPrice = new BuyPrice();
                    Currency curBuyPrice = (Currency)buyPrice.getValue(context, oSource);
                    BigDecimal bdTotalBuy =  curBuyPrice.get(Currency.getDefaultCurrency());

                    // Calculate sales credit percentage
                    TerritorySalesPercentage territorySalesPercentage = new TerritorySalesPercentage();
                    BigDecimal bdSalesCreditPercentage = (BigDecimal)territorySalesPercentage.getValue(context, oSource);

                    // Calculate sales credit.
                    bdSalesCredit = BDMath.multiply(bdTotalBuy, bdSalesCreditPercentage);
                }
            }
        }
		curVal = new Currency(bdSalesCredit);
		return curVal;
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        if(split instanceof CanceledValueSplit) {
            // The flag brackets the superclass call so that getValue calls made on this instance
            // from within it count cancelled lines. It is lowered afterwards so later ordinary
            // evaluation is unaffected.
            bIncludeCanceledLines = true;
            Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
            bIncludeCanceledLines = false;
            return curVal;
        }
        else
            return super.getSplitValue(context, oTransaction, oValue, split);
    }

    public int getDefaultWidth() {
		return 80;
	}

    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
		return new Currency(new BigDecimal(5));
	}

    /**
     * Stays set for the instance, apart from being cleared after any CanceledValueSplit call to
     * getSplitValue.
     */
    public void setEvaluateCancelledLines() {
        bIncludeCanceledLines = true;
    }
}
