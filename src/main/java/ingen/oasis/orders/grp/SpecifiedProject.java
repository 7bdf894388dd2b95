/*
 * Supplies a report text column telling whether the company's items were specified on the order's
 * project. It follows the order to its customer PO, uses the PO's parent ids to find a quote, and
 * uses the quote's parent ids to find a project bid package, then returns that package's
 * specified-project value. When any link in that chain is absent, the column falls back to "N",
 * which is also its example value.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.orders.CHSC_PO;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import java.sql.SQLException;

public class SpecifiedProject extends TextField {

	private final String name = "SpecifiedProject";
	private final String displayName = "Specified Project";
	private final String columnName = "SpecProj";
	private final String description = "Were items represented by this company specified on the project";
	private final String exampleValue = "N";
	private final int defaultWidth = 25;
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String getColumnName() {
		return columnName;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public Object getValue(UserContext uCurrent, Object oSource) throws Exception {
		
		// The base class resolves the order set from the report source; a null result means there
		// is no order to follow.
		ITransactionSet csPO = super.getOrderITransactionSet(oSource);
		
		// The null check must come first, and the quote-and-bid check makes sure getProjectBid
		// below finds a quote to read parent ids from.
		if ( null != csPO && hasAQuoteAndProjectBid(uCurrent, csPO) ) {
			
			CHSC_PROJECTBIDPACKAGE bid = getProjectBid(uCurrent, csPO);
			return bid.getSpecifiedProject();
			
		} else {
			return "N";
		}
			
	}

	/**
	 * The quote is tested first, so getProjectBid, which dereferences the quote without a null
	 * check, is reached only when a quote exists.
	 */
	private boolean hasAQuoteAndProjectBid(UserContext uCurrent, ITransactionSet csPO) throws SQLException {
		return null != getQuote(uCurrent, csPO) && null != getProjectBid(uCurrent, csPO);
	}

	// Looks up the project bid package that is the parent of the order's quote
	private CHSC_PROJECTBIDPACKAGE getProjectBid(UserContext uCurrent, ITransactionSet csPO)
			throws SQLException {
		_CHSC_QUOTE quote = getQuote(uCurrent, csPO);
			
		return CHSC_PROJECTBIDPACKAGE.getProjectBid(uCurrent.getAnyConnection(),
					quote.getParentDBID(), quote.getParentID(), quote.getParentSubID() );
	}

	@Override
	public int getDefaultWidth() {
		return defaultWidth;
	}

	@Override
	public Object getExampleValue() {
		return exampleValue;
	}
	
	/**
	 * The quote is keyed by the customer PO's parent database id and parent id; the PO's sub-id is
	 * not part of the lookup.
	 */
	private _CHSC_QUOTE getQuote(UserContext uCurrent, ITransactionSet csPO) throws SQLException {
		CHSC_PO po = csPO.getCustomerPO();
		return QUOTE_Factory.getInstance().getQuote(uCurrent, po.getParentDBID(), po.getParentID());
	}

	@SuppressWarnings("unused")
	private boolean isTransactionSet(Object oSource) {
		return oSource instanceof ITransactionSet;
	}

	@SuppressWarnings("unused")
	private ITransactionSet getTransactionSetFromTransactionSetRow(Object oSource) {
		ITransactionSetRow tRow = (ITransactionSetRow) oSource;
		return tRow.getTransactionSet();
	}

}
