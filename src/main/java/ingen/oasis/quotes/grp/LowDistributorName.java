package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.StringExtras;

/**
 * Field that gives information about the Low Distributor
 */
public class LowDistributorName extends TextField {
	public String getName() {          return "LowDistributorName"; }       // field name
	public String getDisplayName() {   return "Low Distributor Name"; }     // displayed in UI
	public String getColumnName() {   return "Low Dist"; }					// displayed in column head
    public String getDescription() {   return "Low distributor working on the project"; } // String describing the field
    public int getDefaultWidth() { return 150; }		// Number of pixels to use in a column
    
    /**
     * This method is required to get the value for a field.
     * It will be passed something the field knows what to do with.
     * Fields tend to be an IQuoteTransactionSet but it can be anything.
     * If you need to cast do it here in the field not in the factory.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
    	String strRetVal = null;
    	IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);  // get the transaction. check for null
        if (tset != null) {
            // The cast requires the transaction set to be a QuoteTransactionSet.
            QuoteTransactionSet qts = ((QuoteTransactionSet) tset);
            IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);
            if (phase != null && phase.getPhase() != null) {
                String lowDistributorAward = phase.getPhase().getLowDistributorAwarded();
                // An ID is returned only when the awarded flag is "Y" in any case; any other flag,
                // or none, gives null.
                if (lowDistributorAward != null && phase.getPhase().getLowDistributorAwarded().equalsIgnoreCase("Y")) {
                    strRetVal = phase.getPhase().getLowDistributorID();
                }
            }
        }
    	
        return strRetVal ;
    }

    /**
     * The method translates and displays the evaluated Low Distributor ID
     * which can be single ID or multiple IDs separated by "; " (semicolon + space).
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String result = null;
        // Null and non-String values are handed to formatShortValue instead.
        if (oValue == null || !(oValue instanceof String)) {
            return formatShortValue(context, oValue);
        }
        
        String strID = (String) oValue;
        
        // Several IDs arrive joined by "; "; each is resolved on its own and rejoined, e.g. "D1;
        // D2" becomes "Name1; Name2".
        if (strID.contains("; ")) {
            String[] arrValues = strID.split("; ");
            if (arrValues != null) {
                for (String s : arrValues) {
                    if (result == null) {
                        result = "";
                    }
                    else if (!StringExtras.isBlankNULL(result)) {
                    	// The separator is added only after non-blank text, so a first name that
                    	// resolves blank leaves no leading "; ".
                    	result += "; ";
                    }
                    result += getCustomerName(context, s);
                }
            }
        } else {
            result = getCustomerName(context, strID);
        }
        
        return result;
    }

    /**
     * Returns the distributor's name for the given ID, or the ID itself if no name is found.
     */
    private String getCustomerName(UserContext context, String strID) throws Exception {
        if (strID == null) {
            return "";
        }
        
        // An ID with no name on record, or a blank name, is shown as the ID itself.
        String strName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID);
        if (!StringExtras.isBlankNULL(strName)) {
            return strName;
        }
        
        return strID;
    }

    // used only by report designer as an example
    public Object getExampleValue() { return "Tech Electric"; }
}
