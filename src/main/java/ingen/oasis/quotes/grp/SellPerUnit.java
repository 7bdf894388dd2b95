/*
 * Gives the sell price for one unit of a quote row, taken from the row's QUOTELINE total price at
 * a quantity of BigDecimal.ONE. getValue wraps the result of getSellValue in a Currency, and
 * getSellValue also returns the raw BigDecimal directly.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellPerUnit extends CurrencyField {
    public String getName() {
        return "SellPerUnit";
    }

    public String getDisplayName() {
        return "Per Unit Sell Price";
    }

    public String getColumnName() {
        return "Sell/Unit";
    }

    public String getDescription() {
        return "Sell price per unit";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        BigDecimal bd = getSellValue(context, oSource);
        return new Currency(bd);
    }

    public BigDecimal getSellValue(UserContext context, Object oSource) throws Exception {
        BigDecimal bd = null;

        // Only rows have a per-unit price; for any other source the method returns null rather
        // than zero.
        if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;

            QUOTELINE line = (QUOTELINE) (Object) row.getQuoteLine();
            bd = line.getTotalPrice(0, BigDecimal.ONE, null);
        }

        return bd;
    }

    /**
     * Not totalable, because the figure is for one unit regardless of the row quantity.
     */
    public boolean isTotalable() {
        return false;
    }

    public int getDefaultWidth() {
        return 50;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(25));
    }
}
