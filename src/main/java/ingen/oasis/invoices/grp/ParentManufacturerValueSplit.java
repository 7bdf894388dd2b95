/*
 * Split for one parent-manufacturer ID that apportions a transaction's currency fields among
 * parent manufacturers. getSplitValue scales the value by this manufacturer's share: getMFGValue
 * sums the rows whose manufacturer resolves through getParentMFGID to this split's ID, and
 * getTotalValue gives the whole. If the total is zero, InvoiceSellAmount is divided evenly by the
 * count from getNumParentMFGIDs, and other currency fields become zero. Percentage fields pass
 * through unchanged, and any other field kind throws.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.invoices.grp.util.ManufacturerUtil;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

import norian.util.NString;

public class ParentManufacturerValueSplit extends ValueSplit
{
	public ParentManufacturerValueSplit( IField field, Object oValue, ISplit parentSplit)
	{
		super( field, oValue, parentSplit);
	}


	/**
	 * Get a value that will apply only to the matching split
	 */
	public Object getSplitValue( UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
	    Currency curVal;

		if (fld instanceof CurrencyField)	// if the field being split is a currency value
		{
			if (oValue == null)
			{
				return oValue;
			}
			else
			{
				curVal = (Currency) oValue;

				// PercentageSplit is tested before ValueSplit, so a percentage split always uses
				// its own percentage. A split of any other type leaves the value unscaled.
				if (split instanceof PercentageSplit)
				{
					PercentageSplit pSplit = (PercentageSplit) split;

					curVal = (Currency) curVal.getPercentOf( pSplit.getPercentage());
				}
				else if (split instanceof ValueSplit)
				{
					String strMfgID = (String) getValue();
					Currency curTotal = getTotalValue(context, fld, oTransaction);
					BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());
					Currency curMfgTotal = getMFGValue(context, fld, strMfgID, oTransaction);
					BigDecimal bdMfgTotal = curMfgTotal.get(Currency.getDefaultCurrency());

					// The zero check avoids dividing by zero. Example: total 200 and this
					// manufacturer's rows sum to 50, so d = 0.25 is passed to getPercentOf.
					if (bdTotal.compareTo( BigDecimal.ZERO) != 0) {
						double d = bdMfgTotal.doubleValue() / bdTotal.doubleValue();
						curVal = (Currency) curVal.getPercentOf( d);
					} else {
						// The even share counts distinct top-level parents. Example: three
						// manufacturer IDs that resolve to two parents give each split half the
						// value. A count of zero is forced to 1 so the whole value stays. With no
						// resolvable set, curVal stays unscaled.
						if (fld instanceof InvoiceSellAmount) { // There is no total/ full sell amount so try to just split by amount of Mfgs.
						 	double dNumMfgs = 0;
							TransactionSet tset = null;
						 	if (oTransaction instanceof TransactionSet) {
								tset = (TransactionSet)oTransaction;
							} else if (oTransaction instanceof TransactionSetRow) {
								TransactionSetRow row = (TransactionSetRow)oTransaction;
								if (row != null) {
									tset = (TransactionSet)row.getTransactionSet();
								}
							}
							if (tset != null) {
								Manufacturer fldInvMFGs = new Manufacturer();
								String strInvMfgs = (String) fldInvMFGs.getValue(context, tset);
								if (strInvMfgs != null) {
									dNumMfgs = getNumParentMFGIDs(context, strInvMfgs);
								}

								if (dNumMfgs == 0) {
									dNumMfgs = 1;
								}

								double d = 1.0 / dNumMfgs;
								curVal = (Currency) curVal.getPercentOf( d);
							}
						} else {
							// Currency fields other than InvoiceSellAmount become zero when there
							// is no total to share out.
							BigDecimal bd = BigDecimal.ZERO;
							curVal = new Currency(bd);
						}
					}
				}

				return curVal;
			}
		}
		else if (fld instanceof PercentageField)	// if the field being split is not a currency value
		{
			return oValue;
		}
		else	// for any other type of field
		{
			throw new UnsupportedOperationException("Requested value to split not supported");
		}
	}


	/**
	 * For a set, the field's value on the whole set is cast to Currency and added. For a row, only
	 * a Currency value is added. Any other source gives an empty Currency.
	 */
	public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception {
	    Currency curTotalVal = new Currency();

		if (oTransaction instanceof TransactionSet) {
		    TransactionSet tset = (TransactionSet) oTransaction;
			curTotalVal.add((Currency) fld.getValue(context, tset));
		} else if (oTransaction instanceof TransactionSetRow) {
		    TransactionSetRow row = (TransactionSetRow) oTransaction;
		    if (row != null) {
		        Object oVal = fld.getValue(context, row);
		        if (oVal != null && oVal instanceof Currency) {
					curTotalVal.add((Currency) oVal);
				}
		    }
		}

	    return curTotalVal;
	}


	/**
	 * For a set, the field is summed over the rows whose resolved top parent equals
	 * strManufacturerID. For a single row, the result is that row's value or empty. The set branch
	 * compares with NString.equals, while the row branch uses StringExtras.isEqualNULL.
	 */
	public Currency getMFGValue(UserContext context, IField fld, String strManufacturerID, Object oTransaction) throws Exception {
	    Currency curMfgValue = new Currency();

		if (oTransaction instanceof TransactionSet) {
		    TransactionSet tset = (TransactionSet) oTransaction;

		    for (ITransactionSetRow row : tset.getRows()) {
				if (row != null) {
					String strInvoiceRowMFGID = ManufacturerUtil.getMFGID(context, row);
					String strParentMFGID = getParentMFGID(context, strInvoiceRowMFGID);
					if (NString.equals(strManufacturerID, strParentMFGID)) {
						Object oVal = fld.getValue(context, row);
						if (oVal != null && oVal instanceof Currency) {
							curMfgValue.add((Currency) oVal);
						}
					}
				}
			}
		} else if (oTransaction instanceof TransactionSetRow) {
		    TransactionSetRow row = (TransactionSetRow) oTransaction;
		    if (row != null) {
	            String strInvoiceRowMFGID = ManufacturerUtil.getMFGID(context, row);
			    String strParentMFGID = getParentMFGID(context, strInvoiceRowMFGID);
			    if (StringExtras.isEqualNULL(strParentMFGID, strManufacturerID)) {
			        Object oVal = fld.getValue(context, row);
			        if (oVal != null && oVal instanceof Currency) {
			            curMfgValue.add((Currency) oVal);
					}
				}
			}
		}

	    return curMfgValue;
	}


	/**
	 * The string is split on ";" and each token trimmed, so "A; B" and "A;B" count the same. Only
	 * distinct, non-blank top parents are counted: "A; B; C", where A and B share the parent P,
	 * gives 2. The duplicate check is case-sensitive.
	 */
	public int getNumParentMFGIDs(UserContext context, String strMFGIDs) throws SQLException {
	    ArrayList<String> alMFGIDs = new ArrayList<String>();

	    String[] arrMFGIDs = NString.tokenize(strMFGIDs, ";");
	    if (arrMFGIDs.length > 0) {
		    for (String strMFGID : arrMFGIDs) {
				String strParentMFGID = getParentMFGID( context, strMFGID.trim());
				if (!StringExtras.isBlankNULL(strParentMFGID)) {
					if (!alMFGIDs.contains(strParentMFGID)) {
						alMFGIDs.add(strParentMFGID);
					}
				}
			}
		}

	    return alMFGIDs.size();
	}


	/**
	 * Walks parent links to the top. The walk stops when a parent record is missing or a record
	 * names as its parent itself or a company already visited. An unknown ID is returned as given.
	 */
	public String getParentMFGID(UserContext context, String strMFGID) throws SQLException {
	    String strMFGParentID = strMFGID;

		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, strMFGID);
		ArrayList<String> alSeenIDs = new ArrayList<String>();
		while (mfg != null && !StringExtras.isBlankNULL(mfg.getParentCompany())) {
		    String strSeenID = mfg.getManufacturerID();
		    // Seen IDs are stored upper-cased with Locale.ROOT, so the cycle check below ignores
		    // case, just like the equalsIgnoreCase self-parent test.
		    alSeenIDs.add(strSeenID == null ? null : strSeenID.toUpperCase(Locale.ROOT));
		    CHSC_MANUFACTURERS parentMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, mfg.getParentCompany());
			// When the walk stops, mfg holds the last record reached. Example: A names B and B
			// names A. Starting at A, the walk moves to B; B's parent A is already seen, so B is
			// returned.
			if (parentMfg == null || parentMfg.getManufacturerID().equalsIgnoreCase(mfg.getManufacturerID())
			        || alSeenIDs.contains(parentMfg.getManufacturerID().toUpperCase(Locale.ROOT)))
			    break;
			else
			    mfg = parentMfg;
		}

		if (mfg != null) {
		    strMFGParentID = mfg.getManufacturerID();
		}

	    return strMFGParentID;
	}
  }
