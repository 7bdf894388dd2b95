/*
 * A text report field that lists a quote's customer keys and shows them as ZIP codes with names.
 * getValue joins the distributor IDs (else representative IDs) with "; ". For a "D" quote without
 * customers it uses the quote's distributor ID instead. formatValue splits that string back apart
 * and looks up each key's sold ZIP and name through the distributor factory.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.StringExtras;

import norian.util.NString;

public class CustomerZIPCode extends TextField {

	public String getName() {
		return "CustomerZIPCode";
	}
	
	public String getDisplayName() {
		return "Customer ZIP Code";
	}
	
	public String getColumnName() {
		return "Cust ZIP";
	}
	
	public String getDescription() {
		return "Customer ZIP Code (List)";
	}

    public int getDefaultWidth() {
        return 100;
    }

    /**
     * Returns null when the source is not a transaction set or no key is found.
     */
    public Object getValue(UserContext context, Object oSource ) throws Exception {
    	String str = null;

    	if ( oSource instanceof IQuoteTransactionSet ) {
    		IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
    		if ( tset.getCustomerList() !=null && !tset.getCustomerList().isEmpty() ) {
    			for (IQuoteCustomer qc : tset.getCustomerList() ) {
    				if ( !StringExtras.isBlankNULL(qc.getDistributorID())) {
    					if ( str == null) str= "";
        				if ( !StringExtras.isBlankNULL(str)) str += "; ";
        				str += qc.getDistributorID();
    				} else if ( !StringExtras.isBlankNULL(qc.getRepresentativeID())) {
    					if ( str == null) str = "";
        				if ( !StringExtras.isBlankNULL(str)) str += "; ";
        				str += qc.getRepresentativeID();
    				}
    			}

    		} else if ( tset.getQuote()!=null && tset.getQuote().getQuoteType().equalsIgnoreCase("D") ) {
				if ( !StringExtras.isBlankNULL(tset.getQuote().getDistributorID()) ) {
					if ( str == null) str = "";
    				if ( !StringExtras.isBlankNULL(str)) str += "; ";
    				str += tset.getQuote().getDistributorID();
				}
    		}

    	} 
    	
    	return str;
    }

    public String formatValue( UserContext context, Object oValue ) throws Exception {
    	String str = null;

    	if ( oValue!=null && oValue instanceof String) {
    		String strID = (String) oValue;
    		// Splits on the same "; " separator that getValue writes.
    		if ( strID.contains("; ") ) {
    			String[] arrValues = strID.split("; ");
        		if ( arrValues != null ) {
        			for ( String s : arrValues ) {
	    				if ( str == null) str= "";
	    				// The separator is added before the ZIP is checked. After a first entry, a
	    				// key with a blank ZIP still leaves a "; " with nothing after it.
	    				if ( !StringExtras.isBlankNULL(str)) str += "; ";
	    				
	    				// Example: key "D7" with ZIP "72023" and no stored name gives "72023(D7)".
	    				String strZIP = getCustomerZIP(context,s);
	    				String strCustomerName = getCustomerName(context, s );
	    				if ( !NString.blank(strZIP) ) {
	    					str += strZIP + "(" + strCustomerName + ")"; 
	    				}
	    			}
        		}
    		} else {
   				String strZIP = getCustomerZIP(context,strID);
   				String strCustomerName = getCustomerName(context, strID );
   				if ( !NString.blank(strZIP) ) {
   					str = strZIP + "(" + strCustomerName + ")"; 
   				}
    		}
    		
    	}
    	
    	// Null or blank results become "", so a cell with no ZIP shows empty.
    	if ( StringExtras.isBlankNULL(str) ) {
        	return "";
    	} else {
    		return str;
    	}
    	
    }
 
    /**
     * Gives the distributor's sold ZIP. A blank ID or a distributor that is not found gives "".
     */
    private String getCustomerZIP( UserContext context, String strID ) throws Exception {
    	String strZIP = "";
    	if ( !StringExtras.isBlankNULL(strID) ) {
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strID);
			if ( dist!=null ) {
				strZIP = dist.getSoldZip();
			} 
    	}
		
		return strZIP;
    }

    /**
     * Falls back to the ID itself when the stored name is blank.
     */
    private String getCustomerName( UserContext context, String strID ) throws Exception {
    	String strName = "";
    	if ( !StringExtras.isBlankNULL(strID) ) {
    		String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID );
    		if ( !StringExtras.isBlankNULL(str) ) {
    			strName = str;
    		} else {
    			strName = strID;
    		}
    	}
    	
    	return strName;
    }

	public Object getExampleValue() {
		return "72023";
	}
	
}
