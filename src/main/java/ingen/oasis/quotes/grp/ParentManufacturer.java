/*
 * Provides a report field that lists the top-level parent manufacturers of the rows in a quote
 * transaction set, and lets reports split and filter by them. getValue walks each row's
 * manufacturer up its parent chain and joins the distinct top-level IDs with "; ". It adds "None
 * Selected" when a profit row has no manufacturer. formatValue turns that joined string into
 * names, getSplitList turns it into one ParentManufacturerValueSplit per entry, and getSplitValue
 * maps a split back to the same ID or marker. Filtering goes through a MultiSelectorManufacturer
 * panel whose selections are stored and compared as manufacturer IDs.
 */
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

public class ParentManufacturer extends TextField {

    public String getName() {
        return "ParentManufacturer";
    }
    
    public String getDisplayName() {
        return "Parent Manufacturer (list)";
    }
    
    public String getColumnName() {
        return "Parent Manufacturer";
    }
    
    public String getDescription() {
        return "Manufacturer or brand";
    }   
    
    public int getDefaultWidth() {
        return 125;
    }    
    
    /**
     * Returns null when the source gives no transaction set. Otherwise it returns the joined list
     * from getParentMFGList, which is itself null when nothing was collected.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        String str = null; 
        IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
        if (tset != null) {
            str = getParentMFGList(context, tset);
        }
        return str;        
    }
    
    /**
     * Collects distinct parent IDs in a HashSet, so the joined order follows hash order rather
     * than row order, and an empty set gives null. Take rows with manufacturers X (parent P) and Y
     * (no manufacturer record): the result holds P and Y, as "P; Y" or "Y; P".
     */
    public String getParentMFGList(UserContext context, IQuoteTransactionSet tset) throws SQLException {
        HashSet<String> hsMFGs = new HashSet<String>();
        for (IQuoteTransactionSetRow row : tset.getRows()) {
            String strMfgID = row.getManufacturerID();
            // A row with no manufacturer adds the "None Selected" marker only if it is a profit
            // line. The parent lookup below still runs for that row and adds something only if it
            // returns a non-blank ID.
            if (StringExtras.isBlankNULL(strMfgID)) {
                if (isUsableLine(row) && !hsMFGs.contains("None Selected")) {
                    hsMFGs.add("None Selected");
                }
            }
            String strParentMFGID = getParentMFGID(context, row.getManufacturerID());
            if (!StringExtras.isBlankNULL(strParentMFGID)) {
                if (!hsMFGs.contains(strParentMFGID)) {
                    hsMFGs.add(strParentMFGID);
                }
            }
        }        
        // str starts null so the first item gets no separator: the null check turns it into ""
        // before appending. Later passes add "; " because str is then non-blank, so {A, B} becomes
        // "A; B".
        String str = null;
        Iterator<String> i = hsMFGs.iterator();
        while (i.hasNext()) {
            if (str == null) {
                str = "";
            } else if (!StringExtras.isBlankNULL(str)) {
                str += "; ";
            }
            str += i.next();
        }
        return str;        
    }
    
    /**
     * Returns the top of the parent chain for strMFGID. An ID with no manufacturer record is
     * returned as-is, so unknown codes still appear in the list. For a chain A→B→C the loop moves
     * to B, then C, and returns C.
     */
    public String getParentMFGID(UserContext context, String strMFGID) throws SQLException {
        String strMFGParentID = null;
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMFGID);
        if (mfg == null && !NString.blank(strMFGID)) return strMFGID;
        HashSet<String> hs = new HashSet<>();
        while (mfg != null && !StringExtras.isBlankNULL(mfg.getParentCompany())) {
            CHSC_MANUFACTURERS parentMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfg.getParentCompany());
            // Pick up circular references
            if (parentMfg == null
            || parentMfg.getManufacturerID().equalsIgnoreCase(mfg.getManufacturerID())
            || hs.contains(parentMfg.getManufacturerID()))
            break;

