/*
 * Builds a report column that lists, for an invoice transaction set or one of its rows, each
 * manufacturer involved and the sell amount invoiced for it. getValue gathers manufacturer
 * identifiers into a "; "-joined string and resolves each one through the manufacturer factory.
 * getMFGValue then totals InvoiceSellAmount over the matching rows, pro-rating lot rows that carry
 * no manufacturer by that manufacturer's share of the order's total sell price. getSplitValue
 * narrows or rescales that list for one split, and formatValue turns it into aligned text. The
 * bSplitCall flag makes getValue return one Currency total instead of the list while a ValueSplit
 * is evaluated.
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
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * Values from getValue are ArrayLists of ManufacturerAndSellType, except while bSplitCall is set.
 * formatValue, formatSortValue and formatShortValue all cast the value to that list.
 */
public class ManufacturerAndSellLIPR extends CurrencyField {

    private boolean bIncludeCanceledLines = false;


    @Override
    public String getName() {
        return "ManufacturerAndSellLIPR";
    }

    @Override
    public String getDisplayName() {
        return "Manufacturer And Sell LIPR";
    }

    @Override
    public String getColumnName() {
        return "MFG / Sell LIPR";
    }

    @Override
    public String getDescription() {
        return "Manufacturer and its sell value on the order (**WARNING** Lot invoices will be pro-rated by brand)";
    }

    @Override
    public int getDefaultWidth() {
        return 250;
    }

    /**
     * Collects manufacturer identifiers for the source, looks each one up and prices it with
     * getMFGValue using InvoiceSellAmount. Identifiers the lookup cannot resolve are dropped.
     */
    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        ArrayList<ManufacturerAndSellType> alReturn = new ArrayList<ManufacturerAndSellType>();

        TransactionSet tset;

        // Sum of every per-manufacturer amount. It is returned instead of the list only when
        // bSplitCall is set.
        Currency curTotalSell = new Currency();

        // Holds identifiers joined by "; ". It is later split on ";" and each token is trimmed, so
        // the spacing around the separator does not reach the lookup.
        String strMfgs = null;

        Manufacturer fldManufacturer = new Manufacturer();


        if (oSource instanceof TransactionSet) {

            tset = (TransactionSet) oSource;


            // For a lot-invoiced order, the manufacturers come from every line of the referenced
            // order rather than from the invoice, so lot rows can later be spread across them.
            // Example: order lines with IDs A, B, A produce "A; B".
            if (tset.getReferencedPO().isLotInvoicedOrder())
            {
                if (strMfgs == null) {
                    for (int i = 0; i < tset.getReferencedPO().getRowCount(); i++) {

                        if (strMfgs == null) {

                            // The first line's ID seeds the list without a duplicate check.
                            strMfgs = tset.getReferencedPO().getLine(i).getManufacturerID();

                        } else {
                            // Duplicates are dropped by an exact ID match on the joined "; " list.
                            if (!("; " + strMfgs + "; ").contains("; " + tset.getReferencedPO().getLine(i).getManufacturerID() + "; "))
                                strMfgs += ("; " + tset.getReferencedPO().getLine(i).getManufacturerID());
                        }

                    }

                }

            } else {
                String mfgName = null;

                // Otherwise the Manufacturer field supplies one value for the whole set, and that
                // value is looked up as is in the factory below.
                mfgName = (String) fldManufacturer.getValue(context, oSource);

                if (strMfgs == null)
                    strMfgs = mfgName;
                else {

                    if (!strMfgs.contains(mfgName))
                        strMfgs += ("; " + mfgName);
                }
            }


        } else if (oSource instanceof TransactionSetRow) {

            TransactionSetRow row = (TransactionSetRow) oSource;

            ITransactionSet tset2 = row.getTransactionSet();

            // For a row of a lot-invoiced order, the row's own manufacturer ID is used. Only when
            // that ID is null does the scan below fall back to every manufacturer on the
            // referenced order, so an unbranded lot row is priced for all of them.
            if (tset2.getReferencedPO().isLotInvoicedOrder())
            {

                if (strMfgs == null)
                    strMfgs = row.getManufacturerID();
                else
                    strMfgs += ("; " + row.getManufacturerID());


                if (strMfgs == null) {
                    for (int i = 0; i < tset2.getReferencedPO().getRowCount(); i++) {

                        if (strMfgs == null) {

                            strMfgs = tset2.getReferencedPO().getLine(i).getManufacturerID();

                        } else {
                            if (!("; " + strMfgs + "; ").contains("; " + tset2.getReferencedPO().getLine(i).getManufacturerID() + "; "))
                                strMfgs += ("; " + tset2.getReferencedPO().getLine(i).getManufacturerID());
                        }

                    }

                }

            } else {
                // A row of a non-lot order yields the single manufacturer reported by the
                // Manufacturer field.
                strMfgs = (String) fldManufacturer.getValue(context, oSource);
            }

        } else {
            // Any other kind of source is handed to the Manufacturer field unchanged.
            strMfgs = (String) fldManufacturer.getValue(context, oSource);
        }


