/*
 * Per-row counterpart of L2NetPrice that returns the lower of the row's level 2 price and its
 * oBase as a Currency, for IQuoteTransactionSetRow sources only.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class L2NetPricePerUnit extends CurrencyField
{
@Override
    public String getName()
    {
        return "L2NetPricePerUnit";
    }
@Override
    public String getDescription()
    {
        return "Per Unit lower ammount between Obase and Level 2 price";
    }
@Override
    public String getColumnName()
    {
        return "L2 U/Net";
    }
@Override
    public String getDisplayName()
    {
        return "Per Unit Level 2 Net Price";
    }
@Override
    public Object getValue(UserContext uc, Object o) throws Exception
    {
        Currency curVal = null;
        BigDecimal bd = null;
        if (o instanceof IQuoteTransactionSetRow)
        {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) o;
            BigDecimal L2 = row.getLevel2();
            BigDecimal oBase = row.getOBase();
            // Blank and note rows, and rows without a level 2 price, yield a Currency built from
            // null, as non-row sources do.
            if (L2 == null || row.isBlank() || row.isNote())
            {
                bd = null;
            } else if (oBase == null || L2.compareTo(oBase) == 0)
            {
                bd = L2;
            } else if (BDMath.greaterThan(L2, oBase))
            {
                bd = oBase;
            } else if (BDMath.lessThan(L2, oBase))
            {
                bd = L2;
            }
        }
        curVal = new Currency(bd);
        return curVal;
    }
    @Override
    public int getDefaultWidth()
    {
        return 36;
    }
    /**
     * Per-unit prices are flagged as not totalable, unlike L2NetPrice.
     */
    @Override
    public boolean isTotalable()
    {
        return false;
    }
}
