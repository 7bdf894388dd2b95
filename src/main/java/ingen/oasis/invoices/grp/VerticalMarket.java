/*
 * Supplies a filterable text column giving the vertical market reached by walking from an order up
 * to its parent quote, possibly through one parent order. getValue starts the walk,
 * getVerticalMarketone chooses a route by parent type, and getVerticalMarketByQuote reads the
 * market from the quote. The filter methods build a Swing panel around a multi-selector, read the
 * picks back as strings, render them as an IN clause, and match values with glob or exact
 * comparison.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.MultiSelectorVerticalMarket;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class VerticalMarket extends TextField {
	public String getName() {
		return "VerticalMarket";
	}

	public String getDescription() {
		return "Vertical Market of the project related to the order";
	}

	public String getDisplayName() {
		return "Vertical Market";
	}

	/**
	 * Yields null when no order is referenced or the source is neither a set nor a row.
	 */
	public Object getValue(UserContext context, Object oSource)
			throws Exception {
		if (oSource instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oSource;

			if (tset.getReferencedPO() != null) {
				return getVerticalMarketone(tset, context);
			}
		} else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			ITransactionSet tset = row.getTransactionSet();
			if (tset.getReferencedPO() != null) {
				return getVerticalMarketone(tset, context);
			}
		}
		return null;
	}

	// Parent type of the order: 1 = quote, 2 = another order, 0 = none
	private String getVerticalMarketone(ITransactionSet tset,
			UserContext context) throws SQLException {
		// Any parent type other than 0, 1 or 2 gives null.
		int type = tset.getReferencedPO().getParentType();
		if (type == 1) {
			return getVerticalMarketByQuote(context, tset.getReferencedPO());
		} else if (type == 2) {
			return getVerticalMarketByPo(tset, context);
		} else if (type == 0) {
			return "Project Not Linked";
		}
		return null;
	}

	/**
	 * Goes up only one level: the parent order counts only if its own parent is a quote, so a
	 * chain of orders two deep yields null.
	 */
	private String getVerticalMarketByPo(ITransactionSet tset,
			UserContext context) throws SQLException {
		CHSC_PO po = tset.getReferencedPO()
				.getParentPO(context);
		if (po != null) {
			int type = po.getParentType();
			if (type == 1)
				return getVerticalMarketByQuote(context, po);
		}
		return null;
	}

	// A quote whose parent type is 12 belongs to a project
	private String getVerticalMarketByQuote(UserContext context, CHSC_PO po)
			throws SQLException {
		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context,
				po.getParentDBID(), po.getParentID());
		if (quote != null) {
			int type = quote.getParentType();
			// For a project quote the market is returned only when the project exists and has at
			// least one bid; for any other parent it is returned only if not blank.
			if (type == 12) {
				CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote
						.getParentDBID(), quote.getParentID());
				if (project != null && project.getBidCount() > 0) {
					return quote.getVerticalMarket();
				}
			} else {
				if (!StringExtras.isBlankNULL(quote.getVerticalMarket())) {
					return quote.getVerticalMarket();
				}
			}
		}
		return null;
	}

	/**
	 * Any values passed in are added to the selector as preselected items; a null or empty list
	 * leaves it empty.
	 */
	public javax.swing.JPanel getFilterPanel(UserContext context, ArrayList al)
			throws Exception {
		int nIndex;
		javax.swing.JPanel pnl = new javax.swing.JPanel();
		pnl.setLayout(new javax.swing.BoxLayout(pnl,
				javax.swing.BoxLayout.Y_AXIS));

		javax.swing.JPanel pnlMS = new javax.swing.JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

		MultiSelectorVerticalMarket multiVert = new MultiSelectorVerticalMarket();
		multiVert.setFont(new java.awt.Font("SansSerif", Font.BOLD, 11));
		multiVert.setCaption("Vertical Market  ");
		pnlMS.add(multiVert);

		if (al != null && !al.isEmpty()) {
			for (nIndex = 0; nIndex < al.size(); nIndex++)
				multiVert.addItem(al.get(nIndex));
		}
		pnl.add(pnlMS);
		pnl.setBorder(javax.swing.BorderFactory
				.createLineBorder(java.awt.Color.BLACK));
		return pnl;
	}

	public java.util.ArrayList getFilterList(UserContext context,
			javax.swing.JPanel pnl) throws Exception {
		int nIndex;
		ArrayList<Object> al = new ArrayList<Object>();
		// Relies on the layout built in getFilterPanel: the inner panel is the outer panel's first
		// child, and the selector is the inner panel's first child; reordering either breaks these
		// casts.
		javax.swing.JPanel pnlMS = (javax.swing.JPanel) pnl.getComponents()[0];
		MultiSelectorVerticalMarket multiVert = (MultiSelectorVerticalMarket) pnlMS
				.getComponents()[0];

		CHSC_PROJECTVERTICAL[] verticals = multiVert.getSelectedVerticals();
		for (nIndex = 0; nIndex < verticals.length; nIndex++) {
			CHSC_PROJECTVERTICAL vertical = verticals[nIndex];
			al.add(vertical.toString());
		}
		return al;
	}

	public String getVisualFilter(UserContext context, javax.swing.JPanel pnl)
			throws Exception {
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);

		int nIndex;
		String str = "";
		for (nIndex = 0; nIndex < al.size(); nIndex++) {
			if (!StringExtras.isBlankNULL(str))
				str += ", ";
			str += "'" + formatValue(context, (String) al.get(nIndex)) + "'";
		}
		return getName() + " IN (" + str + ")";

	}

	public boolean isInFilter(UserContext context, Object oValue,
			ArrayList alValues) {
		int nIndex = 0;
		boolean bMatchFound = false;

		String strValue = "";
		// Non-string values, null included, are compared as the empty string.
		if (oValue instanceof String)
			strValue = (String) oValue;

		// Stops at the first match; an empty filter list returns false. Entries containing an
		// asterisk are matched as glob patterns, others by exact equality.
		while (bMatchFound == false && nIndex < alValues.size()) {
			String strFilterValue = (String) alValues.get(nIndex);
			if (strFilterValue.contains("*"))
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			else
				bMatchFound = NString.equals(strFilterValue, strValue);
			nIndex++;
		}
		return bMatchFound;
	}

	public boolean evaluatesFilter() {
		return true;
	}
}
