package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

/**
 * A text field that returns the Manufacturer Quote values on the quote with the manufacturer name in it.
 */
public class ManufacturerQuoteWithName 
extends TextField {

	public ManufacturerQuoteWithName()
	{
		super();
	}

	/**
	 * returns the name of the object
	 * @return String - name of the object
	 */
	public String getName() {
		return "ManufacturerQuoteWithName";
	}

	/**
	 * return the displayed name of the object
	 * @return String - displayed name of the object
	 */
	public String getDisplayName() {
		return "Manufacturer Quote With Name";
	}

	/**
	 * @return String - name of column
	 */
	public String getColumnName() {
		return "MFG Name - Quote";
	}

	/**
	 * get the description of the object
	 * @return String - description of the object
	 */
	public String getDescription()
	{
		return "Manufacturer quotes with the associated name included";
	}



	public int getDefaultWidth()
	{
		return 75;
	}

	/**
	 * Each entry is "<manufacturer display ID> - <quote>", and the result starts from "" so it is
	 * never null. Duplicates are judged on the quote alone, so when two manufacturers share a
	 * quote, only the first row's manufacturer is shown.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception 
	{
		String str = "";
		ArrayList<String> alMfgQuotes = new ArrayList<String>(); 
		if (oSource instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
			for (IQuoteTransactionSetRow row : tset.getRows())
			{
				String strMfgQuote = row.getMFGQuote();
				if (!NString.blank(strMfgQuote))
				{
					if (!alMfgQuotes.contains(strMfgQuote)) 
					{
						if (str == null)
						{
							str = "";
						}
						else
							if (!StringExtras.isBlankNULL(str))
							{
								// The separator goes in only once str holds text, giving e.g. "M1
								// - Q1; M2 - Q2".
								str = str + "; ";
							}
						str = str + row.getManufacturerDisplayID() + " - " + strMfgQuote;
						alMfgQuotes.add(strMfgQuote);
					}
				}
			}
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			if (row.getTransactionSet().getQuote() != null)
			{
				String strMfgQuote = row.getMFGQuote();
				if (!NString.blank(strMfgQuote))
				{
					str = str + row.getManufacturerDisplayID() + " - " + strMfgQuote;                
				}
				else
					str = "";
			}
		}

		return str;
	}

	/**
	 * Gets the split list.
	 * 
	 * @param context the context
	 * @param oTransaction the o transaction
	 * @return the split list
	 * @throws Exception the exception
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
	{
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

		// Splits the joined value back on ";" into one trimmed split per entry. This relies on
		// getValue using ";" as its separator.
		String strValue = (String)getValue(context, oTransaction);
		if (!StringExtras.isBlankNULL(strValue))
		{
			String Value[] = StringExtras.tokenize(strValue,";");
			for (String strPN:Value)
			{
				strPN = strPN.trim();
				PartNumberValueSplit splitMFGQuote = new PartNumberValueSplit(this, strPN);
				alISplits.add(splitMFGQuote);
			}
		}
		// A blank value still yields one split with a null value, so the returned array is never
		// empty.
		if (alISplits.isEmpty())
		{
			PartNumberValueSplit MFGQuoteSplit = new PartNumberValueSplit(this, null);
			alISplits.add(MFGQuoteSplit);
		}
		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for (ISplit split: alISplits)
		{
			arrISplits[nIndex] = split;
			nIndex++;
		}

		return arrISplits;
	}

	/**
	 * <p>This allows us to set a custom JPanel as our filter.  JPanels can contain more types of controls, such as JComboBox, JRadioButton, etc.  The filter object is built into the JPanel.</p>
	 * @param context UserContext
	 * @param oSources the Sources
	 * @return Returns the Object for the filter
	 * @throws Exception When filtering doesn't work
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList oSources) throws Exception
	{
		// getFilterList finds the text field by position: first component of pnl, then third
		// component of pnlManual. Adding or reordering components here breaks that lookup.
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));             
		JPanel pnlManual = new JPanel();
		pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));  
		JLabel label1 = new JLabel("Manufacturer");
		JLabel label2 = new JLabel("Seperate multiple entries with a semicolon (include astericks for approximate matching) ");
		JTextField tf = new JTextField(); 
		pnlManual.add(label1);
		pnlManual.add(label2);
		pnlManual.add(tf);  

		// Prefills the text field with the current filter values joined by ";". Every element of
		// oSources must be a String.
		if (oSources != null && !oSources.isEmpty())
		{
			for (int nIndex = 0 ; nIndex < oSources.size() ; nIndex++)
			{
				if (!NString.blank(tf.getText()))
				{
					tf.setText(tf.getText() + ";");
				}
				tf.setText(tf.getText() + (String)oSources.get(nIndex));
			}
		}

		pnl.add(pnlManual);              
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		return pnl;
	}

	/**
	 * <p>This is how we  get the values from the custom filter panel we defined above.</p>
	 * @param context UserContext
	 * @param pnl the panel
	 * @return Returns an array of objects for the filter
	 * @throws Exception When filtering doesn't work
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();

		JPanel pnlManual = (JPanel)pnl.getComponents()[0];
		JTextField tfManual = (JTextField)pnlManual.getComponents()[2];

		String strManualEntries = tfManual.getText();
		// Each ";"-separated entry is trimmed and passed through formatSortValue before it is used
		// as a filter value.
		String arrManualEntries[] = NString.tokenize(strManualEntries,";");
		for (String strManualEntry:arrManualEntries)
		{
			strManualEntry = strManualEntry.trim();
			al.add(formatSortValue(context,strManualEntry));
		}
		return al;
	}

	/**
	 * Gets the where clause for more complex filters
	 * <p>This is built from the values of the custom filter panel we defined above.</p>
	 * @param context UserContext
	 * @param pnl the panel
	 * @return Returns the filter text
	 * @throws Exception When filtering doesn't work
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = getFilterList(context, pnl);
		// With no entries the superclass filter text is used. Otherwise entries are quoted and
		// listed, e.g. MFGQuote IN ('A1', 'B*').
		if (al.isEmpty())
		{
			return super.getVisualFilter(context, pnl);
		}
		else
		{
			String str = "";
			for (int nIndex = 0 ; nIndex < al.size(); nIndex++)
			{
				if (!StringExtras.isBlankNULL(str))
				{
					str = str + ", ";
				}
				String strDistID = (String)al.get(nIndex);
				str = str + "'" + (String)al.get(nIndex) + "'";
			}

			return "MFGQuote IN (" + str + ")";
		}
	}

	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		String strValue = "";
		// Non-String values are matched as "". Every entry in alValues must be a String.
		if (oValue instanceof String)
		{
			strValue = (String)oValue;
		}

		boolean bMatchFound = false;
		// Stops at the first filter value that matches. Every value goes through
		// StringGlobbing.isMatch, whether or not it contains "*".
		for (int nIndex = 0 ; !bMatchFound && nIndex < alValues.size() ; nIndex++)
		{
			String strFilterValue = (String)alValues.get(nIndex);
			if (strFilterValue.contains("*"))
			{
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			}
			else
			{
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			}
		}
		return bMatchFound;
	}


	/**
	 * based on the type of field (TextField, BooleanField, CurrencyField, etc), 
	 * return the split value
	 * @param context the context
	 * @param oTransaction the o transaction
	 * @param oValue the o value
	 * @param split the split
	 * @return the split value
	 * @throws Exception the exception
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{

		//if you are requesting to return this splits value, then just return the value as is, no processing required
		if (split instanceof PartNumberValueSplit)
		{
			return split.getValue();
		}

		//--otherwise, for the different types of processed splits 
		//return the value of the field translate by its split settings
		try
		{
			if (split == null)
			{
				return oValue;
			}

			return split.getSplitValue(context, this, oTransaction, oValue, split);
		}
		catch(Exception ex)
		{
			// Field types a split cannot handle come back as an exception whose message contains
			// "not supported", e.g. from ManufacturerValueSplit. The unsplit value is used for
			// those, and any other exception is rethrown.
			if (ex.getMessage() != null && ex.getMessage().contains("not supported"))
			{
				return oValue;
			}
			throw ex;
		}
	}

	@Override
	public boolean evaluatesFilter()
	{
		return true;
	}

}
