/*
 * Builds a comma-separated list of the names of a quote's specifier contacts for a report text
 * column. getValue takes the transaction set from either a set or a row, resolves each specifier's
 * contact record through getContactJson, keeps those whose JSON carries a name, and joins them
 * with getFormat. When the set has no specifiers or no names are found, it returns an empty
 * string.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.contacts.json.ContactJson;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpecifiersContact extends TextField {

	public String getName() {
		return "SpecifiersContact";
	}

	public String getDescription() {
		return "Specifiers Contact";
	}

	public Object getValue(UserContext context, Object oSource)
			throws Exception {

		ArrayList<String> listOfContacts = new ArrayList<String>();

		IQuoteTransactionSet tset = null;
		if (oSource instanceof IQuoteTransactionSet) {
			tset = (IQuoteTransactionSet) oSource;
		} else if (oSource instanceof IQuoteTransactionSetRow) {

			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}
		List<ICustomerWithRole> lSpecifiers = tset.getSpecifiers();

		if (lSpecifiers != null) {
			int nIndex = 0;
			Iterator<ICustomerWithRole> itList = lSpecifiers.iterator();
			while (itList.hasNext()) {
				ICustomerWithRole specifierContact = itList.next();
				// getContactJson never returns null and runs a fresh contact lookup on every call,
				// so each specifier that has a name costs three lookups here.
				if (getContactJson(context, specifierContact) != null
						&& getContactJson(context, specifierContact).json()
								.getStringForKey("name") != null) {
					listOfContacts.add(getContactJson(context, specifierContact).json().getStringForKey("name"));
				}
				nIndex++;
			}

			if (!listOfContacts.isEmpty()) {
				return this.getFormat(listOfContacts);
			}
		}
		return "";

	}

	private ContactJson getContactJson(UserContext context,
			ICustomerWithRole specifier) throws SQLException {
		// When no contact is found, only the ID "-1" is set and the name stays unset.
		ContactJson contactJson = new ContactJson();
		contactJson.setID("-1");
		CHSC_CONTACTS contact = CHSC_CONTACTS_Factory
				.getInstance().getContact(context,
						specifier.getContactDBID(), specifier.getContactID());
		if (contact != null) {
			contactJson.setCustomerID(specifier.getDistributorID());
			contactJson.setDBID(contact.getDBID());
			contactJson.setID(String.valueOf(contact.getContactID()));
			contactJson.setName(contact.getFullName());
		}

		return contactJson;
	}

	public String getFormat(ArrayList<String> listOfNames) {
		String strFullLength = "";
		// Puts ", " between entries and none after the last: ["A", "B", "C"] gives "A, B, C", and
		// an empty list gives "".
		for (int nIndex = 0; nIndex < listOfNames.size(); nIndex++) {
			if (nIndex == 0) {
				strFullLength = listOfNames.get(nIndex);
			} else {
				strFullLength += ", ";
				strFullLength += listOfNames.get(nIndex);
			}
		}
		return strFullLength;

	}
}
