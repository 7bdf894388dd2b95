package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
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
 * Report text field with the project text stored on the quote itself. Unlike Project, no project
 * lookup is done.
 */
public class ProjectName extends TextField
{

	public ProjectName()
	{
		super();
	}
	
	public String getName() {
		return "ProjectName";
	}
	
	public String getDisplayName() {
		return "Project Name";
	}
	
	public String getColumnName() {
		return "Project Name";
	}

	public String getDescription() {
		return "Name of the related project including phase name";
	}
	
	/**
	 * Returns null when the source has no quote.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		String str = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if(tset != null && tset.getQuote() != null)
			str = tset.getQuote().getProject();
		
		return str;
	}
	
	public int getDefaultWidth() {
		return 110;
	}

	public Object getExampleValue() {
		return "Cabot Mall - Initial Phase";
	}

    /**
	 * Returns a panel that contains the filter fields that are used to apply filtering 
	 * for this field
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
		JPanel pnl = new JPanel();
		 		 		
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		
		//**** Manual Text ****
		JPanel pnlManual = new JPanel();
		 		 		
		pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
		
		
		JLabel label1 = new JLabel("Project Name:");
		JLabel label2 = new JLabel("Separate multiple entries with a semicolon" +
								   " (include asterisks for approximate matching) ");
		JTextField tf = new JTextField();
	
		pnlManual.add(label1);
		pnlManual.add(label2);
		pnlManual.add(tf);
		
		// Saved filter values are joined back with semicolons, so ["Mall", "Cab*"] reopens as
		// "Mall;Cab*".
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
		// the text field is its third component after the two labels.
		JPanel pnlManual = (JPanel)pnl.getComponents()[0];
		JTextField tfManual = (JTextField)pnlManual.getComponents()[2];
		String strManualEntries = tfManual.getText();
		String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
			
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
		
		if(al.isEmpty()) {
			
			return super.getVisualFilter(context, pnl);
			
		} else {
			
			String str = "";
			
			// Builds ProjectName IN ('Mall', 'Cab*'), adding a separator only once str holds an
			// entry.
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
	 * (asterisks allow approximate matching)
	 */	
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
		
		// Non-String values are matched as an empty string.
		String strValue = "";
		if(oValue instanceof String) {
			strValue = (String)oValue;
		}
		
		boolean bMatchFound = false;
		for(int nIndex = 0; !bMatchFound && nIndex < alValues.size(); nIndex++) {
			String strFilterValue = (String)alValues.get(nIndex);
			// An entry without an asterisk must match the whole value through NString.equals. No
			// upper-casing is applied.
			if(strFilterValue.contains("*")) {
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			} else {
				bMatchFound = NString.equals(strFilterValue, strValue);
			}
		}
		
		return bMatchFound;
	}
	
	public boolean evaluatesFilter() {
		return true;
	}

}
