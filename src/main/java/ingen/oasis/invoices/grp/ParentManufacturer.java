/*
 * Report text field that maps a transaction set or row to the parent manufacturer IDs of its
 * manufacturers, and lets reports filter and split by them. getValue runs the Manufacturer field
 * first and passes its result, with the referenced invoice, to ManufacturerUtil.getParentMFGIDs.
 * The result may hold several IDs joined by "; ", so formatValue and getSplitList both break it
 * apart on that separator. getSplitList makes one ParentManufacturerValueSplit per ID, and
 * getSplitValue turns that split's value back into an ID or "None Selected". The filter methods
 * move CHSC_MANUFACTURERS records between a Swing selector panel, a SQL fragment and saved ID
 * strings.
 */
package ingen.oasis.invoices.grp;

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

public class ParentManufacturer extends TextField
{
	public String getName() {
		return "ParentManufacturer";
	}

	public String getDisplayName() {
		return "Parent Manufacturer";
	}


	public String getColumnName() {
		return ("Parent MFG");
	}


	public String getDescription() {
		return "Manufacturer or brand";
	}


	@Override
	public int getDefaultWidth() {
		return 90;
	}
 
	/**
	 * Any other source type returns null. For a row, the Manufacturer field is evaluated on the
	 * row itself, while the invoice comes from the row's owning TransactionSet.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception{
        String result = null;
        if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet) oSource;
			Manufacturer manufacturer = new Manufacturer();
			String strMFGs = (String) manufacturer.getValue(context, tset);
			result = ManufacturerUtil.getParentMFGIDs(context, strMFGs, tset.getReferencedInvoice());
		} else if (oSource instanceof TransactionSetRow){
			Manufacturer manufacturer = new Manufacturer();
			String strMFGs = (String) manufacturer.getValue(context, oSource);
			TransactionSetRow row = (TransactionSetRow) oSource;
			TransactionSet tset = (TransactionSet) row.getTransactionSet();
			result = ManufacturerUtil.getParentMFGIDs(context, strMFGs, tset.getReferencedInvoice());
        }
        return (result);
    }


    /**
	 * Formats the value of this field for display in a generated report.
	 * The value passed in to the method must be the value that was returned from the getValue
	 * method of this class for the field to format.
	 *
	 *
	 *
	 * @param context	The context for the request
	 * @param oValue	The value to be formatted
	 * @return			The formatted value
	 */
	public String formatValue( UserContext context, Object oValue) throws Exception
	{
		String result = null;

		// Accepts either a manufacturer record or the "; "-joined ID string that getValue returns,
		// e.g. "A; B" becomes the name-or-ID of A, then "; ", then that of B. Null and other types
		// fall through to "None Selected".
		if (oValue != null && oValue instanceof CHSC_MANUFACTURERS) {
		    CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
		    result = ManufacturerUtil.getMFGNameOrID(mfg);
		} else if (oValue != null && oValue instanceof String) {
		    String strID = (String) oValue;
		    if (strID.contains("; ")) {
		        String[] arrValues = strID.split("; ");
		        if (arrValues != null) {
					for (String s : arrValues) {
						if (result == null) {
						    result = "";
						}
						// The separator is added only once result holds text, so the first entry
						// gets no leading "; ".
						if (!StringExtras.isBlankNULL(result)) {
						    result += "; ";
						}
						result += ManufacturerUtil.getMFGNameOrID(context, s);
					}
		        }
			} else {
		        result = ManufacturerUtil.getMFGNameOrID(context, strID);
		    }
		}

		// A blank or null result, including input of an unhandled type, is shown as "None
		// Selected".
		if (StringExtras.isBlankNULL(result)) {
		    result = "None Selected";
		}

		return result;
	}

	public Object getSplitValue( UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// Only a split built on this field, matched by getName, replaces the value. Splits on any
		// other field return the passed value unchanged. A split with a null or blank ID, such as
		// the fallback split from getSplitList, reports "None Selected".
		if (NString.equals(split.getField().getName(), getName()))
		{
			String strMFGID = (String) split.getValue();

			if (!NString.blank(strMFGID))
				return strMFGID;
			else
				return "None Selected";
		}
		else
			return oValue;
	}

	/**
	 * Only a TransactionSet gets splits; any other input returns null rather than an empty array.
	 * When a parent split is given, the set is broken down only if that split's hasGroupMatch
	 * accepts it.
	 */
	public ISplit[] getSplitList( UserContext context, Object oTransaction, ISplit parentSplit) throws Exception
	{
		ISplit[] arrISplits = null;
		ISplit split;

		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

		if (oTransaction instanceof TransactionSet)
		{
			TransactionSet tset = (TransactionSet) oTransaction;

			if (parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, tset.getReferencedInvoice()))
			{
				String strMFGIDs = (String) getValue(context, tset);
				if (!NString.blank(strMFGIDs)) {
				    // IDs are separated by "; ", so "A; B" gives two splits with the values "A"
				    // and "B".
				    if (strMFGIDs.contains( "; " )) {
				        String[] arrValues = strMFGIDs.split("; ");
						if (arrValues != null) {
							for (String strID : arrValues) {
								split = new ParentManufacturerValueSplit(this, strID, parentSplit);
								alISplits.add(split);
							}
						}
				    } else {
				        split = new ParentManufacturerValueSplit(this, strMFGIDs, parentSplit);
						alISplits.add(split);
					}
				}
			}

			// Every TransactionSet yields at least one split, even when the parent split rejected
			// the group. The null-valued fallback split is shown as "None Selected" by
			// getSplitValue.
			if (alISplits.isEmpty())	// if there were no MFGs for this TransactionSet
			{
				split = new ParentManufacturerValueSplit( this, null, parentSplit);
				alISplits.add(split);
			}

			arrISplits = new ISplit[alISplits.size()];

			int nIndex = 0;
			for (ISplit split1 : alISplits) {
				arrISplits[nIndex] = (split1);
				nIndex++;
			}
		}

