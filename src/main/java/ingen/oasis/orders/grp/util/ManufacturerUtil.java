/*
 * Works out which manufacturer IDs belong to purchase orders and transaction rows. When there is
 * no real ID it uses the labels "Not Specified" and "None Selected", and it can fall back to the
 * buy/sell ID of a sell PO. ID lists travel as "; "-joined strings: buildList joins a list, while
 * getList and getParentMFGIDs split the same format back apart. Display names and top-level parent
 * manufacturers are found through the manufacturers factory, and getParentMFGIDs calls
 * getParentMFGID once for each entry.
 */
package ingen.oasis.orders.grp.util;

import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import norian.util.NString;

public class ManufacturerUtil {

	/**
	 * Collects distinct IDs in line order, but only for commissioned, sell or buy POs; a null PO
	 * or any other kind gives ["None Selected"], so the result is never empty. Example: lines with
	 * A, B, A plus an overage line with a blank ID give [A, B, Not Specified].
	 */
	public static ArrayList<String> getMFGIDs(UserContext context, CHSC_PO po) throws SQLException {
		ArrayList<String> alMfgIDs = new ArrayList<>();

		if (po != null) {
			if (po.isCommissioned() || po.isSell() || po.isBuy()) {
				for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
					CHSC_POLINE line = po.getLine(nIndex);
					if (!NString.blank(line.getManufacturerID())) {
						if (!alMfgIDs.contains(line.getManufacturerID())) {
							alMfgIDs.add(line.getManufacturerID());
						}
					}

					// A blank-ID overage line adds "Not Specified" at most once, however many such
					// lines there are.
					if (line.isOverage() && NString.blank(line.getManufacturerID()) && !alMfgIDs.contains("Not Specified")) {
						alMfgIDs.add("Not Specified");
					}
				}

				// The trimmed BSID is used only when no line supplied anything.
				if (alMfgIDs.isEmpty() && po.isSell() && !NString.blank(po.getBSID())) {
					alMfgIDs.add(po.getBSID().trim());
				}
			}
		}

		if (alMfgIDs.isEmpty()) {
			alMfgIDs.add("None Selected");
		}

