/*
 * Holds the rows of one cube group, keyed by the group values taken from a model row. addRow
 * appends a row and adds each totalable column into this table's totals and into the cube's shared
 * grand totals, while transaction-level fields are added only once per change of the cube's
 * transaction id. sortTable builds string sort keys per row, sorts them field by field, and
 * reorders the rows to match. mergeTable folds runs of consecutive rows with the same formatted
 * key into one row. The inner comparator tries numeric, several date and time forms, then plain
 * text ordering.
 */
package ingen.oasis.reports2.srb.cube;

import ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.print.Styles;
import istad.util.StringExtras;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import norian.util.NString;

public class Table implements ITable{

	//---------------------------------------------Sort-------------------------------------
	public void sortTable(ArrayList<SelectedField> alSortFields) throws Exception {
		
    	   // if sort fields not selected, ignore sort
        if (alSortFields==null || alSortFields.isEmpty())
             return;

        // Column 0 keeps the row's original index as text and columns 1..n hold one sort key per
        // sort field, so 3 rows and 2 fields give a 3 by 3 array.
        String[][] arrTable =new String[this.getRowCount()][1+alSortFields.size()];
	    int nCol;
		for(int nRow=0; nRow<this.getRowCount(); nRow++)
		{
			nCol = 0;
			arrTable[nRow][nCol] = ""+nRow;
			++nCol;
			for(int nIndex = 0; nIndex<alSortFields.size(); ++nIndex)
			{
				SelectedField selectedField = alSortFields.get(nIndex);
				// A field name not in the cube gives -1, and the row lookup in getSortValue then
				// throws.
				int nLoc = getColumnIndex(selectedField.getField().getName());

				arrTable[nRow][nCol] = getSortValue(nRow, nLoc);
				++nCol;
			}
		}

		// sort by the least significant field first so the stable sort keeps earlier keys dominant
		for(int nIndex = alSortFields.size()-1; nIndex>=0; --nIndex)
		{
			SelectedField selectedField = alSortFields.get(nIndex);

			boolean bAscending = selectedField.getUp();

			// Key columns start at 1 because column 0 holds the row index; Arrays.sort on objects
			// is stable, so ties keep the order from earlier passes.
			Arrays.sort(arrTable, new VectorComparerReportFields(nIndex+1, bAscending));
		}

		ArrayList<Object[]> alNewList = new ArrayList<Object[]>();
		int nRows = this.getRowCount();
		this.getColumnCount();

		for(int nRow=0; nRow<nRows; ++nRow)
		{
			// The same row arrays are reused in the new order, not copied.
			int nRowToCopy = Integer.parseInt(arrTable[nRow][0]);
			alNewList.add(alValues.get(nRowToCopy));
		}

		// Refilling the existing list keeps any other holder of alValues pointing at the sorted
		// rows.
		alValues.clear();
		for(int nRow=0; nRow<nRows; ++nRow)
			alValues.add(alNewList.get(nRow));

	}
	//---------------------------------------------Sort-------------------------------------

	public Table(UserContext context, Cube cube, Object[] oModel)
	{
		this.cube = cube;
		this.context = context;

		ArrayList<String> alFields = cube.getFields();
		ArrayList<String> alGroups = cube.getGroups();

		// Entries start null, so each total is built from null by the field's add on the first
		// row.
		oTotals = new Object[alFields.size()];

		// save the group keys values
		for(String strGroup: alGroups)
		{
			// Each group must be one of the cube fields; otherwise indexOf gives -1 and the model
			// lookup throws.
			int nField = alFields.indexOf(strGroup);
			hGroups.put(strGroup, oModel[nField]);
		}

		// Starting at -1 makes the first row count as a new transaction unless the cube's id is
		// itself -1.
		nCurrentTransactionID = -1;
	}

	public Cube getCube()
	{
		return cube;
	}

	public Object getGroupValue(String strGroup)
	{
		return hGroups.get(strGroup);
	}

	// returns the fully qualified field name
	public String getColumnName(int nCol) throws Exception
	{
		FieldFactory fact = cube.getFieldFactory();
		ArrayList<String> alFields = cube.getFields();
		String strField = alFields.get(nCol);
		fact.getField(strField);

		return cube.getFields().get(nCol);
	}

	// returns the name of the report field
	public String getReportColumnName(int nCol) throws Exception
	{
		FieldFactory fact = cube.getFieldFactory();
		ArrayList<String> alFields = cube.getFields();
		String strField = alFields.get(nCol);
		IField fld = fact.getField(strField);
		// Returns the field object's own name, which can differ from the cube's field key returned
		// by getColumnName.
		return fld.getName();
	}

	public int getColumnIndex(String str)
	{
		return cube.getFields().indexOf(str);
	}