		return arrISplits;
	}


	public Object getExampleValue()
	{
		return "Brand";
	}


	/**
	 * Builds a SQL IN clause on $T.ManufacturerID, quoting each entry with DBObject.quote. Entries
	 * are cast to String, so here the list must hold ID strings. Example: ["A", "B"] gives
	 * "$T.ManufacturerID IN (" + quote(A) + ", " + quote(B) + ")". An empty list leaves filter
	 * null, and BasicFilter receives it as null.
	 */
	public IFilter getFilter( UserContext context, ArrayList al) throws Exception
	{
	    String filter = null;

		for (Object o : al) {
			if (filter == null)
			    filter = "$T.ManufacturerID IN (";
			else
			    filter += ", ";

			filter += DBObject.quote((String) o);
		}

		if (filter != null)
			filter += ")";


		return new BasicFilter( context, this, al, filter);
	}


	/**
	 * Preselects only entries that are CHSC_MANUFACTURERS records, adding them by ID; other
	 * entries are ignored. The selector must stay the panel's first component, because
	 * getFilterList reads component 0.
	 */
	public JPanel getFilterPanel( UserContext context, ArrayList al) throws Exception
	{
		JPanel			pnl = new JPanel();
		MultiSelectorManufacturer multiMFG;

		pnl.setLayout(new FlowLayout( FlowLayout.LEFT));

		multiMFG = new MultiSelectorManufacturer();
		multiMFG.setFont( new Font( "SansSerif", Font.BOLD, 11));
		multiMFG.setCaption("Manufacturer  ");

		if (al != null && !al.isEmpty())
		{
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if (al.get(nIndex) instanceof CHSC_MANUFACTURERS)
				{
					CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) al.get(nIndex);
					multiMFG.addManufacturer(mfg.getManufacturerID());
				}
			}
		}


		pnl.add( multiMFG);

		return pnl;
	}


	public ArrayList getFilterList( UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();

		// Relies on the layout built by getFilterPanel, in which the manufacturer selector is the
		// first component.
		MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer) pnl.getComponents()[0];


		Object[] oMFGs = multiMFG.getItems();

		for ( int nIndex = 0; nIndex < oMFGs.length; nIndex++)
		{
			// Each selected item is expected to be a manufacturer record. The resulting list holds
			// records, not ID strings.
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oMFGs[ nIndex];

			al.add( mfg);
		}

		return al;
	}


	/**
	 * With nothing selected, this defers to TextField. Otherwise it quotes each record's string
	 * form, e.g. "ParentManufacturer IN ('x', 'y')".
	 */
	public String getVisualFilter( UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = getFilterList( context, pnl);

		if (al.isEmpty())		// no manufacturers selected
			return super.getVisualFilter( context, pnl);
		else
		{
			int nIndex;
			String text = "";

			for (nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if (!StringExtras.isBlankNULL(text))
					text += ", ";

				text += "'" + al.get(nIndex) + "'";
			}

			return getName() + " IN (" + text + ")";
		}
	}


	/**
	 * Both the value and each filter entry are reduced to a manufacturer ID, whether they are
	 * given as a String or as a record. Other types compare as the empty string. The loop stops at
	 * the first entry that matches.
	 */
	public boolean isInFilter( UserContext context, Object oValue, ArrayList alValues)
	{
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";


		if (oValue instanceof String)
			strValue = (String) oValue;
		else if (oValue instanceof CHSC_MANUFACTURERS)
		{
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;

			strValue = mfg.getManufacturerID();
		}


		while (!bMatchFound && (nIndex < alValues.size()))
		{
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);

			if (oFilterValue instanceof String)
				strFilterValue = (String) alValues.get(nIndex);
			else if (oFilterValue instanceof CHSC_MANUFACTURERS)
			{
				CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oFilterValue;

				strFilterValue = mfg.getManufacturerID();
			}


			bMatchFound = NString.equals(strFilterValue, strValue);

			nIndex++;
		}


		return bMatchFound;
	}


	public boolean evaluatesFilter()
	{
		return true;
	}


	/**
	 * @param context the session context
	 * @param strVal the saved value
	 * @return the manufacturer with the saved ID, or null if none is found
	 */
	public Object getSavedFilterValue( UserContext context, String strVal) throws Exception
	{
		CHSC_MANUFACTURERS mfg;

		mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, strVal);
		if (mfg != null)
			return mfg;		// the MFG found

		return null;
	}


	/**
	 * Get the saved filter value from the value which will be used to actually filter values
	 * (the manufacturer ID when a manufacturer is passed in, otherwise an empty string)
	 * @param context the session context
	 * @param oVal the object value
	 * @return the value as a string that can be saved to a database
	 */
	public String setSavedFilterValue( UserContext context, Object oVal) throws Exception
	{
		if (oVal instanceof CHSC_MANUFACTURERS)
		{
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oVal;

			return mfg.getManufacturerID();
		}

		return "";
	}


	public boolean evaluatesSplit()
	{
	    return true;
	}
}
