/*
 * Report column showing the customer contact named on an order's referenced PO. getValue turns a
 * transaction set or row into that PO, and getContact looks up the contact by the PO's contact
 * database ID and contact ID, preferring the display name over the full name.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.orders.CHSC_PO;
import istad.util.StringExtras;

import java.sql.SQLException;

public class CustomerContact extends TextField {
	public String getName(){
		return"CustomerContact";
	}
	public String getDisplayName(){
		return"Customer Contact";
	}
	public String getColumnName(){
		return"Customer Contact";
	}
	public String getDescription(){
		return"Contact person at the customer";
	}
	public int getDefaultWidth(){
		return 90;
	}
	/**
	 * Returns null when the source is neither a set nor a row, or when the set has no referenced
	 * PO.
	 */
	public Object getValue(UserContext uc, Object oSource) throws Exception {
		String str = null;
		if (oSource instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet)oSource;
			if (tset.getReferencedPO() != null)
				str = getContact(uc, tset.getReferencedPO());
		} else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			if (row.getTransactionSet().getReferencedPO() != null)
				str =  getContact(uc, row.getTransactionSet().getReferencedPO());
		}
		return str;
	}
	/**
	 * Both callers check the PO for null first. Returns null when no contact is found or both of
	 * its names are blank.
	 */
	public String getContact(UserContext uc, CHSC_PO po)
			throws SQLException {
		String strContact = null;

		CHSC_CONTACTS contact =
			CHSC_CONTACTS_Factory.getInstance().getContact(uc, po.getDSTContactDBID(),
				po.getDSTContactID());

		if (contact != null) {
			if (!StringExtras.isBlankNULL(contact.getDisplayName()))
				strContact = contact.getDisplayName();
			else if (!StringExtras.isBlankNULL(contact.getFullName()))
				strContact = contact.getFullName();
		}

		return strContact;
	}
	public Object getExampleValue(){
		return"Name";
	}
}
