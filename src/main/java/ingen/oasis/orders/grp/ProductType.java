package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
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
 * Report text column for a line item's product type. The part's type on the manufacturer's quotes
 * parts list comes first, and the manufacturer's own product type is the fallback.
 */
public class ProductType extends TextField 
{
	public String getName()
	{
		return "ProductType";
	}		
	public String getDisplayName()
	{
		return "Product Type";
	}
	public String getColumnName()
	{
		return "Product Type";
	}
    public String getDescription()
    {
    	return "Product type established on the manufacturer part list";
    }
    public int getDefaultWidth()
    {
    	return 75; 
    }
    
    public Object getExampleValue()
    {
    	return "";
    }

	/**
	 * Only ITransactionSetRow sources give a value; any other source, or a row without a
	 * manufacturer, returns null.
	 */
	public Object getValue(UserContext u, Object oSource) throws Exception 
	{
		String strProductCategory = null; 
		if(oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow lineItem = (ITransactionSetRow)oSource;
			if(lineItem != null)
			{
				CHSC_MANUFACTURERS manuInfo = lineItem.getManufacturer();
				if(manuInfo != null)
				{
					//Look up the part on the manufacturer's quotes parts list
						CHSC_MANUFACTURER_PARTS_LIST quotesPartsList = CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(u, manuInfo, u.getUserTerritoryID());
						// The quotes parts list is looked up for the current user's territory.
						if (quotesPartsList != null)
				 		{
							CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart
								(u.getAnyConnection(), quotesPartsList, lineItem.getPartNumber());
							// A listed part with a blank type does not fall back to the
							// manufacturer's type, because the else branch requires part to be
							// null. The result stays null.
							if(part != null && StringExtras.isBlankNULL(part.getType()) == false)
							{
								strProductCategory = part.getType();
								if(strProductCategory == null && StringExtras.isBlankNULL(manuInfo.getProductType()) == false)
								{
									strProductCategory = manuInfo.getProductType();
			   					}
							}
							//Fall back to the manufacturer's product type when the part is not listed
							else if(part == null && StringExtras.isBlankNULL(manuInfo.getProductType()) == false)
							{ 
								strProductCategory = manuInfo.getProductType();
							}
						}
						//Fall back to the manufacturer's product type when there is no parts list
						else if(quotesPartsList == null  && StringExtras.isBlankNULL(manuInfo.getProductType()) == false)
						{
							strProductCategory = manuInfo.getProductType();								
						}
				}
			}
		}
		return strProductCategory;
	}

	/**
	 * Non-String values, including null, format as an empty string.
	 */
	public String formatValue(UserContext u, Object oValue) throws Exception 
	{
		String strDate = "";
		if(oValue != null && oValue instanceof String)
		{
			strDate = (String)oValue;
		} 
		return strDate;
	}
	/**
	 * getFilterList reads component 0 of this panel and component 2 of the inner panel, so the
	 * order of the adds here must be kept.
	 */
	public JPanel getFilterPanel(UserContext u, ArrayList alFilterSettings) throws Exception
	{    			
		 
		//Create the panel to return
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		
		//Create the manual entries panel
		JPanel pnlManual = new JPanel();
		pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
		JLabel lblManual = new JLabel("Product Type");		
		JLabel lblManualHelp = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");		
		JTextField tfManual = new JTextField();
		pnlManual.add(lblManual);
		pnlManual.add(lblManualHelp);
		pnlManual.add(tfManual);
			
		//Set the initial values
		if(alFilterSettings != null && !alFilterSettings.isEmpty())
		{
			// Saved entries are joined with semicolons, e.g. ["Valve", "Pump*"] becomes
			// "Valve;Pump*". A separator is added only once the field holds non-blank text.
			for(int nIndex = 0; nIndex < alFilterSettings.size(); nIndex++)
			{
				if(!NString.blank(tfManual.getText()))
				{
					tfManual.setText(tfManual.getText() + ";");
				}
				tfManual.setText(tfManual.getText() + (String)alFilterSettings.get(nIndex));
			}
		}
	 
		//Add the contained panels
		pnl.add(pnlManual);
		
		//Set a border around the group of filter options 
		pnl.setBorder(javax.swing.BorderFactory.createLineBorder(Color.BLACK));		
		
		return pnl;
	} 
		
	/**
	 * Splits the text box on semicolons and trims each entry before passing it through
	 * formatSortValue. Entries keep the order they were typed.
	 */
	public ArrayList getFilterList(UserContext u, JPanel pnlFilter) throws Exception
	{
		//Check for manual entries
		ArrayList alManualEntries = new ArrayList();

		JPanel pnlManual = (JPanel)pnlFilter.getComponents()[0];

		//The JTextField is the third component of the manual entries panel
		JTextField tfManual = (JTextField)pnlManual.getComponents()[2];
 
		//Now get the text from the text box
		String strManualEntries = tfManual.getText();
		
		//Get the individual entries
		String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
		
		//Loop through them and put them in the list
		for(String strManualEntry : arrManualEntries)
		{
			//Trim the entry
			strManualEntry = strManualEntry.trim();
			
			//Add it to the list
			alManualEntries.add(formatSortValue(u, strManualEntry));
		}
		
		return alManualEntries;
	}	
	
	/**
	 * An empty list defers to the superclass; otherwise ["Valve", "Pump*"] gives ProductType IN
	 * ('Valve', 'Pump*').
	 */
	public String getVisualFilter(UserContext u, JPanel pnlFilter) throws Exception
	{
		//See if there is already a list set up
		ArrayList alSettings = getFilterList(u, pnlFilter);
		
		if(alSettings.isEmpty())
		{
			return super.getVisualFilter(u, pnlFilter);
		}
		
		//Build the list of values for the IN expression
		String strIN = "";
		for(int nIndex = 0; nIndex < alSettings.size(); nIndex++)
		{
			// strIN is empty only before the first entry, so every later entry gets a leading
			// comma.
			if(!StringExtras.isBlankNULL(strIN))
			{
				strIN += ", ";
			}
			strIN += "'" + (String)alSettings.get(nIndex) + "'";
		}
		
		//Since we have a filter, use it
		return getName() + " IN (" + strIN + ")";
	}	
	
	/**
	 * Comparison is case-insensitive, since both sides are upper-cased. Entries containing an
	 * asterisk are glob matched. Other entries match when the product type contains them, so
	 * "VALVE" matches "BALL VALVE". A non-String value is treated as an empty string, and an empty
	 * settings list never matches.
	 */
	public boolean isInFilter(UserContext u, Object oValue, ArrayList alSettings)
	{
		//The product type value
		String strProductType = "";
		
		//Get the product type
		if(oValue instanceof String)
		{
			strProductType = (String)oValue;
			strProductType = strProductType.toUpperCase();
		}
			
		//Loop through the list and start look for matches
		boolean bMatchFound = false;
		for(int nIndex = 0; !bMatchFound && nIndex < alSettings.size(); nIndex++)
		{
			//Get it as a string
			String strFilterValue = (String)alSettings.get(nIndex);
			strFilterValue = strFilterValue.toUpperCase();
			
			//Check to see if it is a match
			if(strFilterValue.contains("*"))
			{				
				 bMatchFound = StringGlobbing.isMatch(strFilterValue, strProductType);
			}
			else
			{				
				bMatchFound = strProductType.contains(strFilterValue);
			}
		}
		
		return bMatchFound;
	}
	public boolean canSplit()
	{
		return false;
	}
	public boolean evaluatesFilter()
	{
		return true;
	}
	public boolean evaluatesSplit()
	{
		return false;
	}
}
