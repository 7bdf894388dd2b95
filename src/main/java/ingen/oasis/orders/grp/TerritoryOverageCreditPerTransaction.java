/*
 * Shows the whole-set overage credit as a header-section value by delegating to
 * TerritoryOverageCredit for transaction sets. Any other source, a row included, yields a Currency
 * built from null. getSplitValue hands back the incoming value untouched, so splits never
 * recompute it.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class TerritoryOverageCreditPerTransaction extends CurrencyField {

    public TerritoryOverageCreditPerTransaction()
    {
    }

    @Override
    public String getName() {
        return "TerritoryOverageCreditPerTransaction";
    }

    public String getDisplayName() {
        return "Order Total Territory Over Credit";
    }

    public String getColumnName() {
        return "Over Credit";
    }

    public String getDescription() {
        return "Territory overage credit including split";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        // If Transaction Set:
        if( oSource instanceof ITransactionSet ) {
            // Calculate overage credit.
            TerritoryOverageCredit territoryOverageCredit = new TerritoryOverageCredit();
            // A fresh TerritoryOverageCredit is created per call. Its cancelled-line flag matters
            // only for rows, so it has no effect on this set-only path.
            return territoryOverageCredit.getValue(context, oSource);
        }
        BigDecimal bd = null;
		return new Currency(bd);
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // Returning oValue as is means a split shows the same figure as the unsplit column.
        return oValue;
    }

    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
		return new Currency(new BigDecimal(5));
	}

    public String getReportSectionType()
    {
    	// Marks the field as a header-section field, matching a value computed once per set rather
    	// than per row.
    	return "Header";
    }
}