            // The walk stops when a parent record is missing, when a record names itself as
            // parent, or when a parent was already visited. hs holds only visited parents, so for
            // a cycle A→B→A the loop moves to B, then back to A, stops when B would repeat, and
            // returns A.
            mfg = parentMfg;
            hs.add(mfg.getManufacturerID());
        }        
        if (mfg != null) strMFGParentID = mfg.getManufacturerID();        
        return strMFGParentID;
    }
    
    /**
     * Turns a stored value into display text. A manufacturer object gives its name, and a single
     * ID is looked up. A "; "-joined list is looked up entry by entry and rejoined. A null value
     * or any blank outcome shows as "None Selected".
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {        
        String str = null;
        if (oValue != null && oValue instanceof CHSC_MANUFACTURERS) {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oValue;
            str = getMFGNameOrID(mfg);
        } else if (oValue != null && oValue instanceof String) {
            String strID = (String)oValue;            
            if (strID.contains("; ")) {
                String[] arrValues = strID.split("; ");
                if (arrValues != null) {
                    for (String s : arrValues) {                    
                        if (str == null) {
                            str = "";
                        }
                        if (!StringExtras.isBlankNULL(str)) {
                            str += "; ";
                        }                    
                        str += getMFGNameOrID(context, s);
                    }
                }
            } else {
                str = getMFGNameOrID(context, strID);
            }            
        }
        if (StringExtras.isBlankNULL(str)) str = "None Selected";        
        return str;
    }    
    
    /**
     * Falls back to the raw ID when the lookup returns no record.
     */
    public String getMFGNameOrID(UserContext context, String strMfgID) throws Exception {
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMfgID);
        if (mfg != null) {
            return getMFGNameOrID(mfg);
        }
        return strMfgID;
    }
    
    /**
     * Prefers the manufacturer name, then the display ID, then the manufacturer ID. It is null
     * only for a null manufacturer or when all three are blank.
     */
    public String getMFGNameOrID(CHSC_MANUFACTURERS mfg) throws Exception {
        String str = null;        
        if (mfg != null) {
            str = mfg.getManufacturerName();
            if (StringExtras.isBlankNULL(str)) {
                str = mfg.getDisplayID();
            }
            if (StringExtras.isBlankNULL(str)) {
                str = mfg.getManufacturerID();
            }
        }
        return str;
    }    
    
    /**
     * For a parent-manufacturer split, returns the value in the same form getValue lists it: the
     * manufacturer ID, or the "None Selected" marker for a split with no manufacturer. Other
     * splits pass oValue through unchanged.
     */
    public Object getSplitValue(
        UserContext context,
        Object oTransaction,
        Object oValue,
        ISplit split
    ) throws Exception {
        if (split instanceof ParentManufacturerValueSplit) {
           CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)split.getValue();
           if (mfg != null) {
               return mfg.getManufacturerID();
           } else {
               return "None Selected";
           }
        }
        return oValue;
    }    
    
    /**
     * Builds one split per entry in getValue's joined list, looking each ID up as a manufacturer.
     * "None Selected" becomes a split with a null value, as does an ID whose lookup returns null.
     * A transaction set with no entries still gets one null-valued split, so its array is never
     * empty. Any other transaction type returns null.
     */
    public ISplit[] getSplitList(
    UserContext context, 
    Object oTransaction
    ) throws Exception {
        ISplit[] arrISplits = null;        
        ArrayList<ISplit> alISplits = new ArrayList();
        if (oTransaction instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            String strMFGIDs = (String)getValue(context, tset);
            if (!NString.blank(strMFGIDs)) {
                String[] arrValues = strMFGIDs.split("; ");
                if (arrValues != null) {
                    for (String strID : arrValues) {
                        if (NString.equals(strID, "None Selected")) {
                            ParentManufacturerValueSplit MfgSplit = new ParentManufacturerValueSplit(this, null);
                            alISplits.add(MfgSplit);
                        } else {
                            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strID);
                            ParentManufacturerValueSplit MfgSplit = new ParentManufacturerValueSplit(this, mfg);
                            alISplits.add(MfgSplit);
                        }
                    }
                }
            }
            if (alISplits.isEmpty()) {
                ParentManufacturerValueSplit MfgSplit = new ParentManufacturerValueSplit(this, null);
                alISplits.add(MfgSplit);
            }
            // Copies the list into an array, keeping the order of the joined string.
            arrISplits = new ISplit[alISplits.size()];
            int nIndex = 0;
            for (ISplit split : alISplits) {
                arrISplits[nIndex] = split;
                nIndex++;
            }
        }         
        return arrISplits;
    }    
    
    /**
    * A "usable" line is one flagged as a profit line.
    */
    public boolean isUsableLine(IQuoteTransactionSetRow row) {
        if (row.isProfit()) {
            return true;
        }
        return false;
    }    
     
    public Object getExampleValue() {
        return "Brand";
    }

    /**
     * Preloads the selector with the IDs of any CHSC_MANUFACTURERS entries in al and ignores other
     * entries. The selector must be the panel's first component, because getFilterList reads it
     * back by position.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception{
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
        MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();
        multiMFG.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiMFG.setCaption("Parent MFG  ");
        
        if (al != null && !al.isEmpty()){
            for (int nIndex = 0; nIndex < al.size(); nIndex++){
                if (al.get(nIndex) instanceof CHSC_MANUFACTURERS) {
                    CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)al.get(nIndex);
                    multiMFG.addManufacturer(mfg.getManufacturerID());
                }
            }
        }
        
        pnl.add(multiMFG);
        return pnl;
    }
    
     
    
    /**
     * Reads the selection from the panel's first component and casts every item to
     * CHSC_MANUFACTURERS. Any other item type raises ClassCastException.
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception{
        ArrayList al = new ArrayList();
        MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer)pnl.getComponents()[0];
        Object[] oMFGs = multiMFG.getItems(); 
        for (int nIndex = 0; nIndex < oMFGs.length; nIndex++){
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oMFGs[nIndex];
            al.add(mfg);
        }        
        return al;
    }    
    
    
    /**
     * With no selection, defers to the superclass. Otherwise it builds text such as
     * ParentManufacturer IN ('A', 'B') from each item's string form.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList al = getFilterList(context, pnl);
        if (al.isEmpty()) return super.getVisualFilter(context, pnl);
        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++){            
            if (!StringExtras.isBlankNULL(str)) str += ", ";
            str += "'" + al.get(nIndex) + "'";
        }
        return this.getName() + " IN (" + str + ")"; 
    }
    
    
    /**
     * Normalises both the tested value and each filter entry to a manufacturer ID: strings as-is,
     * manufacturer objects by ID, anything else as "". It returns true on the first NString.equals
     * match, and an empty filter list gives false.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {        
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";
        
        if (oValue instanceof String) strValue = (String)oValue;
        else if (oValue instanceof CHSC_MANUFACTURERS) {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oValue;
            strValue = mfg.getManufacturerID();
        }         
        
        while (!bMatchFound && nIndex < alValues.size()) {            
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if (oFilterValue instanceof String) strFilterValue = (String)alValues.get(nIndex);
            else if (oFilterValue instanceof CHSC_MANUFACTURERS) {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oFilterValue;
                strFilterValue = mfg.getManufacturerID();
            }
            bMatchFound = NString.equals(strFilterValue, strValue);
            nIndex++;
        }        
        return bMatchFound;
    }
    
    public boolean evaluatesFilter(){
        return true;
    }    
    
    
    /** Deserializes filter values. Translates field value stored in the saved filter item to an object to be stored in the filter list */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {        
        // An ID with no manufacturer record restores as null.
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strVal);
        if (mfg != null) return mfg;
        return null;
    }    
    
    
    /**
     * Stores a manufacturer as its ID, the form getSavedFilterValue looks up again. Any other
     * value is stored as an empty string.
     */
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
        if (oVal instanceof CHSC_MANUFACTURERS) {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oVal;
            return mfg.getManufacturerID();
        }
        return "";
    } 
    
    public boolean evaluatesSplit() {
        return true;
    }
    
    
}
