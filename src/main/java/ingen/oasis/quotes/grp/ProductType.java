package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

/**
 * Report text field giving a quote row's product type. The part's type on the manufacturer's quote
 * parts list for the user's territory wins, and the manufacturer's own product type is the
 * fallback.
 */
public class ProductType extends TextField 
{

	public String getName() {
		return "ProductType";
	}
	
	public String getDisplayName() {
		return "Product Type";
	}
	
	public String getColumnName() {
		return "Product Type";
	}
	
	public String getDescription() {
		return "Product type established on the manufacturer part list";
	}
	
	public int getDefaultWidth() {
		return 75;
	}

	public Object getExampleValue() {
		return "";
	}

	/**
	 * Only IQuoteTransactionSetRow sources give a value. Other sources, rows without a
	 * manufacturer, or blank types at both levels return null, not an empty string.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		String str = null;
		if(oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			
			if(row != null) {
				CHSC_MANUFACTURERS mfg = row.getManufacturer();
				if(mfg != null) {
					CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(context, mfg, context.getUserTerritoryID());
					if(list != null) {
						CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(context.getAnyConnection(), list, row.getPartNumber());
						// A part missing from the list and a part with a blank type both fall back
						// to the manufacturer's type. A blank manufacturer type leaves the result
						// null.
						if(part == null || NString.blank(part.getType())) {
							// default to the manufacturers product type
							if(!NString.blank(mfg.getProductType()))
								str = mfg.getProductType();
						} else {
							str = part.getType();
							if(NString.blank(str)) {
								// default to the manufacturers product type
								if(!NString.blank(mfg.getProductType()))
									str = mfg.getProductType();
							} else {
								// do nothing, as the part has a defined product type
							}
						}
						
					} else {	// there is no part list, hence no parts, so default the product type to the manufacturer
						if(!NString.blank(mfg.getProductType()))
							str = mfg.getProductType();
					}

				} else {
					// no manufacturer for the row, hence no type
				}
			}
		}
		
		return str;
		
	}
	
	/**
	 * Null and non-String values format as an empty string.
	 */
	public String formatValue(UserContext context, Object o) throws Exception {
		String str = "";
		if(o != null && o instanceof String) {
			str = (String)o;
		}
		
		return str;
	}

	/**
	 * Returns a panel that contains the filter fields that are used to apply filtering 
	 * for this field
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
		JPanel pnl = new JPanel();
		 		 		
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		
		JPanel pnlManual = new JPanel();
		 		 		
		pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
		
		
		JLabel label1 = new JLabel("Product Type");
		JLabel label2 = new JLabel("Separate multiple entries with a semicolon" +
								   " (include asterisks for approximate matching) ");
		JTextField tf = new JTextField();
	
		pnlManual.add(label1);
		pnlManual.add(label2);
		pnlManual.add(tf);
		
		// Saved filter values are joined back with semicolons, so ["LED", "HID*"] reopens as
		// "LED;HID*".
		if(al != null && !al.isEmpty()) {
			
			for(int nIndex = 0; nIndex < al.size(); nIndex++) {
				
				if(!NString.blank(tf.getText())) {
					tf.setText(tf.getText() + ";");
				}
				
				tf.setText(tf.getText() + (String)al.get(nIndex));
			}
		}
		
		pnl.add(pnlManual);
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		
		return pnl;
	}
	
	/**
	 * Given a panel used for filtering field values, returns a list of Objects 
	 * used to represent that filter in some way that can be easily evaluated
	 * 
	 * For the case of a check box filter panel, the selections will be readied
	 * in some fashion to be sent to the server.
	 */	
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
		ArrayList al = new ArrayList();
		
		// Relies on the layout built in getFilterPanel: the manual panel is the first child, and
		// the text field is its third component after the two labels. Changing the order of those
		// adds breaks these casts.
		JPanel pnlManual = (JPanel)pnl.getComponents()[0];
		JTextField tfManual = (JTextField)pnlManual.getComponents()[2];
		String strManualEntries = tfManual.getText();
		String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
			
		// Entries are trimmed, so "LED ; HID" yields "LED" and "HID".
		for(String strManualEntry : arrManualEntries) {
			strManualEntry = strManualEntry.trim();
			// since this is a sort value, not a display value, we need 
			// to use the conversion routines for sort value
			al.add((Object)formatSortValue(context, strManualEntry));
		}

		return al;
	}

	/**
	 * Returns the text form of the filter list as it would appear in a database
	 * query. Although this tends to be a list of IN, LIKE or BETWEEN conditionals, 
	 * this routine is provided in the general sense so that you can encode any 
	 * condition getName() as needed.
	 */	
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		ArrayList al = getFilterList(context, pnl);
		
		// With no entries, the superclass text is used.
		if(al.isEmpty()) {
			
			return super.getVisualFilter(context, pnl);
			
		} else {
			
			String str = "";
			
			// Entries are quoted and comma-separated, e.g. ProductType IN ('LED', 'HID*'). No
			// separator is added while str is still blank.
			for(int nIndex = 0; nIndex < al.size(); nIndex++) {
				if(!StringExtras.isBlankNULL(str))
					str += ", ";
				str += "'" + (String)al.get(nIndex) + "'";
			}

			return getName() + " IN (" + str + ")";
		}
		
	}	

	/**
	 * Returns whether the value matches any of the filter values
	 * (case-insensitive; asterisks allow approximate matching)
	 */	
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
		
		// Non-String values are matched as an empty string.
		String strValue = "";
		if(oValue instanceof String) {
			strValue = (String)oValue;
			// Both the value and each filter entry are upper-cased, so matching ignores case.
			strValue = strValue.toUpperCase();
		}
		
		boolean bMatchFound = false;
		// Stops at the first entry that matches.
		for(int nIndex = 0; !bMatchFound && nIndex < alValues.size(); nIndex++) {
			String strFilterValue = (String)alValues.get(nIndex);
			strFilterValue = strFilterValue.toUpperCase();
			// An entry with an asterisk is globbed against the value. Without one, any value
			// containing the entry matches, so "LED" matches "LED LIGHT".
			if(strFilterValue.contains("*")) {
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			} else {
				bMatchFound = strValue.contains(strFilterValue);
			}
		}
		
		return bMatchFound;
	}

	public boolean canSplit() {
		return false;
	}
	
	public boolean evaluatesFilter() {
		return true;
	}
	
	public boolean evaluatesSplit() {
		return false;
	}	


}
