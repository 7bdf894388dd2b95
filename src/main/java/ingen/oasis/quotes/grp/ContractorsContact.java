/*
 * Builds a report text field listing the contractors on a quote transaction set as one ";
 * "-separated string. getValue clears the shared strRetVal and then calls getContractor.
 * getContractor walks the quote customers and the specifiers returned by getSpecifiers, and passes
 * each chosen identifier to addEntry, which appends it unless it is already present. Distributor
 * applications list the quote customers' own distributor IDs and match specifiers against the
 * configured direct-customer role. Other applications list the distributor IDs one level down, on
 * each quote customer's customers, and match specifiers against the configured indirect-customer
 * role. Calling getContractor directly, without getValue, appends to whatever the previous call
 * left in strRetVal.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Arrays;

import norian.util.NString;

public class ContractorsContact extends TextField {

	/**
	 * Built up by addEntry and returned by getContractor. getValue clears it, so each value holds
	 * only its own entries.
	 */
	String strRetVal = null;
	/**
	 * Set by getValue to the same string it returns; getContractor and addEntry never read it.
	 */
	String strRetValTwo = null;

	@Override
	public String getName() {
		return "ContractorsContact";
	}

	@Override
	public String getDescription() {
		return "The Contractors Contact";
	}

	/**
	 * Stores the contractor list in strRetValTwo and returns it.
	 */
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		// Without this reset, entries from the previous source would be carried into this one,
		// because addEntry only ever appends.
		this.strRetVal = null;
		this.strRetValTwo = getContractor(context, oSource);
		return (this.strRetValTwo);
	}

	public String getContractor(UserContext context, Object oSource) throws Exception {

		// Both branches act only when the source is a transaction set, so a row source always
		// yields null here, even though getSpecifiers accepts rows.
		if (Specialization.getApplication().isDistributor()) {
			if (oSource instanceof IQuoteTransactionSet) {
				IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;

				if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {
					for (IQuoteCustomer qc : tset.getCustomerList()) {
						if (!StringExtras.isBlankNULL(qc.getDistributorID())) {
							this.addEntry(qc.getDistributorID());
						}
					}
				}

				ArrayList<ICustomerWithRole> alSpecifiers = this.getSpecifiers(context, oSource);
				if (alSpecifiers != null) {
					// The configured role is upper-cased once, and each specifier's role is
					// upper-cased before comparing, so the match ignores case; a role of
					// "contractor" also passes through the equalsIgnoreCase test.
					String strDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured().toUpperCase();
					for (ICustomerWithRole customer : alSpecifiers) {
						if ((customer != null && ((!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())) && !NString.blank(customer.getRole())
								&& (StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strDirectCustomer) || customer.getRole().equalsIgnoreCase("Contractor"))))) {
							// Only the first non-blank value is added, tried in the order
							// distributor ID, customer name, free-form description; the condition
							// above guarantees that a name or a description exists.
							if (!NString.blank(customer.getDistributorID())) {
								this.addEntry(customer.getDistributorID());
							} else if (!NString.blank(customer.getCustomerName())) {
								this.addEntry(customer.getCustomerName());
							} else if (!NString.blank(customer.getFreeFormDescription())) {
								this.addEntry(customer.getFreeFormDescription());
							}
						}
					}
				}
			}

		} else {
			// Only quote customers with a non-blank distributor ID are searched, but the entries
			// added are the distributor IDs of their own customers, not the quote customer's ID.
			if (oSource instanceof IQuoteTransactionSet) {
				IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;

				if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {
					for (IQuoteCustomer qc : tset.getCustomerList()) {
						if (qc != null && !StringExtras.isBlankNULL(qc.getDistributorID())) {
							ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();
							if (qccs != null && !qccs.isEmpty()) {
								for (int nIndex = 0; nIndex < qccs.size(); nIndex++) {
									IQuoteCustomerCustomer qcc = qccs.get(nIndex);
									if (!StringExtras.isBlankNULL(qcc.getDistributorID()))
										this.addEntry(qcc.getDistributorID());
								}
							}
						}
					}
				}

				ArrayList<ICustomerWithRole> alSpecifiers = this.getSpecifiers(context, oSource);
				if (alSpecifiers != null) {
					// Unlike the direct-customer setting above, the indirect-customer setting is
					// looked up with the user context.
					String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
					for (ICustomerWithRole customer : alSpecifiers) {
						if (customer != null && ((!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())) && !NString.blank(customer.getRole()))) {
							// Same role test as the distributor branch, but against the
							// indirect-customer role; specifiers without a name or description, or
							// with a blank role, were already excluded by the enclosing check.
							if ((StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIndirectCustomer) || customer.getRole().equalsIgnoreCase("Contractor"))) {
								if (!NString.blank(customer.getDistributorID())) {
									this.addEntry(customer.getDistributorID());
								} else if (!NString.blank(customer.getCustomerName())) {
									this.addEntry(customer.getCustomerName());
								} else if (!NString.blank(customer.getFreeFormDescription())) {
									this.addEntry(customer.getFreeFormDescription());
								}
							}
						}

					}
				}
			}
		}
		// Stays null when nothing was added.
		return (strRetVal);
	}

	/**
	 * A value already present as a whole entry is skipped, so "A1", "A1", "B2" gives "A1; B2".
	 * strVal must not be null.
	 */
	public void addEntry(String strVal) {
		if (strRetVal == null)
			strRetVal = "";
		if (!Arrays.asList(strRetVal.split("; ")).contains(strVal)) {
			// On the first entry strRetVal is the empty string, so no leading separator is
			// written; later entries get "; " before them.
			if (!StringExtras.isBlankNULL(strRetVal))
				strRetVal = strRetVal + "; ";
			strRetVal = strRetVal + strVal;
		}
	}

	/**
	 * A transaction set gives its own specifiers, and a row gives those of its owning transaction
	 * set; any other source gives null.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object o) throws Exception {
		if (o instanceof IQuoteTransactionSet) {
			IQuoteTransactionSet tset = (IQuoteTransactionSet) o;
			return (tset.getSpecifiers());
		} else if (o instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) o;
			IQuoteTransactionSet tset = row.getTransactionSet();
			return (tset.getSpecifiers());
		} else {
			return (null);
		}
	}
}