	// id of the last transaction whose transaction level fields were totalled
	int nCurrentTransactionID;
	//--------------------------------------------AddRow----------------------------------------
	public void addRow(Object[] oValues) throws Exception
	{
		FieldFactory fact = cube.getFieldFactory();
		ArrayList<String> alFields = cube.getFields();

		// The caller's array is stored as given, so later changes to it show in the table.
		alValues.add(oValues);

		// We need to keep track of 2 separate grand totals, the one nested inside a group 
		// and the one for the whole cube
		if(cube.oGrandTotals == null) cube.oGrandTotals = new Object[cube.alFields.size()];

		// Decided once per row so every transaction-level column of the row agrees; two rows in a
		// row with transaction id 7 add their amount only from the first.
		boolean bNewTransaction = cube.getTransactionID() != nCurrentTransactionID;

		// Indexes the cube field list by value position, so a row must not be longer than that
		// list.
		for(int nIndex = 0; nIndex<oValues.length; ++nIndex)
		{
			String strField = alFields.get(nIndex);
			IField fld = fact.getField(strField);
			if(fld.isTotalable())
			{
				if (!cube.isTransactionLevelField(strField))
				{
					oTotals[nIndex] = fld.add(oTotals[nIndex], oValues[nIndex]);
					cube.oGrandTotals[nIndex] = fld.add(cube.oGrandTotals[nIndex], oValues[nIndex]);
				}
				else
				{
					// A transaction-level value is added only when the cube's transaction id
					// differs from the one last recorded. The id is recorded after the whole row.
					if (bNewTransaction)
					{
						oTotals[nIndex] = fld.add(oTotals[nIndex], oValues[nIndex]);
						cube.oGrandTotals[nIndex] = fld.add(cube.oGrandTotals[nIndex], oValues[nIndex]);
					}
				}
			}
		}

		// Recorded after the loop so all columns of this row used the old id.
		nCurrentTransactionID = cube.getTransactionID();
	}
	//---------------------------------------------AddRow-------------------------------------

	public int getRowCount()
	{
		return alValues.size();
	}

	public int getColumnCount()
	{
		ArrayList<String> alFields = cube.getFields();
		return alFields.size();
	}

	public Object getValue(int nRow, int nCol)
	{
		return alValues.get(nRow)[nCol];
	}

	public String getValueFormatted(int nRow, int nCol) throws Exception 
	{
		FieldFactory fact = cube.getFieldFactory();

		ArrayList<String> alFields = cube.getFields();
		Object o = alValues.get(nRow)[nCol];

		String strField = alFields.get(nCol);
		IField fld = fact.getField(strField);

		return fld.formatValue(context, o);
	}

	public String getSortValue(int nRow, int nCol) throws Exception 
	{
		FieldFactory fact = cube.getFieldFactory();

		ArrayList<String> alFields = cube.getFields();
		Object o = alValues.get(nRow)[nCol];

		String strField = alFields.get(nCol);
		IField fld = fact.getField(strField);

		String strSortValue = fld.formatSortValue(context, o);

		// prefix text values so they are never compared as numbers or dates
		if(fld instanceof TextField)
		{
			// With the prefix, "123" becomes "A123", so the comparator's number parse fails on
			// text values and they reach the date and string attempts.
			strSortValue = "A"+strSortValue;
		}
		
		return strSortValue;
	}

	public String getTotalFormatted(int nCol) throws Exception
	{
		FieldFactory fact = cube.getFieldFactory();
		ArrayList<String> alFields = cube.getFields();
		Object o = oTotals[nCol];
	
		String strField = alFields.get(nCol);
		IField fld = fact.getField(strField);

		return fld.formatValue(context, o);
	}

	public Object getTotal(int nCol)
	{
		return oTotals[nCol];
	}

	// merges consecutive rows that have the same formatted value in the given field
	public void mergeTable(String strFieldName) throws Exception
	{
		ArrayList<Object[]> alNewList = new ArrayList<Object[]>();

		FieldFactory fact = cube.getFieldFactory();
		IField fld = fact.getField(strFieldName);

		Object[] oNewValues = null;

		// Sentinel that no ordinary key is expected to match, so the first row opens a new group.
		String strPrevKeyValue = "~~~!!!~~~";
		for(int nRow=0; nRow<getRowCount(); nRow++)
		{
			Object[] oCurrentValues = alValues.get(nRow);

			int nKeyPos = getColumnIndex(strFieldName);
			String strKeyValue = fld.formatValue(context, oCurrentValues[nKeyPos]);
			
			if(NString.equals(strKeyValue, strPrevKeyValue))
			{			
				for(int nCol=0; nCol<getColumnCount(); nCol++)
				{
					IField mergeFld = fact.getField(getColumnName(nCol));
					// Each column is folded into the pending row by that column's own merge rule.
					oNewValues[nCol] = mergeFld.merge(oNewValues[nCol], oCurrentValues[nCol]);
				}
			}
			else
			{
				// A key change closes the pending group before a copy of the current row starts
				// the next one.
				if(oNewValues != null) alNewList.add(oNewValues);
				strPrevKeyValue = strKeyValue;
				oNewValues = new Object[getColumnCount()];
				for(int nCol=0; nCol<getColumnCount(); nCol++) oNewValues[nCol] = oCurrentValues[nCol];
			}
		}

		// Adds the final group; an empty table leaves oNewValues null and the table stays empty.
		if(oNewValues != null) alNewList.add(oNewValues);

		alValues.clear();

		for(int nRow=0; nRow<alNewList.size(); nRow++)
		{
			alValues.add(alNewList.get(nRow));
		}
	}

