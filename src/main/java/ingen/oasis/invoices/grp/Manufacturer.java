/*
 * Acts as the Manufacturer report field: it reads manufacturer IDs from invoice transactions,
 * shows them as names, splits report rows per manufacturer and filters on them. getValue returns a
 * single row's ID, or all of a set's IDs joined with "; ", and formatValue splits on that same
 * separator to turn each ID into a display name. getSplitList makes one ManufacturerValueSplit per
 * ID, and getSplitValue reads the ID back from such a split. The filter methods move a selection
 * between a Swing multi-selector panel, a list of CHSC_MANUFACTURERS, a SQL IN clause, a display
 * string and saved ID strings.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.invoices.grp.util.ManufacturerUtil;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.MultiSelectorManufacturer;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class Manufacturer extends TextField {

    @Override
    public String getName() {
        return "Manufacturer";
    }

    @Override
    public String getDescription() {
        return "Manufacturer or brand";
    }

    @Override
    public int getDefaultWidth() {
        return 90;
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        // Any source that is neither a TransactionSet nor a TransactionSetRow leaves this null, as
        // does a set with no IDs.
        String str = null;
        
        if ( oSource instanceof TransactionSet ) {
            TransactionSet tset = (TransactionSet) oSource;
            ArrayList<String> alMFGIDs = ManufacturerUtil.getMFGIDs(context, tset);
            for ( String strMFGID : alMFGIDs ) {
                // The first ID starts the string with no separator, and each later ID is prefixed
                // with "; ", so IDs ["A", "B"] give "A; B".
                if (str == null) {
                    str = "";
                } else if (!StringExtras.isBlankNULL(str)) {
                    str += "; ";
                }
                str += strMFGID;
            }
        }
        else if ( oSource instanceof TransactionSetRow ) {
            TransactionSetRow row = (TransactionSetRow) oSource;
            str = ManufacturerUtil.getMFGID(context, row);
        }

        return str;
    }

    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String str = null;
        
        if ( oValue != null && oValue instanceof CHSC_MANUFACTURERS ) {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
            str = ManufacturerUtil.getMFGNameOrID(mfg);
        }
        else if ( oValue != null && oValue instanceof String) {
            String strID = (String) oValue;
            // Matches the "; " separator that getValue uses, so a set value is shown as one name
            // per ID, for example "A; B" becomes "NameA; NameB".
            if (strID.contains("; ")) {
                String[] arrValues = strID.split("; ");
                if ( arrValues != null ) {
                    for ( String s : arrValues ) {
                        if (str == null) {
                            str = "";
                        }
                        if (!StringExtras.isBlankNULL(str)) {
                            str += "; ";
                        }
                        str += ManufacturerUtil.getMFGNameOrID(context, s);
                    }
                }
            }
            else {
                str = ManufacturerUtil.getMFGNameOrID(context, strID);
            }
        }
        
        // A null value, an unrecognised type or a lookup that yields nothing blank all display as
        // "None Selected".
        if ( StringExtras.isBlankNULL(str) ) {
            str = "None Selected";
        }

        return str;
    }

    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // The split's ID is used only when the split belongs to this field, matched by name, and
        // any other split passes oValue through unchanged.
        if (NString.equals(split.getField().getName(), this.getName())) {
            String strMFGID = (String) split.getValue();
            // A blank ID comes from the fallback split that getSplitList creates with a null ID,
            // and it is labelled "None Selected".
            if (!NString.blank(strMFGID)) {
                return strMFGID;
            } else {
                return "None Selected";
            }
        }
        return oValue;
    }

    @Override
    public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception {
        ISplit[] arrISplits = null;
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        if ( oTransaction instanceof TransactionSet ) {
            TransactionSet tset = (TransactionSet) oTransaction;
            // A null parentSplit means top-level grouping; otherwise the transaction is split here
            // only when the parent split matches the referenced invoice.
            if (parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, tset.getReferencedInvoice())) {
                ArrayList<String> alMfgIDs = ManufacturerUtil.getMFGIDs(context, tset);
                for (String strMfgID: alMfgIDs) {
                    ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit(this, strMfgID, parentSplit);
                    alISplits.add(MfgSplit);
                }
            }
        }
        else if ( oTransaction instanceof TransactionSetRow ) {
            TransactionSetRow row = (TransactionSetRow) oTransaction;
            TransactionSet tset = (TransactionSet) row.getTransactionSet();
            // A row yields exactly one split, for its own manufacturer ID, which may be null.
            if (parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, tset.getReferencedInvoice())) {
                String strMfgID = ManufacturerUtil.getMFGID(context, row);
                ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit(this, strMfgID, parentSplit);
                alISplits.add(MfgSplit);
            }
        }
        // When nothing was produced, because of an unsupported type, no IDs or no parent match, a
        // single null-ID split is still returned, so the result is never empty.
        if ( alISplits.isEmpty() ) {
            ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit(this, null, parentSplit);
            alISplits.add(MfgSplit);
        }

        arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for ( ISplit split : alISplits ) {
            arrISplits[nIndex] = split;
            nIndex++;
        }

        return arrISplits;
    }

    @Override
    public Object getExampleValue() {
        return "Brand";
    }


    @Override
    public IFilter getFilter(UserContext context, ArrayList al) throws Exception {
        // Builds a clause such as $T.ManufacturerID IN (x, y), with each ID passed through
        // DBObject.quote; an empty list leaves the clause null.
        String str = null;
        for ( Object o : al ) {
            if (str == null) {
                str = "$T.ManufacturerID IN (";
            }
            else {
                str += ", ";
            }
            // Each entry is cast to String, so the list passed here must hold manufacturer IDs.
            str += DBObject.quote((String)o);
        }

        if (str != null) {
            str += ")";
        }
        return new BasicFilter(context, this, al, str);
    }

    @Override
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();
        multiMFG.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiMFG.setCaption("Manufacturer  ");

        // Only CHSC_MANUFACTURERS entries preselect a manufacturer in the selector; entries of any
        // other type are ignored.
        if ( al != null && !al.isEmpty() ) {
            for ( int nIndex = 0; nIndex < al.size(); nIndex++ ) {
                if ( al.get(nIndex) instanceof CHSC_MANUFACTURERS ) {
                    CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) al.get(nIndex);
                    multiMFG.addManufacturer(mfg.getManufacturerID());
                }
            }
        }

        // The selector must stay the panel's first component, because getFilterList reads it from
        // index 0.
        pnl.add(multiMFG);

        return pnl;
    }


    @Override
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList<Object>();
        // Depends on a panel built by getFilterPanel, where the selector is component 0, and every
        // selected item is cast to CHSC_MANUFACTURERS.
        MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer) pnl.getComponents()[0];
        Object[] oMFGs = multiMFG.getItems();
        for ( int nIndex = 0; nIndex < oMFGs.length; nIndex++ ) {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oMFGs[nIndex];
            al.add(mfg);
        }
        return al;
    }


    @Override
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = getFilterList(context, pnl);
        if ( al.isEmpty() ) {
            // With nothing selected, the base field's display text is used.
            return super.getVisualFilter(context, pnl);
        }

        String str = "";
        for ( int nIndex = 0; nIndex < al.size(); nIndex++ ) {
            if ( !StringExtras.isBlankNULL(str) ) {
                str += ", ";
            }
            // Each selected item is quoted through its string form, giving text such as
            // Manufacturer IN ('x', 'y').
            str += "'" + al.get(nIndex) + "'";
        }
        return getName() + " IN (" + str + ")";
    }

    @Override
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
        int nIndex = 0;
        boolean bMatchFound = false;

        // Both the value and each filter entry are reduced to a manufacturer ID, and any other
        // type compares as the empty string.
        String strValue = "";
        if (oValue instanceof String) {
            strValue = (String) oValue;
        }
        else if (oValue instanceof CHSC_MANUFACTURERS) {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
            strValue = mfg.getManufacturerID();
        }

        // Scans the list in order and stops at the first match, so an empty list gives false.
        while (!bMatchFound && nIndex < alValues.size() ) {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if (oFilterValue instanceof String) {
                strFilterValue = (String) alValues.get(nIndex);
            }
            else if (oFilterValue instanceof CHSC_MANUFACTURERS) {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oFilterValue;
                strFilterValue = mfg.getManufacturerID();
            }

            bMatchFound = NString.equals(strFilterValue, strValue);
            nIndex++;
        }

        return bMatchFound;
    }

    @Override
    public boolean evaluatesFilter() {
        return true;
    }

    @Override
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
        // Turns a saved ID back into its manufacturer record, giving null when the lookup finds
        // none.
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strVal);
        if (mfg != null) {
            return mfg;
        }
        return null;
    }


    @Override
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
        // Stores only the manufacturer ID, the form getSavedFilterValue reads back; any other
        // object is saved as "".
        if ( oVal instanceof CHSC_MANUFACTURERS ) {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oVal;
            return mfg.getManufacturerID();
        }

        return "";
    }

    @Override
    public boolean evaluatesSplit() {
        return true;
    }
}
