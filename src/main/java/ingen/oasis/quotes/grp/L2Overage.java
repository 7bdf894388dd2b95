/*
 * Reports level 2 sell overage as a Currency. Transaction sets and both customer split types go
 * through the report Recalculate to its quotes2 recalculation and read getTotalOverage(2); a
 * quotes2 Recalculate is read directly; a single row asks its QUOTELINE for the overage across the
 * row's quantity. Other sources return a Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L2Overage extends CurrencyField {

    public String getName() {
        return "L2Overage";
    }

    public String getDisplayName() {
        return "Level 2 Sell Overage";
    }

    public String getColumnName() {
        return "L2 Over";
    }

    public String getDescription() {
        return "Overage for the sell price - Level 2";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        BigDecimal bd = null;
        if(oSource instanceof IQuoteTransactionSet) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalOverage(2);
        }
        else if(oSource instanceof QuoteCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalOverage(2);
        }
        else if(oSource instanceof QuoteCustomerCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalOverage(2);
        }
        else if(oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            // The row's quote line must be a QUOTELINE, otherwise the cast throws
            // ClassCastException.
            QUOTELINE line = (QUOTELINE) row.getQuoteLine();
            // total overage for the row quantity
            BigDecimal bdQty = getQuantity(row);
            bd = line.getTotalOverage(2, bdQty, null);
        }
        else if(oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
                    // Fully qualified because Recalculate here names the imported report-side
                    // wrapper class.
                    ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
                    bd = recalc.getTotalOverage(2);
            }
        return new Currency(bd);
    }

    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(75));
    }

}
