/*
 * Computes a report currency column for a transaction set or one of its rows by multiplying a
 * price total from a sibling field by the value TerritorySalesPercentage returns for the same
 * source. For a whole set the price comes from NetPrice, or from BuyPrice when the referenced PO
 * is a buy; for a row it always comes from NetPrice. The only state is the flag
 * bIncludeCanceledLines. getSplitValue raises it around the superclass call for a
 * CanceledValueSplit, and setEvaluateCancelledLines raises it for good. In both cases it reaches
 * only the row branch.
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

public class TerritoryNetCredit extends CurrencyField {

    /**
     * When true, the row branch asks NetPrice to count cancelled lines; whole-set sources never
     * read it.
     */
    private boolean bIncludeCanceledLines=false;

    public TerritoryNetCredit() {
    }

    @Override
    public String getName() {
        return "TerritoryNetCredit";
    }

    public String getDisplayName() {
        return "Territory Net Credit";
    }

    public String getColumnName() {
        return "Net Credit";
    }

    public String getDescription() {
        return "Territory net credit";
    }

    /**
     * If the source is neither a set nor a row, or the set has no referenced PO, bdSalesCredit
     * stays null and a Currency built from null is returned.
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
                // Calculate total net price.
                BigDecimal bdTotalNet;
                if(!po.isBuy()) {
                    NetPrice netPrice = new NetPrice();
                    Currency curNetPrice = (Currency)netPrice.getValue(context, oSource);
                    // Only the default currency's amount is taken from the Currency result.
                    bdTotalNet = curNetPrice.get(Currency.getDefaultCurrency());
                }
                else {
                    BuyPrice buyPrice = new BuyPrice();
                    Currency curBuyPrice = (Currency)buyPrice.getValue(context, oSource);
                    bdTotalNet =  curBuyPrice.get(Currency.getDefaultCurrency());
                }

                // Calculate sales credit percentage
                TerritorySalesPercentage territorySalesPercentage = new TerritorySalesPercentage();
                BigDecimal bdSalesCreditPercentage = (BigDecimal)territorySalesPercentage.getValue(context, oSource);

                // Calculate sales credit.
                bdSalesCredit = BDMath.multiply(bdTotalNet, bdSalesCreditPercentage);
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
                // Calculate total net price.
                NetPrice netPrice = new NetPrice();
                // The flag is copied onto a NetPrice created on each call, since no helper is kept
                // between calls.
                if(bIncludeCanceledLines) {
                    netPrice.setEvaluateCancelledLines();
                }
                // Unlike the set branch, this branch does not consult po.isBuy(), so buy POs are
                // still priced through NetPrice here.
                Currency curNetPrice = (Currency)netPrice.getValue(context, oSource);
                BigDecimal bdTotalNet =  curNetPrice.get(Currency.getDefaultCurrency());

                // Calculate sales credit percentage
                TerritorySalesPercentage territorySalesPercentage = new TerritorySalesPercentage();
                BigDecimal bdSalesCreditPercentage = (BigDecimal)territorySalesPercentage.getValue(context, oSource);

                // Calculate sales credit.
                bdSalesCredit = BDMath.multiply(bdTotalNet, bdSalesCreditPercentage);
            }
        }
		curVal = new Currency(bdSalesCredit);
		return curVal;
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        if(split instanceof CanceledValueSplit) {
            // Raising the flag before delegating lets any getValue call made on this instance
            // during the superclass call include cancelled lines. Lowering it straight after
            // leaves later plain calls at the default.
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
     * Sets the flag for the life of the instance, until a CanceledValueSplit call to getSplitValue
     * lowers it.
     */
    public void setEvaluateCancelledLines() {
        bIncludeCanceledLines = true;
    }
}
