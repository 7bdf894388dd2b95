package ingen.oasis.invoices.grp;

import ingen.oasis.genreports2.rb.dc.rf.filter.UserTags;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

/**
 * One text column per attachment key. setKey must be called first, otherwise the name becomes
 * "SearchKey_null" and the lookups use a null key name.
 */
public class ReportKey extends TextField {
	CHSC_ATTACHMENT_KEYS key;
	String strKeyName;
	
	public void setKey(CHSC_ATTACHMENT_KEYS key) {
		strKeyName = key.getKeyName();
		this.key = key;
	}
	
	public String getName() {
		return "SearchKey_" + strKeyName;
	}

	public String getColumnName() {
		return strKeyName;
	}

	public String getDescription() {
		return "User search key for orders";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		String strVal = "";
		
		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet) oSource;
			if (tset.getReferencedPO() != null) {
				CHSC_PO po = tset.getReferencedPO();
				// The PO field is named "KEY_" plus the key name, so key "Region" reads
				// "KEY_Region". Sets without a PO give "".
				strVal = po.get("KEY_" + strKeyName);
			}
		}
		return strVal;
	}
	
	public Object getExampleValue() {
		return "Key: Value";
	}
	
	/**
	 * Create a custom filter panel for this key, falling back to the
	 * standard filter panel when the key has no tags.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		UserTags userTag = new UserTags(context);
		userTag.addKey(key, al);
		// When the key adds no tags, the standard string filter panel is used instead.
		if (userTag.hasKey()) {
			pnl.add(userTag);
		} else {
			pnl = super.getFilterPanel(context, null);
		}
		return pnl;

	}
	/**
	 * Return the selected elements if the proper filter type is used
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
		ArrayList al;
		// The tags panel is the only component added by getFilterPanel, so it sits at index 0.
		if (pnl.getComponents()[0] instanceof UserTags) {
			// Handed to us by the custom filter panel
			UserTags userTag = (UserTags) pnl.getComponents()[0];
			al = userTag.getValues();
		} else {
			// Handed to us by the standard string filter panel
			al = super.getFilterList(context, pnl);
		}
		return al;
	}
	
	/**
	 * Gets the visual representation of the filter.
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		ArrayList<Object> al = getFilterList(context, pnl);
		
		if (al.isEmpty()) {
			return super.getVisualFilter(context, pnl);
		} else if (al.size() > 1) {
			String str = ""; 
			for (int nIndex = 0; nIndex < al.size(); nIndex++) {
				// A separator is added only once str holds at least one quoted entry.
				if (!NString.blank(str)) {
					str += ", ";
				}
				str += "'" + al.get(nIndex) + "'";
			}
			return getName() + " IN(" + str + ")";
		} else {
			return getName() + " = " + al.get(0);
		}
	}
}
