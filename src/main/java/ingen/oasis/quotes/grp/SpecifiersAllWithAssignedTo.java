/*
 * Builds a report text column listing the specifiers of a quote transaction set with each one's
 * assigned sales user, and lets rows be split per specifier. getValue and getSplitList both
 * resolve a transaction set from either a set or one of its rows, then deduplicate the specifiers
 * through inList. Each split is weighted by that specifier's sales influence over the set's total.
 * The filter side builds a Swing panel with a distributor selector, an account selector and a
 * free-text field, and getFilterList reads that panel back by component position. isInFilter
 * matches row values against the chosen distributors, accounts or typed patterns, and selections
 * are saved and restored as ID strings.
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
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorAccount;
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

public class SpecifiersAllWithAssignedTo extends TextField
{

	public String getName()
		{return "SpecifiersAllWithAssignedTo";}

	public String getDisplayName()
		{return "Specifiers(All) With Assigned To";}

	public String getColumnName()
		{return "All Specifiers With Assigned To";}

	public String getDescription()
		{return "Specifier list (including contact name) including direct and indirect customer";}

	public int getDefaultWidth()
		{return 300;}

	/**
	 * Returns the deduplicated specifier list, or null when the source is neither a set nor a row;
	 * formatValue turns the list into display text.
	 */
	public Object getValue(UserContext context,Object oSource) throws Exception
	{
	
		return getSpecifiers(context,oSource);
	}
	
	/**
	 * A row is replaced by its parent set, and any other source yields null. The set's order is
	 * kept, and only the first entry of each group that inList treats as equal survives.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers( UserContext context, Object oSource ) throws Exception
	{
		IQuoteTransactionSet tset = null;

		if (oSource instanceof IQuoteTransactionSet)
			{tset = (IQuoteTransactionSet) oSource;}
		else
		if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}

		if (tset != null)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();
			
		
			// A null list from the set still produces an empty list here, not null.
			if (alSpecifiers != null)
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if( inList( alQualifiedSpecifiers, customer ) == false ) {
						alQualifiedSpecifiers.add(customer);					
					}	
				}

			return alQualifiedSpecifiers;
		}

		return null;
	}
	
	/**
	 * Two entries count as equal only when their sales user IDs match and they also share a
	 * distributor ID, customer name or free-form description, in that order, that is non-blank on
	 * the listed entry. Entries with all three fields blank never match, so each is kept. Example:
	 * A (distributor D1, sales S1) and B (distributor D1, sales S2) are both kept because the
	 * sales users differ.
	 */
	public boolean inList( ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer ) throws Exception
	{
		boolean bInList = false;
		
		for( ICustomerWithRole customer : al ) {
			if( !StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals( customer.getDistributorID(), compareCustomer.getDistributorID()) 
					&& NString.equals( customer.getSalesUserID(), compareCustomer.getSalesUserID()) ) {
				return true;
			}	
			
			if( !StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals( customer.getCustomerName(), compareCustomer.getCustomerName()) 
					&& NString.equals( customer.getSalesUserID(), compareCustomer.getSalesUserID()) ) {
				return true;
			}	
			
			if( !StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals( customer.getFreeFormDescription(), 
					compareCustomer.getFreeFormDescription()) && NString.equals( customer.getSalesUserID(), compareCustomer.getSalesUserID()) ) {
				return true;
			}	
				
		}
				
		return bInList;
	}
	
	/**
	 * Gives one percentage split per deduplicated specifier, with percentage = specifier influence
	 * / total influence. Example: total 100, specifier A 60 and B 40 gives A 0.6 and B 0.4.
	 */
	public ISplit[] getSplitList(UserContext context,Object oTransaction) throws Exception
	{
		ArrayList alSpecifiers = getSpecifiers(context,oTransaction);

		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

		if( alSpecifiers != null ) {
			int nTotalInfluence = 0;
	
			nTotalInfluence = getTotalInfluence(context, oTransaction);
	
			// A total of zero or less still yields a split for every specifier, each at 0, so no
			// specifier is dropped from the row.
			if( nTotalInfluence > 0 ) {
				for (Object oSpec : alSpecifiers)
				{
				    int nInfluence = 0;
					ICustomerWithRole customer = (ICustomerWithRole) oSpec;
	
					nInfluence = getSpecifierInfluence(context, oTransaction, customer);
	
					double db = (double) nInfluence / (double) nTotalInfluence;
	
					PercentageSplit split = new PercentageSplit( this, oSpec );
	
					split.setPercentage(db);
	
					alISplits.add(split);
				}
			} else {
				for (Object oSpec : alSpecifiers) {
					double db = 0;
	
					PercentageSplit split = new PercentageSplit( this, oSpec );
	
					split.setPercentage(db);
	
					alISplits.add(split);
				}
			}
		}

		// With no specifiers, from an unrecognized source or an empty list, a single split with a
		// null value at 1.0 keeps the row whole.
		if (alISplits.isEmpty())
		{
			double db = 1.0;

			PercentageSplit split = new PercentageSplit(this, null);

			split.setPercentage(db);

			alISplits.add(split);
		}

		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;

		for (ISplit split : alISplits)
		{
			arrISplits[nIndex] = split;
			nIndex++;
		}

		return arrISplits;
	}

	/**
	 * Sums influence over the raw, non-deduplicated specifier list. Entries whose customer name
	 * and free-form description are both blank are skipped, even when they carry a distributor ID.
	 * Returns 0 for an unrecognized source.
	 */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception
	{
		int nTotalInfluence = 0;

		IQuoteTransactionSet tset = null;

		if (oSource instanceof IQuoteTransactionSet)
			{tset = (IQuoteTransactionSet) oSource;}
		else
		if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}

		if (tset != null)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

			if (alSpecifiers != null)
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if (StringExtras.isBlankNULL(customer.getCustomerName()) && StringExtras.isBlankNULL(customer.getFreeFormDescription()))
					{continue;}

					nTotalInfluence += customer.getSalesInfluence();
				}
		}

		return nTotalInfluence;
	}

	/**
	 * Sums the influence of every raw entry that shares a non-blank distributor ID, customer name
	 * or free-form description with compareCustomer. Unlike inList, the sales user is not
	 * compared. Example: raw entries X (D1, 30) and Y (D1, 20) compared against a D1 specifier
	 * give 50.
	 */
	public int getSpecifierInfluence(UserContext context,Object oSource,ICustomerWithRole compareCustomer) throws Exception
	{
		int nInfluence = 0;
		IQuoteTransactionSet tset = null;

		if (oSource instanceof IQuoteTransactionSet)
			{tset = (IQuoteTransactionSet) oSource;}
		else
		if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}

		if (tset != null)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

			if (alSpecifiers != null)
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if( (!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID() ) )
								|| (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName())) 
									|| ( !StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), 
																																							compareCustomer.getFreeFormDescription())) ) {
						nInfluence += customer.getSalesInfluence();						
					}					
				}
		}

		return nInfluence;
	}

	/**
	 * When the split was made by a field with this field's name, the row shows the split's own
	 * specifier instead of the full list. Splits made by other fields leave oValue unchanged.
	 */
	public Object getSplitValue(UserContext context,Object oTransaction,Object oValue,ISplit split) throws Exception
	{
		IField splitField = split.getField();

		if (StringExtras.isEqualNULL(splitField.getName(),getName())){return split.getValue();}

		return oValue;
	}

	public boolean canSplit(){return true;}

	/**
	 * Four value shapes are tested one after another rather than with else: a list of customers, a
	 * single customer, an account, or a string.
	 */
	public String formatValue(UserContext context,Object oValue) throws Exception
	{
		String str = "";
		String sSales = "";
		String sCust = "";
		boolean bFirst = true;

		if ((oValue != null) && (oValue instanceof ArrayList))
		{
			ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;

			if( !alSpecifiers.isEmpty() ) {
				// Each entry renders as "Customer(Sales Name)". Entries missing either name are
				// left out, and bFirst keeps the "; " separator off until one entry has been
				// written. Example: [C1 with sales S1, C2 with no sales user, C3 with sales S3]
				// becomes "C1(S1); C3(S3)".
				for( ICustomerWithRole customer : alSpecifiers ) {	
					sSales = getSalesName(context, customer);
					sCust = getCustomerName(context, customer);
	
					if( !StringExtras.isBlankNULL(sSales) && !StringExtras.isBlankNULL(sCust) && !bFirst ) {
						str += "; ";
						str = (str + sCust);
						str = (str + "(" + sSales + ")");
					}
	
					if( !StringExtras.isBlankNULL(sSales)	&& !StringExtras.isBlankNULL(sCust) && bFirst ) {
						str = (str + sCust);
						str = (str + "(" + sSales + ")");
	
						bFirst = false;
					}
				}
			}
		}

		// A single customer, as in a split value, shows its name even without a sales user. The
		// bracketed sales name is added only when it is non-blank.
		if ((oValue != null) && (oValue instanceof ICustomerWithRole))
		{
			ICustomerWithRole customer = (ICustomerWithRole) oValue;
			String strSalesName = getSalesName(context,customer);

			str = getCustomerName(context,customer);
			if (NString.blank(strSalesName) == false)
				str +=  "(" + getSalesName(context,customer) + ")";
		}
		
		if ( (oValue != null) && (oValue instanceof CHSC_ACCOUNT) )
		{
			CHSC_ACCOUNT account = (CHSC_ACCOUNT) oValue;
			str = account.getAccountID();
		}
		
		// For a String value none of the earlier branches ran, so str is still "" and the result
		// is the string itself.
		if ((oValue != null) && (oValue instanceof String))
		{
			if (str == null)
				{str = "";}

			if (!StringExtras.isBlankNULL(str))
				{str += "; ";}

			str += oValue;
		}

		// Null or blank text, such as from a customer with no name and no description, becomes "".
		if ( StringExtras.isBlankNULL(str) )
			{return "";}

		return str;
	}

	/**
	 * Uses the customer name, falling back to the free-form description when the name is blank.
	 * Returns "" for a null customer.
	 */
	private String getCustomerName( UserContext context, ICustomerWithRole customer ) throws Exception
	{
		String strName = "";

		if( customer != null ) {
			strName = customer.getCustomerName();

			if( StringExtras.isBlankNULL(strName) )
				{strName = customer.getFreeFormDescription();}
		}

		return strName;
	}

	/**
	 * Turns the sales user ID into that user's full name through CHSC_USERS. Returns "" when the
	 * ID is blank or no user is found.
	 */
	public String getSalesName( UserContext context, ICustomerWithRole customer ) throws Exception
	{
		String strSalesName = "";

		if( customer != null ) {
			String strSalesID = customer.getSalesUserID();

			if( !StringExtras.isBlankNULL(strSalesID) ){
				CHSC_USERS user = CHSC_USERS.getUser(context,strSalesID);

				if( user != null )
					{strSalesName = user.getFullName();}
			}
		}

		return strSalesName;
	}

	/**
	 * Tries a lookup by name, then by display ID, then by plain ID, and returns the first hit.
	 * Returns null when the input is null or nothing matches.
	 */
	public CHSC_DISTRIBUTORS getDistByNameOrID(UserContext context,String strVal) throws Exception
	{
		CHSC_DISTRIBUTORS dist = null;

		if (strVal != null)
		{
			dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context,strVal);

			if (dist == null){dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context,strVal);}

			if (dist == null)
				{dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,strVal);}

		}

		return dist;
	}

	public Object getExampleValue(){return "ABC Architecture; XYZ Engineering";}

	/**
	 * Sub-panels are added in a fixed order: distributor selector, account selector, then a manual
	 * panel whose fourth child is the text field. getFilterList fetches them by those indexes, so
	 * reordering or inserting components breaks it. Saved entries in al are routed by type.
	 */
	public JPanel getFilterPanel(UserContext context,ArrayList al) throws Exception
	{
		JPanel pnl = new JPanel();
		CHSC_DISTRIBUTORS dist;
		CHSC_ACCOUNT account;
		int nIndex;

		pnl.setLayout(new BoxLayout(pnl,1));

		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup( false );
		multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSpec.setCaption("Specifiers  ");
		pnlMS.add( multiSpec );
		
		JPanel pnlAC = new JPanel();
		pnlAC.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		MultiSelectorAccount multiSales = new MultiSelectorAccount();
		multiSales.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSales.setCaption("Sales Account ");

		// Accounts are loaded into the account selector by ID in this first pass.
		if( al != null && !al.isEmpty() ) {
			for( nIndex = 0 ; nIndex < al.size() ; nIndex++ ) {	
				if( al.get(nIndex) instanceof CHSC_ACCOUNT ) {
					account = (CHSC_ACCOUNT) al.get(nIndex);
					if( account != null ) {
						multiSales.addAccount( account.getAccountID() );
					}
				}
			}	
		}	
		pnlAC.add( multiSales );

		JPanel pnlManual = new JPanel();
		pnlManual.setLayout( new BoxLayout( pnlManual, BoxLayout.Y_AXIS ) );
		JLabel label1 = new JLabel("Add specifiers not in OASIS database (manually entered entries) ");
		JLabel label3 = new JLabel("Add sales accounts not in OASIS database (manually entered entries, must be sales account ID)");
		JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
		JTextField tf = new JTextField();
		pnlManual.add(label1);
		pnlManual.add(label3);
		pnlManual.add(label2);
		pnlManual.add(tf);

		// Distributors go to the selector by ID, and accounts are skipped because the first pass
		// already handled them. Every other entry is cast to String and joined into the text field
		// with ";", so al may hold only distributors, accounts and strings.
		if( al != null && !al.isEmpty() ) {
			for( nIndex = 0 ; nIndex < al.size() ; nIndex++ ) {
				if( al.get(nIndex) instanceof CHSC_DISTRIBUTORS ) {
					dist = (CHSC_DISTRIBUTORS) al.get(nIndex);

					if( dist != null )
						{multiSpec.addDistributor(dist.getDistributorID());}
				} else
				if( al.get(nIndex) instanceof CHSC_ACCOUNT ) {
				} else {
					if( !NString.blank(tf.getText()) ) {
						tf.setText(tf.getText() + ";");
					}

					tf.setText( tf.getText() + (String) al.get(nIndex) );
				}
			}
		}

		pnl.add(pnlMS);
		pnl.add(pnlAC);
		pnl.add(pnlManual);
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		return pnl;
	}

	/**
	 * Collects selected distributors first, then accounts, then each trimmed ";"-separated manual
	 * entry after passing it through formatSortValue. getVisualFilter lists them in this same
	 * order.
	 */
	public ArrayList getFilterList(UserContext context,JPanel pnl) throws Exception
	{
		
		ArrayList<Object> al = new ArrayList<Object>();
		
		// Component positions follow the layout built in getFilterPanel
		JPanel pnlMS = (JPanel) pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];

		JPanel pnlAC = (JPanel) pnl.getComponents()[1];
		MultiSelectorAccount multiAcc = (MultiSelectorAccount) pnlAC.getComponents()[0];
		
		JPanel pnlManual = (JPanel) pnl.getComponents()[2];
		JTextField tfManual = (JTextField) pnlManual.getComponents()[3];
		CHSC_DISTRIBUTORS dist = null;
		CHSC_ACCOUNT account = null;
		String[] arrManualEntries;
	
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		CHSC_ACCOUNT[] accts = multiAcc.getAccounts();
		
		for (int nIndex = 0 ; nIndex < dists.length ; nIndex++ ) {
			dist = dists[nIndex];
			al.add(dist);
		}
		
		for (int nIndex = 0 ; nIndex < accts.length ; nIndex++ ) {
			account = accts[nIndex];
			al.add(account);
		}

		String strManualEntries = tfManual.getText();
		arrManualEntries = NString.tokenize(strManualEntries,";");

		for( String strManualEntry : arrManualEntries ) {
			strManualEntry = strManualEntry.trim();
			al.add( formatSortValue(context,strManualEntry) );
		}

		return al;
	}

	/**
	 * Produces text such as "SpecifiersAllWithAssignedTo IN ('Dist Name', 'A1', 'typed')".
	 * Distributors appear by name, accounts by ID and strings as typed. An empty selection defers
	 * to the superclass.
	 */
	public String getVisualFilter(UserContext context,JPanel pnl) throws Exception
	{
		ArrayList<Object> al = getFilterList(context,pnl);

		if( al.isEmpty() ) {
			return super.getVisualFilter(context,pnl);
		}

		String str = "";

		for( int nIndex = 0 ; nIndex < al.size() ; nIndex++ ) {
			String strEntry;

			if ( al.get(nIndex) instanceof CHSC_DISTRIBUTORS ) {
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
				strEntry = dist.getDistributorName();
			} else if ( al.get(nIndex) instanceof CHSC_ACCOUNT ) {
				CHSC_ACCOUNT account = (CHSC_ACCOUNT) al.get(nIndex);
				strEntry = account.getAccountID();
			} else {
				strEntry = (String) al.get(nIndex);
			}
			
			if( !StringExtras.isBlankNULL(str) ) {
				str += ", ";
			}
			str += "'" + strEntry + "'";	
		}

		return getName() + " IN (" + str + ")";
	}

	/**
	 * First notes whether the filter holds accounts and/or distributors, then picks the string to
	 * compare from the value. It then walks the filter entries until one matches. Filter text
	 * containing "*" is matched as a glob through StringGlobbing; anything else must match
	 * exactly.
	 */
	public boolean isInFilter(UserContext context,Object oValue,ArrayList alValues)
	{
		int nIndex = 0;
		boolean hasAccount = false;
		boolean hasDist = false;
		boolean bMatchFound = false;
		ICustomerWithRole cust = null;
		ArrayList<Object> acctValues = new ArrayList<Object>();
				
		String strFilterValue;
		String strValue = "";
				
		for( int i = 0 ; i < alValues.size() ; i++ ) {
			if ( alValues.get(i) instanceof CHSC_ACCOUNT ) {
				acctValues.add( alValues.get(i) );
				hasAccount = true;
			} else if ( alValues.get(i) instanceof CHSC_DISTRIBUTORS ) {
				hasDist = true;
			} 
		}

		if( oValue instanceof String ) {
			strValue = (String) oValue;
		} else if ( ( oValue instanceof ICustomerWithRole ) ) {
			cust = ((ICustomerWithRole) oValue);
			// The compared value depends on the selection. With accounts only, it is the sales
			// user ID; with any distributors selected, it is the distributor ID. Otherwise it is the
			// customer name.
			if( hasAccount && !hasDist) {
				if( !StringExtras.isBlankNULL(cust.getSalesUserID()) ) {
					strValue = cust.getSalesUserID();
				}
			} else if( hasDist ) {
				strValue = cust.getDistributorID();
			}
			// A blank chosen ID falls back to the customer name. An SQLException from that lookup
			// leaves the blank value, which then matches only an empty pattern or the sales user
			// fallback.
			if( NString.blank(strValue) ) {	
				try {
					strValue = cust.getCustomerName();
				} catch (SQLException e) {
				}	
					
			}

		} else if ( (oValue instanceof CHSC_ACCOUNT) ) {
				CHSC_ACCOUNT account = (CHSC_ACCOUNT) oValue;
				strValue = account.getAccountID();	
		}


		while( !bMatchFound && nIndex < alValues.size() )
		{
			strFilterValue = "";

			Object oFilterValue = alValues.get(nIndex);
			
			// Typed entries are compared against whichever value was chosen above: a sales user
			// ID, a distributor ID or a customer name.
			if( oFilterValue instanceof String ) {
					strFilterValue = (String) alValues.get(nIndex);
				
					if( strFilterValue.contains("*") ) {
						bMatchFound = StringGlobbing.isMatch(strFilterValue,strValue);
					} else {					
						bMatchFound = NString.equals(strFilterValue,strValue);
					}

					// Fall back to matching the assigned sales user
					if( bMatchFound == false && cust != null ) {
						String strSalesValue = cust.getSalesUserID();
						if( !NString.blank( cust.getSalesUserID() ) ) {
							if( strFilterValue.contains("*") ) {
								bMatchFound = StringGlobbing.isMatch(strFilterValue,strSalesValue);
							} else {					
								bMatchFound = NString.equals(strFilterValue,strSalesValue);
							}
						}
					}
			} else {
					if( oFilterValue instanceof CHSC_DISTRIBUTORS ) {
						CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
						strFilterValue = dist.getDistributorID();
						
						if( strFilterValue.contains("*") ) {
							bMatchFound = StringGlobbing.isMatch(strFilterValue,strValue);
						} else {					
							bMatchFound = NString.equals(strFilterValue,strValue);
						}
						
						// When accounts are also selected, a distributor hit counts only if the
						// customer's sales user ID equals a selected account ID, which makes
						// distributor plus account an AND. Example: filter [D1, A1] and customer
						// (D1, sales A2): the D1 entry fails the account check, and the A1 entry
						// is compared to strValue D1, so there is no match.
						if( bMatchFound && hasAccount ) {	
							bMatchFound = getFilteredAccount(context, acctValues, cust);
						}
					} else if( (oFilterValue instanceof CHSC_ACCOUNT) ) {
						CHSC_ACCOUNT account = (CHSC_ACCOUNT) oFilterValue;
						
						strFilterValue = account.getAccountID();
						
						if( strFilterValue.contains("*") ) {
							bMatchFound = StringGlobbing.isMatch(strFilterValue,strValue);
						} else {					
							bMatchFound = NString.equals(strFilterValue,strValue);
						}
					}
				
			}
			nIndex++;
		}

		return bMatchFound;
	}
	
	/**
	 * Returns true when the customer's sales user ID equals any listed account ID, and false for a
	 * null customer. The parameter named dist holds the customer.
	 */
	private boolean getFilteredAccount( UserContext context, ArrayList acctValues, ICustomerWithRole dist ) {
		if( dist != null ) {
			for( int i = 0 ; i < acctValues.size() ; i++ ) {
				if ( acctValues.get(i) instanceof CHSC_ACCOUNT ) {
					CHSC_ACCOUNT account = (CHSC_ACCOUNT) acctValues.get(i);	
					if( NString.equals(account.getAccountID(), dist.getSalesUserID() ) ) {
						return true;
					}
					
				}
			}
		}
		return false;
	}

	/**
	 * Tries the saved string as both a distributor ID and an account ID. A distributor wins when
	 * both exist, an account is returned when only it is found, and the raw string is returned
	 * otherwise. This mirrors how setSavedFilterValue stores each kind.
	 */
	public Object getSavedFilterValue(UserContext context,String strVal) throws Exception{
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,strVal);
		CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, strVal);
		
		if (dist == null && account == null)
			return strVal;
		else if (dist == null && account != null)
			return account;
		else
			return dist;
	}

	/**
	 * Distributors and accounts are stored by their IDs, other values through String.valueOf, and
	 * null as "".
	 */
	public String setSavedFilterValue(UserContext context,Object oVal) throws Exception
	{
		if (oVal instanceof CHSC_DISTRIBUTORS)
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;

			return dist.getDistributorID();
		}
		
		if (oVal instanceof CHSC_ACCOUNT)
		{
			CHSC_ACCOUNT account = (CHSC_ACCOUNT) oVal;
			
			return account.getAccountID();
		}
		if (oVal != null)											{return String.valueOf(oVal);}

		return "";
	}

	public boolean evaluatesFilter()										{return true;}

	public boolean evaluatesSplit()										{return true;}
}
