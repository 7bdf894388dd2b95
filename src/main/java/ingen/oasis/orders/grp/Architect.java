/*
 * Selects the specifiers of a transaction set or row whose role is "Architect", ignoring case. It
 * can split the transaction among them by weight. getSplitList builds one percentage split per
 * architect. The weights come from getSpecifierInfluence divided by getTotalInfluence, and both
 * read tset.getSpecifiers() directly. getSplitValue then returns each split's own value for this
 * field. Filtering combines distributors chosen in a multi-selector with semicolon-separated
 * manual entries. getFilterPanel and getFilterList agree on fixed component positions, and
 * isInFilter matches by distributor ID or by name, with '*' patterns. getSavedFilterValue and
 * setSavedFilterValue store a distributor as its ID and turn that ID back into a distributor.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.genreports2.reportfields.utility.utility;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

public class Architect extends TextField
{
	public String getName()
	{
		return "Architect";
	}

    public String getDescription()
    {
		return "Name of Architect(s) on the Job";
	}
	public int getDefaultWidth()
	{
		return 150;
	}
	
    public Object getValue(UserContext user, Object objT) throws Exception
    {
		//Collect specifiers with role=Architect
		ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();
		Specifiers specifiers = new Specifiers();
		// Starts from whatever the Specifiers field returns for the same object and keeps only the
		// entries whose role is "Architect". The result is never null; when nothing matches, an
		// empty list is returned.
		ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList) specifiers.getValue(user, objT);
		if(alSpecifiers != null)
		{
			for(ICustomerWithRole specifier : alSpecifiers)
			{
				if("Architect".equalsIgnoreCase(specifier.getRole()))
				{
					alQualifiedSpecifiers.add(specifier);
				}
			}
		}
		return alQualifiedSpecifiers;
	}
	public ISplit[] getSplitList(UserContext user, Object objT) throws Exception
	{
	    // Uses this field's own filtered list, so only architects get splits, while the influence
	    // totals are read straight from the transaction set.
	    ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList) getValue(user, objT);
	    ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
	    if(alSpecifiers != null)
	    {
			// The total counts every architect with a customer name or free-form description, so
			// the architect shares sum to 1.
			int nTotalInfluence = getTotalInfluence(user, objT);
			if(nTotalInfluence > 0)
			{
				//We have at least one distributor with a sales influnece...
				for(ICustomerWithRole specifier : alSpecifiers)
				{
					int nInfluence = getSpecifierInfluence(user, objT, specifier);
					// The values are converted to double so the division is not integer division.
					// For example, influences 30 and 10 give a total of 40, so the shares are 0.75
					// and 0.25.
					double dblPercent = new Double(nInfluence).doubleValue() / new Double(nTotalInfluence).doubleValue();
					//create a split for this entry
					PercentageSplit split = new PercentageSplit(this, specifier);
					split.setPercentage(dblPercent);
					alISplits.add(split);
				}
			}
			else
			{
				//No sales influence entered, each specifier gets an equal share
				for(ICustomerWithRole specifier : alSpecifiers)
				{
					// For example, three architects with no influence entered each get 1/3, about
					// 0.333.
					double dblPercentage = 0;
				
					// One divided by the count, so every architect gets an equal share
					// here.
					dblPercentage = 1 / new Double((alSpecifiers.size())).doubleValue();
				
					PercentageSplit split = new PercentageSplit(this, specifier);
					split.setPercentage(dblPercentage);
					alISplits.add(split);
				}
			}
		}
		if(alISplits.isEmpty())
		{
			//There were no specifiers on the job, even though we got here
			//We will create a default here with ours
			double dblPercentage = 1;
			// When there are no architects, one split with a null customer and 100% is returned,
			// so callers always get at least one split.
			PercentageSplit split = new PercentageSplit(this, null);
			split.setPercentage(dblPercentage);
			alISplits.add(split);
		}
		// Copies the splits into an array, keeping their order.
		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for(ISplit split : alISplits)
		{
			arrISplits[nIndex] = split;
			nIndex++;
		}
	    return arrISplits;
	}
	public int getTotalInfluence(UserContext user, Object objT) throws Exception
	{
		int nTotalInfluence = 0;
		
		ITransactionSet tset = null;
	    if(objT instanceof ITransactionSet)
	    {
			tset = (ITransactionSet) objT;
	    }
	    else if(objT instanceof ITransactionSetRow)
	    {
	        ITransactionSetRow row = (ITransactionSetRow) objT;
	        tset = row.getTransactionSet();
	    }
	    if(tset != null)
	    {
			// Reads the set's specifiers directly rather than through getValue, and applies its
			// own role and name test below.
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if(alSpecifiers != null)
			{
				for(ICustomerWithRole specifier : alSpecifiers)
				{
				    //Only execute if this is an architect customer
				    if("Architect".equalsIgnoreCase(specifier.getRole()) && (!StringExtras.isBlankNULL(specifier.getCustomerName()) || !StringExtras.isBlankNULL(specifier.getFreeFormDescription())))
				    {
					    nTotalInfluence = nTotalInfluence + specifier.getSalesInfluence();
					}
				}
			}
		}
		
		return nTotalInfluence;
	}
	/**
	 * Sums the influence of every architect entry with the compared specifier's key. Two entries
	 * for the same architect therefore add together.
	 */
	public int getSpecifierInfluence(UserContext user, Object objT, ICustomerWithRole compareSpecifier) throws Exception
	{
	    // Returns 0 when the object is neither a set nor a row, or when the set has no specifiers.
	    int nSpecifierInfluence = 0;
	    ITransactionSet tset = null;
	    if(objT instanceof ITransactionSet)
	    {
			tset = (ITransactionSet) objT;
	    }
	    else if(objT instanceof ITransactionSetRow)
	    {
	        ITransactionSetRow row = (ITransactionSetRow) objT;
	        tset = row.getTransactionSet();
	    }
	    if(tset != null)
	    {
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if(alSpecifiers != null)
			{
				for(ICustomerWithRole specifier : alSpecifiers)
				{
				    //Match first by the DistributorID and if Distributor ID is null match by name
				    if("Architect".equalsIgnoreCase(specifier.getRole()))
				    {
				        String strKey = utility.getSpecifierKey(specifier);
				        // A blank key never matches anything, so a specifier whose key from
				        // utility.getSpecifierKey is blank gets 0 influence. In the weighted
				        // branch, its share is then 0.
				        if(!StringExtras.isBlankNULL(strKey) && NString.equals(strKey, utility.getSpecifierKey(compareSpecifier)))
					    {
					    	//This is the specifier that we want
					    	nSpecifierInfluence = nSpecifierInfluence + specifier.getSalesInfluence();
						}
					}
				}
			}
		}
		return nSpecifierInfluence;
	}
	public Object getSplitValue(UserContext user, Object objT, Object objMainValue, ISplit split) throws Exception
	{
	    //It might also be this specifier field
		IField field = split.getField();
		// Only splits created by a field with this field's name replace the value. Splits from any
		// other field pass the main value through unchanged.
		if(StringExtras.isEqualNULL(field.getName(), this.getName()))
		{
			return split.getValue();
		}
		return objMainValue;
	}
	public boolean canSplit()
	{
		return true;
	}
	public String formatValue(UserContext user, Object objT) throws Exception
	{
		String strValue = null;
        if(objT != null)
        {
			// A list is rendered as the names of its entries joined with "; ". For example, two
			// architects "ABC" and "XYZ" give "ABC; XYZ".
			if(objT instanceof ArrayList)
			{
				//Then we have a set of specifier-with roles
				ArrayList alSpecifiers = (ArrayList) objT;
				if(!alSpecifiers.isEmpty())
				{
				    for(Object objSpec : alSpecifiers)
				    {
				        ICustomerWithRole specifier = (ICustomerWithRole) objSpec; 
					    // Starts from "" rather than null, because Java string concatenation would
					    // otherwise produce the text "null".
					    if(strValue == null)
					    {
					        strValue = "";
					    }
					    if(!StringExtras.isBlankNULL(strValue))
				        {
				            strValue += "; ";
				        }
					    strValue += this.getCustomerName(user, specifier);
					}
				}
			}
			// A single specifier, such as the value of one split, is rendered as its name alone.
			if(objT != null && objT instanceof ICustomerWithRole)
			{
				ICustomerWithRole specifier = (ICustomerWithRole) objT;
				strValue = this.getCustomerName(user, specifier);
			}
			if(objT != null && objT instanceof String)
			{
				if(strValue == null)
				{
					strValue = "";
				}
				if(!StringExtras.isBlankNULL(strValue))
				{
					strValue += "; ";
				}
				strValue += objT;
			}
		}
		// A null or blank result is always returned as "", never null.
		if(StringExtras.isBlankNULL(strValue))
		{
			return "";
		}
		return strValue;
	}
	private String getCustomerName(UserContext user, ICustomerWithRole specifier) throws Exception
	{
	    // Uses the customer name and falls back to the free-form description when the name is
	    // blank. A null specifier gives "".
	    String strName = "";
	    if(specifier != null)
	    {
			strName = specifier.getCustomerName();
	        if(StringExtras.isBlankNULL(strName))
	        {
	            //Then set to the desciption
	            strName = specifier.getFreeFormDescription();
	        }
	    }
		return strName;
	}
	public Object getExampleValue()
	{
		return "ABC Architecture";
	}
    public boolean evaluatesSplit() 
    {
        return true;
    }

    public JPanel getFilterPanel(UserContext user, ArrayList alCurrentFilters) throws Exception
    {
        JPanel pnlFilter = new JPanel();
		// The outer panel holds the selector panel at index 0 and the manual panel at index 1.
		// getFilterList reads components by exactly these positions.
		pnlFilter.setLayout(new BoxLayout(pnlFilter, BoxLayout.Y_AXIS));
		
		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup(false);
	    multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11 ));
	    multiSpec.setCaption("Architect  ");
	    pnlMS.add(multiSpec);
		
		JPanel pnlManual = new JPanel();
		pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
		JLabel lblInfo = new JLabel("Add architect not in OASIS database (manually entered entries) ");
		JLabel lblInfo2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
		JTextField tfManualEntry = new JTextField();
		
		// The text field has to be the third child, index 2, of pnlManual, after the two labels;
		// getFilterList reads it from that position.
		pnlManual.add(lblInfo);
		pnlManual.add(lblInfo2);
		pnlManual.add(tfManualEntry);
		
		if((alCurrentFilters != null))
		{
			if(!alCurrentFilters.isEmpty())
			{
				for(int nIndex = 0; nIndex < alCurrentFilters.size(); nIndex++)
				{
				    // Distributor filters are loaded back into the selector by ID. Every other
				    // filter is cast to String and appended to the manual field, separated by ";".
				    // For example, "Smith*" and "Jones" become "Smith*;Jones".
				    if(alCurrentFilters.get(nIndex) instanceof CHSC_DISTRIBUTORS)
				    {
						CHSC_DISTRIBUTORS distributor = (CHSC_DISTRIBUTORS) alCurrentFilters.get(nIndex);
						if(distributor != null)
						{
							multiSpec.addDistributor(distributor.getDistributorID());
						}
					}
					else
					{
					    //then add it to the manual entry field
					    if(!NString.blank(tfManualEntry.getText()))
					    {
					        tfManualEntry.setText(tfManualEntry.getText() + ";");
						}
						tfManualEntry.setText(tfManualEntry.getText() + (String) alCurrentFilters.get(nIndex));
					}
				}
			}
		}
		
		pnlFilter.add(pnlMS);
		pnlFilter.add(pnlManual);
		pnlFilter.setBorder(BorderFactory.createLineBorder(Color.BLACK));
	    
        return pnlFilter; 
    }
    
	public ArrayList getFilterList(UserContext user, JPanel pnlFilter) throws Exception
	{
	    ArrayList alFilter = new ArrayList();

		JPanel pnlMS = (JPanel) pnlFilter.getComponents()[0];
	    MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
		
		JPanel pnlManual = (JPanel) pnlFilter.getComponents()[1];
	    JTextField tfManualEntry = (JTextField) pnlManual.getComponents()[2];
		
	    // Selected distributors go into the list first, followed by the manual entries in the
	    // order they were typed.
	    CHSC_DISTRIBUTORS[] arrDists = multiSpec.getDistributors();
		for(int nIndex = 0; nIndex < arrDists.length; nIndex++)
		{
		    CHSC_DISTRIBUTORS distributor = arrDists[nIndex];
		    alFilter.add(distributor);
		}
		
		String strOldFilters = tfManualEntry.getText();
		String[] arrOldValues = NString.tokenize(strOldFilters, ";");
		for(String strVal : arrOldValues)
		{
		    // Each semicolon-separated entry is trimmed and then normalised through
		    // formatSortValue, the same way as the other text filters.
		    strVal = strVal.trim();
		    alFilter.add(formatSortValue(user, strVal));
		}
		
		return alFilter;
	}
    
	public String getVisualFilter(UserContext user, JPanel pnlFilter) throws Exception
	{
	    String strVisualFilter = "";
		ArrayList alFilter = this.getFilterList(user, pnlFilter);
		if(alFilter.isEmpty())
		{
			//This means no filter
			return super.getVisualFilter(user, pnlFilter);
		}
		else
		{
		    String strValue = "";
			for(int nIndex = 0; nIndex < alFilter.size(); nIndex++)
			{
			    strValue = "";
			    // Distributors are shown by name, while manual entries appear exactly as they are
			    // stored. For example, the result might be "Architect IN ('ABC Architecture',
			    // 'Smith*')".
			    if(alFilter.get(nIndex) instanceof CHSC_DISTRIBUTORS)
			    {
			        CHSC_DISTRIBUTORS distributor = (CHSC_DISTRIBUTORS) alFilter.get(nIndex);
			        strValue = distributor.getDistributorName();
				}
				else
				{
				    strValue = (String) alFilter.get(nIndex);
				}
			    if(!StringExtras.isBlankNULL(strVisualFilter))
				{
					strVisualFilter += ", ";
				}
				strVisualFilter += "'" + strValue + "'";
			}
			return this.getName() + " IN (" + strVisualFilter + ")";
		}
	}
    public boolean isInFilter(UserContext user, Object objV, ArrayList alPairs) 
    {
        int nIndex = 0;
        boolean bFound = false;
        String strOValue = "";
        
        // Compares strings as they are. For a specifier, its distributor ID is compared, and its
        // customer name is used when the ID is blank.
        if(objV instanceof String)
        {
            strOValue = (String) objV;
        }
        else if(objV instanceof ICustomerWithRole)
        {
            ICustomerWithRole cwr = (ICustomerWithRole) objV;
            strOValue = cwr.getDistributorID();
	        if(NString.blank(strOValue) )
	        {
	            try
	            {
					strOValue = cwr.getCustomerName();
	            }
	            catch(SQLException e) {}
	        }
		}

		// Stops at the first filter value that matches, so later values are never checked once one
		// succeeds.
		while(!bFound && (nIndex < alPairs.size()))
		{
		    String strFValue = "";
		    Object objFilterValue = alPairs.get(nIndex);
		    if(objFilterValue instanceof String)
		    {
				strFValue = (String) alPairs.get(nIndex);
			}
			else if(objFilterValue instanceof CHSC_DISTRIBUTORS)
			{
			    CHSC_DISTRIBUTORS distributor = (CHSC_DISTRIBUTORS) objFilterValue;
			    // A distributor filter is compared by its ID, which matches the ID taken from the
			    // specifier above.
			    strFValue = distributor.getDistributorID();
			}
		    
		    // A value containing '*' is treated as a pattern for StringGlobbing.isMatch. Any other
		    // value must be equal according to NString.equals.
		    if(strFValue.contains("*"))
		    {
	            bFound = StringGlobbing.isMatch(strFValue, strOValue);
			}
			else
			{
	            bFound = NString.equals(strFValue, strOValue);
            }
			nIndex++;
		}
		return bFound;
	}
    public Object getSavedFilterValue(UserContext user, String strValue ) throws Exception
    {
        // Saved text that resolves to a distributor is restored as that distributor. Any other
        // text was a manual entry and comes back as a plain string.
        CHSC_DISTRIBUTORS distributor = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(user, strValue);
        if(distributor == null)
        {
          	return strValue;
        }
        else
        {
          	return distributor;
        }
    }
    
    public String setSavedFilterValue(UserContext user, Object objV) throws Exception
    {
        // This is the reverse of getSavedFilterValue: a distributor is saved as its ID, any other
        // non-null value as its string form, and null as "".
        if ( objV instanceof CHSC_DISTRIBUTORS )
        {
      		CHSC_DISTRIBUTORS distributor = (CHSC_DISTRIBUTORS) objV;
      		return distributor.getDistributorID();
        }
		if( objV != null)
        {
            return String.valueOf(objV);
        }
        return "";
    }
    
    public boolean evaluatesFilter()
    {
        return true;
    }
}
