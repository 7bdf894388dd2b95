/*
 * Reports the manufacturer display IDs of an invoice transaction set or row, splits report output
 * by manufacturer, and supports filtering on manufacturer. getValue gathers the distinct,
 * non-blank display IDs from the rows and joins them with "; ". getSplitList builds one
 * ManufacturerValueSplit per manufacturer ID from ManufacturerUtil, and getSplitValue labels each
 * split. The filter methods work with CHSC_MANUFACTURERS objects: getFilterPanel seeds a
 * multi-selector from a saved list, getFilterList reads the selection back, getFilter builds an
 * SQL IN clause, and the saved-template methods convert between manufacturer objects and their ID
 * strings.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.invoices.grp.util.ManufacturerUtil;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.MultiSelectorManufacturer;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

/**
 * This field is used to identify the ID of the Manufacturer/brand
 * responsible
 */
public class ManufacturerID extends TextField {

	public String getName()
	{
		return "ManufacturerID";
	}

	public String getDisplayName()
	{
		return "Manufacturer ID"; 
	}

	public String getColumnName()
	{
		return "MfgID";
	}

	public String getDescription()
	{
		return "Manufacturer or brand - ID";
	}

	public int getDefaultWidth()
	{
		return 90;
	}

	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		// Starts empty, so a source that is neither a set nor a row, or one with no display IDs,
		// yields "".
		String mFGDisplayID = "";
		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet)oSource;
			// Keeps first-seen order and drops blanks and duplicates. For example, rows with "BA",
			// "", "KC", "BA" give the list BA, KC, which the next loop joins to "BA; KC".
			ArrayList<String> mfgDIDs = new ArrayList<String>();
			for (ITransactionSetRow trow : tset.getRows()) {
				if (	(!NString.blank(trow.getManufacturerDisplayID()))
					&&	(!mfgDIDs.contains(trow.getManufacturerDisplayID()))) {
					mfgDIDs.add(trow.getManufacturerDisplayID());
				}
			}
			for (String mfgDID : mfgDIDs) {
				// The first ID is appended bare and each later one gets a "; " prefix, so no
				// separator leads or trails.
				if (mFGDisplayID == "") {
					mFGDisplayID += mfgDID;
				} else {
					mFGDisplayID += "; " + mfgDID; 
				}
			}
		} else if (oSource instanceof TransactionSetRow) {
			TransactionSetRow trow = (TransactionSetRow)oSource;
			if (!NString.blank(trow.getManufacturerDisplayID())) {
				mFGDisplayID += trow.getManufacturerDisplayID(); 
			}
		}
 
		return mFGDisplayID;

	}

	public Object getSplitValue(UserContext context, Object oTransaction,
								Object oValue, ISplit split) throws Exception
	{
		// Only splits made by this field, matched by name, are relabelled; splits from other
		// fields pass oValue through unchanged.
		if (NString.equals(split.getField().getName(), this.getName())) // manufacturer
		{
			String strMFGID = (String)split.getValue();
			if (!NString.blank(strMFGID)) {
				return strMFGID;
			} else {
				// A split with a blank or null value, such as the fallback split from
				// getSplitList, is shown under this label.
				return "None Selected";
			}
		}
		return oValue;
	}

	/**
	 * Return the list of possible manufacturer split values
	 * 
	 * @param context
	 *            User context to get the DB
	 * @param oTransaction
	 *            Transaction dealing with
	 * @param parentSplit
	 *            Parent split to this guy...null if trying to get the root
	 * 
	 * @return Array of the splits
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction,
			ISplit parentSplit) throws Exception
	{
		ISplit[] arrISplits = null;
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		
		if (oTransaction instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet)oTransaction;
			
			// A null parent means this is the root level. Otherwise the parent split must match
			// the set's referenced invoice before any child splits are produced.
			if (	(parentSplit == null)
				||	(parentSplit.hasGroupMatch(context, oTransaction, tset.getReferencedInvoice()))) {
				ArrayList<String> alMfgIDs = ManufacturerUtil.getMFGIDs(context, tset);
				for (String strMfgID : alMfgIDs ) {					
					ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit(this, strMfgID, parentSplit);
					alISplits.add(MfgSplit);					
				}
			}
		} else if (oTransaction instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow)oTransaction;
			TransactionSet tset = (TransactionSet)row.getTransactionSet();
			
			if (	(parentSplit == null)
				||	(parentSplit.hasGroupMatch(context, oTransaction, tset.getReferencedInvoice()))) {
										
				// A row yields exactly one split, for its own manufacturer ID.
				String strMfgID = ManufacturerUtil.getMFGID(context, row);
				ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit(this, strMfgID, parentSplit);
				alISplits.add(MfgSplit);					
			}
		}
		
		// Ensures at least one split is returned. If nothing was added (unknown source type,
		// parent mismatch or no IDs), a single split with a null value is used, which
		// getSplitValue shows as "None Selected".
		if (alISplits.isEmpty()) { 
			ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit(this, null, parentSplit);
			alISplits.add(MfgSplit);					
		}		
		
		// Convert to array
        arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for(ISplit split : alISplits){
           arrISplits[nIndex] = split;
           nIndex++;
        }		
		return arrISplits;
		
	}

	public Object getExampleValue()
	{
		return "BA";
	}

	//
	// SECTION : Filterable field - support for filters
	//

	public IFilter getFilter(UserContext context, ArrayList al)
			throws Exception
	{
		// The clause stays null when the list is empty, and BasicFilter then receives null. With
		// two items, each passed through DBObject.quote, the clause becomes "$T.ManufacturerID IN
		// (" + first + ", " + second + ")".
		String str = null;

		// Add each item as an EOR of the previous
		for (Object o : al) {
			if (str == null)
				str = "$T.ManufacturerID IN (";
			else
				str += ", ";
			str += DBObject.quote((String)o);
		}

		// Finish up
		if (str != null) 
			str += ")";

		return new BasicFilter(context, this, al, str);

	}

	public javax.swing.JPanel getFilterPanel(UserContext context, ArrayList al)
			throws Exception
	{

		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Control
		MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();
		// Style 1 is Font.BOLD.
		multiMFG.setFont(new Font("SansSerif", 1, 11));
		multiMFG.setCaption("Manufacturer  ");
		
		// Set from saved version if exists
		if (	al != null
			&&	!al.isEmpty()) {
			// Only CHSC_MANUFACTURERS entries from the saved list are restored into the selector;
			// other entries are skipped.
			for (int nIndex = 0; nIndex < al.size(); nIndex++) {
				if (al.get(nIndex) instanceof CHSC_MANUFACTURERS ) {
					CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) al.get(nIndex);
					multiMFG.addManufacturer(mfg.getManufacturerID());
				}
			}
		}

		// Add the controls to the panel
		pnl.add(multiMFG);

		return pnl;
	}

	public ArrayList getFilterList(UserContext context, JPanel pnl)
			throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();
		// Relies on the selector being the panel's first component, which is how getFilterPanel
		// builds it; any other panel layout fails this cast.
		MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer)pnl.getComponents()[0];
		Object[] oMFGs = multiMFG.getItems();
		for (int nIndex = 0; nIndex < oMFGs.length; nIndex++) {
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oMFGs[nIndex];
			al.add(mfg);
		}
		return al;
	}

	public String getVisualFilter(UserContext context, JPanel pnl)
			throws Exception
	{

		// Get the list
		ArrayList<Object> al = getFilterList(context, pnl);
		// With no selection, the parent's visual filter text is used instead.
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);

		// Compile the list
		String str = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++) {
			// The blank check keeps a comma off the first entry. Each entry is quoted by its
			// string form, giving text like "ManufacturerID IN ('a', 'b')".
			if (!StringExtras.isBlankNULL(str))
				str += ", ";
			str += "'" + al.get(nIndex) + "'";
		}
		return getName() + " IN (" + str + ")";

	}

	public boolean isInFilter(UserContext context, Object oValue,
			ArrayList alValues)
	{
		// Search them till you drop
		int nIndex = 0;
		boolean bMatchFound = false;
		// Values that are neither a String nor a manufacturer object are compared as "".
		String strValue = "";
		if (oValue instanceof String) {
			strValue = (String)oValue;
		} else if (oValue instanceof CHSC_MANUFACTURERS) {
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oValue;
			strValue = mfg.getManufacturerID(); 
		} 

		// Linear scan that stops at the first match. Filter entries are reduced to IDs the same
		// way, so String and manufacturer entries can be mixed. An empty list gives false.
		while (	(bMatchFound == false)
			&&	(nIndex < alValues.size())) {
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof String) {
				strFilterValue = (String)alValues.get(nIndex);
			} else if (oFilterValue instanceof CHSC_MANUFACTURERS) {
				CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oFilterValue;
				strFilterValue = mfg.getManufacturerID(); 
			}
			bMatchFound = NString.equals(strFilterValue, strValue);
			nIndex++;
		}

		return bMatchFound;

	}

	//
	// SECTION : Values as they work in normal reports
	//
	public boolean evaluatesFilter() {
		return true;
	}

	public boolean evaluatesSplit() {
		return true;	
	}

	//
	// SECTION : Saved template support
	//
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		
		// Turns a saved ID string back into a manufacturer object through the factory, returning
		// null when no manufacturer is found.
		CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS_Factory.getInstance()).getManufacturer(context, strVal);
		if (mfg != null) {
			return mfg;
		} 
		return null;
	}

	public String formatValue(UserContext context, Object oValue)
			throws Exception{
			if (oValue == null) return "";
				
			String str = "";
			// Looks up the display ID for the stored manufacturer ID. String.valueOf lets
			// non-String values through.
			str = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(context, String.valueOf(oValue));
			return str;
	
		}

	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		
		// The inverse of getSavedFilterValue: a manufacturer object is saved as its ID, and
		// anything else is saved as "".
		if (oVal instanceof CHSC_MANUFACTURERS) {
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oVal;
			return mfg.getManufacturerID();
		}
		
		return "";
	}

}
