/*
 * Acts as a report field that lists each manufacturer on a transaction together with the summed
 * sell amount of its rows. getValue reads the "; "-joined IDs from a Manufacturer field, looks
 * each one up, and for each one sums InvoiceSellAmount over the matching rows with getMFGValue,
 * which yields a list of manufacturer and sell pairs. formatValue lays that list out as aligned
 * text lines, and getSplitValue narrows or scales the list for each kind of split. The bSplitCall
 * flag is state shared between getSplitValue and getValue: while it is set, getValue returns the
 * total Currency instead of the list.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import norian.util.NString;

/**
 * ManufacturerAndSell is a custom report field.
 */
public class ManufacturerAndSell extends CurrencyField {
    
    private boolean bIncludeCanceledLines = false;
    /**
     * While true, getValue returns the summed Currency instead of the pair list; getSplitValue
     * sets it only around the ValueSplit call and clears it afterwards.
     */
    boolean bSplitCall = false;

    @Override
    public String getName() {
        return "ManufacturerAndSell";
    }
    
    @Override
    public String getDisplayName() {
        return "Manufacturer And Sell";
    }
    
    @Override
    public String getColumnName() {
        return "MFG / Sell";
    }

    @Override
    public String getDescription() {
        return "Manufacturer and its sell value on the order";
    }

    @Override
    public int getDefaultWidth() {
        return 250;
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {

        ArrayList<ManufacturerAndSellType> alReturn = new ArrayList<ManufacturerAndSellType>();
        Currency curTotalSell = new Currency();

        String strMfgs = null;
        Manufacturer fldManufacturer = new Manufacturer();
        strMfgs = (String)fldManufacturer.getValue(context, oSource);
        
        // A blank ID string yields an empty list, or the freshly constructed total when bSplitCall
        // is set.
        if ( !StringExtras.isBlankNULL(strMfgs) ) {
            
            InvoiceSellAmount fldSell = new InvoiceSellAmount();
            
            // Tokenizes on ";" and trims, because Manufacturer.getValue joins IDs with "; ".
            String arrValues[] = StringExtras.tokenize(strMfgs, ";");
            for ( String strMfg: arrValues ) {
                strMfg = strMfg.trim();
                CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMfg.trim());
                // IDs with no manufacturer record are skipped, and do not count toward the total.
                if ( mfg != null ) {
                    // For example, with rows of manufacturer A worth $100 and $20 and a row of B
                    // worth $50, the list is (A, $120), (B, $50) and the total is $170.
                    Currency curSell = getMFGValue(context, fldSell, mfg.getManufacturerID(), oSource);
                    ManufacturerAndSellType value = new ManufacturerAndSellType(mfg, curSell);
                    alReturn.add(value);
                    curTotalSell.add(curSell);
                }
            }
        }
        
        if ( bSplitCall ) {
            //return total
            return curTotalSell;
        }
        
        return alReturn;
    }
    
    /**
     * Sums fld's value over the rows whose manufacturer ID equals strManufacturerID; fld must
     * produce Currency values, because each one is cast. Any other transaction type returns the
     * freshly constructed Currency.
     */
    public Currency getMFGValue(UserContext context, IField fld, String strManufacturerID, Object oTransaction) throws Exception {
        Currency curMfgValue = new Currency();
        
        if (oTransaction instanceof TransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;
            
            for (ITransactionSetRow row : tset.getRows()) {
                if (row != null) {
                    // Each row's manufacturer is worked out again through Manufacturer.getValue,
                    // so rows are matched on the same ID that getValue reported.
                    Manufacturer fldManufacturer = new Manufacturer();
                    String strRowMfgID = (String)fldManufacturer.getValue(context, row);
                    if ( StringExtras.isEqualNULL(strRowMfgID, strManufacturerID) ) {
                        // A null amount for a matching row is skipped instead of being added.
                        if (fld.getValue(context, row) != null) {
                            curMfgValue.add( (Currency)fld.getValue(context, row));
                        }
                    }
                }
            }
            
        }
        else if ( oTransaction instanceof ITransactionSetRow ) {
            ITransactionSetRow row = (ITransactionSetRow)oTransaction;
            if ( row != null ) {
                Manufacturer fldManufacturer = new Manufacturer();
                String strRowMfgID = (String)fldManufacturer.getValue(context, row);
                if ( StringExtras.isEqualNULL(strRowMfgID, strManufacturerID) ) {
                    if (fld.getValue(context, row) != null) {
                        curMfgValue.add( (Currency)fld.getValue(context, row));
                    }
                }
            }
            
        }
      
        return curMfgValue;
    }

    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String strRetValue = "";
        // Expects the pair list that getValue produces outside a split call.
        ArrayList<ManufacturerAndSellType> al = (ArrayList) oValue;
        
