package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.Recalculate;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import norian.util.NString;

/**
 * Manufacturer Value (by percentage) Split
 */
public class ManufacturerValueSplit
extends ValueSplit
{

    /** Constructor.
     * @param field defined field to which split belongs
     * @param objValue value by which we split.  You would cast it on your end
     *  to its propery data type (or whatever you have defined this value to be)
     */
    public ManufacturerValueSplit(IField field, Object objValue)
    {
        super(field, objValue);
    }

    /**
     * Based on the type of field (TextField, DateField, CurrencyField) and value passed in, 
     * get the value of the track for the split this will use
     * @param context the context
     * @param fld the IField type (TextField, DateField, CurrencyField)
     * @param oTransaction the o transaction (IExpense, IQuoteTransaction, etc)
     * @param oValue the o value
     * @param split the split based on the manufacturer ID
     * @return the total value of the split by manufacturer ID
     * @throws Exception the exception
     */
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        
        // Currency values are scaled by the manufacturer's share of the quote. PercentTotaller
        // values get their numerator and denominator scaled. Text values are reduced to this
        // manufacturer's entries. Any other field type throws; the message contains "not
        // supported", which callers test for.
        if (fld instanceof CurrencyField) 
        {
            if (oValue == null)
            {
                return oValue;
            }
            
            Currency curVal = (Currency)oValue;

            if (split instanceof PercentageSplit)
            {
                PercentageSplit pSplit = (PercentageSplit)split;
                
                // A percentage split applies its own fixed percentage, with no lookup of
                // manufacturer totals.
                curVal = curVal.getPercentOf(pSplit.getPercentage());
            }
            else if (split instanceof ValueSplit)
            {
                // The split's value is the manufacturer. Without one, the amount passes through
                // unsplit.
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)this.getValue();
                if (mfg == null)
                {
                    return curVal;
                }

                Currency curTotal = getTotalValue(context, fld, oTransaction);
                BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());
                Currency curMfgResell = getMFGValue(context, fld, mfg, oTransaction, true);
                Currency curMfgNotResell = getMFGValue(context, fld, mfg, oTransaction, false);
                // curMfgTotal is the same object as curMfgResell, not a copy, so the add below
                // also changes curMfgResell.
                Currency curMfgTotal = curMfgResell;
                curMfgTotal.add(curMfgNotResell);
                BigDecimal bdMfgTotal = curMfgTotal.get(Currency.getDefaultCurrency());
                // d is the manufacturer's share of the whole set as a ratio, e.g. 250 of a 1000
                // total gives 0.25. A zero total gives a zero amount instead of dividing by zero.
                if (bdTotal.compareTo(BigDecimal.ZERO) != 0)
                {
                    double d = bdMfgTotal.doubleValue()/bdTotal.doubleValue();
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
        else if (fld instanceof PercentageField)
        {
            if (oValue instanceof PercentTotaller)
            {
                double d;
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)this.getValue();
                PercentTotaller totalPCT = getTotalPercentageValue(context, fld, oTransaction);
                // With no total PercentTotaller, the value is returned unsplit.
                if (totalPCT != null)
                {
                    PercentTotaller resellPCT = getMFGPercentageValue(context, fld, mfg, oTransaction, true);
                    PercentTotaller noResellPCT = getMFGPercentageValue(context, fld, mfg, oTransaction, false);
                    // mfgPCT is the same object as resellPCT, so the add below also changes
                    // resellPCT.
                    PercentTotaller mfgPCT = resellPCT;
                    mfgPCT.add(noResellPCT);
                    if (mfgPCT != null)
                    {
                        //some PercentTotaller's may not have numerators and/or denominators
                        BigDecimal bdNumerator = null;
                        BigDecimal bdDenominator = null;

                        //if numerators not null, get the new numerator
                        BigDecimal bdTotalNumerator = totalPCT.getNumerator();
                        BigDecimal bdMfgTotalNumerator = mfgPCT.getNumerator();
                        // The numerator is scaled by the manufacturer's numerator share, e.g. 30
                        // of a 120 total gives 0.25 times the current numerator. A missing or zero
                        // part leaves bdNumerator null.
                        if (bdTotalNumerator != null && bdMfgTotalNumerator != null && bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0)
                        {
                            d = bdMfgTotalNumerator.doubleValue()/bdTotalNumerator.doubleValue();
                            PercentTotaller curPCT = (PercentTotaller)oValue;
                            bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
                        }


                        //if denominator not null, get the new denominator
                        BigDecimal bdTotalDenominator = totalPCT.getDenominator();
                        BigDecimal bdMfgTotalDenominator = mfgPCT.getDenominator();
                        if (bdTotalDenominator != null && bdMfgTotalDenominator != null && bdTotalDenominator.compareTo(BigDecimal.ZERO) != 0)
                        {
                            d = bdMfgTotalDenominator.doubleValue()/bdTotalDenominator.doubleValue();
                            PercentTotaller curPCT = (PercentTotaller)oValue;
                            bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
                        }

                        //if we have both the new numerator and denominator create a new PercentTotaller to return, 
                        //otherwise just return this mfg's PercentTotaller
                        if (bdNumerator != null && bdDenominator != null)
                        {
                            return new PercentTotaller(bdNumerator, bdDenominator);
                        }
                        else
                        {
                            return mfgPCT;
                        }
                    }
                }
            }            
            return oValue;
        }
        else if (fld instanceof TextField)
        {
            // A text split needs a manufacturer value. The result keeps only this manufacturer's
            // entries from oValue.
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)this.getValue();
            String strMfgID = mfg.getManufacturerID();
            String strListOfValues = (String)oValue;
            return getMFGValue(context, fld, strMfgID, strListOfValues, oTransaction);
        }
        else
        {
            throw new UnsupportedOperationException("Requested value to split not supported");
        }
    }

    /**Total Value
     * @param context the context
     * @param fld the IField type (TextField, DateField, CurrencyField)
     * @param oTransaction the transaction object (IExpense, IQuoteTransaction, etc)
     * @return the total value of the field
     * @throws Exception the exception
     */
    public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception
    {
        //get the field's Value object based on the transaction object
        Currency curTotalVal = new Currency();
        // Only a transaction set contributes, and its field value must be a Currency. Any other
        // source gives an empty Currency.
        if (oTransaction instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            curTotalVal.add((Currency)fld.getValue(context, tset));
        }
        return curTotalVal;
    }

    /**MFG Value
     * @param context the context
     * @param fld the IField type (TextField, DateField, CurrencyField)
     * @param oTransaction the transaction object (IExpense, IQuoteTransaction, etc)
     * @return the total value of the field
     * @throws Exception the exception
     */
    public Currency getMFGValue(UserContext context, IField fld, CHSC_MANUFACTURERS mfg, Object oTransaction, boolean bResell) throws Exception
    {
        //get the field's Value object based on the transaction object
        Currency curMfgValue = new Currency();
        if (oTransaction instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            // Builds a separate Recalculate limited to one manufacturer and one resell flag, then
            // reads the field from it instead of from the set. The option passed depends on
            // whether the set is ordered or order-pending.
            QUOTE quote = (QUOTE)tset.getQuote();
            Recalculate recalc = new Recalculate(quote);
            if (!tset.isOrderPending() && !tset.isOrdered())
            {
                recalc.setOptions(3);
            }
            else
            {
                recalc.setOptions(2);
            }
            // A missing manufacturer is passed as an empty ID.
            if (mfg == null)
            {
                recalc.addManufacturer(context, "", false, bResell);                
            }
            else
            {
                recalc.addManufacturer(context, mfg.getManufacturerID(), false, bResell);
            }
            // The manufacturer and options are set before scan(), and the field is read from
            // recalc only after it.
            recalc.scan();
            Currency curVal = (Currency)fld.getValue(context, recalc);
            if (curVal != null)
            {
                curMfgValue.add(curVal);
            }
        }
        return curMfgValue;
    }

    /**Total Value for fields represented by the PercentTotaller class
     * @param context the context
     * @param fld the IField type (TextField, DateField, CurrencyField, PercentageField)
     * @param oTransaction the transaction object (IExpense, IQuoteTransaction, etc)
     * @return the total value of the field
     * @throws Exception the exception
     */
    public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception
    {
        //get the field's Value object based on the transaction object
        PercentTotaller pct = null;
        // Returns null for anything other than a transaction set. getSplitValue treats that as "do
        // not split".
        if (oTransaction instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            pct = (PercentTotaller)fld.getValue(context, tset);
        }
        return pct;
    }

    /**MFG Value for field represented by the PercentTotaller class
     * @param context the context
     * @param fld the IField type (TextField, DateField, CurrencyField, PercentageField)
     * @param oTransaction the transaction object (IExpense, IQuoteTransaction, etc)
     * @return the total value of the field
     * @throws Exception the exception
     */
    public PercentTotaller getMFGPercentageValue(UserContext context, IField fld, CHSC_MANUFACTURERS mfg, Object oTransaction, boolean bResell) throws Exception
    {
        //get the field's Value object based on the transaction object
        PercentTotaller pct = new PercentTotaller();
        // Same steps as the Currency getMFGValue, but totals PercentTotaller values. The result is
        // an empty PercentTotaller when the field returns null or the source is not a set.
        if (oTransaction instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            QUOTE quote = (QUOTE)tset.getQuote();
            Recalculate recalc = new Recalculate(quote);
            if (!tset.isOrderPending() && !tset.isOrdered())
            {
                recalc.setOptions(3);
            }
            else
            {
                recalc.setOptions(2);
            }
            if (mfg == null)
            {
                recalc.addManufacturer(context, "", false, bResell);                
            }
            else
            {
                recalc.addManufacturer(context, mfg.getManufacturerID(), false, bResell);
            }
            recalc.scan();
            PercentTotaller rowpct = (PercentTotaller)fld.getValue(context, recalc);
            if (rowpct != null)
            {
                pct.add(rowpct);
            }
        }
        return pct;
    }

    /**Returns the value of the selected manufacturer ID that is in the provided list of values
     */
    public String getMFGValue(UserContext context, IField fld, String strManufacturerID, String strListValue, Object oTransaction) throws Exception
    {
        // Joins with ";" the field values of rows whose manufacturer ID equals strManufacturerID
        // and that occur in strListValue. The test is a substring test, so "A1" also matches
        // inside "A12". Repeated values are not removed. Example: rows M1/"Q1" and M2/"Q2", list
        // "M1 - Q1; M2 - Q2", ID M1 gives "Q1".
        String strReturnValueList = "";
        //get the field's Value object based on the transaction object
        if (oTransaction instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            for (IQuoteTransactionSetRow row : tset.getRows())
            {
                if (row != null)
                {
                    String strRowMfgID = row.getManufacturerID();
                    if (NString.equals(strRowMfgID, strManufacturerID))
                    {
                        String strIFieldValue = (String)fld.getValue(context, row);
                        if (!NString.isBlank(strIFieldValue) && strListValue.contains(strIFieldValue))
                        {
                            if (!StringExtras.isBlankNULL(strReturnValueList))
                            {
                                strReturnValueList = strReturnValueList + ";";
                            }
                            strReturnValueList = strReturnValueList +  strIFieldValue;
                        }
                    }
                }
            }
        }
        else if (oTransaction instanceof IQuoteTransactionSetRow)
        {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oTransaction;

            String strRowMfgID = row.getManufacturerID();
            if (NString.equals(strRowMfgID, strManufacturerID))
            {
                String strIFieldValue = (String)fld.getValue(context, row);
                if (!NString.isBlank(strIFieldValue) && strListValue.contains(strIFieldValue))
                {
                    if (!StringExtras.isBlankNULL(strReturnValueList))
                    {
                        strReturnValueList = strReturnValueList + ";";
                    }
                    strReturnValueList = strReturnValueList +  strIFieldValue;                    
                }
            }
        }
        return strReturnValueList; 
    }


    /**
     * Get the quote's customer counts
     * @param tset the transaction set (equipment, parts, labor, ect) that we apply the splits to
     * @return quote customer counts of the transaction set
     * @throws Exception the exception
     */
    public IQuoteCustomerCounts getCustomerCounts(IQuoteTransactionSet tset) throws Exception
    {
        IQuoteCustomerCounts counts = null; 

        // Returns null when the set has no customers.
        if (tset.getCustomerList() == null || tset.getCustomerList().isEmpty())
        {
            return counts;
        }

        //look for counts for the win
        IQuoteCustomerCustomer qcc;
        ArrayList<IQuoteCustomerCustomer> qccs;
        Iterator iterator = tset.getCustomerList().iterator();
        while (iterator.hasNext())
        {
            IQuoteCustomer qc = (IQuoteCustomer)iterator.next();
            qccs = qc.getCustomerList();

            if (qccs != null && !qccs.isEmpty())
            {
                for (int nIndex = 0 ; nIndex < qccs.size() ; nIndex++)
                {
                    qcc = qccs.get(nIndex);
                    // A win/loss value of 1 marks the winner. The break leaves only this inner
                    // loop, so a later customer's winning sub-customer can replace counts found
                    // here.
                    if (qcc.getWinLoss() == 1)
                    {
                        counts = qcc.getCounts();
                        break;
                    }
                }
            }
            //if the customer is a winner and no counts have been found yet, just use the customers counts
            if (counts == null && qc.getWinLoss() == 1)
            {
                counts = qc.getCounts();
                break;
            }
        }
        return counts;
    }
}
