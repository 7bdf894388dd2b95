/*
 * Apportions a currency or percentage column's value to one part-number-and-description split of a
 * quote transaction. The split's value is cut back to its part number. The field's value over the
 * matching rows is then compared with its value over the whole transaction, and the resulting
 * ratio scales the incoming value. getTotalValue and getPartNumberValue supply the two currency
 * figures, and getTotalPercentageValue and getPartNumberPercentageValue the percentage ones; each
 * accepts either a transaction set or a single row. Other field types are rejected with an
 * exception.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;
import istad.util.StringExtras;

import java.math.BigDecimal;

/**
 * Holds a "part ~-~ description" value as built by PartNumberAndDescription, or null for the
 * single split made when a transaction has no part numbers.
 */
public class PartNumberDescValueSplit extends ValueSplit
{
    public PartNumberDescValueSplit(IField field, Object oValue)
    {
        super(field, oValue);
    }

    /**
     * For currency fields the split argument decides the handling. A PercentageSplit scales by its
     * own percentage, a ValueSplit scales by this split's part share, and any other split returns
     * the currency value unchanged.
     */
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        if(fld instanceof CurrencyField)
        {
            if(oValue == null) return oValue;

            Currency curVal = (Currency) oValue;
            if(split instanceof PercentageSplit)
            {
                PercentageSplit pSplit = (PercentageSplit) split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());
            }
            else if(split instanceof ValueSplit)
            {
                // The part number comes from this split's own value, not from the split argument,
                // by keeping what precedes " ~-~ ". If nothing is found, the currency is returned
                // unscaled.
                String strValue = (String) getValue();
                strValue = StringExtras.splitL(strValue, " ~-~ ");
                if(strValue == null) return curVal;
                strValue = strValue.trim();

                Currency curTotal = getTotalValue(context, fld, oTransaction);
                BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());

                // Part and total come from the same field, so the ratio is the part's share. A set
                // total of 200 with 50 on matching rows gives d = 0.25, which is passed to
                // getPercentOf.
                Currency curPartNumberValueTotal = getPartNumberValue(context, fld, strValue, oTransaction);
                BigDecimal bdPartNumberTotal = curPartNumberValueTotal.get(Currency.getDefaultCurrency());

