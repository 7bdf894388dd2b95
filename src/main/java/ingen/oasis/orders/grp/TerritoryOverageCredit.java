/*
 * Computes a report currency column as the product of the OverageSplit amount and the
 * TerritoryOveragePercentage value for a transaction set or row. Unlike the sales-credit fields it
 * never reads the referenced PO itself, so both branches run even without a PO and leave that case
 * to the two helper fields. The flag bIncludeCanceledLines is raised by getSplitValue for a
 * CanceledValueSplit or by setEvaluateCancelledLines. It is passed on to OverageSplit only for
 * rows.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class TerritoryOverageCredit extends CurrencyField {

    /**
     * Read only by the row branch of getValue; whole-set sources ignore it.
     */
    private boolean bIncludeCanceledLines=false;

    public TerritoryOverageCredit()
    {
    }

    @Override
    public String getName() {
        return "TerritoryOverageCredit";
    }

    public String getDisplayName() {
        return "Territory Overage Credit";
    }

    public String getColumnName() {
        return "Over Credit";
    }

    public String getDescription() {
        return "Territory overage credit including split";
    }

    /**
     * A source that is neither a set nor a row produces a Currency built from null rather than
     * null itself.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        Currency curVal = null;
        // If Transaction Set:
        BigDecimal bdOverageCredit = null;
        if( oSource instanceof ITransactionSet )
        {
            // Get overage split amount.
            OverageSplit overageSplit = new OverageSplit();
            Currency curOverageSplit = (Currency)overageSplit.getValue(context, oSource);
            BigDecimal bdOverageSplit = curOverageSplit.get(Currency.getDefaultCurrency());

            // Calculate overage credit percentage
            TerritoryOveragePercentage territoryOveragePercentage = new TerritoryOveragePercentage();
            BigDecimal bdOverageCreditPercentage = (BigDecimal)territoryOveragePercentage.getValue(context, oSource);

            // Calculate overage credit.
            bdOverageCredit = BDMath.multiply(bdOverageSplit, bdOverageCreditPercentage);
        }
        else if( oSource instanceof ITransactionSetRow )
        {
            OverageSplit overageSplit = new OverageSplit();
            // The flag is applied to a new OverageSplit on each call, since the helper is not kept
            // between calls.
            if(bIncludeCanceledLines) {
                overageSplit.setEvaluateCancelledLines();
            }
            Currency curOverageSplit = (Currency)overageSplit.getValue(context, oSource);
            BigDecimal bdOverageSplit = curOverageSplit.get(Currency.getDefaultCurrency());

            // Calculate overage credit percentage
            TerritoryOveragePercentage territoryOveragePercentage = new TerritoryOveragePercentage();
            BigDecimal bdOverageCreditPercentage = (BigDecimal)territoryOveragePercentage.getValue(context, oSource);

            // Calculate overage credit.
            bdOverageCredit = BDMath.multiply(bdOverageSplit, bdOverageCreditPercentage);
        }

        curVal = new Currency(bdOverageCredit);
		return curVal;
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        if(split instanceof CanceledValueSplit) {
            // Raised only for the length of the superclass call, so getValue calls on this
            // instance made from inside it count cancelled lines. It is lowered afterwards so
            // ordinary evaluation is unchanged.
            bIncludeCanceledLines = true;
            Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
            bIncludeCanceledLines = false;
            return curVal;
        }
        else
            return super.getSplitValue(context, oTransaction, oValue, split);
    }

    public int getDefaultWidth() {
		return 65;
	}

    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
		return new Currency(new BigDecimal(5));
	}

    /**
     * Makes every later row evaluation on this instance include cancelled lines, until a
     * CanceledValueSplit call in getSplitValue resets the flag.
     */
    public void setEvaluateCancelledLines() {
        bIncludeCanceledLines = true;
    }
}
