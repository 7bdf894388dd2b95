package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.sql.DBObject;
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
 * Report text column holding the project of the referenced order, taken either from a transaction
 * set or from a row's set.
 */
public class ProjectName  extends TextField
{
	public String getName()
	{
		return "ProjectName";
	}
	public String getColumnName()
	{
		return "Project Name";
	}		
    public String getDisplayName()
    {
    	return "Project Name";
    }
    public String getDescription()
    {
    	return "Name of the related project";
    }
    public int getDefaultWidth()
    {
    	return 115; 
    }

	/**
	 * Returns null when there is no referenced order, or when the source is neither a set nor a
	 * row.
	 */
	public Object getValue(UserContext u, Object oSource) throws Exception 
	{ 
		String strProjectName = null; 
		if(oSource instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)oSource;
			if(tset.getReferencedPO() != null)
			{
				strProjectName = tset.getReferencedPO().getProject();
			}
		}
		else if(oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			ITransactionSet tset = row.getTransactionSet();
			if(tset.getReferencedPO() != null)
			{
				strProjectName = tset.getReferencedPO().getProject();
			}
		}
		
		return strProjectName;
	}
	
	public Object getExampleValue()
    {
    	return "New Mall";
    }
	
	/**
	 * ["Mall", "Park"] gives $T.Project IN (m, p), where m and p are the values passed through
	 * DBObject.quote. An empty list leaves the expression null.
	 */
	public IFilter getFilter(UserContext u, ArrayList alParameters) throws Exception
	{
		//Build an IN expression from the quoted values
		String strIN = null;
		for(Object obj : alParameters)
		{
			if(strIN == null)
			{
				strIN = "$T.Project IN (";
			}
			else
			{
				strIN += ", ";
			}
			strIN += DBObject.quote((String)obj);
		}
		if(strIN != null)
		{
			strIN += ")";
		}
		
		//Since we have a filter, use it
		return new BasicFilter(u, this, alParameters, strIN);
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
		JLabel lblManual = new JLabel("Project Name:");		
		JLabel lblManualHelp = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");		
		JTextField tfManual = new JTextField();
		pnlManual.add(lblManual);
		pnlManual.add(lblManualHelp);
		pnlManual.add(tfManual);
			
		//Set the initial values
		if(alFilterSettings != null && !alFilterSettings.isEmpty())
		{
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
	 * formatSortValue.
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
	 * An empty list defers to the superclass; otherwise ["Mall"] gives ProjectName IN ('Mall').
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
	 * Unlike ProductType, nothing is upper-cased here. An entry without an asterisk must equal the
	 * whole project name rather than be contained in it. A non-String value is compared as an
	 * empty string.
	 */
	public boolean isInFilter(UserContext u, Object oValue, ArrayList alSettings)
	{
		//The project name value
		String strProjectName = "";
		
		//Get the project name
		if(oValue instanceof String)
		{
			strProjectName = (String)oValue;
		}
			
		//Loop through the list and start look for matches
		boolean bMatchFound = false;
		for(int nIndex = 0; !bMatchFound && nIndex < alSettings.size(); nIndex++)
		{
			//Get it as a string
			String strFilterValue = (String)alSettings.get(nIndex);
			
			//Check to see if it is a match
			if(strFilterValue.contains("*"))
			{				
				//Do a globbing search
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strProjectName);
			}
			else
			{				
				//Do a straight equals search
				bMatchFound = NString.equals(strFilterValue, strProjectName);
			}
		}
		
		return bMatchFound;
	}
	public boolean evaluatesFilter()
	{
		return true;
	}
}