        int nNameLength = 0;
        int nSellLength = 0;
        
        // The first pass measures the longest name and the longest formatted sell, so that the
        // second pass can align the columns.
        for (ManufacturerAndSellType value : al) {
            CHSC_MANUFACTURERS mfg = value.getMfg();
            String strMFGName = getMFGNameOrID(mfg);
            if (StringExtras.isBlankNULL(strMFGName)) {
                strMFGName = "None Selected";
            }
            if (nNameLength < strMFGName.length()) {
                nNameLength = strMFGName.length();
            }
            
            Currency curSell = value.getSell();
            String strCurValue = super.formatValue(context, curSell);
            if (nSellLength < strCurValue.length()) {
                nSellLength = strCurValue.length();
            }
        }
        
        // Three spaces of padding separate the widest name from the sell column.
        nNameLength += 3;
        
        for (ManufacturerAndSellType value : al) {
            CHSC_MANUFACTURERS mfg = value.getMfg();
            Currency curSell = value.getSell();
            
            if ( !NString.blank(strRetValue) ) {
                strRetValue += "\n";
            }
            
            String strMFGName = getMFGNameOrID(mfg);
            strRetValue += strMFGName;
            // Each name is padded to the common width and each sell is right-aligned; for example,
            // names "Acme" and "Bo" with sells "$5.00" and "$120.00" give a name width of 7 and a
            // sell width of 7, so the first line is "Acme" plus 3 spaces, then 2 spaces and
            // "$5.00".
            for (int nIndex = 0; nIndex < nNameLength - strMFGName.length(); nIndex++) {
                strRetValue += " ";
            }
            
            String strCurValue = super.formatValue(context, curSell);
            
            for (int nIndex = 0; nIndex < nSellLength - strCurValue.length(); nIndex++) {
                strRetValue += " ";
            }
            
            strRetValue += super.formatValue(context, curSell);
        }
        
