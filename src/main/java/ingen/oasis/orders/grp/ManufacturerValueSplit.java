/*
 * A value split whose value is a manufacturer ID, or null for the catch-all group, that shares a
 * report field's value out to that manufacturer. Currency values are scaled by the manufacturer's
 * share of the field total. Percentage totallers have their numerator and denominator each scaled
 * by the manufacturer's share. Text lists are cut down to the entries found on this manufacturer's
 * rows. Helper methods sum field values over a transaction set or a single row, and
 * ManufacturerUtil.getMFGID decides which manufacturer each row belongs to. hasGroupMatch and
 * hasMFG decide whether a set, row or PO belongs in the group.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.orders.grp.util.ManufacturerUtil;
import ingen.oasis.orders.resell.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.util.NString;

public class ManufacturerValueSplit extends ValueSplit
{
    /**
     * oValue is the manufacturer ID string that ManufacturerID.getSplitList passes in, or null for
     * its catch-all split.
     */
    public ManufacturerValueSplit(IField field, Object oValue, ISplit parentSplit)
    {
        super(field, oValue, parentSplit);
    }

    /**
     * Dispatches on the field type: currency, percentage and text are apportioned, and any other
     * field type throws UnsupportedOperationException.
     */
    public Object getSplitValue(UserContext ux, IField fld, Object oSource, Object oValue,
            ISplit split) throws Exception
    {
        if (fld instanceof CurrencyField)
        {
            if (oValue == null)
            {
                return oValue;
            }
            else
            {
                Currency curreturn = (Currency) oValue;
                // The split argument decides the scaling: a PercentageSplit applies its fixed
                // percentage, a ValueSplit applies the manufacturer's share, and any other split
                // returns the value unscaled.
                if (split instanceof PercentageSplit)
                {
                    PercentageSplit pSplit = (PercentageSplit) split;
                    curreturn = curreturn.getPercentOf(pSplit.getPercentage());
                }
                else if (split instanceof ValueSplit)
                {
                    // Both totals are read in the default currency. With a field total of 1000 and
                    // 250 from this manufacturer's rows, a share of 0.25 is passed to getPercentOf
                    // on the incoming value, not on the total.
                    String strMfgID = (String) getValue();
                    Currency curTotal = getTotalValue(ux, fld, oSource);
                    BigDecimal mathTotal = curTotal.get(Currency.getDefaultCurrency());
                    Currency curMfgTotal = getMFGValue(ux, fld, strMfgID, oSource);
                    BigDecimal mathMfgTotal = curMfgTotal.get(Currency.getDefaultCurrency());
                   
                    // A zero total gives a zero Currency instead of dividing by zero.
                    if (mathTotal.compareTo(BigDecimal.ZERO) != 0)
                    {
                        // The share is computed in double, so it carries only double precision.
                        double dValue = mathMfgTotal.doubleValue() / mathTotal.doubleValue();
                        curreturn = curreturn.getPercentOf(dValue);
                    }
                    else
                    {
                        BigDecimal math;
                        math=BigDecimal.ZERO;
                        curreturn= new Currency(math);
                    }
                }

                return curreturn;
            }
        }
        else if (fld instanceof PercentageField)
        {
	    // Only PercentTotaller values are apportioned; other percentage values pass through.
	    if (oValue instanceof PercentTotaller)
	    {
                String strMfgID = (String) getValue();
                // Even for a row source the total is the whole set's value (see
                // getTotalPercentageValue), so the share is this manufacturer's part of the set.
                PercentTotaller totalPCT = getTotalPercentageValue(ux, fld, oSource);
                if (totalPCT != null)
                {
                    PercentTotaller mfgPCT = getMFGPercentageValue(ux, fld, strMfgID, oSource);
                    if (mfgPCT != null)
                    {
                        BigDecimal mathNumerator = null;
                        BigDecimal mathNumeratorTotal = totalPCT.getNumerator();
                        BigDecimal mathNumeratorMfgTotal = mfgPCT.getNumerator();
                        // Numerator and denominator are each scaled by their own share, using
                        // BDMath.multiply with 4 as its last argument. Example: numerator total
                        // 200, manufacturer 50, incoming numerator 80 gives 0.25 × 80 = 20.
                        if (mathNumeratorTotal != null && mathNumeratorMfgTotal != null)
                        {
                            if (mathNumeratorTotal.compareTo(BigDecimal.ZERO) !=0)
                            {
                                double dValue = mathNumeratorMfgTotal.doubleValue() / mathNumeratorTotal.doubleValue();
                                PercentTotaller curreturn = (PercentTotaller) oValue;
                                mathNumerator = BDMath.multiply(curreturn.getNumerator(), new BigDecimal(dValue), 4);
                            }
                        }
            
                        BigDecimal mathDenominator = null;
                        BigDecimal mathDenominatorTotal = totalPCT.getDenominator();
                        BigDecimal mathDenominatorMfgTotal = mfgPCT.getDenominator();
                        if (mathDenominatorTotal != null && mathDenominatorMfgTotal != null)
                        {
                            if (mathDenominatorTotal.compareTo(BigDecimal.ZERO) !=0)
                            {
                                double dValue = mathDenominatorMfgTotal.doubleValue() / mathDenominatorTotal.doubleValue();
                                PercentTotaller curreturn = (PercentTotaller) oValue;
                                mathDenominator = BDMath.multiply(curreturn.getDenominator(), new BigDecimal(dValue), 4);
                            }
                        }

                        // If either part could not be scaled because a total was null or zero, the
                        // manufacturer's own summed totaller is returned instead of a scaled copy
                        // of oValue.
                        if (mathNumerator != null && mathDenominator != null)
                        {
                            return new PercentTotaller(mathNumerator, mathDenominator);
                        }
                        else
                        {
                            return mfgPCT;
                        }
                    }
                    else
                    {
                        return oValue;
                    }
                }
                else
                {
                    return oValue;
                }
            }
            else
            {
                return oValue;
            }
        }
        else if (fld instanceof TextField)
        {
            // Text fields of codes and numbers (Status, POID) are not lists and stay whole.
            if (!(oValue instanceof String)) return oValue;
	    // Non-string text values already returned above; a string value is treated as a list and
	    // filtered by the five-argument getMFGValue.
	    String strMfgID = (String) getValue();
            String strListOfValues = (String) oValue;
            return getMFGValue(ux, fld, strMfgID, strListOfValues, oSource);
        }
        else
        {
            throw (new UnsupportedOperationException("Requested value to split not supported"));
        }
    }
    
    /**
     * Starts from an empty Currency and adds the field's value for the whole set, or for a row
     * only when that value is non-null. Other sources give the empty Currency.
     */
    public Currency getTotalValue(UserContext ux, IField fld, Object oSource) throws Exception
    {
        Currency curTotalValue = new Currency();
        if (oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet) oSource;
            curTotalValue.add((Currency) fld.getValue(ux, tset));
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow) oSource;
            
            if ((row != null) && (fld.getValue(ux, row) != null))
            {
                curTotalValue.add((Currency) fld.getValue(ux, row));
            }
        }

        return curTotalValue;
    }  

    /**
     * For a set, sums the field over the rows tset.getRowsForManufacturer returns for this ID. For
     * a row source, the row counts only if its own manufacturer ID equals the requested one. Null
     * field values are skipped, and the field is evaluated twice per counted row.
     */
    public Currency getMFGValue(UserContext ux, IField fld, String strManufacturerID, Object oSource) throws Exception
    {
        Currency curMfgValue = new Currency();
        
        if (oSource instanceof ITransactionSet)
        {
            // process all rows in tset - returning only the rows for current MFG
            ITransactionSet tset = (ITransactionSet) oSource;
            
            for (ITransactionSetRow row : tset.getRowsForManufacturer(strManufacturerID))
            {
                if (row != null)
                {
                    boolean bProcessRow = true;
                    // BUY Transactions: only allow rows of same Vendor PO Number
                    if (row instanceof TransactionSetRow)
                    {
                        TransactionSetRow resellRow = (TransactionSetRow)row;
                        // The buy check applies only to resell TransactionSetRow rows; other row
                        // types are always counted. On a buy PO, a resell row counts only when its
                        // vendor PO line belongs to the referenced PO by both POID and DBID, and a
                        // row with no vendor line is dropped.
                        if (tset.getReferencedPO().isBuy())
                        {
                            if (resellRow.getVendorPOLine() != null)
                            {
                                //VendorPO and Vendor Line PO (row) must be the same
                                if ((resellRow.getVendorPOLine().getPO().getPOID() != tset.getReferencedPO().getPOID()) ||
                                    (resellRow.getVendorPOLine().getPO().getDBID() != tset.getReferencedPO().getDBID()))
                                {
                                    bProcessRow = false;
                                }
                            }
                            else
                            {
                                bProcessRow = false;
                            }
                        }
                    }
                    
                    if (bProcessRow)
                    {
                        // get specified IField value for each row
                        if (fld.getValue(ux, row) != null)
                        {
                            curMfgValue.add((Currency) fld.getValue(ux, row));
                        }
                    }
                }
            }
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow) oSource;
            if (row != null)
            {
                // determine if selected manufacturer is this row's manufacturer
                String strRowMfgID = ManufacturerUtil.getMFGID(ux, row);
                if (NString.equals(strRowMfgID, strManufacturerID))
                {
                    if (fld.getValue(ux, row) != null)
                    {
                        curMfgValue.add((Currency) fld.getValue(ux, row));
                    }
                }
            }
        }

        return curMfgValue;
    }
    

    /**
     * For a row source this returns the set's value, not the row's, so getSplitValue divides by
     * the set total. It returns null when the field gives null, or when the source is neither a
     * set nor a row.
     */
    public PercentTotaller getTotalPercentageValue(UserContext ux, IField fld, Object oSource) throws Exception
    {
        PercentTotaller PCT = null;
        if (oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet) oSource;
            PCT = (PercentTotaller) fld.getValue(ux, tset);
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow) oSource;
            
            if ((row != null) && (fld.getValue(ux, row.getTransactionSet()) != null))
            {
                PCT =  (PercentTotaller) fld.getValue(ux, row.getTransactionSet());
            }
        }

        return PCT;
    }  

    /**
     * Never returns null. For a set it adds the totallers of all rows whose manufacturer matches,
     * starting from an empty PercentTotaller. For a matching row it returns that row's own
     * totaller instead.
     */
    public PercentTotaller getMFGPercentageValue(UserContext ux, IField fld, String strManufacturerID, Object oSource) throws Exception
    {
        PercentTotaller PCT = new PercentTotaller();
        
        if (oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet) oSource;
            for (ITransactionSetRow row : tset.getRows())
            {
                if (row != null)
                {
                    String strRowMfgID = ManufacturerUtil.getMFGID(ux, row);
                    if (NString.equals(strRowMfgID, strManufacturerID))
                    {
                        if (fld.getValue(ux, row) != null)
                        {
                            PercentTotaller rowpct = (PercentTotaller) fld.getValue(ux, row);
                            PCT.add(rowpct);
                        }
                    }
                }
            }
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow) oSource;
            if (row != null)
            {
                String strRowMfgID = ManufacturerUtil.getMFGID(ux, row);
                if (NString.equals(strRowMfgID, strManufacturerID))
                {
                    if (fld.getValue(ux, row) != null)
                    {
                        PCT = (PercentTotaller) fld.getValue(ux, row);
                    }
                }
            }
        }

        return PCT;
    }

    public boolean hasGroupMatch(UserContext ux, Object oSource, Object oCriteria) throws Exception
    {
	// A null or blank ID is compared as "None Selected", so the catch-all split matches exactly
	// the rows for which ManufacturerUtil.getMFGID reports that text.
	String strSplitMFG = (String) getValue();
        if (NString.blank(strSplitMFG))
            strSplitMFG = "None Selected";
        return hasMFG(ux, oSource, strSplitMFG);
    }

    /**
     * Collects this manufacturer's non-blank field values that occur in the incoming list, joined
     * by ";", each once. The test is a substring check, so "AB" is found inside "ABC".
     * The list must be non-null once a row matches.
     */
    public String getMFGValue(UserContext ux, IField fld, String strManufacturerID, String strListValue, Object oSource) throws Exception
    {
        String strreturnValueList = "";
        
        if (oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet) oSource;
            for (ITransactionSetRow row : tset.getRows())
            {
                if (row != null)
                {
                    String strRowMfgID = ManufacturerUtil.getMFGID(ux, row);
                    if (NString.equals(strRowMfgID, strManufacturerID))
                    {
                        String strIFieldValue = (String) fld.getValue(ux, row);
                        if (!NString.isBlank(strIFieldValue))
                        {
                            // if the field value is in the list of values add it to the return string, once
                            if (strListValue.contains(strIFieldValue) && !(";" + strreturnValueList + ";").contains(";" + strIFieldValue + ";"))
                            {
                                // The once-check wraps the list and the candidate in ";", so only
                                // whole entries count: with the result "A12", the value "A1" is
                                // still added.
                                if (!StringExtras.isBlankNULL(strreturnValueList))
                                    strreturnValueList = strreturnValueList + ";";
                                	
                                strreturnValueList = strreturnValueList + strIFieldValue;
                            }
                        }
                    }
                }
            }
        }
        else if (oSource instanceof ITransactionSetRow)
        {
         ITransactionSetRow row = (ITransactionSetRow) oSource;
	 String strRowMfgID = ManufacturerUtil.getMFGID(ux, row);
         if (NString.equals(strRowMfgID, strManufacturerID))
         {
             String strIFieldValue = (String) fld.getValue(ux, row);
             if (!NString.isBlank(strIFieldValue))
             {
                 // if the field value is in the list of values add it to the return string
                 if (strListValue.contains(strIFieldValue))
                 {
                     if (!StringExtras.isBlankNULL(strreturnValueList))
                         strreturnValueList = strreturnValueList + ";";
                                	
                     strreturnValueList = strreturnValueList + strIFieldValue;
                  }
              }
          }
       }
        return strreturnValueList;
    }
    
    /**
     * A set matches if any non-null row has the ID, and a row matches on its own ID. A PO matches
     * on its header manufacturer or any of its lines. Any other source returns false.
     */
    public boolean hasMFG(UserContext ux, Object oSource, String strMFGID)
    {
        boolean breturn = false;
       
        if (oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet) oSource;
            for (ITransactionSetRow row : tset.getRows())
            {
                if (row != null)
                {
                    String strRowMfgID = ManufacturerUtil.getMFGID(ux, row);
                    if (NString.equals(strRowMfgID, strMFGID))
                    {
                        breturn = true;
                        break;
                    }
                }
            }
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow) oSource;
            String strRowMfgID = ManufacturerUtil.getMFGID(ux, row);
            if (NString.equals(strRowMfgID, strMFGID))
            {
                breturn = true;
            }
        }
        else if (oSource instanceof CHSC_PO)
        {
            CHSC_PO po = (CHSC_PO) oSource;
            // A header match skips the line scan. Otherwise lines are checked in order and the
            // first match ends the loop.
            if (!NString.equals(po.getManufacturerID(), strMFGID))
            {
                for (int nRowIndex = 0; nRowIndex < po.getRowCount(); nRowIndex++)
                {
                    CHSC_POLINE poLine = po.getLine(nRowIndex); 
                    if (NString.equals(poLine.getManufacturerID(), strMFGID))
                    {
                        breturn = true;
                        break;
                    }
                }
            }
            else
                breturn = true;
        }
            
        return breturn;
    }
}
