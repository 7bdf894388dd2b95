/*
 * Builds a report text field holding the display names of the contacts on a quote's winning
 * customers, and lets a report be filtered by chosen contacts. getValue joins contact names with
 * ", ", and isInFilter splits that text back into names to compare against the filter entries. The
 * filter panel, getFilterList and getVisualFilter all share one layout, with the contact selector
 * as the panel's first component. Saved filters store a contact ID as text, and
 * getSavedFilterValue turns that text back into a contact.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.swing.MultiSelectorContact;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class WinningCustomerContact extends TextField
{

	public String getName() {
		return "WinningCustomerContact";
	}

	public String getDisplayName() {
		return "Winning Customer Contact";
	}

	public String getColumnName() {
		return "Win Cust. Contact";
	}

	public String getDescription() {
		return "Contact of the customer who is purchasing the job";
	}

	public int getDefaultWidth() {
		return 150;
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// The empty string is returned when the source is not a quote transaction set or when no
		// customer has a win/loss value of 1.
		String strRetVal = "";
		if (oSource instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
			for (IQuoteCustomer qc : tset.getCustomerList())
			{
				// A value of 1 marks a winning customer, and every such customer adds its
				// contacts, so contacts from several winners end up in one string; for example,
				// contacts "Ann Lee" and "Bob Ray" give "Ann Lee, Bob Ray".
				if (qc.getWinLoss() == 1)
				{
					ArrayList<CHSC_CONTACTS> contacts = qc.getContactList();
					for (CHSC_CONTACTS contact : contacts)
						if (contact != null)
						{
							// The blank check decides whether a ", " separator goes before the
							// next name.
							if (StringExtras.isBlankNULL(strRetVal))
								strRetVal = contact.getDisplayName();
							else
								strRetVal += ", " + contact.getDisplayName();
						}
				}
			}
		}
		
		return strRetVal;
	}
	
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

		MultiSelectorContact multiCon = new MultiSelectorContact();
		multiCon.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiCon.setCaption("Contacts  ");
		if (al != null && !al.isEmpty())
		{
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
				if (al.get(nIndex) instanceof CHSC_CONTACTS)
				{
					CHSC_CONTACTS contact = (CHSC_CONTACTS)al.get(nIndex);
					// Each contact passed in is preselected by its database ID and contact ID;
					// entries that are not contacts are skipped.
					multiCon.addContact(contact.getDBID(), contact.getContactID());
				}
		}
		pnl.add(multiCon);
		return pnl;
	}

	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();
		
		// This cast depends on getFilterPanel adding the selector as the panel's first component,
		// so a different panel layout would break it.
		MultiSelectorContact multiCon = (MultiSelectorContact) pnl.getComponents()[0];
		Object[] oContact = multiCon.getItems();
		for (int nIndex = 0; nIndex < oContact.length; nIndex++)
		{
			CHSC_CONTACTS contact = (CHSC_CONTACTS)oContact[nIndex];
			al.add(contact);
		}
		return al;
	}

	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);

		String str = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++)
		{
			if (!StringExtras.isBlankNULL(str))
				str += ", ";
			// Each entry is quoted using its toString text, so two entries give
			// "WinningCustomerContact IN ('x', 'y')".
			str += "'" + al.get(nIndex) + "'";
		}

		return getName() + " IN (" + str + ")";
	}

	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		ArrayList<String> contactID = new ArrayList<String>();
		
		String strValue = "";
		boolean bMatchFound = false;
		if (oValue instanceof String)
		{
			strValue = (String)oValue;
			// Splitting on commas undoes the join made in getValue.
			String[] tokens = strValue.split(",");
			for (String token : tokens)
			{
				// values are joined with ", " so drop the separator's space
				if (!StringExtras.isBlankNULL(token))
					contactID.add(token.trim());
			}
		}
		else if (oValue instanceof CHSC_CONTACTS)
		{
			CHSC_CONTACTS contact = (CHSC_CONTACTS)oValue;
			strValue = contact.getDisplayName();
		}
		
		// The loop stops at the first filter entry whose text exactly equals any trimmed token,
		// with no wildcard matching; for example, the value "Ann Lee, Bob Ray" matches a filter
		// contact named "Bob Ray".
		for (int nIndex = 0; !bMatchFound && nIndex < alValues.size(); nIndex++)
		{
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if(oFilterValue instanceof String)
				strFilterValue = (String)alValues.get(nIndex);
			else if (oFilterValue instanceof CHSC_CONTACTS) 
			{
				CHSC_CONTACTS contact = (CHSC_CONTACTS)oFilterValue;
				strFilterValue = contact.getDisplayName();
			}
			
			for (String check : contactID)
			{
				if (check == null)
					continue;
				
				bMatchFound = NString.equals(strFilterValue, check);
				if (bMatchFound)
					break;
			}
		}
		return bMatchFound;
	}

	public boolean evaluatesFilter()
	{
		return true;
	}

	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		// The saved string is the contact ID written by setSavedFilterValue and is looked up in
		// the context's database; non-numeric text makes Integer.valueOf throw
		// NumberFormatException.
		CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, context.getDBID(), Integer.valueOf(strVal));
		if (contact != null)
			return contact;
		return null;
	}

	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		if (oVal instanceof CHSC_CONTACTS)
		{
			CHSC_CONTACTS contact = (CHSC_CONTACTS)oVal;
			// Only contacts are saved as their ID; any other value is saved as an empty string.
			return String.valueOf(contact.getContactID());
		}
		return "";
	}	
}
