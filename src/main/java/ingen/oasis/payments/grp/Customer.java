/*
 * Provides a report column for the direct customer of a payment or payment link, found by running
 * the invoice-level Customer field over each invoice's transaction set. A payment with several
 * invoices yields its distinct customer IDs joined by "; ". formatValue maps those IDs to
 * distributor names, and getSplitList breaks them back into one split per ID so each customer can
 * be reported on its own. Filtering uses a distributor multi-selector panel: getFilterPanel builds
 * it, getFilterList reads the chosen distributors back by component position, and isInFilter
 * compares IDs with a row's value.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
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

public class Customer extends TextField {

	public Customer() {
	}

	public String getName() {
		return "Customer";
	}

	public String getDescription() {
		return "Direct Customer";
	}

	public int getDefaultWidth() {
		return (85);
	}

	/**
	 * For a payment, distinct non-null IDs are collected in invoice order; if none are found the
	 * result stays null rather than empty. For a link, the single invoice's customer is returned
	 * as is.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		String str = null;
		ArrayList<String> alCustomerIDs = new ArrayList<String>();
		if (oSource instanceof CHSC_PAYMENT) {
			CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
			CHSC_INVOICE[] invoices = payment.getInvoices(context);
			if (invoices != null) {
				for (CHSC_INVOICE invoice : invoices) {
					TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
					ingen.oasis.invoices.grp.Customer fldCustomer = new ingen.oasis.invoices.grp.Customer();
					String strInvCustomer = (String)fldCustomer.getValue(context, tset);
					if (strInvCustomer != null && !alCustomerIDs.contains(strInvCustomer)) {
						alCustomerIDs.add(strInvCustomer);
					}
				}
			}
			// The first ID starts the string and later ones get a "; " prefix. Example: invoices
			// with IDs A, B, A give the list A, B and the value "A; B".
			for (String s : alCustomerIDs) {
				if (str == null) {
					str = "";
				} else if (!StringExtras.isBlankNULL(str)) {
					str += "; ";
				}
				str += s;
			}
		} else if (oSource instanceof CHSC_PAYMENTLINK) {
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
			CHSC_INVOICE invoice = pmtLink.getInvoice(context);
			TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
			ingen.oasis.invoices.grp.Customer fldCustomer = new ingen.oasis.invoices.grp.Customer();
			str = (String)fldCustomer.getValue(context, tset);
		}
		return (str);
	}

	/**
	 * A value without the separator is treated as one distributor ID; otherwise each part is
	 * resolved separately. Each ID shows as the distributor name, else its display ID, else the
	 * raw ID when no distributor is found or both are blank.
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception {
		if (oValue != null && oValue instanceof String) {
			String strID = (String) oValue;
			if (!strID.contains("; ")) {
				CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strID);
				String str = null;
				if (dist != null) {
					str = dist.getDistributorName();
					if (StringExtras.isBlankNULL(str)) {
						str = dist.getDisplayID();
					}
				}
				if (StringExtras.isBlankNULL(str)) {
					str = strID;
				}
				return (str);
			} else {
				String str = null;
				// Example: "A; B" splits into A and B, and the result is their resolved names
				// joined again by "; ".
				String [] arrValues = strID.split("; ");
				if (arrValues != null) {
					String strDist = null;
					for (String s : arrValues) {
						strDist = null;
						if (str == null) {
							str = "";
						}
						if (!StringExtras.isBlankNULL(str)) {
							str += "; ";
						}
						CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, s);
						if (dist != null) {
							strDist = dist.getDistributorName();
							if (StringExtras.isBlankNULL(strDist)) {
								strDist = dist.getDisplayID();
							}
						}
						if (StringExtras.isBlankNULL(strDist)) {
							strDist = s;
						}
						str += strDist;
					}
					return (str);
				}
			}
		}
		// Null and non-String values fall through to the short format.
		return (formatShortValue(context, oValue));
	}

	/**
	 * Within a customer split, the split's own ID replaces the joined value, so a multi-customer
	 * payment reports under each customer separately. A blank split ID, such as the null split
	 * made when no customer was found, keeps the original value.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		if (split instanceof CustomerValueSplit) {
			String strCustomerID = (String) split.getValue();
			if (!NString.blank(strCustomerID)) {
				return strCustomerID;
			}
		} else {
			return oValue;
		}
		return oValue;
	}

	/**
	 * Payments and links are handled alike: the joined value is split back into one
	 * CustomerValueSplit per ID. Example: "A; B" gives two splits, A and B. When getValue returns
	 * null, or the source is another type, one split with a null ID is returned, so the array is
	 * never empty.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		if (oTransaction instanceof CHSC_PAYMENT) {
			String strCustomerIDs = (String) this.getValue(context, oTransaction);
			if (strCustomerIDs != null) {
				if (strCustomerIDs.contains("; ")) {
					String [] arrValues = strCustomerIDs.split("; ");
					if (arrValues != null) {
						for (String strID : arrValues) {
							CustomerValueSplit split = new CustomerValueSplit(this, strID);
							alISplits.add(split);
						}
					}
				} else {
					CustomerValueSplit split = new CustomerValueSplit(this, strCustomerIDs);
					alISplits.add(split);
				}
			}
		} else if (oTransaction instanceof CHSC_PAYMENTLINK) {
			String strCustomerIDs = (String) this.getValue(context, oTransaction);
			if (strCustomerIDs != null) {
				if (strCustomerIDs.contains("; ")) {
					String [] arrValues = strCustomerIDs.split("; ");
					if (arrValues != null) {
						for (String strID : arrValues) {
							CustomerValueSplit split = new CustomerValueSplit(this, strID);
							alISplits.add(split);
						}
					}
				} else {
					CustomerValueSplit split = new CustomerValueSplit(this, strCustomerIDs);
					alISplits.add(split);
				}
			}
		}
		if (alISplits.isEmpty()) {
			CustomerValueSplit split = new CustomerValueSplit(this, null);
			alISplits.add(split);
		}
		ISplit [] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for (ISplit split : alISplits) {
			arrISplits[nIndex] = split;
			nIndex++;
		}
		return (arrISplits);
	}

	public Object getExampleValue() {
		return ("Branch");
	}

	public boolean evaluatesSplit() {
		return (true);
	}

	/**
	 * The multi-selector must stay the first child of the first child panel, because getFilterList
	 * finds it by those positions. Distributors in the given list are preselected by ID; other
	 * entries are ignored.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
		JPanel pnl = new JPanel();
		BoxLayout boxLayout = new BoxLayout(pnl, BoxLayout.Y_AXIS);
		pnl.setLayout(boxLayout);
			JPanel pnlMS = new JPanel();
			pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
				MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
				multiSpec.setFilterByWorkgroup(false);
				multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
				multiSpec.setCaption("Customer  ");
			pnlMS.add(multiSpec);
			if (al != null && !al.isEmpty()) {
				for (int nIndex = 0; nIndex < al.size(); nIndex++) {
					if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
						CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
						if (dist != null) {
							multiSpec.addDistributor(dist.getDistributorID());
						}
					}
				}
			}
		pnl.add(pnlMS);
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return (pnl);
	}

	/**
	 * Reads back the selected distributors through the component positions set up in
	 * getFilterPanel; a different layout would throw on the index lookup or cast.
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
		ArrayList<Object> al = new ArrayList<Object>();
		JPanel pnlMS = (JPanel) pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
		CHSC_DISTRIBUTORS [] dists = multiSpec.getDistributors();
		al.addAll(Arrays.asList(dists));
		return (al);
	}

	/**
	 * With nothing selected the inherited text is used. Otherwise the distributor names are quoted
	 * and comma-joined; for example, two selected distributors named X and Y give Customer IN
	 * ('X', 'Y').
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty()) {
			return (super.getVisualFilter(context, pnl));
		} else {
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
			return (getName() + " IN (" + str + ")");
		}
	}

	/**
	 * Stops at the first entry whose ID (for distributors) or text (for strings) equals the row
	 * value, and a non-String row value is compared as the empty string. The value is compared
	 * whole, not split on the "; " separator.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
		if (oValue instanceof String) {
			strValue = (String) oValue;
		}
		while (!bMatchFound && nIndex < alValues.size()) {
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
				strFilterValue = dist.getDistributorID();
			} else if (oFilterValue instanceof String) {
				strFilterValue = String.valueOf(oFilterValue);
			}
			bMatchFound = NString.equals(strFilterValue, strValue);
			nIndex++;
		}
		return (bMatchFound);
	}

	/**
	 * Restores a saved ID as the distributor it names, or keeps the plain string when no
	 * distributor is found; isInFilter accepts either form.
	 */
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		if (dist == null) {
			return (strVal);
		}
		return (dist);
	}

	/**
	 * Inverse of getSavedFilterValue: distributors are stored by ID, other objects by their string
	 * form, and null as the empty string.
	 */
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
		if (oVal instanceof CHSC_DISTRIBUTORS) {
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
			return (dist.getDistributorID());
		}
		if (oVal != null) {
			return (String.valueOf(oVal));
		}
		return ("");
	}

	public boolean evaluatesFilter() {
		return (true);
	}

}