	public CrossTable getCrossTable(String strCols) throws Exception 
	{
		return new CrossTable(context, cube, this, strCols);
	}

	public CrossTable getCrossTable(String strRows, String strCols) throws Exception 
	{
		return new CrossTable(context, cube, this, strRows, strCols);
	}


	//------------------------------------------------VECTOR COMPARER---------------------------------------
	class VectorComparerReportFields implements Comparator
	{
		/**
		 * Index into the key array; 1 and up, as column 0 is the row index.
		 */
		int columnToSort;
		/**
		 * gt and lt swap signs for descending order, so the same comparisons serve both
		 * directions.
		 */
		int gt;
		int lt;
		VectorComparerReportFields(int columnToSort, boolean bAscending)
		{
			this.columnToSort = columnToSort;
			if(bAscending)
			{
				gt = 1;
				lt = -1;
			}
			else
			{
				gt = -1;
				lt = 1;
			}
		}

		public int compare(Object obj1, Object obj2)
		{
			String[] str1 = (String[])obj1;
			String[] str2 = (String[])obj2;
			String strCmp1 = str1[columnToSort];
			String strCmp2 = str2[columnToSort];

			// A null key compares as greater, so nulls go last when ascending and first when
			// descending.
			if (strCmp1 == null)
			{
				if (strCmp2 == null)
					return 0;
				else
					return gt;
			}
			else if (strCmp2 == null)
				return lt;


			if (strCmp1 == null)
				strCmp1 = "";

			if (strCmp2 == null)
				strCmp2 = "";

			try
			{
				// strip currency, percent and grouping characters; parentheses mark negatives
				float f1 = Float.parseFloat(StringExtras.removeChars(strCmp1, "$%,)").replace('(','-'));
				float f2 = Float.parseFloat(StringExtras.removeChars(strCmp2, "$%,)").replace('(','-'));

				if (f1 < f2)
				return lt;
				else if (f1 > f2)
				return gt;
				else
				{
					return 0;
				}
			}
			catch (Exception exNumberCompare)
			{
				try
				{
					// Both values must parse in the default locale's date-time format or the next
					// format is tried.
					Date date1 = DateFormat.getDateTimeInstance().parse(strCmp1);
					Date date2 = DateFormat.getDateTimeInstance().parse(strCmp2);
					return date1.compareTo(date2) * gt;
				}
				catch (Exception exDateTimeCompare)
				{
					try
					{
						// Fixed pattern with no space between month and day, such as "Jan05,2020
						// 13:45:00".
						SimpleDateFormat sdf = new SimpleDateFormat("MMMdd,yyyy HH:mm:ss");
						Date date1 = sdf.parse(strCmp1);
						Date date2 = sdf.parse(strCmp2);
						return date1.compareTo(date2) * gt;
					}
					catch (Exception exDateTimeCompare2)
					{
						try
						{
							Date date1 = Styles.getInstance().DParse(strCmp1);
							Date date2 = Styles.getInstance().DParse(strCmp2);
							return date1.compareTo(date2) * gt;
						}
						catch (Exception exDateCompare)
						{
							try
							{
								// Time-only parse in the default locale format.
								Date date1 = DateFormat.getTimeInstance().parse(strCmp1);
								Date date2 = DateFormat.getTimeInstance().parse(strCmp2);
								return date1.compareTo(date2) * gt;
							}
							catch(Exception exTimeCompare)
							{
								// Last resort: lexicographic text order, reversed for descending.
								return strCmp1.compareTo(strCmp2) * gt;
							}
						}
					}
				}
			}
		}
	}
	//-----------------------------------------VECTOR COMPARER-----------------------------------------------------------------

	HashMap<String, Object> hGroups = new HashMap<String, Object>();

	/**
	 * Passed to field formatting so values render per user settings.
	 */
	UserContext context;
	
	Cube cube;
	/**
	 * One Object array per row, in cube field order.
	 */
	ArrayList<Object[]> alValues = new ArrayList<Object[]>();
	/**
	 * Per-column totals for this table only; the cube keeps its own grand totals.
	 */
	Object[] oTotals;
}
