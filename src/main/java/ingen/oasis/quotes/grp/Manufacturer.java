package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.MultiSelectorManufacturer;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JPanel;

import norian.util.NString;

/**
 * field that gives information about the manufacturer
 */
public class Manufacturer extends TextField {
    public String getName() {
        return "Manufacturer";
    }                                                     // field name

    public String getDisplayName() {
        return "Manufacturer (list)";
    }            // displayed in UI

    public String getDescription() {
        return "Manufacturer or brand";
    }                   // String describing the field

    public int getDefaultWidth() {
        return 90;
    }                                                 // Number of pixels to use in a column

    /**
     * This method is required to get the value for a field.
     * It will be passed something the field knows what to do with.
     * Fields tend to be an IQuoteTransactionSet but it can be anything.
     * If you need to cast do it here in the field not in the factory.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        String result = null;
        // A single row reports its own manufacturer ID; any other source is treated as a whole
        // transaction set and reports all its distinct IDs joined.
        if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow tsr = IQuoteTransactionSetRow.class.cast(oSource);
            result = tsr.getManufacturerID();
        } else {
            IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);     // get the transaction. check for null
            if (tset != null) {
                result = getMFGs(context, tset);
            }
        }
        return result;
    }

    /**
     * Joins the distinct non-blank manufacturer IDs of all rows with "; ". HashSet order is not
     * defined, so rows A, B, A give "A; B" or "B; A". Null when no row has an ID.
     */
    public String getMFGs(UserContext context, IQuoteTransactionSet tset) throws SQLException {
        HashSet<String> hsMFGs = new HashSet<String>();
        for (IQuoteTransactionSetRow row : tset.getRows()) {
            if (!StringExtras.isBlankNULL(row.getManufacturerID()))
                if (!hsMFGs.contains(row.getManufacturerID()))
                    hsMFGs.add(row.getManufacturerID());
        }
        String result = null;
        for (Iterator<String> i = hsMFGs.iterator(); i.hasNext();) {
            if (result == null)
                result = ""; else if (!StringExtras.isBlankNULL(result))
                result += "; ";
            result += i.next();
        }
        return result;
    }

    /**
     * Displays the value, which could be the ID of chsc_mfg, as the actual
     * name of the selected manufacturer(s) or "None Selected" if the value is blank.
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String result = null;
        if (oValue != null && oValue instanceof CHSC_MANUFACTURERS) {
            CHSC_MANUFACTURERS mfg1 = (CHSC_MANUFACTURERS) oValue;
            result = getMFGNameOrID(mfg1);
        } else if (oValue != null && oValue instanceof String) {
            String strID = (String) oValue;
            // Splits on the same "; " separator getMFGs uses and resolves each ID, e.g. "A; B"
            // becomes "Name A; Name B".
            if (strID.contains("; ")) {
                String[] arrValues = strID.split("; ");
                if (arrValues != null) {
                    for (String s : arrValues) {
                        if (result == null) {
                            result = "";
                        } else if (!StringExtras.isBlankNULL(result)) {
                            result += "; ";
                        }
                        result += getMFGNameOrID(context, s);
                    }
                }
            } else {
                result = getMFGNameOrID(context, strID);
            }
        }

        // Null, other types and blank resolutions all display as "None Selected".
        if (StringExtras.isBlankNULL(result)) {
            result = "None Selected";
        }

        return result;
    }

    /**
     * Returns the MFG name for the provided manufacturer ID, or the ID itself when no manufacturer is found.
     */
    public String getMFGNameOrID(UserContext context, String strMfgID) throws Exception {
        // An unknown ID falls back to the ID itself.
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMfgID);
        if (mfg != null) {
            return getMFGNameOrID(mfg);
        }

