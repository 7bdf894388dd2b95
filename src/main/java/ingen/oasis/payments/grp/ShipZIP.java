package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.swing.LabeledField;
import istad.util.StringGlobbing;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.util.NString;

/**
 * GRP for all payments/payment lines showing the ZIP code of the destination invoice's shipping
 * address. Its filter takes comma-separated values, and any value may contain * wildcards.
 */
public class ShipZIP
	extends TextField {

//----------------------------------------------------------------------------------------------
// ~ METHODS

//----------------------------------------------------------------------------------------------
// ~ getName

	/**
	 * The unique name of a particular field.
	 */
	public String getName() {

		return "ShipZIP";

	}

//----------------------------------------------------------------------------------------------
// ~ getDisplayName

	/**
	 * Textual display name that appears in selection lists.
	 */
	public String getDisplayName() {

		return "Ship ZIP code";

	}

//----------------------------------------------------------------------------------------------
// ~ getColumnName

	/**
	 * Returns a column name suitable for display in generated reports.
	 */
	public String getColumnName() {

		return "ZIP";

	}

//----------------------------------------------------------------------------------------------
// ~ getDescription

	/**
	 * Detailed description for comprehension.
	 */
	public String getDescription() {

		return "Shipping address ZIP code";

	}

	/**
	 * A recommended default width, in pixels, of this User Field.
	 */
	public int getDefaultWidth() {
		return 20;
	}

//----------------------------------------------------------------------------------------------
// ~ getValue

	/**
	 * Retrieves the named field value for a particular object.
	 */
	public Object getValue(UserContext context, Object oSource)
		throws Exception {

		// Stays null unless some invoice has a non-blank ZIP. Distinct ZIPs are joined with "; ",
		// so 72201, 72023 and 72201 give "72201; 72023". isInFilter splits on that separator.
		String zips = null;
	    	
	    HashSet hsValues = new HashSet();
	    	
        if (oSource instanceof CHSC_PAYMENT) {
        	CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
            CHSC_INVOICE invoices [] = payment.getInvoices(context);
            if (invoices != null && invoices.length > 0) {
            	for (CHSC_INVOICE invoice : invoices) {
            		if (invoice != null) {
            			String strZIP = invoice.getShipZip();
            			if (!NString.blank(strZIP)) {
            				if (!hsValues.contains(strZIP)) {
            					hsValues.add(strZIP);
            					if (zips == null)
            						zips = "";
            					else {
            						if (!NString.blank(zips))
            							zips += "; ";
            					}
            					zips += invoice.getShipZip();
            				}
            			}
            		}
            	}
            }
        } 
        else if (oSource instanceof CHSC_PAYMENTLINK) {
        	// A payment line has a single invoice, so its ZIP is returned as-is with no duplicate
        	// check or separator.
        	CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
        	CHSC_INVOICE invoice = pmtLink.getInvoice(context);
        	zips = invoice.getShipZip();
        }

        return zips;

    }
    
    @Override
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
    	// Create a panel to house the user interface.
    	JPanel pnl = new JPanel();
    	pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
    	// Create a "label: [value]" component for the input field.
    	LabeledField txtField = new LabeledField();
    	txtField.setFont(new Font("SansSerif", Font.PLAIN, 10));
    	txtField.setCaption("Ship ZIP ");
    	// If an array is specified, display comma-separate list of them.
		if ((al != null) && (!al.isEmpty()))
		{
			String values = "";
			for (int nIndex=0; nIndex < al.size(); nIndex++)
			{
				if (!NString.blank(values))
					values += ", ";
				values += al.get(nIndex);
			}
			txtField.setValue(values);
		}
    	pnl.add(txtField);
    	// Add a descriptive font-10 label to the right of the input field.
		JLabel label = new JLabel("(separate multiple values with commas)");
		label.setFont(new Font("SansSerif", Font.PLAIN, 10));
		pnl.add(label);
    	// Return the panel on which the input field we are interested in reading is contained.
		return pnl;
    }
    
    /**
     * Parses the comma-separated filter values entered in the panel.
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
    	// Prepare array list for comma-separated filter values (or none if blank).
    	ArrayList<Object> al = new ArrayList<Object>();
    	// Parse out the contents of the text box.
    	LabeledField txtField = (LabeledField)pnl.getComponents()[0];
       	// The cast depends on the LabeledField being the first component added in getFilterPanel.
       	// Adding anything before it breaks this lookup.
       	String strValue = txtField.getValue();
    	// "72201, 7202*" becomes two entries. Each token is trimmed and then passed through
    	// formatSortValue.
    	for (String token : NString.tokenize(strValue, ","))
    	{
    		al.add(formatSortValue(context, token.trim()));
    	}
		return(al);
    }
    
    /**
     * Textual condition displayed in the Report Info Block and generated Insert Conditions.
     */
    public String getVisualFilter(UserContext context, JPanel pnl)
    	throws Exception
    {
    	// Retrieve all the filter values.
    	ArrayList<Object> al = this.getFilterList(context, pnl);
    	// If no input was received, punt to superclass.
    	if (al.isEmpty())
    		return(super.getVisualFilter(context, pnl));
    	// Prepare a comma-separated list of single-quoted values.
    	String values = "";
    	for (int nIndex=0; nIndex < al.size(); nIndex++)
		{
			if (!NString.blank(values))
				values += ", ";
			values += "'" + al.get(nIndex) + "'";
		}
    	// For example, the values 72201 and 7202* give "ShipZIP IN ('72201', '7202*')".
    	return(this.getName() + " IN (" + values + ")");
    }

    /**
     * Determines if the ZIP value specified as a semicolon-separated set of values
     * has a match in the array of passed filter values.  Any of the filter values may
     * specify wildcard * values.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
    	boolean bMatchFound = false;

    	// Initialize the string value.
    	String strValue = "";
    	if (oValue instanceof String)
    		strValue = (String) oValue;
    	// Initialize list of possible ZIP values from current invoice line field.
    	ArrayList<String> alZipCodes = new ArrayList<String>();
    	if (!NString.blank(strValue))
    	{
	    	// The field value holds the "; "-joined ZIPs built by getValue, so a payment can match
	    	// on any one of its invoices' ZIPs.
	    	String[] zipsArray = NString.tokenize(strValue, ";");
	    	for (String zip : zipsArray)
	    		alZipCodes.add(zip.trim());
    	}
       	// Loop through all the possible ZIP values until one matches.
    	if ((alZipCodes != null) && (alZipCodes.size() > 0))
    	{
	    	int nIndex = 0;
	    	// Stops at the first match, so one filter value matching one ZIP is enough. An empty
	    	// filter list or a blank field value returns false.
	    	while((!bMatchFound) && (nIndex < alValues.size()))
	    	{
	    		String strFilterValue = "";
	    		Object oFilterValue = alValues.get(nIndex);
	        	// Look through all the ZIP values listed for those so far which match.
	        	for (String zipValue : alZipCodes)
				{
					if (!bMatchFound)
					{
						// Extract the filter string (a non-string filter value is compared as blank).
						if (oFilterValue instanceof String)
							strFilterValue = (String) alValues.get(nIndex);
						// Check for a match between allowed filter value and ZIP code.
						if (strFilterValue.contains("*"))
							bMatchFound = StringGlobbing.isMatch(strFilterValue, zipValue);
						else
							bMatchFound = NString.equals(strFilterValue, zipValue);
					}
				}
	    		nIndex++;
	    	}
    	}
		return(bMatchFound);
    }

    @Override
    public Object getExampleValue() {
    	return "72201";
    }

//----------------------------------------------------------------------------------------------
}
