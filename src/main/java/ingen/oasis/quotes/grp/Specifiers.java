/*
 * Builds a report text field that lists the specifier customers of a quote transaction set and can
 * split a transaction by specifier. It leaves out entries whose role matches the configured direct
 * or indirect customer role. getSpecifiers does the shared filtering, and getValue and
 * getSplitList build on it. getSplitList uses getTotalInfluence and getSpecifierInfluence to turn
 * each row's sales influence into a fraction. The filter methods build a Swing panel, read it back
 * by component position, match values exactly or by glob pattern, and store choices as distributor
 * IDs or raw text.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

public class Specifiers extends TextField
{
	public String getName() { return("Specifiers"); }
	public String getDescription() { return("Specifier list not including direct and indirect customer"); }
	public int getDefaultWidth() { return(150); }

	/**
	 * Returns the filtered specifier list, or null when the source is neither a transaction set
	 * nor a row; formatValue turns that list into text.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		ArrayList<ICustomerWithRole> 				alSpecifiers;

		alSpecifiers = getSpecifiers(context, oSource);
		return alSpecifiers;
	}

	/**
	 * Keeps only entries whose trimmed, upper-cased role differs from both configured roles, which
	 * are also upper-cased so case is ignored. An entry must also carry a customer name or a
	 * free-form description. Returns null for any other source, and an empty list when the set has
	 * no specifier list.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception
	{
		IQuoteTransactionSet						tset;
		IQuoteTransactionSetRow						row;

		tset=null;
		if(oSource instanceof IQuoteTransactionSet)
		{
			tset=(IQuoteTransactionSet)oSource;
		}
		else if(oSource instanceof IQuoteTransactionSetRow)
		{
			// A row contributes its whole transaction set, so every row of one set yields the same
			// specifiers.
			row=(IQuoteTransactionSetRow)oSource;
			tset=row.getTransactionSet();
		}
		if(tset!=null)
		{
			ArrayList<ICustomerWithRole>				alSpecifiers;
			ArrayList<ICustomerWithRole>				alQualifiedSpecifiers;

			alSpecifiers=tset.getSpecifiers();
			alQualifiedSpecifiers=new ArrayList<ICustomerWithRole>();
			if(alSpecifiers!=null)
			{
				String									strCustomerRole;
				String									strIgnoreDirectCustomer;
				String									strIgnoreIndirectCustomer;

				strIgnoreDirectCustomer=Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
				strIgnoreIndirectCustomer=Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
				for(ICustomerWithRole customer: alSpecifiers)
				{
					strCustomerRole=NString.trim(customer.getRole()).toUpperCase();
					if(!StringExtras.isEqualNULL(strCustomerRole,strIgnoreDirectCustomer))
					{
						if(!StringExtras.isEqualNULL(strCustomerRole,strIgnoreIndirectCustomer))
						{
							if(!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription()))
							{
								// Entries that match on distributor ID, name or description are
								// dropped, so only the first survives. Its share still includes
								// the dropped rows' influence, because getSpecifierInfluence
								// matches on the same keys.
								if(!inList(alQualifiedSpecifiers,customer))
								{
									alQualifiedSpecifiers.add(customer);
								}
							}
						}
					}
				}
			}
			return alQualifiedSpecifiers;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Reports whether al already holds an entry that matches compareCustomer on distributor ID,
	 * customer name or free-form description, checked in that order. A field is compared only when
	 * the list entry's value is non-blank, so blank IDs never make two entries equal. Example: an
	 * entry with ID D1 and name A matches a candidate with ID D1 and name B.
	 */
	public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws SQLException
	{
		boolean									bInList;

		bInList=false;
		for(ICustomerWithRole customer: al)
		{
			if(!StringExtras.isBlankNULL(customer.getDistributorID()))
			{
				if(NString.equals(customer.getDistributorID(),compareCustomer.getDistributorID()))
				{
					bInList=true;
					return bInList;
				}
			}
			if(!StringExtras.isBlankNULL(customer.getCustomerName()))
			{
				if(NString.equals(customer.getCustomerName(),compareCustomer.getCustomerName()))
				{
					bInList=true;
					return bInList;
				}
			}
			if(!StringExtras.isBlankNULL(customer.getFreeFormDescription()))
			{
				if(NString.equals(customer.getFreeFormDescription(),compareCustomer.getFreeFormDescription()))
				{
					bInList=true;
					return bInList;
				}
			}
		}
		return bInList;
	}

	/**
	 * Produces one percentage split per specifier, each weighted by its influence over the total.
	 * Example: specifiers with influence 30 and 10 give a total of 40 and splits of 0.75 and 0.25.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
	{
		ArrayList<ICustomerWithRole> 					alSpecifiers;
		ArrayList<ISplit>							alISplits;

		alSpecifiers=getSpecifiers(context,oTransaction);
		alISplits=new ArrayList<ISplit>();
		if(alSpecifiers!=null)
		{
			int									nTotalInfluence;

			nTotalInfluence=getTotalInfluence(context,oTransaction);
			// Division happens only for a positive total; with a zero total each ratio would be
			// NaN or infinite.
			if(nTotalInfluence>0)
			{
				PercentageSplit						split;
				double								db;
				int									nInfluence;

				for(ICustomerWithRole customer: alSpecifiers)
				{
					nInfluence=getSpecifierInfluence(context,oTransaction,customer);
					db=(double)nInfluence/(double)nTotalInfluence;
					split=new PercentageSplit(this,customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}
			else						// no influence defined so set to zero all the specifiers
			{
				PercentageSplit						split;
				double								db;

				for(ICustomerWithRole customer: alSpecifiers)
				{
					db=0;
					split=new PercentageSplit(this,customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}
		}
		// A null or empty specifier list still yields one split with no customer at 1.0, so the
		// transaction keeps its full weight in a single split.
		if(alISplits.isEmpty())		//specifiers doesn't apply to this transaction
		{
			PercentageSplit							split;
			double									db;

			db=1;
			split=new PercentageSplit(this,null);
			split.setPercentage(db);
			alISplits.add(split);
		}
		ISplit[]									arrISplits;
		int											nIndex;

		// Copies the list into the array form the method returns, keeping specifier order.
		arrISplits=new ISplit[alISplits.size()];
		nIndex=0;
		for(ISplit split: alISplits)
		{
			arrISplits[nIndex]=split;
			nIndex++;
		}
		return arrISplits;
	}

	/**
	 * Sums the sales influence of every row that getSpecifiers would accept before removing
	 * duplicates, so duplicate rows each add their influence. Returns 0 when the source gives no
	 * set or the set has no specifier list.
	 */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception
	{
		int 										nTotalInfluence;
		IQuoteTransactionSet						tset;
		IQuoteTransactionSetRow						row;

		nTotalInfluence=0;
		tset=null;
		if(oSource instanceof IQuoteTransactionSet)
		{
			tset=(IQuoteTransactionSet)oSource;
		}
		else if(oSource instanceof IQuoteTransactionSetRow)
		{
			row=(IQuoteTransactionSetRow)oSource;
			tset=row.getTransactionSet();
		}
		if(tset!=null)
		{
			ArrayList<ICustomerWithRole>				alSpecifiers;

			alSpecifiers=tset.getSpecifiers();
			if(alSpecifiers!=null)
			{
				String									strIgnoreDirectCustomer;
				String									strIgnoreIndirectCustomer;

				strIgnoreDirectCustomer=Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
				strIgnoreIndirectCustomer=Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
				for(ICustomerWithRole customer: alSpecifiers)
				{
					// Counts the same rows as the role and name/description checks in getSpecifiers.
					if(StringExtras.isBlankNULL(customer.getCustomerName()) && StringExtras.isBlankNULL(customer.getFreeFormDescription())){}
					else if(!StringExtras.isEqualNULL(NString.trim(customer.getRole()).toUpperCase(),strIgnoreDirectCustomer)
						&& !StringExtras.isEqualNULL(NString.trim(customer.getRole()).toUpperCase(),strIgnoreIndirectCustomer))
					{
						nTotalInfluence+=customer.getSalesInfluence();
					}
				}
			}
		}
		return nTotalInfluence;
	}

	/**
	 * Sums the influence of every row whose role is neither configured role and that matches
	 * compareCustomer on a non-blank distributor ID, name or description. These are the same keys
	 * inList uses. Returns 0 when no set or specifier list is found.
	 */
	public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception
	{
		int 										nInfluence;
		IQuoteTransactionSet						tset;
		IQuoteTransactionSetRow						row;

		nInfluence=0;
		tset=null;
		if(oSource instanceof IQuoteTransactionSet)
		{
			tset=(IQuoteTransactionSet)oSource;
		}
		else if(oSource instanceof IQuoteTransactionSetRow)
		{
			row=(IQuoteTransactionSetRow)oSource;
			tset=row.getTransactionSet();
		}
		if(tset!=null)
		{
			ArrayList<ICustomerWithRole>				alSpecifiers;

			alSpecifiers=tset.getSpecifiers();
			if(alSpecifiers!=null)
			{
				String									strIgnoreDirectCustomer;
				String									strIgnoreIndirectCustomer;

				strIgnoreDirectCustomer=Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
				strIgnoreIndirectCustomer=Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
				for(ICustomerWithRole customer: alSpecifiers)
				{
					// The direct and indirect customer entries do not count, as in the total
					if(StringExtras.isEqualNULL(NString.trim(customer.getRole()).toUpperCase(),strIgnoreDirectCustomer)
						|| StringExtras.isEqualNULL(NString.trim(customer.getRole()).toUpperCase(),strIgnoreIndirectCustomer))
						continue;
					// && binds tighter than ||, so each non-blank check guards only its own
					// comparison.
					if((!StringExtras.isBlankNULL(customer.getDistributorID())) && NString.equals(customer.getDistributorID(),compareCustomer.getDistributorID()) ||
						(!StringExtras.isBlankNULL(customer.getCustomerName())) && NString.equals(customer.getCustomerName(),compareCustomer.getCustomerName()) ||
						(!StringExtras.isBlankNULL(customer.getFreeFormDescription())) && NString.equals(customer.getFreeFormDescription(),compareCustomer.getFreeFormDescription()))
					{
						nInfluence+=customer.getSalesInfluence();
					}
				}
			}
		}
		return nInfluence;
	}

	/**
	 * Returns the split's own value when the split belongs to a field with this field's name, and
	 * otherwise passes oValue through unchanged.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		IField										splitField;
		Object										oReturnValue;

		oReturnValue=null;
		splitField=split.getField();
		if(StringExtras.isEqualNULL(splitField.getName(),getName()))
		{
			oReturnValue=split.getValue();
		}
		else
		{
			oReturnValue=oValue;
		}
		return oReturnValue;
	}

	public boolean canSplit()
	{
		return true;
	}

	/**
	 * Formats a specifier list, a single customer or a plain string; any other type, or a blank
	 * result, gives an empty string. Example: customers named A and B format as 'A; B'.
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String										str;


		str=null;
		if(oValue!=null)
		{
			if(oValue instanceof ArrayList)
			{
				ArrayList<ICustomerWithRole>			alSpecifiers;

				alSpecifiers=(ArrayList<ICustomerWithRole>)oValue;
				if(!alSpecifiers.isEmpty())
				{
					for(ICustomerWithRole customer: alSpecifiers)
					{
						if(str==null)
						{
							str="";
						}
						// The separator is added only once text exists, so the first name has no
						// leading '; '.
						if(!StringExtras.isBlankNULL(str))
						{
							str+="; ";
						}
						str+=getCustomerName(context,customer);
					}
				}
			}
		}
		if(oValue!=null)
		{
			if(oValue instanceof ICustomerWithRole)
			{
				ICustomerWithRole						customer;

				customer=(ICustomerWithRole)oValue;
				str=getCustomerName(context,customer);
			}
		}
		if(oValue!=null)
		{
			if(oValue instanceof String)
			{
				if(str==null)
				{
					str="";
				}

				if(!StringExtras.isBlankNULL(str))
				{
					str+="; ";
				}
				str+=oValue;
			}
		}
		if(StringExtras.isBlankNULL(str))
		{
			return "";
		}
		else
		{
			return str;
		}
	}

	/**
	 * Prefers the customer name and falls back to the free-form description when the name is
	 * blank; a null customer gives an empty string.
	 */
	private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception
	{
		String									strName;

		strName="";
		if(customer!=null)
		{
			strName=customer.getCustomerName();
			if(StringExtras.isBlankNULL(strName))
			{
				strName=customer.getFreeFormDescription();
			}
		}
		return strName;
	}

	/**
	 * Tries the distributor name first, then the display ID, then the distributor ID itself, and
	 * returns the first hit or null. A null strVal skips all lookups.
	 */
	public istad.chs.supervisor.CHSC_DISTRIBUTORS getDistByNameOrID(UserContext context, String strVal) throws Exception
	{
		istad.chs.supervisor.CHSC_DISTRIBUTORS			dist;

		dist=null;
		if(strVal!=null)
		{
			dist=istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context,strVal);
			if(dist==null)
			{
				dist=istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context,strVal);
			}
			if(dist==null)
			{
				dist=istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,strVal);
			}
		}
		return dist;
	}

	public Object getExampleValue()
	{
		return "ABC Architecture; XYZ Engineering";
	}

	public boolean evaluatesFilter() { return true; }
	/**
	 * Builds the filter panel with the distributor selector panel as child 0 and the manual-entry
	 * panel as child 1, whose text field is its third component. getFilterList reads these by
	 * position, so reordering or inserting components breaks it.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{
		JPanel 										pnl;

		pnl=new JPanel();
		pnl.setLayout(new BoxLayout(pnl,BoxLayout.Y_AXIS));

		JPanel pnlMS;
		pnlMS=new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiSelectorDistributor			multiSpec;
		multiSpec=new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup(false);
		multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSpec.setCaption("Specifiers  ");		
		pnlMS.add(multiSpec);

		JPanel pnlManual;
		JLabel label1,label2;
		JTextField tf;
		pnlManual=new JPanel();
		pnlManual.setLayout(new BoxLayout(pnlManual,BoxLayout.Y_AXIS));
		label1=new JLabel("Add specifiers not in OASIS database (manually entered entries) ");
		label2=new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
		tf=new JTextField();
		pnlManual.add(label1);
		pnlManual.add(label2);
		pnlManual.add(tf);
		// Restores a previous filter: distributor entries are selected by ID, and every other
		// entry is cast to String and appended to the text field with ';' between entries.
		if(al!=null && !al.isEmpty())
		{
			CHSC_DISTRIBUTORS 								dist;

			for(int nIndex=0; nIndex<al.size(); nIndex++)
			{
				if(al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
				{
					dist=(CHSC_DISTRIBUTORS)al.get(nIndex);
					if(dist!=null)
					{
						multiSpec.addDistributor(dist.getDistributorID());					
					}
				}
				else 
				{
					if(!NString.blank(tf.getText()))
					{
						tf.setText(tf.getText()+";");
					}
					tf.setText(tf.getText() + (String) al.get(nIndex));
				}
			}
		}
		pnl.add(pnlMS);
		pnl.add(pnlManual);

		pnl.setBorder(javax.swing.BorderFactory.createLineBorder(Color.BLACK));

		return pnl;
	}

	/**
	 * Returns the selected distributors followed by each ';'-separated manual entry, trimmed and
	 * passed through formatSortValue.
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList 										al;
		
		al = new ArrayList();
		JPanel pnlMS = (JPanel)pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];
		
		JPanel pnlManual = (JPanel)pnl.getComponents()[1]; 
		JTextField tfManual = (JTextField)pnlManual.getComponents()[2];
			
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		for(int nIndex = 0; nIndex < dists.length;nIndex++){
			CHSC_DISTRIBUTORS dist = dists[nIndex];
			al.add(dist);
		}
		
		String strManualEntries = tfManual.getText();
		String arrManualEntries[] = NString.tokenize(strManualEntries,";");
		for(String strManualEntry:arrManualEntries){
			strManualEntry = strManualEntry.trim();
			al.add(this.formatSortValue(context, strManualEntry));
		}
		
		return al;
	}
	
	/**
	 * Describes the filter in text using distributor names and manual entries. Example: a selected
	 * distributor named A gives Specifiers IN ('A'). With no entries the inherited text is used.
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList 										al;

		al=getFilterList(context,pnl);

		if(al.isEmpty())
		{
			return super.getVisualFilter(context,pnl);
		}
		else
		{
			String 									str;
			String									strEntry;

			str="";
			for(int nIndex=0; nIndex<al.size(); nIndex++)
			{
				if(al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
				{
					CHSC_DISTRIBUTORS 				dist;

					dist=(CHSC_DISTRIBUTORS)al.get(nIndex);
					strEntry=dist.getDistributorName();
				}
				else
				{
					strEntry=(String)al.get(nIndex);
				}
				if(!StringExtras.isBlankNULL(str))
				{
					str+=", ";
				}
				str+="'"+strEntry+"'";
			}
			return getName()+" IN ("+str+")";
		}
	}

	/**
	 * Turns the value into a string: a String as it is, or a customer's distributor ID, falling
	 * back to the customer name when the ID is blank. An SQLException from the name lookup leaves
	 * the blank ID in place, and any other value compares as the empty string.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		boolean									bMatchFound;
		int										nIndex;

		nIndex=0;
		bMatchFound=false;
		String strValue="";
		if (oValue instanceof String)
			strValue = (String) oValue;
		if (oValue instanceof ICustomerWithRole)
		{
			ICustomerWithRole						cust;
			cust=(ICustomerWithRole)oValue;
			strValue=cust.getDistributorID();
			if(NString.blank(strValue))
			{
				try{
					strValue=cust.getCustomerName();
				}catch(SQLException se)
				{
					
				}
				
			}
		}
		// Stops at the first filter entry that matches; distributor entries compare by ID, so they
		// match customers through getDistributorID.
		while(!bMatchFound && nIndex<alValues.size())
		{
			String							strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			
			if (oFilterValue instanceof String)
				strFilterValue  = (String)alValues.get(nIndex);
			else if (oFilterValue instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS				dist;

				dist=(CHSC_DISTRIBUTORS)oFilterValue;
				strFilterValue=dist.getDistributorID();
			}

			// An asterisk switches to glob matching through StringGlobbing, as the panel's label
			// tells users; otherwise the comparison is exact.
			if(strFilterValue.contains("*"))
			{
				bMatchFound=istad.util.StringGlobbing.isMatch(strFilterValue,strValue);
			}
			else
			{
				bMatchFound=NString.equals(strFilterValue,strValue);
			}
			nIndex++;
		}
		return bMatchFound;
	}

	//method used for retrieving the specified (eg. saved filter value), should return type from getFilterList
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		CHSC_DISTRIBUTORS							dist;

		dist=istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,strVal);
		if(dist==null)
		{
			return strVal;
		}
		return dist;
	}

	//used for persisting value (eg. saved filter value), should return a {filter_string}
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		// Distributors are stored by ID, which getSavedFilterValue resolves back with
		// getDistributor. Other values are stored as text and come back as that string when no
		// distributor has that ID, and null is stored as an empty string.
		if(oVal instanceof CHSC_DISTRIBUTORS)
		{
			CHSC_DISTRIBUTORS			dist;

			dist=(CHSC_DISTRIBUTORS)oVal;
			return dist.getDistributorID();
		}
		else if(oVal!=null)
		{
			return String.valueOf(oVal);
		}
		else
		{
			return "";
		}
	}

	public boolean evaluatesSplit() { return true; }
}