		return (alMfgIDs);
	}

	/**
	 * Resolves one row's ID in this order: the row's own ID, then "Not Specified" for a profit row
	 * with a blank ID, then the BSID of a referenced sell PO, then "None Selected".
	 */
	public static String getMFGID(UserContext context, ITransactionSetRow row) {
		String strMfgID = "";
		if (row != null) {
			String strPartNumber = row.getPartNumber();
		}

		strMfgID = row.getManufacturerID();
		if ((row.isProfit() && NString.blank(row.getManufacturerID()))) {
			strMfgID = "Not Specified";
		}

		// Fall back to the buy/sell company of a selling PO
		if (NString.blank(strMfgID)) {
			CHSC_PO po = row.getTransactionSet().getReferencedPO();
			if (po != null && po.isSell() && !NString.blank(po.getBSID())) {
				strMfgID = po.getBSID();
			}
		}

		if (NString.blank(strMfgID)) {
			strMfgID = "None Selected";
		} else {
			// Trimming covers both the row's ID and the BSID, but not the placeholder labels.
			strMfgID = strMfgID.trim();
		}

		return strMfgID;
	}

	/**
	 * An empty list returns null, not "". A separator is added only after non-blank text, so a
	 * leading blank entry adds none: ["", "A", "B"] gives "A; B".
	 */
	public static String buildList(ArrayList<String> alMfgIDs) {
		String str = null;

		for (String strMfgID : alMfgIDs) {
			if (str == null) {
				str = "";
			} else {
				if (!NString.blank(str)) {
					str = str + "; ";
				}
			}

			str = str + strMfgID;
		}

		return str;
	}

	/**
	 * Reverses buildList by splitting on the exact "; " without trimming: "A; B" gives [A, B], but
	 * "A;B" stays one entry; blank input gives an empty list.
	 */
	public static ArrayList<String> getList(String strMfgIDs) {
		ArrayList<String> alMfgIDs = new ArrayList<>();

		if (!NString.blank(strMfgIDs)) {
			String[] arrMfgIDs = strMfgIDs.split("; ");
			alMfgIDs.addAll(Arrays.asList(arrMfgIDs));
		}

		return alMfgIDs;
	}

	/**
	 * Tries the manufacturer's name or ID first, then the buy/sell company name, then the ID
	 * itself; an SQLException from the company lookup also falls back to the ID.
	 */
	public static String getMFGNameOrID(UserContext context, String strMfgID) throws Exception {
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMfgID);
		if (mfg != null) {
			return getMFGNameOrID(mfg);
		} else {
			try {
				CHSC_BUYSELL_COMPANY bsCo = CHSC_BUYSELL_COMPANY.getACompany(context, strMfgID);
				if (bsCo != null && !NString.blank(bsCo.getCompanyName())) {
					return bsCo.getCompanyName();
				} else {
					return strMfgID;
				}
			} catch (SQLException e) {
				return strMfgID;
			}
		}
	}

	/**
	 * Uses the name, then the display ID, then the manufacturer ID; a null manufacturer gives
	 * null.
	 */
	public static String getMFGNameOrID(CHSC_MANUFACTURERS mfg) throws Exception {
		String str = null;

		if (mfg != null) {
			str = mfg.getManufacturerName();
			if (StringExtras.isBlankNULL(str)) {
				str = mfg.getDisplayID();
			}
			if (StringExtras.isBlankNULL(str)) {
				str = mfg.getManufacturerID();
			}
		}

		return str;
	}

	public static CHSC_MANUFACTURERS getMFG(UserContext context, String strMfgID) throws Exception {
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMfgID);
		if (mfg != null) {
			return mfg;
		}

		return null;
	}

	/**
	 * Maps each trimmed entry to its top ancestor and keeps distinct, non-blank results in
	 * first-seen order: if A and B both have parent P, "A; B" gives [P].
	 */
	public static ArrayList<String> getParentMFGIDs(UserContext context, String strMFGIDs) throws Exception {
		ArrayList<String> alMFGIDs = new ArrayList<>();

		if (!NString.blank(strMFGIDs)) {
			String[] arrMFGIDs = strMFGIDs.split("; ");
			if (arrMFGIDs.length > 0) {
				for (String strMFGID : arrMFGIDs) {
					String strParentMFGID = getParentMFGID(context, strMFGID.trim());
					if (!StringExtras.isBlankNULL(strParentMFGID)) {
						if (!alMFGIDs.contains(strParentMFGID)) {
							alMFGIDs.add(strParentMFGID);
						}
					}
				}
			}
		}

		return alMFGIDs;
	}

	/**
	 * An unknown ID is returned unchanged.
	 */
	public static String getParentMFGID(UserContext context, String strMFGID) throws Exception {
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMFGID);
		if (mfg != null) {
			TreeSet<String> visitedIDs = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
			// Walk up the parent chain, stopping at a missing, self-referencing or already visited
			// parent
			while (!StringExtras.isBlankNULL(mfg.getParentCompany())) {
				// Visited IDs compare case-insensitively. With A whose parent is B and B whose
				// parent is A, the walk moves to B, finds A already visited, stops and returns B.
				visitedIDs.add(mfg.getManufacturerID());
				CHSC_MANUFACTURERS parentMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,
						mfg.getParentCompany());

				if (parentMfg != null && !parentMfg.getManufacturerID().equalsIgnoreCase(mfg.getManufacturerID())
						&& !visitedIDs.contains(parentMfg.getManufacturerID()))
					mfg = parentMfg;
				else
					break;
			}

			// This is the last manufacturer reached, which is the starting one when its parent
			// record is not found.
			return mfg.getManufacturerID();
		}

		return strMFGID;
	}

}