        return strMfgID;
    }
    
    /**
     * Falls back from name to display ID to manufacturer ID; null only for a null manufacturer.
     */
    public String getMFGNameOrID(CHSC_MANUFACTURERS mfg) throws Exception {
        String result = null;
        if (mfg != null) {
            result = mfg.getManufacturerName();
            if (StringExtras.isBlankNULL(result)) {
                result = mfg.getDisplayID();
            }
            if (StringExtras.isBlankNULL(result)) {
                result = mfg.getManufacturerID();
            }
        }
        return result;
    }

    public boolean canSplit() {
        return true;
    }

    /**
     * This is the function that splits the inbound value to a group status.
     * It returns the value that represents the membership for a given split.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // A manufacturer split is keyed by its manufacturer ID; the split without a manufacturer
        // maps to "None Selected".
        if (split instanceof ManufacturerValueSplit) {
            CHSC_MANUFACTURERS mfgs = (CHSC_MANUFACTURERS) split.getValue();
            if (mfgs != null) {
                return mfgs.getManufacturerID();
            } else {
                return "None Selected";
            }
        } else if (split instanceof ParentManufacturerValueSplit) {
            String result = null;
            // oValue must be the "; "-joined ID string from getValue. Each trimmed ID is kept only
            // when its topmost parent is the split's manufacturer. The result is null when the
            // split has no manufacturer or no ID matches.
            CHSC_MANUFACTURERS splitParentMfg = (CHSC_MANUFACTURERS) split.getValue();
            if (splitParentMfg != null) {
                String[] arrValues = StringExtras.tokenize((String) oValue, ";");
                for (String strMfg : arrValues) {
                    strMfg = strMfg.trim();
                    CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMfg);
                    String strMFGParentID = getParentMFGID(context, mfg);
                    if (NString.equals(splitParentMfg.getManufacturerID(), strMFGParentID)) {
                        if (result == null) {
                            result = "";
                        } else if (!StringExtras.isBlankNULL(result)) {
                            result += "; ";
                        }
                        result += strMfg;
                    }
                }

            }
            return result;
        }
        // Any other split type leaves the value unchanged.
        return oValue;
    }

    /**
     * Used to find the parent MFG ID for the provided one.
     */
    public String getParentMFGID(UserContext context, CHSC_MANUFACTURERS mfg) throws SQLException {
        String strMFGParentID = null;
        HashSet<String> hs = new HashSet<String>();
        CHSC_MANUFACTURERS parentMfg;
        // Climbs the ParentCompany chain to the top, e.g. C under B under A gives "A". It stops
        // when a parent is not found, points to itself or was already visited, so a cycle cannot
        // loop forever.
        while (mfg != null && !StringExtras.isBlankNULL(mfg.getParentCompany())) {
            parentMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfg.getParentCompany());
            if (parentMfg == null || parentMfg.getManufacturerID().equalsIgnoreCase(mfg.getManufacturerID()) || hs.contains(parentMfg.getManufacturerID())) {
                break;
            }

            mfg = parentMfg;
            hs.add(mfg.getManufacturerID());
        }

        // A manufacturer with no parent returns its own ID; a null manufacturer gives null.
        if (mfg != null) {
            strMFGParentID = mfg.getManufacturerID();
        }

        return strMFGParentID;
    }

    /**
     * This is the function that returns all the splits possible for the inbound source.
     * It returns an array which represents what to put in the drop list and what splits
     * to check out if the report will be run in split mode.
     * It returns null if the inbound source is not an IQuoteTransactionSet.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
        // Builds one split per distinct manufacturer ID, in row order.
        ISplit[] arrISplits = null;
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        ArrayList<String> alMfgIDs = new ArrayList<String>();
        ManufacturerValueSplit MfgSplit;
        IQuoteTransactionSet tset;

        if (oTransaction instanceof IQuoteTransactionSet) {
            tset = (IQuoteTransactionSet) oTransaction;
            for (Iterator iter = tset.getRows().iterator(); iter.hasNext();) {
                IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) iter.next();
                String strMfgID = row.getManufacturerID();
                // Rows without a manufacturer add the no-manufacturer split only when they are
                // profit lines.
                if (StringExtras.isBlankNULL(strMfgID)) {
                    if (isUsableLine(row)) {
                        if (!alMfgIDs.contains(strMfgID)) {
                            alMfgIDs.add(strMfgID);
                            MfgSplit = new ManufacturerValueSplit(this, null);
                            alISplits.add(MfgSplit);
                        }
                    }
                } else {
                    if (!StringExtras.isBlankNULL(strMfgID)) {
                        if (!alMfgIDs.contains(strMfgID)) {
                            alMfgIDs.add(strMfgID);
                            MfgSplit = new ManufacturerValueSplit(this, row.getManufacturer());
                            alISplits.add(MfgSplit);
                        }
                    }
                }
            }
            // A transaction set always yields at least one split, so one with no usable rows still
            // gets the no-manufacturer split. Sources that are not transaction sets return null.
            if (alISplits.isEmpty()) {
                MfgSplit = new ManufacturerValueSplit(this, null);
                alISplits.add(MfgSplit);
            }
            // copy the splits into the array
            arrISplits = new ISplit[alISplits.size()];
            int nIndex = 0;
            for (Iterator<ISplit> iter = alISplits.iterator(); iter.hasNext();) {
                ISplit split = iter.next();
                arrISplits[nIndex] = split;
                nIndex++;
            }
        }
        return arrISplits;
    }

    public boolean isUsableLine(IQuoteTransactionSetRow row) {
        if (row.isProfit()) {
            return true;
        }
        return false;
    }

    public Object getExampleValue() {
        return "Brand";
    }

    public JPanel getFilterPanel(UserContext context, ArrayList values) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
        MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();
        multiMFG.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiMFG.setCaption("Manufacturer  ");

        // Only CHSC_MANUFACTURERS entries are preselected; other values in the list are ignored.
        if (values != null && !values.isEmpty()) {
            CHSC_MANUFACTURERS mfg;
            int nIndex = 0;
            while (nIndex < values.size()) {
                if (values.get(nIndex) instanceof CHSC_MANUFACTURERS) {
                    mfg = (CHSC_MANUFACTURERS) values.get(nIndex);
                    multiMFG.addManufacturer(mfg.getManufacturerID());
                }
                nIndex++;
            }
        }

        pnl.add(multiMFG);

        return pnl;
    }

    /**
     * This function will take the UI of a filter panel that this field created
     * and retrieve the filters the user specified and converts them into
     * an ArrayList of values.
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> filters = new ArrayList<Object>();
        // Relies on getFilterPanel having added the selector as the panel's first component; every
        // item is cast to CHSC_MANUFACTURERS.
        MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer) pnl.getComponents()[0];
        Object oMFGs[] = multiMFG.getItems();
        CHSC_MANUFACTURERS mfg;
        int nIndex = 0;
        while (nIndex < oMFGs.length) {
            mfg = (CHSC_MANUFACTURERS) oMFGs[nIndex];
            filters.add(mfg);
            nIndex++;
        }
        return filters;
    }

    /**
     * This function returns the sql-like visual representation of a filter.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> filters = getFilterList(context, pnl);

        // With no selection the superclass text is used; otherwise each filter's string form is
        // quoted, e.g. Manufacturer IN ('x', 'y').
        if (filters.isEmpty()) {
            return super.getVisualFilter(context, pnl);
        } else {
            String result = "";
            for (int nIndex = 0; nIndex < filters.size(); nIndex++) {
                if (!StringExtras.isBlankNULL(result)) {
                    result += ", ";

                }
                result += "'" + filters.get(nIndex) + "'";
            }
            return this.getName() + " IN (" + result + ")";
        }
    }

    /**
     * This function is used to return a TRUE if the row's value
     * matches the list created by getFilterList().
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
        boolean bMatchFound = false;
        int nIndex = 0;

        // Values and filters may be ID strings or manufacturer objects and are compared by
        // manufacturer ID; other types compare as an empty string. An empty filter list never
        // matches.
        String strValue = "";
        if (oValue instanceof String) {
            strValue = (String) oValue;
        } else if (oValue instanceof CHSC_MANUFACTURERS) {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
            strValue = mfg.getManufacturerID();
        }

        String strFilterValue;
        while (!bMatchFound && nIndex < alValues.size()) {
            strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if (oFilterValue instanceof String) {
                strFilterValue = (String) alValues.get(nIndex);
            } else if (oFilterValue instanceof CHSC_MANUFACTURERS) {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oFilterValue;
                strFilterValue = mfg.getManufacturerID();
            }

            bMatchFound = NString.equals(strFilterValue, strValue);
            nIndex++;
        }

        return bMatchFound;
    }

    public boolean evaluatesFilter() {
        return true;
    }

    /**
     * Converts the saved String form of a filter value back to the Object.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
        // An ID with no manufacturer on record gives null.
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strVal);
        if (mfg != null) {
            return mfg;
        }
        return null;
    }

    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
        // save objects as their primary key
        if (oVal instanceof CHSC_MANUFACTURERS) {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oVal;
            return mfg.getManufacturerID();
        }
        // Any other type is saved as an empty string.
        return "";
    }

    public boolean evaluatesSplit() {
        return true;
    }

}
