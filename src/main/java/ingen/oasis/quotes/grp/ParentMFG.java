/*
 * Builds a report text field that maps a quote row's manufacturer to the top of its parent-company
 * chain and shows it by name. getValue resolves the row's manufacturer ID through getParentMFGID,
 * and formatValue turns IDs back into a manufacturer name, display ID or ID. getSplitList breaks a
 * "; "-joined value into one ParentManufacturerValueSplit per entry, and getSplitValue reads the
 * manufacturer ID back out. The filter methods build a manufacturer multi-selector, read the
 * chosen manufacturers from it and match values by manufacturer ID; the saved-filter methods
 * convert between records and IDs.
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

import javax.swing.JPanel;

import norian.util.NString;

public class ParentMFG extends TextField{

    public String getName() { 
        return "ParentMFG"; 
    }    
    
    public String getDisplayName(){ 
        return "Parent MFG"; 
    }
        
    public String getColumnName() {
        return "Parent MFG"; 
    }    
    
    public String getDescription() {
        return "Parent MFG or brand"; 
    }    

    public int getDefaultWidth(){return 125;}   
    
    /**
     * Expects a quote row. The result is the top parent's ID, the row's own ID when it has no
     * manufacturer record, or null when that ID is blank.
     */
    public Object getValue(UserContext context, Object transaction) throws Exception {
        String str = null;
        IQuoteTransactionSetRow quoteRow = (IQuoteTransactionSetRow)transaction;
        str = getParentMFGID(context, quoteRow.getManufacturerID());
        return str;
    }
    /**
     * The starting manufacturer is never put in the visited set, so a loop back to it is followed
     * once more before stopping. With A -> B -> A, the walk moves to B, then to A, then meets B
     * again and returns A.
     */
    public String getParentMFGID(UserContext context, String strMFGID) throws SQLException{
            String strMFGParentID=null;            
            CHSC_MANUFACTURERS dist = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMFGID);
            if(dist == null){
                if(!NString.blank(strMFGID)){
                    return strMFGID;
                }else{
                    return null;
                }
            }
            // Walk up the parent chain, stopping at self-references and cycles
            HashSet<String> hs = new HashSet<String>();
            while(dist != null && !StringExtras.isBlankNULL(dist.getParentCompany())){
                CHSC_MANUFACTURERS parentDist = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, dist.getParentCompany());
                if(parentDist != null &&  !parentDist.getManufacturerID().equalsIgnoreCase(dist.getManufacturerID())&&!hs.contains(parentDist.getManufacturerID())){
                    dist = parentDist;
                    hs.add(dist.getManufacturerID());
                }else{
                    break;
                }
            }

            if(dist != null){
                strMFGParentID = dist.getManufacturerID();
            }

            return strMFGParentID;
    }
    /**
     * Accepts either a manufacturer record or an ID string; a string containing "; " is split,
     * each piece is shown by name, and the pieces are joined again with "; ". Null, other types or
     * a blank result give "None Selected".
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String str = null;
        if (oValue != null) {
            if (oValue instanceof CHSC_MANUFACTURERS) {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
                str = getMFGNameOrID(mfg);
            } else if(oValue instanceof String){
               String strID = (String) oValue;
                if (strID.contains("; ")) {
                    String[] arrValues = strID.split("; ");
                    if (arrValues != null) {
                        for(String s : arrValues){
                            if(str==null){
                                str ="";
                            }
                            if(!StringExtras.isBlankNULL(str)){
                                str+="; ";
                            }
                           str+=getMFGNameOrID(context, s);
                        }
                    }
                } else {
                    str = getMFGNameOrID(context, strID);
                }
            }
        }
        if(StringExtras.isBlankNULL(str)){
            str = "None Selected";
        }
        return str;
    }
    
    /**
     * Falls back to the raw ID when no manufacturer record exists.
     */
    public String getMFGNameOrID(UserContext context, String strMfgID) throws Exception{
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMfgID);
        if(mfg != null){
            return getMFGNameOrID(mfg);
        }else{
            return strMfgID;
        }
        
    }
    /**
     * Prefers the manufacturer name, then its display ID, then its manufacturer ID; returns null
     * only for a null record or when all three are blank.
     */
    public String getMFGNameOrID(CHSC_MANUFACTURERS mfg) throws Exception{
        String str = null;
        if(mfg != null){
            str = mfg.getManufacturerName();
            if(StringExtras.isBlankNULL(str)){
                str = mfg.getDisplayID();
            }
            if(StringExtras.isBlankNULL(str)){
                str = mfg.getManufacturerID();
            }
            
        }
        return str;
    }
    /**
     * Unlike the customer field, the split type alone decides here; a null manufacturer, as in the
     * catch-all split, yields None Selected.
     */
    public Object getSplitValue(UserContext context, Object transaction, Object value, ISplit split) throws Exception{ 
        if (split instanceof ParentManufacturerValueSplit) { //If the split is the mfg split
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)split.getValue();
            if (mfg != null){
                return mfg.getManufacturerID();
            }
            else{
                return "None Selected";
            }
        }else{
            return value;
        }
    }

    /**
     * Treats the field value as a "; "-joined list and makes one split per piece, repeats
     * included. A "None Selected" piece and an ID with no record both give a split with a null
     * manufacturer. With no pieces a single null split is added, so a transaction set always gets
     * at least one split; other inputs return null.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception{ 
        ISplit[] arrISplits = null;
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        ParentManufacturerValueSplit MfgSplit;
        if (oTransaction instanceof IQuoteTransactionSet){
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            String strMFGIDs = (String)getValue(context, tset);
            if(!NString.blank(strMFGIDs)){
                String[] arrValues = strMFGIDs.split("; ");
                if(arrValues != null){
                    for(String strID: arrValues){
                        if(NString.equals(strID, "None Selected")){
                            MfgSplit = new ParentManufacturerValueSplit(this, null);
                            alISplits.add(MfgSplit);
                        }else{
                            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strID);
                            MfgSplit = new ParentManufacturerValueSplit(this, mfg);
                            alISplits.add(MfgSplit);
                        }
                    }
                }
            }
            if(alISplits.isEmpty()){
                MfgSplit = new ParentManufacturerValueSplit(this, null);
                alISplits.add(MfgSplit);
            }
            arrISplits = new ISplit[alISplits.size()]; //create split array
            int nIndex = 0;
            for(ISplit split: alISplits){
                arrISplits[nIndex] = split;
                nIndex++;
            }
        }
        return arrISplits;
    }
    /**
     * Only profit lines count for this field.
     */
    public boolean isUsableLine(IQuoteTransactionSetRow row){
        if(row.isProfit()) {
            return true;// Returns true if the line is the Profit line
        } else {
            return false;
        }
    }
    public Object getExampleValue(){ 
        return "Brand"; 
    } 
    
    public boolean evaluatesSplit(){ //Execute split
        return true;
    }

    
    /**
     * The multi-selector is the panel's first component, which getFilterList relies on; saved
     * manufacturer entries are preselected by ID and other entries are skipped.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception{
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));        
        MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();        
        multiMFG.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiMFG.setCaption("Parent MFG  ");
        if(al != null && !al.isEmpty()){
            for(int nIndex = 0; nIndex < al.size(); nIndex++){
                if(al.get(nIndex) instanceof CHSC_MANUFACTURERS){
                    CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)al.get(nIndex);
                    multiMFG.addManufacturer(mfg.getManufacturerID());
                }
            }
        }
        pnl.add(multiMFG);
        return pnl;
    }

    /**
     * Every selector item is cast to a manufacturer record, so the returned list holds only those.
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList<Object>();            
        MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer) pnl.getComponents()[0];
        Object[] oMFGs = multiMFG.getItems();
        for(int nIndex = 0; nIndex < oMFGs.length; nIndex++){
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oMFGs[nIndex];
                al.add(mfg);
        }
        return al;
    }
    /**
     * Builds text like ParentMFG IN ('x', 'y') from each entry's string form; an empty selection
     * defers to the superclass.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = getFilterList(context, pnl);            
        if (al.isEmpty()) return super.getVisualFilter(context, pnl);

        String str = "";

        for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            
            if (!StringExtras.isBlankNULL(str)){
                str += ", ";
            }
            
            str += "'" + al.get(nIndex) + "'";
        }       
        return getName() + " IN (" + str + ")";
    }
    /**
     * Both the value and the filter entries may be either an ID string or a manufacturer record.
     * Each is reduced to a manufacturer ID, and the loop stops at the first equal pair; values of
     * other types compare as empty.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues){
        int nIndex = 0;
        boolean bMatchFound = false;
        String strFilterValue;
        String strValue="";
        if (oValue instanceof String) {
            strValue=(String) oValue;
        }else if(oValue instanceof CHSC_MANUFACTURERS){
            CHSC_MANUFACTURERS mfg=(CHSC_MANUFACTURERS)oValue;
            strValue=mfg.getManufacturerID();
        }
        
        while(!bMatchFound && nIndex<alValues.size()){
            strFilterValue="";
            Object oFilterValue=alValues.get(nIndex);
            if(oFilterValue instanceof String){
                strFilterValue=(String)alValues.get(nIndex);
            }else if(oFilterValue instanceof CHSC_MANUFACTURERS){
                CHSC_MANUFACTURERS mfg=(CHSC_MANUFACTURERS) oFilterValue;
                strFilterValue=mfg.getManufacturerID();
            }

            bMatchFound = NString.equals(strFilterValue, strValue);
            nIndex++;
        }
        return bMatchFound;
    }    
    public boolean evaluatesFilter(){
        return true;
    }

    /**
     * Returns null rather than the raw string when the saved ID has no record, unlike the customer
     * field.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
        CHSC_MANUFACTURERS mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strVal);
        if(mfg!=null){
            return mfg;
        }else{
            return null;
        }
        
    }
    /**
     * Stores a manufacturer as its ID; anything else is saved as empty.
     */
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
        if(oVal instanceof CHSC_MANUFACTURERS){
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oVal;
            return mfg.getManufacturerID();
        }else{
            return "";
        }
    }
}