        return strRetValue;
    }
    
    /**
     * Falls back from the name to the display ID and then to the manufacturer ID, whichever is
     * first non-blank; a null manufacturer gives null.
     */
    public String getMFGNameOrID(CHSC_MANUFACTURERS mfg) throws Exception {
        String str = null;
        if ( mfg != null ) {
            str = mfg.getManufacturerName();
            if ( StringExtras.isBlankNULL(str) ) {
                str = mfg.getDisplayID();
            }
            if ( StringExtras.isBlankNULL(str) ) {
                str = mfg.getManufacturerID();
            }
        }
        return str;
    }

    @Override
    public String formatSortValue(UserContext context, Object oValue) throws Exception {
        // Sorting uses the full multi-line text, so rows order mainly by the first listed
        // manufacturer's name.
        return formatValue(context, oValue);
    }
    
    public String formatShortValue(UserContext context, Object oValue) throws Exception {
        return formatValue(context, oValue);
    }

    @Override
    public int getDefaultJustification() {
        return 0;
    }
    
    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // A null value yields an empty list, and any value that is not a list raises
        // UnsupportedOperationException.
        ArrayList<ManufacturerAndSellType> alReturn = new ArrayList<ManufacturerAndSellType>();

        if (oValue != null) {
            if (oValue instanceof ArrayList) {
                ArrayList<ManufacturerAndSellType> al = (ArrayList) oValue;
                // A per-manufacturer split keeps only the pair for that split's ID, and a blank ID
                // keeps nothing.
                if (split instanceof ManufacturerValueSplit) {
                    String strSplitMfgID = (String) split.getValue();
                    if (!NString.blank(strSplitMfgID)) {
                        // only the first matching manufacturer is added
                        for (ManufacturerAndSellType value : al) {
                            CHSC_MANUFACTURERS mfg = value.getMfg();
                            Currency curSell = value.getSell();
                            if (NString.equals(strSplitMfgID, mfg.getManufacturerID())) {
                                ManufacturerAndSellType newValue = new ManufacturerAndSellType(mfg, curSell);
                                alReturn.add(newValue);
                                break;
                            }
                        }
                    }
                }
                else if (split instanceof ParentManufacturerValueSplit) {
                    // A parent split keeps every pair whose topmost parent, found through
                    // getParentMFGID, equals the split's ID, so several subsidiaries can appear
                    // together.
                    String strSplitMfgID = (String) split.getValue();
                    if (!NString.blank(strSplitMfgID)) {
                        for (ManufacturerAndSellType value : al) {
                            CHSC_MANUFACTURERS mfg = value.getMfg();
                            String strMFGParentID = getParentMFGID(context, mfg);
                            Currency curSell = value.getSell();
                            if (NString.equals(strSplitMfgID, strMFGParentID)) {
                                ManufacturerAndSellType newValue = new ManufacturerAndSellType(mfg, curSell);
                                alReturn.add(newValue);
                            }
                        }
                    }
                }
                else {
                    // Any other split keeps all pairs: a PercentageSplit scales each sell by its
                    // percentage, a ValueSplit recomputes each sell, and other splits leave it
                    // unchanged.
                    for (ManufacturerAndSellType value : al) {
                        CHSC_MANUFACTURERS mfg = value.getMfg();
                        Currency curSell = value.getSell();

                        if (split instanceof PercentageSplit) {
                            PercentageSplit pSplit = (PercentageSplit) split;
                            curSell = curSell.getPercentOf(pSplit.getPercentage());
                        } else if (split instanceof ValueSplit) {
                            ValueSplit vs = (ValueSplit) split;
                            // The flag makes the nested getValue call return the Currency total,
                            // which is cast here, instead of the pair list.
                            bSplitCall = true;
                            curSell = (Currency) vs.getSplitValue(context, this, oTransaction, curSell, split);
                            bSplitCall = false;
                        }

                        ManufacturerAndSellType newValue = new ManufacturerAndSellType(mfg, curSell);
                        alReturn.add(newValue);
                    }
                }
            } else {
                throw new UnsupportedOperationException("Requested value to split not supported");
            }
        }
        return alReturn;
    }


    /**
     * Follows getParentCompany up to the topmost known manufacturer, e.g. C -> B -> A gives "A".
     * It stops when a parent is not found or is the same ID or one already visited
     * (case-insensitive), as ParentManufacturerValueSplit does. A null manufacturer gives null.
     */
    public String getParentMFGID(UserContext context, CHSC_MANUFACTURERS mfg) throws SQLException {
        String strMFGParentID = null;
        HashSet<String> seenIDs = new HashSet<String>();
        while (mfg != null && !StringExtras.isBlankNULL(mfg.getParentCompany())) {
            seenIDs.add(mfg.getManufacturerID().toUpperCase());
            CHSC_MANUFACTURERS parentMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfg.getParentCompany());
            if (parentMfg == null || parentMfg.getManufacturerID().equalsIgnoreCase(mfg.getManufacturerID())
                    || seenIDs.contains(parentMfg.getManufacturerID().toUpperCase())) {
                break;
            }
            mfg = parentMfg;
        }
        // A manufacturer with no parent company returns its own ID, so a top-level manufacturer
        // matches a parent split on itself.
        if (mfg != null) {
            strMFGParentID = mfg.getManufacturerID();
        }
        return strMFGParentID;
    }

    @Override
    public boolean isTotalable() {
        // getValue normally returns a list of pairs rather than a single amount, so the column is
        // neither totaled nor grouped.
        return false;
    }
    
    @Override
    public boolean canGroup() {
        return false;
    }

    @Override
    public int getSpecialFont() {
        return 1;
    }
    
    public Object getExampleValue() {
        // Mirrors the name-then-sell layout that formatValue produces.
        return "Brand A    $250.00";
    }
   
    /**
     * Holds one immutable manufacturer and sell pair; the Currency constructor keeps the reference
     * it is given, so split results share the same Currency object with the source pair.
     */
    private  class ManufacturerAndSellType {

        private final CHSC_MANUFACTURERS Manufacturer;
        private final Currency curSell;
        
        private ManufacturerAndSellType() {
            Manufacturer = null;
            curSell = new Currency();
        }
        
        private ManufacturerAndSellType(CHSC_MANUFACTURERS mfg, BigDecimal bd) {
            Manufacturer = mfg;
            curSell = new Currency(bd);
        }
        
        private ManufacturerAndSellType(CHSC_MANUFACTURERS mfg, Currency cur) {
            Manufacturer = mfg;
            curSell = cur;
        }
        
        private CHSC_MANUFACTURERS getMfg() {
            return Manufacturer;
        }
        
        private Currency getSell() {
            return curSell;
        }
        
    }
    
    public void setEvaluateCancelledLines() {
        // Sets bIncludeCanceledLines, which starts out false.
        bIncludeCanceledLines = true;
    }
}