                // A zero total yields a zero amount instead of a division by zero.
                if(bdTotal.compareTo(BigDecimal.ZERO) != 0)
                {
                    double d = bdPartNumberTotal.doubleValue() / bdTotal.doubleValue();
                    curVal = curVal.getPercentOf(d);
                }
                else
                {
                    BigDecimal bd = BigDecimal.ZERO;
                    curVal = new Currency(bd);
                }
            }

            return curVal;
        }
        else if(fld instanceof PercentageField)
        {
            if(oValue instanceof PercentTotaller)
            {
                String strValue = (String) getValue();
                strValue = StringExtras.splitL(strValue, " ~-~ ");
                if(strValue != null) strValue = strValue.trim();
                // A split without a part number leaves the percentage value as it is.
                if(StringExtras.isBlankNULL(strValue)) return oValue;

                // The total is taken from the whole set, or from the row itself when a single row
                // is passed in.
                PercentTotaller totalPCT = getTotalPercentageValue(context, fld, oTransaction);
                if(totalPCT == null) return oValue;

                PercentTotaller partPCT = getPartNumberPercentageValue(context, fld, strValue, oTransaction);
                if(partPCT == null) return oValue;

                // Numerator and denominator are scaled separately, each by the part's share of the
                // matching total. A total numerator of 40 with 10 on the part gives 0.25, which
                // multiplies the incoming numerator.
                BigDecimal bdNumerator = null;
                BigDecimal bdDenominator = null;
                BigDecimal bdTotalNumerator = totalPCT.getNumerator();
                BigDecimal bdPartTotalNumerator = partPCT.getNumerator();

                if((bdTotalNumerator != null) && (bdPartTotalNumerator != null) && bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0)
                {
                    double d = bdPartTotalNumerator.doubleValue() / bdTotalNumerator.doubleValue();

                    PercentTotaller curPCT = (PercentTotaller) oValue;
                    bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
                }

                BigDecimal bdTotalDenominator = totalPCT.getDenominator();
                BigDecimal bdPartTotalDenominator = partPCT.getDenominator();
                if((bdTotalDenominator != null) && (bdPartTotalDenominator != null) && bdTotalDenominator.compareTo(BigDecimal.ZERO) != 0)
                {
                    double d = bdPartTotalDenominator.doubleValue() / bdTotalDenominator.doubleValue();

                    PercentTotaller curPCT = (PercentTotaller) oValue;
                    bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
                }

                // If either ratio could not be formed because a total was null or zero, the part's
                // own summed totaller is returned instead of a scaled one.
                if((bdNumerator != null) && (bdDenominator != null))
                {
                    return new PercentTotaller(bdNumerator, bdDenominator);
                }
                else
                {
                    return partPCT;
                }
            }
            else
            {
                return oValue;
            }
        }
        else
        {
            // PartNumber.getSplitValue recognises this "not supported" message and falls back to
            // the unsplit value.
            throw new UnsupportedOperationException("Requested value to split not supported");
        }
    }

    public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception
    {
        // get a total value for this field's value
        Currency curTotalVal = new Currency();
        // For a set this is the field's set-level value. For a row it is the row value, skipped
        // when null. Any other source gives an empty Currency.
        if(oTransaction instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
            curTotalVal.add((Currency)fld.getValue(context, tset));
        }
        else if(oTransaction instanceof IQuoteTransactionSetRow)
        {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oTransaction;
            if((row != null) && (fld.getValue(context, row) != null))
            {
                curTotalVal.add((Currency)fld.getValue(context, row));
            }
        }

        return curTotalVal;
    }

    public Currency getPartNumberValue(UserContext context, IField fld, String strPartNumberValue, Object oTransaction) throws Exception
    {
        // gets a value for the given part number from the transaction
        Currency curPartNumberValue = new Currency();
        if(oTransaction instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
            for(IQuoteTransactionSetRow row: tset.getRows())
            {
                // Rows match on part number ignoring case, rows with no part number or no field
                // value are skipped, and the matching values are summed.
                if((row != null) && (row.getPartNumber() != null) && strPartNumberValue.equalsIgnoreCase(row.getPartNumber()) && (fld.getValue(context, row) != null))
                {
                    curPartNumberValue.add((Currency)fld.getValue(context, row));
                }
            }
        }
        else if(oTransaction instanceof IQuoteTransactionSetRow)
        {
            // A single row counts in full if it is for the part, so against that row's own total
            // the share is 1. Otherwise the part value stays empty.
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oTransaction;
            if((row != null) && (row.getPartNumber() != null) && strPartNumberValue.equalsIgnoreCase(row.getPartNumber()) && (fld.getValue(context, row) != null))
            {
                curPartNumberValue.add((Currency)fld.getValue(context, row));
            }
        }

        return curPartNumberValue;
    }

    /**
     * For a row source this takes the row's own value, not its whole transaction set's. Null
     * when the source is neither type or the field has no value; the caller then keeps the value
     * unsplit.
     */
    public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception
    {
        // get a total value for this field's value
        PercentTotaller pct = null;
        if(oTransaction instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
            pct = (PercentTotaller) fld.getValue(context, tset);
        }
        else if(oTransaction instanceof IQuoteTransactionSetRow)
        {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oTransaction;
            pct = (PercentTotaller) fld.getValue(context, row);
        }

        return pct;
    }

    /**
     * Starts from an empty PercentTotaller and adds each matching row's totaller to it, so a part
     * with no matching rows yields that empty totaller, not null.
     */
    public PercentTotaller getPartNumberPercentageValue(UserContext context, IField fld, String strPartNumberValue, Object oTransaction) throws Exception
    {
        // gets a value for the given part number from the transaction
        PercentTotaller pct = new PercentTotaller();
        if(oTransaction instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
            for(IQuoteTransactionSetRow row: tset.getRows())
            {
                // equalsIgnoreCase returns false for a null part number, so such rows are skipped
                // without an explicit null check.
                if((row != null) && strPartNumberValue.equalsIgnoreCase(row.getPartNumber()) && (fld.getValue(context, row) != null))
                {
                    PercentTotaller rowpct = (PercentTotaller) fld.getValue(context, row);
                    pct.add(rowpct);
                }
            }
        }
        else if(oTransaction instanceof IQuoteTransactionSetRow)
        {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oTransaction;
            if((row != null) && strPartNumberValue.equalsIgnoreCase(row.getPartNumber()) && (fld.getValue(context, row) != null))
            {
                // For a single matching row, the row's totaller replaces the empty one instead of
                // being added to it.
                pct = (PercentTotaller) fld.getValue(context, row);
            }
        }

        return pct;
    }
}
