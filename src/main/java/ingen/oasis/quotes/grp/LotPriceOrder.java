package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * Field that gives information about the lot price order
 */
public class LotPriceOrder extends TextField {
	public String getName() {          return "LotPriceOrder"; }       // field name
	public String getDisplayName() {   return "Lot Price Order"; }     // displayed in UI
	public String getColumnName() {   return "LPO"; }					// displayed in column head
    public String getDescription() {   return "Check box denoting that billing should be handled as a lot total and not show the customer individual unit prices."; } // String describing the field
    public int getDefaultWidth() { return 25; }		// Number of pixels to use in a column
    
    
    /**
     * This method is required to get the value for a field.
     * It will be passed something the field knows what to do with.
     * Fields tend to be an IQuoteTransactionSet but it can be anything.
     * If you need to cast do it here in the field not in the factory.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
    	String result = null;									// field value
    	IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);  // get the transaction. check for null 
    	if( tset != null && tset.getQuote() != null ) {	           		// if we have a quote
    		// The value is passed through exactly as stored on the quote, with no formatting or
    		// defaulting.
    		result = tset.getQuote().getLotPriceOrder();			// grab the LotPriceOrder property
    	}    	
        // Null when the source yields no transaction set or the set has no quote.
        return result;
    }

    // used only by report designer as an example
    public Object getExampleValue() { return "N"; }
}
