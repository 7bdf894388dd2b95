/*
 * Report text field that lists the phone numbers of customer contacts on a quote transaction set.
 * getValue gathers the qualifying contact objects into a list, and formatValue later turns that
 * list into one display string, so both rely on the value being a list of contacts. formatValue
 * also passes a plain String value through unchanged.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Iterator;

import norian.util.NString;

public class CustomerContactPhone extends TextField
{
	public String getName()
	{
		return("CustomerContactPhone");
	}
	
	public String getDisplayName()
	{
		return("Customer Contact Phone");
	}
	
	public String getColumnName()
	{
		return("Contact Phone");
	}
	
	public String getDescription()
	{
		return("Phone number of customer contact(s) of the job");
	}
	
	/**
	 * Walks the customers of the transaction set and keeps only those with a non-blank distributor
	 * ID. From those customers it keeps contacts that are non-null and have both a display name
	 * and a phone number. Any other source type, or a null or empty customer list, yields an empty
	 * list rather than null.
	 */
	public Object getValue(UserContext uc, Object oSource) throws Exception
	{
		ArrayList<CHSC_CONTACTS> alRet = new ArrayList<CHSC_CONTACTS>();
		if(oSource instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
			if(tset.getCustomerList() != null && !tset.getCustomerList().isEmpty())
			{
				Iterator<IQuoteCustomer> itr = tset.getCustomerList().iterator();
				while(itr.hasNext())
				{
					IQuoteCustomer qc = itr.next();
					if(!StringExtras.isBlankNULL(qc.getDistributorID()))
					{
						ArrayList<CHSC_CONTACTS> contacts = qc.getContactList();
						if(contacts != null && (!contacts.isEmpty() || !StringExtras.isBlankNULL(qc.getRepresentativeID())))
						{
							Iterator<CHSC_CONTACTS> itContacts = contacts.iterator();
							while(itContacts.hasNext())
							{
								CHSC_CONTACTS contact = itContacts.next();
								if(contact != null && !NString.blank(contact.getDisplayName()) && !NString.blank(contact.getPhoneNumber()))
								{
									alRet.add(contact);
								}
							}
						}
					}
				}
			}
		}
		
		return(alRet);
	}

	/**
	 * Writes each contact as phone, " ext.", extension and then the display name in parentheses,
	 * with "; " between contacts. For example, two contacts give "111 ext.2(Ann); 333 ext.4(Bo)".
	 * List entries that are not contacts are skipped.
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception
	{   
		String str = null;
		if(oValue != null) 
		{    
			if(oValue instanceof ArrayList)
			{
				ArrayList al = (ArrayList)oValue;
				for(int nIndex = 0; nIndex < al.size(); nIndex++)
				{
					if(al.get(nIndex) instanceof CHSC_CONTACTS)
					{
						CHSC_CONTACTS contact = (CHSC_CONTACTS)al.get(nIndex);
						if(contact != null)
						{
							// str starts as "" at the first contact, so the separator is added
							// only before the second and later entries.
							if(str == null) 
								str = "";
						    if(!StringExtras.isBlankNULL(str))
								str = str + "; ";
							str = str + contact.getPhoneNumber() + " ext." + contact.getPhoneNumberExt() + "(" + contact.getDisplayName() + ")";
						}
					}
				}
			}
			else if(oValue instanceof String)
			{
				str = (String)oValue;
			}
		}
		
        // A null or blank result, such as from an empty list or an unsupported value type, is
        // shown as an empty cell.
        if(StringExtras.isBlankNULL(str)) 
            return "";
        return(str);
	}
	
	public int getDefaultWidth() { return(120); }
	
	public Object getExampleValue() {return "(555) 555-5555 ext.123(John Doe)";}

}