        // A null or blank identifier string leaves the list empty and the total at zero.
        if (!StringExtras.isBlankNULL(strMfgs)) {

            InvoiceSellAmount fldSell = new InvoiceSellAmount();

            String[] arrValues = StringExtras.tokenize(strMfgs, ";");

            for (String strMfg : arrValues) {
                strMfg = strMfg.trim();

                // The factory returns null for unknown identifiers, and those add neither an entry
                // nor an amount. The resolved manufacturer's own ID, not the raw token, is what
                // getMFGValue compares rows against.
                CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMfg.trim());
                if (mfg != null) {
                    Currency curSell = this.getMFGValue(context, fldSell, mfg.getManufacturerID(), oSource);

                    ManufacturerAndSellType value = new ManufacturerAndSellType(mfg, curSell);
                    alReturn.add(value);
                    curTotalSell.add(curSell);

                }
            }
        }

        // during a value split the caller expects a single total, not the per-manufacturer list
        if (bSplitCall)
            return (curTotalSell);
        else
            return alReturn;

    }


    /**
     * Sums fld's value over the rows of a set, or for a single row, that belong to
     * strManufacturerID. It returns a zero Currency when nothing matches or the source is neither
     * a set nor a row. Rows whose field value is null contribute nothing.
     */
    public Currency getMFGValue(UserContext context, IField fld, String strManufacturerID, Object oTransaction) throws Exception {
        Currency curMfgValue = new Currency();
        if (oTransaction instanceof TransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;

            // In a lot-invoiced order, non-lot rows count in full when their manufacturer ID
            // equals the requested one through isEqualNULL. Lot rows contribute only a pro-rated
            // share.
            if (tset.getReferencedPO().isLotInvoicedOrder())
            {
                for (ITransactionSetRow row : tset.getRows()) {

                    if (row != null && !row.isLot()) {

                        if (StringExtras.isEqualNULL(row.getManufacturerID(), strManufacturerID)) {
                            if (fld.getValue(context, row) != null)
                                curMfgValue.add((Currency) fld.getValue(context, row));
                        }

                    } else if (row != null && row.isLot()) {

                        // A lot row is shared out only when it has no manufacturer of its own and
                        // the requested ID is not blank. A blank requested ID therefore never
                        // collects lot amounts.
                        if (StringExtras.isBlankNULL(row.getManufacturerID()) && !StringExtras.isBlankNULL(strManufacturerID)) {


                            if (fld.getValue(context, row) != null) {
                                // pro-rate the lot amount by the manufacturer's share of the order sell price
                                BigDecimal curTotalMfg = null;
                                MathContext mc = MathContext.DECIMAL128;

                                // The share is the manufacturer's total sell price on the order
                                // divided by the order's total price, at DECIMAL128 precision.
                                // Example: 250 of 1000 gives 0.25, so a lot row invoiced at 400
                                // adds 100. A zero order total makes BigDecimal.divide throw
                                // ArithmeticException.
                                curTotalMfg = tset.getReferencedPO().getTotalSellPrice(strManufacturerID);
                                curTotalMfg = curTotalMfg.divide(tset.getReferencedPO().getTotalPrice(), mc);

                                Currency curInvoiceAmount = new Currency();

                                curInvoiceAmount.add((Currency) fld.getValue(context, row));

                                curTotalMfg = curTotalMfg.multiply(curInvoiceAmount.getValue());
                                // The pro-rated amount is added under the "USD" currency code.
                                curMfgValue.add("USD",curTotalMfg);
                            }
                        }

                    }

                }

            } else  // if not a lotted order, iterate through rows
            {

                // In a non-lot order, each row's manufacturer is read through the Manufacturer
                // field and must equal strManufacturerID exactly for its amount to count.
                for (ITransactionSetRow row : tset.getRows()) {

                    if (row != null) {
                        Manufacturer fldManufacturer = new Manufacturer();

                        String strRowMfgID = (String) fldManufacturer.getValue(context, row);
                        if (StringExtras.isEqualNULL(strRowMfgID, strManufacturerID)) {
                            if (fld.getValue(context, row) != null)
                                curMfgValue.add((Currency) fld.getValue(context, row));
                        }
                    }

                }
            }


        } else if (oTransaction instanceof ITransactionSetRow) {

            ITransactionSetRow row = (ITransactionSetRow) oTransaction;

            if (row != null) {

                // For a single row of a lot-invoiced order, an exact ID match counts the full
                // amount, even when the row is a lot row. A row with no manufacturer is pro-rated
                // as in the set case.
                if (row.getTransactionSet().getReferencedPO().isLotInvoicedOrder()) {
                    if (StringExtras.isEqualNULL(row.getManufacturerID(), strManufacturerID)) {
                        if (fld.getValue(context, row) != null)
                            curMfgValue.add((Currency) fld.getValue(context, row));
                    } else if (StringExtras.isBlankNULL(row.getManufacturerID()) && !StringExtras.isBlankNULL(strManufacturerID)) {


                        if (fld.getValue(context, row) != null) {
                            BigDecimal curTotalMfg = null;
                            MathContext mc = MathContext.DECIMAL128;

                            curTotalMfg = row.getTransactionSet().getReferencedPO().getTotalSellPrice(strManufacturerID);
                            // When the order reports no sell price for this manufacturer, the
                            // division and multiplication are skipped.
                            if (curTotalMfg != null) {
                                curTotalMfg = curTotalMfg.divide(row.getTransactionSet().getReferencedPO().getTotalPrice(), mc);

                                Currency curInvoiceAmount = new Currency();

                                curInvoiceAmount.add((Currency) fld.getValue(context, row));

                                curTotalMfg = curTotalMfg.multiply(curInvoiceAmount.getValue());
                            }
                            curMfgValue.add("USD",curTotalMfg);
                        }
                    }
                } else {
                    // For a row of a non-lot order, the match goes through the Manufacturer field
                    // as in the set case.
                    Manufacturer fldManufacturer = new Manufacturer();

                    String strRowMfgID = (String) fldManufacturer.getValue(context, row);
                    if (StringExtras.isEqualNULL(strRowMfgID, strManufacturerID)) {
                        if (fld.getValue(context, row) != null)
                            curMfgValue.add((Currency) fld.getValue(context, row));
                    }

                }
            }

        } // end if is instance of transaction set row.


        return curMfgValue;
    }

    /**
     * Renders one line per list entry: the name padded to the longest name plus three spaces, then
     * the amount right-aligned to the longest formatted amount. Example: names "Acme" and
     * "Brandco" give a column of 10, so "Acme" is followed by 6 spaces, and amounts "$5.00" and
     * "$250.00" put 2 spaces before "$5.00". An empty list yields "".
     */
    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String strRetValue = "";
        ArrayList<ManufacturerAndSellType> al = (ArrayList<ManufacturerAndSellType>) oValue;

        int nNameLength = 0;
        int nSellLength = 0;

        for (ManufacturerAndSellType value : al) {
            CHSC_MANUFACTURERS mfg = value.getMfg();

            String strMFGName = getMFGNameOrID(mfg);

            // In this width pass, a blank name is measured as "None Selected".
            if (StringExtras.isBlankNULL(strMFGName))
                strMFGName = "None Selected";

            if (nNameLength < strMFGName.length())
                nNameLength = strMFGName.length();

            Currency curSell = value.getSell();
            String strCurValue = super.formatValue(context, curSell);

            if (nSellLength < strCurValue.length())
                nSellLength = strCurValue.length();
        }

        // Adds three spaces of gap between the name column and the amount column.
        nNameLength += 3;

        for (ManufacturerAndSellType value : al) {
            CHSC_MANUFACTURERS mfg = value.getMfg();
            Currency curSell = value.getSell();

            // Entries are separated by "\n", with none before the first line.
            if (!NString.blank(strRetValue))
                strRetValue += "\n";

            String strMFGName = getMFGNameOrID(mfg);
            strRetValue += strMFGName;

            for (int nIndex = 0; nIndex < (nNameLength - strMFGName.length()); nIndex++)
                strRetValue += " ";

            String strCurValue = super.formatValue(context, curSell);
            // Leading spaces right-align each amount to the widest formatted amount.
            for (int nIndex = 0; nIndex < (nSellLength - strCurValue.length()); nIndex++)
                strRetValue += " ";

            strRetValue += super.formatValue(context, curSell);
        }
        return strRetValue;
    }

    /**
     * Takes the first non-blank of the manufacturer name, the display ID and the manufacturer ID.
     * It returns null when mfg is null, and also when all three are blank.
     */
    public String getMFGNameOrID(CHSC_MANUFACTURERS mfg) throws Exception {
        String str = null;
        if (mfg != null) {
            str = mfg.getManufacturerName();

            if (StringExtras.isBlankNULL(str))
                str = mfg.getDisplayID();

            if (StringExtras.isBlankNULL(str))
                str = mfg.getManufacturerID();
        }

        return str;
    }

    /**
     * The sort key is the same multi-line text that is displayed.
     */
    @Override
    public String formatSortValue(UserContext context, Object oValue) throws Exception {
        return this.formatValue(context, oValue);
    }

    /**
     * The short form is identical to the full formatting.
     */
    public String formatShortValue(UserContext context, Object oValue) throws Exception {
        return this.formatValue(context, oValue);
    }

    @Override
    public int getDefaultJustification() {
        return 0;
    }

    /**
     * Switches getValue from the per-manufacturer list to a single Currency total. getSplitValue
     * sets it only around the ValueSplit call and clears it right after. Because it is instance
     * state, it affects every getValue made on this field object in the meantime.
     */
    boolean bSplitCall = false;

    /**
     * Narrows or rescales the list from getValue for one split. A null value gives an empty list,
     * and a value that is not an ArrayList raises UnsupportedOperationException. Manufacturer and
     * parent-manufacturer splits keep only matching entries, while other splits keep every entry.
     */
    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        ITransactionSet tset = null;
        ArrayList<ManufacturerAndSellType> alReturn = new ArrayList<ManufacturerAndSellType>();

        if (oValue != null) {
            if (oValue instanceof ArrayList<?>) {
                ArrayList<ManufacturerAndSellType> al = (ArrayList<ManufacturerAndSellType>) oValue;
                if (split instanceof ManufacturerValueSplit) {

                    // For a manufacturer split, the split's value is a manufacturer ID. A blank ID
                    // leaves the result empty.
                    String strSplitMfgID = (String) split.getValue();
                    if (!NString.blank(strSplitMfgID)) {
                        for (ManufacturerAndSellType value : al) {
                            CHSC_MANUFACTURERS mfg = value.getMfg();
                            Currency curSell = new Currency();

                            // The transaction set is taken either directly or from the row being
                            // split.
                            if (oTransaction instanceof ITransactionSet)
                                tset = (ITransactionSet) oTransaction;
                            else if (oTransaction instanceof ITransactionSetRow) {
                                ITransactionSetRow row = (ITransactionSetRow) oTransaction;
                                tset = row.getTransactionSet();
                            }

                            if (tset.getReferencedPO().isLotInvoicedOrder())
                            {

                                // For a lot-invoiced order, the entry for the split's manufacturer
                                // has its amount rebuilt from the rows and is returned at once as
                                // a one-entry list, so later entries are not examined. Non-lot
                                // rows add their total customer invoiced amount, and unbranded lot
                                // rows add the pro-rated share of their InvoiceSellAmount, as in
                                // getMFGValue.
                                if (NString.equals(strSplitMfgID, mfg.getManufacturerID())) {
                                    for (ITransactionSetRow row : tset.getRows()) {

                                        if (row != null && !row.isLot()) {
                                            if (StringExtras.isEqualNULL(row.getManufacturerID(), strSplitMfgID)) {

                                                BigDecimal curTotalSell = null;
                                                curTotalSell = row.getTotalCustomerInvoiced();
                                                curSell.add("USD",curTotalSell);
                                            }
                                        } else if (row != null && row.isLot()) {

                                            if (StringExtras.isBlankNULL(row.getManufacturerID()) && !StringExtras.isBlankNULL(strSplitMfgID)) {
                                                InvoiceSellAmount invAmount = new InvoiceSellAmount();

                                                BigDecimal curTotalMfg = null;
                                                MathContext mc = MathContext.DECIMAL128;

                                                curTotalMfg = tset.getReferencedPO().getTotalSellPrice(mfg.getManufacturerID());
                                                curTotalMfg = curTotalMfg.divide(tset.getReferencedPO().getTotalPrice(), mc);

                                                Currency curInvoiceAmount = new Currency();

                                                BigDecimal curTotalSell = null;

                                                curInvoiceAmount.add((Currency) invAmount.getValue(context, row));

                                                curTotalMfg = curTotalMfg.multiply(curInvoiceAmount.getValue());
                                                curSell.add("USD",curTotalMfg);
                                            }
                                        }

                                    }

                                    ManufacturerAndSellType newValue = new ManufacturerAndSellType(mfg, curSell);

                                    alReturn.add(newValue);
                                    return alReturn;
                                } else if (NString.equals(strSplitMfgID, tset.getReferencedPO().getManufacturerID())) {
                                    for (ITransactionSetRow row : tset.getRows()) {

                                        if (row != null && row.isLot()) {

                                            if (StringExtras.isBlankNULL(row.getManufacturerID()) && !StringExtras.isBlankNULL(strSplitMfgID)) {
                                                InvoiceSellAmount invAmount = new InvoiceSellAmount();

                                                BigDecimal curTotalMfg = null;
                                                MathContext mc = MathContext.DECIMAL128;

                                                curTotalMfg = tset.getReferencedPO().getTotalSellPrice(mfg.getManufacturerID());
                                                curTotalMfg = curTotalMfg.divide(tset.getReferencedPO().getTotalPrice(), mc);

                                                Currency curInvoiceAmount = new Currency();

                                                BigDecimal curTotalSell = null;

                                                curInvoiceAmount.add((Currency) invAmount.getValue(context, row));

                                                curTotalMfg = curTotalMfg.multiply(curInvoiceAmount.getValue());
                                                curSell.add("USD",curTotalMfg);
                                            }
                                        }

                                    }

                                    if (curSell != null && curSell.getValue().doubleValue() != 0.0) {
                                        ManufacturerAndSellType newValue = new ManufacturerAndSellType(mfg, curSell);
                                        alReturn.add(newValue);
                                    }

                                }

                            } else {   // not a lotted order
                                // For a non-lot order, the first entry whose manufacturer matches
                                // is returned with its amount unchanged as a one-entry list.
                                if (NString.equals(strSplitMfgID, mfg.getManufacturerID())) {
                                    curSell = value.getSell();
                                    ManufacturerAndSellType newValue = new ManufacturerAndSellType(mfg, curSell);
                                    alReturn.add(newValue);
                                    return alReturn;
                                }
                            }
                        }
                    }
                } // end if
                else if (split instanceof ParentManufacturerValueSplit) {
                    // For a parent split, entries are kept with their original amount when
                    // getParentMFGID for their manufacturer equals the split's value.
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
                } // end else if
                else {
                    // Any other split keeps every manufacturer. A percentage split replaces each
                    // amount with getPercentOf the split's percentage, a value split replaces it
                    // with what the ValueSplit computes, and other split types leave it unchanged.
                    for (ManufacturerAndSellType value : al) {
                        CHSC_MANUFACTURERS mfg = value.getMfg();
                        Currency curSell = value.getSell();

                        if (split instanceof PercentageSplit) {
                            PercentageSplit pSplit = (PercentageSplit) split;
                            curSell = curSell.getPercentOf(pSplit.getPercentage());
                        } else if (split instanceof ValueSplit) {
                            ValueSplit vs = (ValueSplit) split;


                            // The flag is raised only for this call, so any getValue made on this
                            // field during it returns a Currency total rather than the list.
                            bSplitCall = true;

                            curSell = (Currency) vs.getSplitValue(context, this, oTransaction, curSell, split);


                            bSplitCall = false;
                        }


                        ManufacturerAndSellType newValue = new ManufacturerAndSellType(mfg, curSell);
                        alReturn.add(newValue);

                    }
                }

            } else {
                // Only list values produced by getValue can be split.
                throw new UnsupportedOperationException("Requested value to split not supported");
            }
        }
        return alReturn;
    }

    /**
     * Walks up the parent-company chain. It stops when there is no parent, when the parent cannot
     * be found, or when a company names itself or a company already visited as its parent.
     * Returns the last manufacturer reached, or null only when mfg is null. The same walk as
     * ManufacturerAndSell.getParentMFGID.
     */
    public String getParentMFGID(UserContext context, CHSC_MANUFACTURERS mfg) throws SQLException {
        return new ManufacturerAndSell().getParentMFGID(context, mfg);
    }

    @Override
    public boolean isTotalable() {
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

    /**
     * Shows the formatted layout: a name padded into its column, followed by the amount.
     */
    public Object getExampleValue() {
        return "Brand A    $250.00";
    }

    /**
     * Pairs one manufacturer with the sell amount attributed to it. Both fields are final, and the
     * third constructor stores the given Currency object itself rather than wrapping it.
     */
    private class ManufacturerAndSellType {
        private final CHSC_MANUFACTURERS Manufacturer;
        private final Currency curSell;

        private ManufacturerAndSellType() {
            Manufacturer = null;
            curSell = new Currency();
        }

        /**
         * Wraps a BigDecimal amount in a new Currency.
         */
        private ManufacturerAndSellType(CHSC_MANUFACTURERS mfg, BigDecimal bd) {
            this.Manufacturer = mfg;
            this.curSell = new Currency(bd);
        }

        private ManufacturerAndSellType(CHSC_MANUFACTURERS mfg, Currency cur) {
            this.Manufacturer = mfg;
            this.curSell = cur;

        }

        private CHSC_MANUFACTURERS getMfg() {
            return Manufacturer;
        }

        private Currency getSell() {
            return curSell;
        }
    }

    /**
     * Turns on bIncludeCanceledLines for this instance. No method shown turns it back off.
     */
    public void setEvaluateCancelledLines() {
        bIncludeCanceledLines = true;

    }
}
