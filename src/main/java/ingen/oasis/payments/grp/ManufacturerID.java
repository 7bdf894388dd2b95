/*
 * Exposes a manufacturer ID as a report text column over payments and payment links, and lets the
 * column be grouped and filtered. The value comes from the Manufacturer field in this package.
 * getSplitList turns a transaction into one ManufacturerValueSplit for each manufacturer ID found
 * on its invoices, and those splits then divide amounts among manufacturers. Filtering goes
 * through a panel that holds one manufacturer multi-selector: getFilterPanel fills it,
 * getFilterList reads it back as manufacturer records, and isInFilter, getFilter and the
 * saved-filter methods convert between records and ID strings. merge combines two "; "-separated
 * ID lists when rows are collapsed together.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.MultiSelectorManufacturer;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import norian.util.NString;

public class ManufacturerID extends TextField
{
    public String getName() {
        return "ManufacturerID";
    }

    public String getDisplayName() {
        return "Manufacturer ID";
    }

    public String getColumnName() {
        return "MFG ID";
    }

    public String getDescription() {
        return "Manufacturer or brand - ID";
    }

    public int getDefaultWidth() {
        return 80;
    }

    /**
     * Builds a new Manufacturer field on each call and returns whatever it yields for the source,
     * so this column shows the same value as that field.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        Manufacturer fldManufacturer = new Manufacturer();
        return fldManufacturer.getValue(context, oSource);
    }

    public String formatShortValue(UserContext context, Object o) {
        return String.valueOf(o);
    }

    /**
     * Only a split on this field, matched by name, replaces the value: its ID is shown, or "None
     * Selected" when the split carries a blank or null ID, as the catch-all split from
     * getSplitList does. Splits on other fields pass oValue through unchanged.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        if (NString.equals(split.getField().getName(), getName())) {
            String strMFGID = (String)split.getValue();
            if (NString.blank(strMFGID)) {
                return "None Selected";
            }
            return strMFGID;
        } else {
            return oValue;
        }
    }

    /**
     * For a payment, IDs are gathered from every invoice the parent split accepts, or from all
     * invoices when there is no parent, and kept distinct in first-seen order. For a payment link,
     * the IDs of its one invoice are taken as returned. Any other transaction, or one with no IDs,
     * still gets a single split with a null ID, so the result always has at least one split.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception {
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        ArrayList<String> alMFGIDs = null;

        if (oTransaction instanceof CHSC_PAYMENT) {
            CHSC_PAYMENT payment = (CHSC_PAYMENT)oTransaction;
            CHSC_INVOICE[] invoices = payment.getInvoices(context);
            alMFGIDs = new ArrayList<String>();
            for (CHSC_INVOICE invoice : invoices) {
                // Filtering by the parent split keeps nested groups consistent: an invoice outside
                // the enclosing group contributes no manufacturer here.
                if (parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, invoice)) {
                    for (String strInvoiceID : Manufacturer.getMFGIDs(context, invoice)) {
                        if (!alMFGIDs.contains(strInvoiceID)) {
                            alMFGIDs.add(strInvoiceID);
                        }
                    }
                }
            }
            // one split per manufacturer ID
            if (alMFGIDs != null && !alMFGIDs.isEmpty()) {
                Iterator<String> itr = alMFGIDs.iterator();
                while (itr.hasNext()) {
                    String strID = itr.next();
                    ManufacturerValueSplit split = new ManufacturerValueSplit(this, strID, parentSplit);
                    alISplits.add(split);
                }
            }
        }
        else if (oTransaction instanceof CHSC_PAYMENTLINK) {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oTransaction;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);
            if (parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, invoice)) {
                alMFGIDs = Manufacturer.getMFGIDs(context, invoice);
            }
            // one split per manufacturer ID
            if (alMFGIDs != null && !alMFGIDs.isEmpty()) {
                Iterator<String> itr = alMFGIDs.iterator();
                while (itr.hasNext()) {
                    String strID = itr.next();
                    ManufacturerValueSplit split = new ManufacturerValueSplit(this, strID, parentSplit);
                    alISplits.add(split);
                }
            }
        }

        // ManufacturerValueSplit treats this null-ID split as the "None Selected" manufacturer.
        if (alISplits.isEmpty()) {
            ManufacturerValueSplit split = new ManufacturerValueSplit(this, null, parentSplit);
            alISplits.add(split);
        }

        // return the splits as an array
        ISplit[] arrISplits = new ISplit[alISplits.size()];

        int nIndex = 0;
        for (ISplit split : alISplits) {
            arrISplits[nIndex] = split;
            nIndex++;
        }

        return arrISplits;
    }

    public Object getExampleValue() {
        return "BA";
    }

    // ### FILTER METHODS ###
    public IFilter getFilter(UserContext context, ArrayList al) throws Exception {
        String str = null;
        Iterator itr = al.iterator();
        while (itr.hasNext()) {
            Object o = itr.next();
            if (str == null) {
                str = "$T.ManufacturerID IN (";
            } else {
                str += ", ";
            }
            str += DBObject.quote((String)o);
        }
        if (str != null) {
            str += ")";
        }
        return new BasicFilter(context, this, al, str);
    }

    /**
     * Returns a left-aligned panel whose only component is the manufacturer multi-selector,
     * preloaded with the IDs of any CHSC_MANUFACTURERS in al; entries of other types are skipped.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
        MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();
        multiMFG.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiMFG.setCaption("Manufacturer  ");
        if (al != null && !al.isEmpty()) {
            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                if (al.get(nIndex) instanceof CHSC_MANUFACTURERS) {
                    CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)al.get(nIndex);
                    multiMFG.addManufacturer(mfg.getManufacturerID());
                }
            }
        }
        pnl.add(multiMFG);
        return pnl;
    }

    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList<Object>();
        // Relies on the selector being the first component, as getFilterPanel adds it. Every
        // selected item must be a CHSC_MANUFACTURERS, or the cast fails.
        MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer)pnl.getComponents()[0];
        Object[] oMFGs = multiMFG.getItems();
        for (int nIndex = 0; nIndex < oMFGs.length; nIndex++) {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oMFGs[nIndex];
            al.add(mfg);
        }
        return al;
    }

    /**
     * Describes the selection for display: items BA and CD read as ManufacturerID IN ('BA', 'CD'),
     * using each item's string form. With nothing selected it defers to the superclass.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = getFilterList(context, pnl);
        if (al.isEmpty()) {
            return super.getVisualFilter(context, pnl);
        }
        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            // The string is blank only before the first item, so the separator goes between items
            // and never in front.
            if (!StringExtras.isBlankNULL(str)) {
                str  += ", ";
            }
            str += "'" + al.get(nIndex) + "'";
        }
        return getName() + " IN (" + str + ")";
    }

    /**
     * Compares by ID string. The value and each filter entry may be a plain ID or a manufacturer
     * record, and any other type counts as the empty string. The scan stops at the first match,
     * and an empty filter list gives false.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
        boolean bMatchFound = false;
        int nIndex = 0;
        String strValue = "";
        if (oValue instanceof String) {
            strValue = (String)oValue;
        }
        else if (oValue instanceof CHSC_MANUFACTURERS) {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oValue;
            strValue = mfg.getManufacturerID();
        }
        String strFilterValue;
        while (!bMatchFound && nIndex < alValues.size()) {
            strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if (oFilterValue instanceof String) {
                strFilterValue = (String)alValues.get(nIndex);
            }
            else if (oFilterValue instanceof CHSC_MANUFACTURERS) {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oFilterValue;
                strFilterValue = mfg.getManufacturerID();
            }
            bMatchFound = NString.equals(strFilterValue, strValue);
            nIndex ++;
        }
        return bMatchFound;
    }

    public boolean evaluatesFilter() {
        return true;
    }

    /**
     * Turns a stored ID back into its manufacturer record through the factory, or returns null
     * when none is found. setSavedFilterValue does the reverse step, so saved filters hold only
     * IDs.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strVal);
        if (mfg != null) {
            return mfg;
        }

        return null;
    }

    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
        if (oVal instanceof CHSC_MANUFACTURERS) {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oVal;
            return mfg.getManufacturerID();
        }
        // Anything other than a manufacturer record is saved as an empty string.
        return "";
    }

    public boolean evaluatesSplit() {
        return true;
    }

    /**
     * Both values must be Strings. If either is blank, the other is returned unchanged. Otherwise
     * each is tokenized on ";" and trimmed, each ID is kept once in first-seen order, and the
     * result is joined with "; ": "BA; CD" and "CD;EF" merge to "BA; CD; EF".
     */
    public Object merge(Object oValue1, Object oValue2) {
        String strValue1 = (String)oValue1;
        String strValue2 = (String)oValue2;

        if (NString.blank(strValue1) && NString.blank(strValue2)) {
            return oValue1;
        }
        else if (NString.blank(strValue1)) {
            return oValue2;
        }
        else if (NString.blank(strValue2)) {
            return oValue1;
        }

        ArrayList<String> alMFGIDs = new ArrayList<String>();

        String[] arrMFGIDs = NString.tokenize(strValue1.trim(), ";");
        for (String strMFGID : arrMFGIDs) {
            strMFGID = strMFGID.trim();
            if (!alMFGIDs.contains(strMFGID)) {
                alMFGIDs.add(strMFGID);
            }
        }

        arrMFGIDs = NString.tokenize(strValue2.trim(), ";");
        for (String strMFGID : arrMFGIDs) {
            strMFGID = strMFGID.trim();
            if (!alMFGIDs.contains(strMFGID)) {
                alMFGIDs.add(strMFGID);
            }
        }

        String strRet = "";
        for (String strMFGID : alMFGIDs) {
            if (!StringExtras.isBlankNULL(strRet)) {
                strRet += "; ";
            }
            strRet += strMFGID;
        }
        return strRet;
    }
}
