package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorUser;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JPanel;

import norian.util.NString;

/**
 * 
 * Indirect Customers Assigned To field.
 */
public class IndirectCustomersAssignedTo extends TextField
{
  public IndirectCustomersAssignedTo()
  {
    super();
  }
  
  /**
   * Retrieves the name for this field.
   * 
   * @return System name.
   */
	public String getName()
	{
		return "IndirectCustomersAssignedTo";
	}
	
  /**
   * Retrieves the display name for this field.
   * 
   * @return Name to display to end user.
   */
	public String getDisplayName()
	{
		return "Indirect Customer Assigned To";
	}
	
  /**
   * Retrieves a column name to use in queries.
   * 
   * @return Column name for queries.
   */
	public String getColumnName()
	{
		return "Indirect Cust Assign To";
	}
	
  /**
   * Retrieves a description for this field.
   * 
   * @return Field description.
   */
	public String getDescription()
	{
		return "Assigned Salesmen of the indirect customer(s) of the job";
	}
	
  /**
   * Derives the field's value from an object instance.
   * 
   * @param Context  Context to use in performing the operation.
   * @param oSource  Object from which to derive the value.
   * @return Field value for the object instance.
   * @throws Exception  Problem deriving value.
   */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Each entry is "userID|indirectCustomerID" for the salesman assigned to an indirect
		// customer. Entries are deduplicated on that whole pair and joined with "; ". For example,
		// salesman U7 on indirect customers C1 and C2 gives "U7|C1; U7|C2", so one salesman can
		// appear more than once. The value is null when no salesman resolves.
		String str = null;
		ArrayList<String> alUsers = new ArrayList<String>();
		// Unlike IndirectCustomers, rows are not resolved; any other source gives null.
		if(oSource instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
			if(tset.getCustomerList() != null && !tset.getCustomerList().isEmpty())
			{
				IQuoteCustomer qc;
				Iterator<IQuoteCustomer> it = tset.getCustomerList().iterator();
				while(it.hasNext())
				{
					qc = it.next();
					if (!StringExtras.isBlankNULL(qc.getDistributorID()))
					{
						ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();
						if(qccs != null && !qccs.isEmpty())
						{
							for(int nIndex = 0;nIndex< qccs.size();nIndex++)
							{
								IQuoteCustomerCustomer qcc = qccs.get(nIndex);
								String strAssignedTo = getAssignedToID(context,qcc);
								if(!StringExtras.isBlankNULL(strAssignedTo)&& !alUsers.contains(strAssignedTo))
								{
									// The first entry is written without a separator.
									if(str == null)
										str = "";
									else
									{
										if(!StringExtras.isBlankNULL(str))
											str += "; ";
									}
									str += strAssignedTo;
									alUsers.add(strAssignedTo);
								}
							}
						}
					}
				}
			}
		}
		return str;
	}
	
	  /**
	   * Get Assigned To ID for a given quote customer customer record.
	   * 
	   * @param context  Context.
	   * @param qcc      Quote customer customer object.
	   * @return  Assigned to salesman.
	   * @throws SQLException  Problem.
	   */
	  public String getAssignedToID(UserContext context, IQuoteCustomerCustomer qcc) throws SQLException
	  {
	    // Returns "" when the entry has no distributor ID, the distributor is not found, it has no
	    // sales user, or the user ID is blank. Callers treat "" as no salesman.
	    String strAssignedTo = "";
	    String strIndCustID = qcc.getDistributorID();
	    if(!StringExtras.isBlankNULL(strIndCustID))
	    {
        CHSC_USERS user = getSalesman(context,strIndCustID);
        if(user != null)
        {
          String strUserID = user.getUserID();
          if(!StringExtras.isBlankNULL(strUserID))
            strAssignedTo = strUserID + "|" + strIndCustID;
        }
	    }
	    return strAssignedTo;
	  }	
	
    /**
     * Resolves the distributor's sales user ID to a user. Returns null for a blank ID, an unknown
     * distributor or a blank sales user ID; CHSC_USERS.getUser may also return null.
     */
    public CHSC_USERS getSalesman(UserContext context, String strCustomerID) throws SQLException
    {
      CHSC_USERS user = null;
      if (NString.blank(strCustomerID))
        return user;
      CHSC_DISTRIBUTORS customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strCustomerID);
      if (customer != null)
      {
        String strSaleID = customer.getSalesUserID();
        if (!NString.blank(strSaleID))
          user = CHSC_USERS.getUser(context, strSaleID);
      }
      return user;
    }
	

  /**
   * Derives a formatted string from a field value.
   * 
   * @param Context  Context to use in getting the value.
   * @param Value    Value to be formatted.
   * @return Formatted text value.
   * @throws Exception  Problem deriving text.
   */
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String str = null;
		if(oValue != null)
		{	
			if(oValue instanceof String)
			{
			  String strID = (String)oValue;
				// Splits on the "; " written by getValue and formats each "userID|customerID"
				// entry.
				if(strID.contains("; "))
				{
					String[] arrValues = strID.split("; ");
					if(arrValues != null)
					{
						for(String s : arrValues)
						{
							if (str == null)
								str = "";
							if (!StringExtras.isBlankNULL(str))
								str += "; ";
							str += getAssignedToName(context, s);
						}
					}
				}
				else
					str = getAssignedToName(context, strID);
			}
			else
			  str = String.valueOf(oValue);
		}
		
		// Blank results show as "" here, not "None Selected".
		if(StringExtras.isBlankNULL(str))
		  str = "";
		return str;
	}
	
  /**
   * Get Assigned To name for the given customer.
   * 
   * @param context  Context.
   * @param strAssignedToID  Assigned to ID, which will be in the format of 
   *                         <assignedto_ID>|<customerID>.
   * @return Assigned To name.
   * @throws Exception  Problem.
   */
  private String getAssignedToName(UserContext context, String strAssignedToID) throws Exception
  {
    // For example, "U7|C1" with full name "Last, First" and distributor name "North, East" gives
    // "Last First, North East". Commas are removed from both names so the ", " added here is the
    // only comma between them.
    String strAssignedToName = "";
    if(!StringExtras.isBlankNULL(strAssignedToID))
    {
      strAssignedToName = strAssignedToID;
      String strUserID = strAssignedToID;
      // Only the part before the first "|" is the user ID. Without "|", the whole string is used
      // and no customer name is added.
      if (strUserID.contains("|"))
      {
        strUserID = strUserID.substring(0, strUserID.indexOf("|"));
        // If the user is not found or has a blank full name, the user ID itself is displayed.
        strAssignedToName = strUserID;
      }
      CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
      if (user != null)
      {
        String str = user.getFullName();
        if (!NString.blank(str))
        {
          strAssignedToName = str;
          strAssignedToName = strAssignedToName.replaceAll(",", "");
        }
      }
      String strIndCustomerID = "";
      if (strAssignedToID.contains("|"))
        strIndCustomerID = strAssignedToID.substring(strAssignedToID.indexOf("|")+1,strAssignedToID.length());
      if (!StringExtras.isBlankNULL(strIndCustomerID))
      {
        String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strIndCustomerID);
        if (!StringExtras.isBlankNULL(str))
        {
          str = str.replaceAll(",", "");
          strAssignedToName += ", " + str;
        }
      }
    }
    return strAssignedToName;
  }
	
	/**
	 * Indicates if the field is able to apply the splitting logic.
	 * 
	 * @return  True if can split; False if not.
	 */
	public boolean canSplit()
	{
		return true;
	}
	
  /**
   * Derives the field's value from an object instance, when it was performing 
   * a split.
   * 
   * @param Context  Context to use in performing the operation.
   * @param oSource  Object from which to derive the value.
   * @param value    Value of the field.
   * @param split    Splitting instance.
   * @return Field value for the object instance.
   * @throws Exception Problem deriving value.
   */
  public Object getSplitValue(UserContext context, Object oTransaction, Object value, ISplit split) throws Exception
  {
    Object object = value;
    IField splitField = split.getField();
    // Only splits on this field replace the value. A split whose entry resolves no salesman,
    // including the placeholder with a null entry, keeps the value passed in.
    if(StringExtras.isEqualNULL(splitField.getName(), getName()))
    {
      if(split instanceof CustomerCustomerValueSplit)
      {
        // split.getValue() must be a QuoteCustomerCustomerSplit, as built in getSplitList.
        QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit)split.getValue();
        IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();
        if (qcc != null)
        {
          String strAssignedTo = getAssignedToID(context,qcc);
          if(!StringExtras.isBlankNULL(strAssignedTo))
            return strAssignedTo;
        }
      }
    }
    return object;
  }
  
  /**
   * Retrieve the list of potential values by which to split an object instance.
   * 
   * @param Context  Context to use in building the list.
   * @return List of values to for splitting.
   * @throws Exception  Problem with process
   */
  public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception
  {
    // Null when the source is not an IQuoteTransactionSet. Splits are made only for entries that
    // resolve a salesman, one per distinct "userID|customerID" pair, so two indirect customers
    // with the same salesman give two splits.
    ISplit[] arrISplits = null;
    ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
    ArrayList<String> alUsers = new ArrayList<String>();
    if (oTransaction instanceof IQuoteTransactionSet)
    {
      IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
      if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty())
      {
        IQuoteCustomer qc;
        Iterator<IQuoteCustomer> it = tset.getCustomerList().iterator();
        while (it.hasNext())
        {
          qc = it.next();
          if (!StringExtras.isBlankNULL(qc.getDistributorID()))
          {
            ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();
            if (qccs != null && !qccs.isEmpty())
            {
              for (int nIndex = 0; nIndex < qccs.size(); nIndex++)
              {
                IQuoteCustomerCustomer qcc = qccs.get(nIndex);
                String strAssignedTo = getAssignedToID(context,qcc);
                if(!StringExtras.isBlankNULL(strAssignedTo)&& !alUsers.contains(strAssignedTo))
                {
                  QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit(tset, qcc);
                  CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this,
                      qccSplit);
                  alISplits.add(qccValueSplit);
                  alUsers.add(strAssignedTo);
                }
              }
            }
          }
        }
      }
      // With no resolved salesman, the transaction still gets one placeholder split with a null
      // entry.
      if (alISplits.isEmpty())
      {
        QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit(tset, null);
        CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this,
            qccSplit);
        alISplits.add(qccValueSplit);
      }
      arrISplits = new ISplit[alISplits.size()];
      int nIndex = 0;
      for (ISplit split : alISplits)
      {
        arrISplits[nIndex] = split;
        nIndex++;
      }
    }
    return arrISplits;
  }

	
	/**
	 * Generates a sample value.
	 * 
	 * @return  Example data object.
	 */
	public Object getExampleValue()
	{
		return "John Doe";
	}

	/**
	 * Gets panel to handle the entry of filter criteria for the filter.
	 * 
	 * @param context  Context to use in retrieving the panel.
	 * @param Value    List of values to initialize filter.                
	 * @return Panel to use for entry of filter criteria.
	 * @throws Exception  Problem building panel.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
		MultiSelectorUser multiUser = new MultiSelectorUser();
		multiUser.setFont(new Font("SansSerif",Font.BOLD,11));
		multiUser.setCaption("Indirect Customer Assigned To ");
		// Only CHSC_USERS entries are preloaded. A saved ID that getSavedFilterValue could not
		// resolve remains a String and is not added.
		if(al != null && !al.isEmpty())
		{
			for(int nIndex =0; nIndex < al.size();nIndex++)
			{
				if(al.get(nIndex) instanceof CHSC_USERS)
				{
					CHSC_USERS user = (CHSC_USERS) al.get(nIndex);
					if(user != null)
						multiUser.addUser(user.getUserID());
				}
			}
		}
		// getFilterList reads the selector as the first component of pnl, so it must stay the
		// first thing added.
		pnl.add(multiUser);
		return pnl;
	}
	
  /**
   * Returns the filter selection defined by the control where the end-user
   * specifies filtering criteria.
   * 
   * @param context  Context to use in building the filter.
   * @param pnl      Control used for specifying filter criteria.
   * @return List of filters to apply to the field.     
   * @throws Exception  Problem building filter.
   */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
	  ArrayList<Object> al = new ArrayList<Object>();
	  MultiSelectorUser multiUser = (MultiSelectorUser)pnl.getComponents()[0];
	  // The list holds CHSC_USERS objects, not IDs; isInFilter and setSavedFilterValue accept both
	  // forms.
	  CHSC_USERS[] users = multiUser.getUsers();
	  al.addAll(Arrays.asList(users));
	  return al;
	}
	
  /**
   * Derives a visual representation of the filter.
   * 
   * @param context  Context to use in building the filter.
   * @param pnl      Control used for specifying filter criteria.
   * @return Text representation of filter.
   * @throws Exception  Problem building filter.
   */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		// Renders user full names, e.g. IndirectCustomersAssignedTo IN ('First Last', 'Other
		// Name').
		ArrayList<Object> al = getFilterList(context,pnl);
		if(al.isEmpty())
			return super.getVisualFilter(context,pnl);
		else
		{
			String str="";
			String strEntry = "";
			for(int nIndex = 0; nIndex < al.size();nIndex++)
			{
	      if(al.get(nIndex) instanceof CHSC_USERS)
	      {
	        CHSC_USERS user = (CHSC_USERS)al.get(nIndex);
	        strEntry = user.getFullName();
	      }
	      
				if(!StringExtras.isBlankNULL(str))
					str += ", ";
				str += "'" + strEntry + "'";
			}
			return this.getName() + " IN (" + str + ")";
		}
	}
	
  /**
   * Indicates if a value meets the filter criteria.
   * 
   * @param context   Context to use in building the filter.
   * @param oValue    Value to check for inclusion.
   * @param alValues  List of values defining filter criteria.
   * @return True if within the filter.  False if not.
   */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
    // Only the user ID before the first "|" is compared, so the indirect customer part is ignored.
    // For a joined value, this is the first entry's user ID.
    if(oValue instanceof String)
    {
      strValue = (String)oValue;
      if(!StringExtras.isBlankNULL(strValue)&& strValue.contains("|"))
      { 
        strValue = strValue.substring(0,strValue.indexOf("|"));
      }
    }  
		
		// Filter entries may be String IDs or CHSC_USERS. Matching is exact with no glob support,
		// and an empty filter list gives false.
		while(!bMatchFound && nIndex < alValues.size())
		{
		  String strFilterValue = "";
		  Object oFilterValue= alValues.get(nIndex);
		  if(oFilterValue instanceof String)
	      strFilterValue = (String)alValues.get(nIndex);
		  else if(oFilterValue instanceof CHSC_USERS)
		  {
		    CHSC_USERS user = (CHSC_USERS)oFilterValue;
		    strFilterValue = user.getUserID();
		  }
      bMatchFound = NString.equals(strFilterValue, strValue);
			nIndex++;
		}
		return bMatchFound;
	}
	
	  /**
	   * Provides the saved value for a filter.
	   * 
	   * @param context  Context to use in retrieving value.
	   * @param strVal   Stored value to convert.
	   * @return Object to use for the filter.
	   * @throws Exception Problem retrieving value.
	   */
	  public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	  {
	    // Reverses setSavedFilterValue: a stored user ID becomes a CHSC_USERS when the user
	    // exists, otherwise the raw string is kept.
	    CHSC_USERS user = CHSC_USERS.getUser(context, strVal);
	    if (user == null)
	      return strVal;
      return user;
	  }

	  /**
	   * Provides a value to store for the filter.
	   * 
	   * @param context   Context to use in retrieving value.
	   * @param oVal      Object to set as filter.
	   * @return Stored value.
	   * @throws Exception Problem getting value.
	   */
	  public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	  {
	    // Users are stored by user ID, other non-null values by their string form, and null as "".
	    if(oVal instanceof CHSC_USERS)
	    {
	      CHSC_USERS user = (CHSC_USERS)oVal;
	      return user.getUserID();
	    }
	    else if(oVal != null)
	      return String.valueOf(oVal);
	    else
	      return "";
	  }
	
  /**
   * Indicates if the field can do its own filtering. 
   * 
   * @return True if can filter; False if not.
   */
  public boolean evaluatesFilter()
  {
    return true;
  }
  
  /**
   * Indicates if the field can do its own splitting. 
   * 
   * @return True if can split; False if not.
   */
  public boolean evaluatesSplit()
  {
    return true;
  }
}
