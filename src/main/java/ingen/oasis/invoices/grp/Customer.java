/*
 * Reports a transaction's direct customer as the distributor ID on its invoice and shows it as
 * that distributor's name. getValue reads the ID from the set's referenced invoice or, for a row,
 * from the invoice of its customer invoice line, and formatValue resolves it for display. The
 * filter methods work with distributors picked in a selector panel: getFilterPanel builds it and
 * getFilterList reads it back. isInFilter compares IDs exactly, and the saved-filter pair stores
 * each distributor by ID.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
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

public class Customer extends TextField
{
	@Override
	public String getName()
	{
		return "Customer";
	}

	@Override
	public String getDescription()
	{
		return "Direct Customer";
	}

	@Override
	public int getDefaultWidth()
	{
		return 90;
	}

	/**
	 * A row with no customer invoice line, a line with no invoice, a set with no referenced
	 * invoice, or any other source type all give null.
	 */
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		String str = null;
		if (oSource instanceof TransactionSet)	{
			TransactionSet tset = (TransactionSet)oSource;		
			if (tset.getReferencedInvoice() != null){
				CHSC_INVOICE invoice = tset.getReferencedInvoice();
				str = invoice.getDistributorID();
			}
		} else if (oSource instanceof TransactionSetRow){
			TransactionSetRow row = (TransactionSetRow)oSource;		
			if (row.getCustomerInvoiceLine() != null){
				CHSC_INVOICE invoice = row.getCustomerInvoiceLine().getInvoice();
				if (invoice != null)
					str = invoice.getDistributorID();
			}
		}
		return str;
	}

	@Override
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		// Falls back in order from distributor name to display ID to the raw ID, so an unknown ID
		// "X9" shows as "X9". Non-String values go to the inherited formatShortValue.
		if (oValue != null && oValue instanceof String){
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, (String) oValue);
			String str = null;
			if (dist != null){
				str = dist.getDistributorName();
				if (StringExtras.isBlankNULL(str))
					str = dist.getDisplayID();
			}
			if (StringExtras.isBlankNULL(str))
				str = (String) oValue;
			return str;
		} else
			return formatShortValue(context, oValue);
	}

	@Override
	public Object getExampleValue() { return "Branch"; }


	//filters
	@Override
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup(false);
		multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSpec.setCaption("Customer  ");
		pnlMS.add(multiSpec);                

		// Only distributor entries are restored; saved String entries have no place on this panel
		// and are dropped.
		if (al != null && !al.isEmpty()) {
			for (int nIndex = 0; nIndex < al.size(); nIndex++) {
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
					if (dist != null) {
						multiSpec.addDistributor(dist.getDistributorID());
					}
				}
			}
		}
		pnl.add(pnlMS);

		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		return pnl;
	}
	@Override
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
		ArrayList al = new ArrayList();

		// The selector is read back by position, so this relies on getFilterPanel adding the
		// selector panel first, with the selector as its first component.
		JPanel pnlMS = (JPanel)pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];

		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		al.addAll(Arrays.asList(dists));

		return al;
	}
	@Override
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		// Lists selected distributors by name, e.g. Customer IN ('North Branch', 'East Branch').
		// An empty selection defers to the inherited text.
		ArrayList al = getFilterList(context, pnl);
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);

		String str = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++) {
			if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
				String strEntry = dist.getDistributorName();
				if (!StringExtras.isBlankNULL(str))
					str += ", ";
				str += "'" + strEntry + "'";
			}
		}

		return getName() + " IN (" + str + ")";
	}

	@Override
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";

		// Only a String value is taken as is; any other type is compared as "". Matching is exact
		// with no "*" globbing, and stops at the first equal entry.
		if (oValue instanceof String)
			strValue = (String)oValue;

		while (!bMatchFound && nIndex < alValues.size()) {
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
				strFilterValue = dist.getDistributorID();
			}
			else if (oFilterValue instanceof String)
				strFilterValue = String.valueOf(oFilterValue);

			bMatchFound = NString.equals(strFilterValue, strValue);

			nIndex++;
		}

		return bMatchFound;
	}

	@Override
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
		// A stored ID that resolves becomes a distributor again. An unresolved one stays a String,
		// which isInFilter still compares by value.
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		if (dist == null)
			return strVal;
		else
			return dist;
	}

	@Override
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
		// Distributors are saved by ID, other values by their string form, and null as "".
		if (oVal instanceof CHSC_DISTRIBUTORS){
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
			return dist.getDistributorID();
		} else if (oVal != null){
			return String.valueOf(oVal);
		} else {
			return "";
		}
	}

	@Override
	public boolean evaluatesFilter() {
		return true;
	}

}
