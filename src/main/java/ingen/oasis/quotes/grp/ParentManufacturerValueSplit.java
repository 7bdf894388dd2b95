/*
 * Apportions a report value to one parent-manufacturer group, built by
 * ParentManufacturer.getSplitList, whose value is a CHSC_MANUFACTURERS or null for the "None
 * Selected" group. getSplitValue finds the group's share by comparing the field's value over the
 * whole transaction set with its value over the group, then scales the incoming currency or
 * percentage by that share. The group value comes from getMFGValue or getMFGPercentageValue. These
 * use getMFGs and getParentMFGID to find the child manufacturers under the parent, run a
 * Recalculate over the quote for each, once with resell and once without, and sum the field's
 * results.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.Recalculate;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import norian.util.NString;

public class ParentManufacturerValueSplit extends ValueSplit {

    /**
     * oValue is the manufacturer this split stands for, or null for the "None Selected" group;
     * getValue later returns it for the share calculations.
     */
    public ParentManufacturerValueSplit(
        IField field, 
        Object oValue
    ) {
        super(field, oValue); 
    }    
   
    /**
     * Only CurrencyField and PercentageField values can be split; any other field type ends in
     * UnsupportedOperationException. A null currency value is returned as null.
     */
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception { 
        if (fld instanceof CurrencyField) {
            if (oValue == null) return oValue;
            Currency curVal = (Currency)oValue;             
            // A percentage split scales the value directly. A value split derives the share from
            // recalculated totals.
            if (split instanceof PercentageSplit) {
                PercentageSplit pSplit = (PercentageSplit)split;                    
                curVal = curVal.getPercentOf(pSplit.getPercentage());   
            } else if (split instanceof ValueSplit) {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)getValue();
                ValueSplit vs = (ValueSplit)split;         
                // The share is the group's resell plus non-resell value divided by the whole-set
                // total, both in the default currency. For a total of 1000 and group parts of 150
                // and 100, d is 0.25 and curVal is scaled with getPercentOf(0.25). A zero total
                // yields a zero Currency instead of dividing.
                Currency curTotal = getTotalValue(context, fld, oTransaction);
                BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());
                Currency curMfgResell = getMFGValue(context, fld, mfg, oTransaction, true);
                Currency curMfgNotResell = getMFGValue(context, fld, mfg, oTransaction, false);
                // curMfgTotal is the same object as curMfgResell, so add accumulates into it. Both
                // come fresh from getMFGValue, so nothing shared is changed.
                Currency curMfgTotal = curMfgResell;
                curMfgTotal.add(curMfgNotResell);
                BigDecimal bdMfgTotal = curMfgTotal.get(Currency.getDefaultCurrency());            
                if (bdTotal.compareTo(BigDecimal.ZERO)!= 0) {
                        double d = bdMfgTotal.doubleValue()/bdTotal.doubleValue();
                        curVal = curVal.getPercentOf(d);                
                } else {
                    BigDecimal bd = BigDecimal.ZERO;
                    curVal = new Currency(bd);
                }
            }
            return curVal;
        }
        if (fld instanceof PercentageField) {
            // Numerator and denominator are scaled separately, each by the group's share of the
            // matching total, through BDMath.multiply. With a total numerator of 40, a group
            // numerator of 10 and an incoming numerator of 8, the ratio is 0.25 and the new
            // numerator is 2. If either ratio cannot be formed (null part or zero total), the
            // group's own summed totaller is returned instead.
            if (oValue instanceof PercentTotaller) {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)getValue();                
                PercentTotaller totalPCT = getTotalPercentageValue(context, fld, oTransaction);                
                if (totalPCT != null) {
                    PercentTotaller resellPCT = getMFGPercentageValue(context, fld, mfg, oTransaction, true);
                    PercentTotaller noResellPCT = getMFGPercentageValue(context, fld, mfg, oTransaction, false);
                    // mfgPCT is the same object as resellPCT and takes in the non-resell part in
                    // place.
                    PercentTotaller mfgPCT = resellPCT;
                    mfgPCT.add(noResellPCT);
                    if (mfgPCT != null) {  
                        BigDecimal bdNumerator = null;
                        BigDecimal bdDenominator = null;
                        BigDecimal bdTotalNumerator = totalPCT.getNumerator();
                        BigDecimal bdMfgTotalNumerator = mfgPCT.getNumerator();
                        if (bdTotalNumerator != null && bdMfgTotalNumerator != null && bdTotalNumerator.compareTo(BigDecimal.ZERO)!= 0) {
                            double d = bdMfgTotalNumerator.doubleValue()/bdTotalNumerator.doubleValue();
                            PercentTotaller curPCT = (PercentTotaller)oValue;
                            bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
                        }
                        BigDecimal bdTotalDenominator = totalPCT.getDenominator();
                        BigDecimal bdMfgTotalDenominator = mfgPCT.getDenominator();
                        if (bdTotalDenominator != null && bdMfgTotalDenominator != null && bdTotalDenominator.compareTo(BigDecimal.ZERO)!= 0) {
                            double d = bdMfgTotalDenominator.doubleValue()/bdTotalDenominator.doubleValue();
                            PercentTotaller curPCT = (PercentTotaller)oValue;
                            bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
                        }
                        if (bdNumerator != null && bdDenominator != null) {
                            return new PercentTotaller(bdNumerator, bdDenominator);
                        }                    
                        return mfgPCT;
                    }
                }
            }
            // Values that are not a PercentTotaller, or sets with no total, pass through
            // unchanged.
            return oValue;
        }
        throw new UnsupportedOperationException("Requested value to split not supported");        
    }   
    
    /**
     * Evaluates the field over the whole transaction set into a new Currency. For any other
     * transaction type the result stays an empty Currency.
     */
    public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception { 
        Currency curTotalVal = new Currency();
        if (oTransaction instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            curTotalVal.add((Currency)fld.getValue(context, tset));
        }
        return curTotalVal;
    }
    
    /**
     * For the null group, one Recalculate is restricted to an empty manufacturer ID. For a real
     * parent, one Recalculate runs per child ID from getMFGs, and the field's results are summed.
     * The option given to setOptions depends only on whether the set is order-pending or ordered.
     * bResell goes straight to addManufacturer; getSplitValue calls this once with each setting.
     */
    public Currency getMFGValue(UserContext context, IField fld, CHSC_MANUFACTURERS mfg, Object oTransaction, boolean bResell) throws Exception { 
        Currency curMfgValue = new Currency();
        if (oTransaction instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            QUOTE quote = (QUOTE)tset.getQuote();
            if (tset.isOrderPending() || tset.isOrdered()) {
            }
            if (mfg == null) {
                Recalculate recalc = new Recalculate(quote);
                if (tset.isOrderPending() || tset.isOrdered()) {
                    recalc.setOptions(2);
                } else {
                    recalc.setOptions(3);
                }
                recalc.addManufacturer(context, "", false, bResell);                
                recalc.scan();
                Currency curVal =(Currency)fld.getValue(context, recalc);
                // A null field result adds nothing to the sum.
                if (curVal != null) curMfgValue.add(curVal);
            } else {
                ArrayList<String> alMfgIDs = getMFGs(context, tset, mfg.getManufacturerID());                
                for (String strMfgID : alMfgIDs) {
                    Recalculate recalc = new Recalculate(quote);
                    if (tset.isOrderPending() || tset.isOrdered()) {
                        recalc.setOptions(2);
                    } else {
                        recalc.setOptions(3);
                    }
                    recalc.addManufacturer(context, strMfgID, false, bResell);                
                    recalc.scan();
                    Currency curVal =(Currency)fld.getValue(context, recalc);
                    if (curVal != null) curMfgValue.add(curVal);
                }
            }
        }
        return curMfgValue;
    }  
    
    /**
     * Unlike getTotalValue, returns null for a non-transaction-set input or a null field value.
     * That makes getSplitValue return the incoming value unchanged.
     */
    public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception { 
        PercentTotaller pct = null;
        if (oTransaction instanceof IQuoteTransactionSet) {            
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            pct = (PercentTotaller)fld.getValue(context, tset);  
        }
        return pct;
    }
    
    
    /**
     * Mirrors getMFGValue for percentage fields. It sums PercentTotaller results into a new
     * totaller, so a group with no child IDs gives an empty totaller rather than null.
     */
    public PercentTotaller getMFGPercentageValue(UserContext context, IField fld, CHSC_MANUFACTURERS mfg, Object oTransaction, boolean bResell) throws Exception { 
        PercentTotaller pct = new PercentTotaller();
        if (oTransaction instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            QUOTE quote = (QUOTE)tset.getQuote();
            if (mfg == null) {
                Recalculate recalc = new Recalculate(quote);
                if (tset.isOrderPending() || tset.isOrdered()) {
                    recalc.setOptions(2);
                } else {
                    recalc.setOptions(3);
                }
                recalc.addManufacturer(context, "", false, bResell);                
                recalc.scan();
                PercentTotaller pctmfg = (PercentTotaller)fld.getValue(context, recalc);
                if (pctmfg != null) pct.add(pctmfg);
            } else {
                ArrayList<String> alMfgIDs = getMFGs(context, tset, mfg.getManufacturerID());                
                for (String strMfgID : alMfgIDs) {
                    Recalculate recalc = new Recalculate(quote);
                    if (tset.isOrderPending() || tset.isOrdered()) {
                        recalc.setOptions(2);
                    } else {
                        recalc.setOptions(3);
                    }
                    recalc.addManufacturer(context, strMfgID, false, bResell);                
                    recalc.scan();
                    PercentTotaller rowpct = (PercentTotaller)fld.getValue(context, recalc);
                    if (rowpct != null) pct.add(rowpct);
                }
            }
        }
        return pct;
    } 
    
    /**
     * Lists the distinct manufacturer IDs on the set, taken from the Manufacturer field's ";
     * "-joined value, whose top-level parent equals strMfgParentID. For IDs X and Y with parents P
     * and Q and strMfgParentID P, the result is [X]. A manufacturer with no parent is its own top,
     * so it matches its own ID.
     */
    public ArrayList<String> getMFGs(UserContext context, IQuoteTransactionSet tset, String strMfgParentID) throws Exception { 
        ArrayList<String> alMFGs = new ArrayList();
        Manufacturer manufacturer = new Manufacturer();
        String strMFGs = (String)manufacturer.getValue(context, tset);
        String[] arrValues = strMFGs.split("; ");
        if (arrValues != null) {
            for (String strID : arrValues) {
                String strMfgID = getParentMFGID(context, strID);
                if (NString.equals(strMfgID, strMfgParentID) && !alMFGs.contains(strID)) {
                    alMFGs.add(strID);
                }                
            }
        }
        return alMFGs;
    }
    
    
    /**
     * Walks up the parent chain, stopping at a missing parent, a self-reference or a revisited
     * parent. An ID with no manufacturer record gives null, so such IDs never match in getMFGs.
     */
    public String getParentMFGID(UserContext context, String strMFGID) throws SQLException {
        String strMFGParentID = null;
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMFGID);
        HashSet<String> hs = new HashSet<>();
        while (mfg != null && !StringExtras.isBlankNULL(mfg.getParentCompany())) {
            CHSC_MANUFACTURERS parentMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfg.getParentCompany());
            // Pick up circular references
            if (parentMfg == null
            || parentMfg.getManufacturerID().equalsIgnoreCase(mfg.getManufacturerID())
            || hs.contains(parentMfg.getManufacturerID()))
            break;

            mfg = parentMfg;
            hs.add(mfg.getManufacturerID());
        }        
        if (mfg != null) strMFGParentID = mfg.getManufacturerID();        
        return strMFGParentID;
    }    
    
    /**
     * Looks for the counts of a customer entry whose win/loss value is 1. Within each customer,
     * the first such sub-customer supplies counts. The outer loop stops only when no counts are
     * held yet and the customer itself has win/loss 1, so counts found under one customer can be
     * replaced by a later customer's sub-customer. Returns null when nothing matches or the
     * customer list is null or empty.
     */
    public IQuoteCustomerCounts getCustomerCounts(IQuoteTransactionSet tset) throws Exception {
        IQuoteCustomerCounts counts = null;
        if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {
            Iterator iterator = tset.getCustomerList().iterator();
            while (iterator.hasNext()) {
                IQuoteCustomer qc = (IQuoteCustomer)iterator.next();
                ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();
                if (qccs != null && !qccs.isEmpty()) {
                    for (int nIndex = 0; nIndex < qccs.size(); nIndex++) {
                        IQuoteCustomerCustomer qcc = qccs.get(nIndex); 
                        if (qcc.getWinLoss() == 1) {
                            counts = qcc.getCounts();
                            break;
                        }
                    }
                }
                if (counts == null && qc.getWinLoss() == 1) {
                    counts = qc.getCounts();
                    break;
                }   
            }
        }
        return counts;
    } 

}
