/*
 * Builds a report text field that resolves each customer on a quote transaction set to its parent
 * distributor, or to itself when it has no parent, and yields the distinct IDs joined with "; ".
 * formatValue turns that joined list back into distributor names. getSplitList and getSplitValue
 * break a set into one split per customer and give each split its parent's ID. The filter methods
 * build a distributor multi-selector panel, read the selection back through a fixed component
 * nesting, and match field values against the selected distributors' IDs.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

/**
 * The constant getters below supply field identity and column metadata; getName's value is also
 * the key getSplitValue uses to recognise its own splits, and the prefix of the visual filter
 * text.
 */
public class ParentCustomer extends TextField{
    
    public String getName() {
        return "ParentCustomer";
    }
    
    public int getDefaultWidth() {
        return 125;
    }
    
    public String getColumnName() {
        return "Parent Customer(s)";
    }
    
    public String getDisplayName() {
        return "Parent Customer (list)";
    }
    
    public String getDescription() {
        return "List of Parent Customers";
    }
    
    public Object getExampleValue() {
        return "Parent Customer";
    }
    
    /**
     * Each customer in the set is looked up as a distributor. When it names a parent company, the
     * parent's distributor ID is used, falling back to its representative ID; without a parent,
     * the customer's own IDs are used in the same order. For example, customers A and B both under
     * parent P, plus customer C with no parent, give "P; C".
     */
    public Object getValue(UserContext uc, Object oSource) throws Exception {
        String str = null;
        CHSC_DISTRIBUTORS cust;
        // Holds the IDs already appended so each appears once in str; str and this list grow
        // together.
        ArrayList<String> alStrings = new ArrayList<String>();
        if(oSource instanceof IQuoteTransactionSet){
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
            for (IQuoteCustomer iCustomer : tset.getCustomerList()) {
                cust = new CHSC_DISTRIBUTORS_Factory().getDistributor(uc, iCustomer.getDistributorID());
                // A customer whose distributor record can't be found contributes nothing.
                if (cust != null) {
                    if(!NString.blank(cust.getParentCompany())){
                        CHSC_DISTRIBUTORS parentCust = new CHSC_DISTRIBUTORS_Factory().getDistributor(uc, cust.getParentCompany());
                        // If a parent company is named but its record can't be found, the customer
                        // contributes nothing; it does not fall back to its own ID.
                        if(parentCust != null){
                            String sParentCustDistID = parentCust.getDistributorID();
                            String sParentCustRepID = parentCust.getRepresentativeID();
                            if (!NString.blank(sParentCustDistID)) {
                                if (!alStrings.contains(sParentCustDistID)) {
                                    if (str == null) {
                                        str = sParentCustDistID;
                                        alStrings.add(sParentCustDistID);
                                    } else {
                                        str += "; " + sParentCustDistID;
                                        alStrings.add(sParentCustDistID);
                                    }
                                }
                            } else if (!NString.blank(sParentCustRepID)) {
                                if (!alStrings.contains(sParentCustRepID)) {
                                    if (str == null) {
                                        str = sParentCustRepID;
                                        alStrings.add(sParentCustRepID);
                                    } else {
                                        str += "; " + sParentCustRepID;
                                        alStrings.add(sParentCustRepID);
                                    }
                                }
                            }
                        }
                    }else{
                        String sCustDistID = cust.getDistributorID();
                        String sCustRepID = cust.getRepresentativeID();
                        if (!NString.blank(sCustDistID)) {
                            if (!alStrings.contains(sCustDistID)) {
                                if (str == null) {
                                    str = sCustDistID;
                                    alStrings.add(sCustDistID);
                                } else {
                                    str += "; " + sCustDistID;
                                    alStrings.add(sCustDistID);
                                }
                            }
                        } else if (!NString.blank(sCustRepID)) {
                            if (!alStrings.contains(sCustRepID)) {
                                if (str == null) {
                                    str = sCustRepID;
                                    alStrings.add(sCustRepID);
                                } else {
                                    str += "; " + sCustRepID;
                                    alStrings.add(sCustRepID);
                                }
                            }
                        } 
                    }
                }
            }
        }
        // Reached for a non-transaction-set source, an empty customer list, or customers that all
        // resolve to nothing.
        if (str == null) {
            str = "None Selected";
        }
        return str;
    }
    /**
     * Reverses getValue by splitting on "; " and replacing each ID with its distributor name,
     * keeping the ID when no name is found. A value without the separator is looked up as one ID;
     * null, a non-String or a blank result gives "None Selected".
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String str = null;
        if (oValue != null) {
            if (oValue instanceof String) {
                String strID = (String) oValue;
                if (strID.contains("; ")) {
                    String[] arrValues = strID.split("; ");
                    if (arrValues != null) {
                        for(String s : arrValues){
                            // str starts as null so the first piece sets it to empty; a separator
                            // is only added once str has text, so a blank first name also drops
                            // the separator before the next one.
                            if(str==null){
                                str = "";
                            }
                            if(!StringExtras.isBlankNULL(str)){
                                str+="; ";
                            }
                           str+=getCustomerName(context, s);
                        }
                    }
                } else {
                    str = getCustomerName(context, strID);
                }
            }
        }
        if(StringExtras.isBlankNULL(str)){
            return "None Selected";
        }
        return str;
    }
    /**
     * Returns empty for a blank ID, otherwise the looked-up name, or the ID itself when that name
     * is blank.
     */
    private String getCustomerName(UserContext context, String strID) throws Exception{
        String strName = "";
        if(!StringExtras.isBlankNULL(strID)){
            String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID);
            if(!StringExtras.isBlankNULL(str)){
                strName= str;
            }else{
                strName = strID;
            }
        }
        return strName;
    }
    public boolean canSplit(){
        return true;
    }
    /**
     * Only acts when the split's field is this one, matched by getName; any other split passes
     * oValue through unchanged.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        IField splitField = split.getField();
        if (StringExtras.isEqualNULL(splitField.getName(), this.getName())){
            if (split instanceof CustomerValueSplit) { //If the split is the customer split
                // A customer split wraps a QuoteCustomerSplit and follows the same
                // parent-then-self order as getValue. Here, though, a missing or blank parent
                // falls through to the customer's own distributor or representative ID instead of
                // yielding nothing.
                QuoteCustomerSplit qcSplit = (QuoteCustomerSplit)split.getValue();
                IQuoteCustomer qc = qcSplit.getQuoteCustomer();
                // qc is null for the catch-all split getSplitList adds when no customer qualifies;
                // that case reaches the None Selected check below.
                if(qc!=null){
                    CHSC_DISTRIBUTORS cust=new CHSC_DISTRIBUTORS_Factory().getDistributor(context, qc.getDistributorID());
                    if(cust!=null&&!NString.blank(cust.getParentCompany())){
                        CHSC_DISTRIBUTORS custParent = new CHSC_DISTRIBUTORS_Factory().getDistributor(context, cust.getParentCompany());
                        if(custParent!=null){
                            if(!StringExtras.isBlankNULL(custParent.getDistributorID())){
                                return custParent.getDistributorID();
                            }else if(!StringExtras.isBlankNULL(custParent.getRepresentativeID())){
                                return custParent.getRepresentativeID();
                            }
                        }
                    }
                    if(!StringExtras.isBlankNULL(qc.getDistributorID())){
                        return qc.getDistributorID();
                    }else if(!StringExtras.isBlankNULL(qc.getRepresentativeID())){
                        return qc.getRepresentativeID();
                    }
                }
            }else if(split instanceof DailyQuoteCustomerValueSplit){
                // A daily quote split carries the whole transaction set, and its quote's
                // distributor ID is returned as is.
                IQuoteTransactionSet tset = (IQuoteTransactionSet) split.getValue();
                if (tset != null && tset.getQuote() != null) {
                    return tset.getQuote().getDistributorID();
                }
            }
            // Reached when no ID was found; oValue is cast to String here, so this path expects a
            // String or null.
            if(StringExtras.isBlankNULL((String)oValue)){
                return "None Selected";
            }
            return oValue;
        }else{
            return oValue;
        }
    }
    
    /**
     * Produces one split per distinct customer, keyed on the customer's own distributor ID or else
     * its representative ID, and skips customers the parent split doesn't group-match. Two
     * customers with different IDs under the same parent get separate splits, and getSplitValue
     * maps each to that parent. Returns null for a non-transaction-set input, otherwise an array
     * of at least one split.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception{
        ISplit[] arrISplits = null;
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        QuoteCustomerSplit qcSplit;
        CustomerValueSplit qcValueSplit;
        DailyQuoteCustomerValueSplit DQSplit;
        ArrayList<String> alStrings = new ArrayList<String>();
        if (oTransaction instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            // A set with no customers only gets a split when its quote type is "D" (any case) and
            // it passes the parent split; that split holds the whole transaction set.
            if(tset.getCustomerList() == null || tset.getCustomerList().isEmpty()){
                if(tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase("D")){
                    if(parentSplit==null||parentSplit.hasGroupMatch(context, oTransaction, tset.getQuote())){
                        if(!alStrings.contains(tset.getQuote().getDistributorID())){
                            DQSplit = new DailyQuoteCustomerValueSplit(this, oTransaction, parentSplit);
                            alISplits.add(DQSplit);
                            alStrings.add(tset.getQuote().getDistributorID());
                        }
                    }
                }
            }else{
                // Customers whose distributor and representative IDs are both blank get no split
                // of their own.
                for(IQuoteCustomer qc: tset.getCustomerList()){
                    if(parentSplit != null){
                        if(!parentSplit.hasGroupMatch(context, oTransaction, qc)){
                            continue;
                        }
                    }
                        if(!StringExtras.isBlankNULL(qc.getDistributorID())){
                            if(!alStrings.contains(qc.getDistributorID())){
                                qcSplit = new QuoteCustomerSplit(tset, qc);
                                CustomerValueSplit CustSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
                                alISplits.add(CustSplit);
                                alStrings.add(qc.getDistributorID());
                            }
                        } else if (!StringExtras.isBlankNULL(qc.getRepresentativeID())) {
                            if (!alStrings.contains(qc.getRepresentativeID())) {
                                qcSplit = new QuoteCustomerSplit(tset, qc);
                                CustomerValueSplit qcValueSplit1 = new CustomerValueSplit(this, qcSplit, parentSplit);
                                alISplits.add(qcValueSplit1);
                                alStrings.add(qc.getRepresentativeID());                      
                            }
                        } 
                    }
                }
            // Guarantees at least one split: a QuoteCustomerSplit with a null customer, which
            // getSplitValue turns into oValue or None Selected.
            if(alISplits.isEmpty()){
                qcSplit = new QuoteCustomerSplit(tset, null);
                qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
                alISplits.add(qcValueSplit);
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
    public boolean evaluatesSplit(){
        return true;
    }
    
    /**
     * Builds an outer vertical panel holding one left-aligned panel whose first component is the
     * distributor multi-selector; getFilterList depends on that exact nesting and order.
     * Previously chosen distributors in al are preselected by distributor ID, and entries of other
     * types are ignored.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception{
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));        
        JPanel pnlMS = new JPanel();
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
        MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
        multiSpec.setFilterByWorkgroup(false);
        multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiSpec.setCaption("Parent Customer  ");
        pnlMS.add(multiSpec);

        if(al != null && !al.isEmpty()){
            for(int nIndex = 0; nIndex < al.size(); nIndex++){
                if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS){
                    CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
                    if(dist != null){
                        multiSpec.addDistributor(dist.getDistributorID());
                    }
                }

            }
        }        
        pnl.add(pnlMS);

        
        
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));        
        return pnl;
    }

    /**
     * Reaches the selector through component 0 of the outer panel and then component 0 of that
     * panel, so it only works on panels built by getFilterPanel.
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList<Object>();            
        JPanel pnlMS = (JPanel) pnl.getComponents()[0];
        MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
        CHSC_DISTRIBUTORS[] dists= multiSpec.getDistributors();
        al.addAll(Arrays.asList(dists));    
        return al;
    }
    /**
     * Renders the selection with distributor names, such as ParentCustomer IN ('Name1', 'Name2');
     * an empty selection defers to the superclass.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = getFilterList(context, pnl);            
        if (al.isEmpty()){
            return super.getVisualFilter(context, pnl);
        }        
        String str = "";

        for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
                String strEntry = dist.getDistributorName();
                if (!StringExtras.isBlankNULL(str)) {
                    str += ", ";
                }
                str += "'" + strEntry + "'";
            }
        }       
        return getName() + " IN (" + str + ")";
    }
    /**
     * Matches by distributor ID. Filter entries may be distributor records or plain strings (see
     * getSavedFilterValue), and the loop stops at the first equal one. A non-String value is
     * compared as empty, and an empty filter list gives false.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues){
        int nIndex = 0;
        boolean bMatchFound = false;
        String strFilterValue;
        String strValue="";
        if (oValue instanceof String) {
            strValue=(String) oValue;
        }

        while(!bMatchFound && nIndex<alValues.size()){
            strFilterValue="";
            Object oFilterValue=alValues.get(nIndex);
            if(oFilterValue instanceof CHSC_DISTRIBUTORS){
                CHSC_DISTRIBUTORS dist=(CHSC_DISTRIBUTORS)oFilterValue;
                strFilterValue=dist.getDistributorID();
            }else if(oFilterValue instanceof String) {
                strFilterValue=String.valueOf(oFilterValue);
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
     * Restores a saved entry as its distributor record, or keeps the raw string when no record is
     * found; isInFilter accepts either form.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
        CHSC_DISTRIBUTORS dist=CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
        if(dist==null){
            return strVal;
        }else{
            return dist;
        }

    }    
}
