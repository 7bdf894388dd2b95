/*
 * Builds a quote report column listing the sales users assigned to a quote's contractor-type
 * customers. getValue collects the relevant customers of a quote transaction set into a map keyed
 * "Customer", "CustomerCustomer" and "Specifier"; which lists get filled depends on whether the
 * application runs as a distributor. formatValue turns that map, a specifier or a single customer
 * split into text such as "S1(C1), Unassigned(D7)". getSplitList uses the same map to break a
 * transaction into one split per sales-name/distributor pair, plus percentage splits for
 * specifiers. Filtering runs through a user multi-selector panel and isInFilter, which matches on
 * full sales names; getSalesName resolves those names from the sales user ID on a customer or
 * distributor record.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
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
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorUser;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

import norian.util.Debug;
import norian.util.NString;

public class ContractorAssignedTo extends TextField {
	public ContractorAssignedTo() {
		super();
	}

	/**
	 * This name is the column key written by getVisualFilter and compared in getSplitValue to
	 * recognise splits made by this field.
	 */
	public String getName() {
		return "ContractorAssignedTo";
	}

	public String getDisplayName() {
		return "Contractor Assigned To";
	}

	public String getColumnName() {
		return "Contractor Assigned To";
	}

	public String getDescription() {
		return "Assigned person to the contractor of the job on quote";
	}

	public int getDefaultWidth() {
		return 150;
	}

	/**
	 * Returns a HashMap that is never null, with at most three entries, each holding a non-empty
	 * list: "Customer" (IQuoteCustomer), "CustomerCustomer" (IQuoteCustomerCustomer) and
	 * "Specifier" (ICustomerWithRole). A source that is not an IQuoteTransactionSet yields an
	 * empty map. Candidates are gathered into one list first, deduplicated with contains (so by
	 * equals), then sorted into the keyed lists by type.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {

		HashMap<String, ArrayList<Object>> alContractor = new HashMap<String, ArrayList<Object>>();
		// populate keeps collection order, so the text from formatValue and the splits from
		// getSplitList follow customers first, then specifiers.
		ArrayList<Object> populate = new ArrayList<Object>();

		// The mode decides the source lists: distributor mode takes the quote customers and
		// direct-customer or contractor specifiers, while the other mode takes customer-customers
		// and indirect-customer or contractor specifiers. formatValue and getSplitList read the
		// keys for the same mode back.
		if (Specialization.getApplication().isDistributor()) {
			if (oSource instanceof IQuoteTransactionSet) {
				// For distributors, list the assigned sales person to each customer
				// that has a "contractor" role, or "Direct Customer" role if so configured
				IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
				// Every quote customer is taken regardless of its distributor ID; formatValue and
				// getSplitList later decide how customers with no distributor record are shown or
				// split.
				if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {
					for (IQuoteCustomer qc: tset.getCustomerList()) {
						if (!populate.contains(qc)) {
							populate.add(qc);
						}
					}
				}
				ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
				if (alSpecifiers != null) {
					// Both the configured role and each specifier role are upper-cased before
					// comparing, so the match ignores case; "CONTRACTOR" always qualifies
					// alongside the configured role.
					String strDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured().toUpperCase();
					for (ICustomerWithRole customer : alSpecifiers) {
						if (customer.getRole() != null && (StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strDirectCustomer)
								|| StringExtras.isEqualNULL(customer.getRole().toUpperCase(), "CONTRACTOR")) && !populate.contains(customer)) {
							populate.add(customer);
						}
					}
				}
			}
		} else {
			// For non-distributors, list the assigned sales person to the preferred distributor if there
			// is one, or each customer of each customer (that has a preferred distributor) that has an
			// "contractor" role, or "Indirect Customer" role if so configured
			if (oSource instanceof IQuoteTransactionSet) {
				IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
				if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {
					for (IQuoteCustomer qc: tset.getCustomerList()) {
						// Only quote customers with a non-blank distributor ID contribute their
						// customer lists; null entries inside those lists are skipped.
						if (!StringExtras.isBlankNULL(qc.getDistributorID())) {
							ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();
							if (qccs != null && !qccs.isEmpty()) {
								for (int nIndex = 0; nIndex < qccs.size(); nIndex++) {
									IQuoteCustomerCustomer qcc = qccs.get(nIndex);
									if (qcc != null && !populate.contains(qcc)) {
										populate.add(qcc);
									}
								}
							}
						}
					}
				}
				ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
				if (alSpecifiers != null) {
					// Unlike the direct-customer setting used in distributor mode, the
					// indirect-customer role is read with the user context.
					String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
					for (ICustomerWithRole customer : alSpecifiers) {
						if (customer != null) {
							if (customer.getRole() != null) {
								if ((StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIndirectCustomer)
										|| StringExtras.isEqualNULL(customer.getRole().toUpperCase(), "CONTRACTOR"))
										&& !populate.contains(customer)) {
									populate.add(customer);
								}
							}
						}
					}
				}
			}
		}

		// The instanceof order means an object implementing more than one of these interfaces goes
		// only into the first matching list. A key is added only for a non-empty list, so readers
		// must expect get to return null for a missing key.
		if (!populate.isEmpty()) {
			ArrayList<Object> qc = new ArrayList<Object>();
			ArrayList<Object> qcc = new ArrayList<Object>();
			ArrayList<Object> cust = new ArrayList<Object>();
			for (int index = 0; index < populate.size(); index++) {
				if (populate.get(index) instanceof IQuoteCustomer) {
					qc.add((IQuoteCustomer)populate.get(index));
				} else if (populate.get(index) instanceof IQuoteCustomerCustomer) {
					qcc.add((IQuoteCustomerCustomer)populate.get(index));
				} else if (populate.get(index) instanceof ICustomerWithRole) {
					cust.add((ICustomerWithRole)populate.get(index));
				}
			}

			if (!qc.isEmpty()) {
				alContractor.put("Customer", qc);
			}
			if (!qcc.isEmpty()) {
				alContractor.put("CustomerCustomer", qcc);
			}
			if (!cust.isEmpty()) {
				alContractor.put("Specifier", cust);
			}

		}
		return alContractor;
	}

	/**
	 * Builds display text. A map from getValue gives one entry per customer, customer-customer or
	 * specifier, with duplicate texts dropped. A String is returned as is, and a specifier or
	 * customer split gives at most one entry. Each entry is "sales name(label)", with "Unassigned"
	 * when the sales name is blank. Entries are joined with ", ", and blank output becomes "None
	 * Selected". Example: a customer whose distributor has sales user S1 and company C1, plus one
	 * whose distributor D7 has no record, gives "S1(C1), Unassigned(D7)".
	 */
	public String formatValue(UserContext context, Object oSource) throws Exception {
		ArrayList<String> alContractors = new ArrayList<String>();
		String aStr = null;
		// strSalesName is shared across iterations but reassigned by getSalesName before every
		// use.
		String strSalesName = "";

		if (oSource != null) {
			if (oSource instanceof HashMap) {
				HashMap hash = (HashMap)oSource;
				if (hash != null && !hash.isEmpty()) {
					if (Specialization.getApplication().isDistributor()) {
						// Distributor mode reads only the "Customer" and "Specifier" keys, the
						// ones getValue fills in that mode.
						ArrayList<IQuoteCustomer> cust = (ArrayList<IQuoteCustomer>)hash.get("Customer");
						if (cust != null && !cust.isEmpty()) {
							for (int nIndex = 0; nIndex < cust.size(); nIndex++) {
								IQuoteCustomer qcc = cust.get(nIndex);
								// When the distributor record is missing, the entry is Unassigned
								// labelled with the raw distributor ID. When the record is
								// present, the label prefers its company name over the ID. The
								// contains checks keep each text once, so two customers of one
								// distributor show a single entry.
								CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qcc.getDistributorID());
								if (dist != null) {
									strSalesName = getSalesName(context, dist);
									if (StringExtras.isBlankNULL(strSalesName)) {
										strSalesName = "Unassigned";
										if (!StringExtras.isBlankNULL(dist.getCompanyName())) {
											if (!alContractors.contains(strSalesName + "(" + dist.getCompanyName() + ")")) {
												alContractors.add(strSalesName + "(" + dist.getCompanyName() + ")");
											}
										} else {
											if (!alContractors.contains(strSalesName + "(" + qcc.getDistributorID() + ")")) {
												alContractors.add(strSalesName + "(" + qcc.getDistributorID() + ")");
											}
										}
									} else {
										if (!StringExtras.isBlankNULL(dist.getCompanyName())) {
											if (!alContractors.contains(strSalesName + "(" + dist.getCompanyName() + ")")) {
												alContractors.add(strSalesName + "(" + dist.getCompanyName() + ")");
											}
										} else {
											if (!alContractors.contains(strSalesName + "(" + qcc.getDistributorID() + ")")) {
												alContractors.add(strSalesName + "(" + qcc.getDistributorID() + ")");
											}
										}
									}
									
								} else {
									String strUnsigned = "Unassigned";
									if (!alContractors.contains(strUnsigned + "(" + qcc.getDistributorID() + ")")) {
										alContractors.add(strUnsigned + "(" + qcc.getDistributorID() + ")");
									}
								}
							}//for (int nIndex = 0; nIndex < cust.size(); nIndex++)
						}//if (cust != null && !cust.isEmpty())

						// The role check repeats the one in getValue, so only direct-customer or
						// contractor specifiers are shown even if the map held others.
						ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)hash.get("Specifier");
						if (alSpecifiers != null && !alSpecifiers.isEmpty()) {
							if (alSpecifiers != null) {
								String strDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured().toUpperCase();
								// The label prefers the free-form description, then the customer
								// name, then the distributor ID. A specifier with all three blank
								// adds no entry, not even an Unassigned one.
								for (ICustomerWithRole customer : alSpecifiers) {
									if (StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strDirectCustomer)
											|| StringExtras.isEqualNULL(customer.getRole().toUpperCase(), "CONTRACTOR")) {
										String salesUser = getSalesName(context, customer);
										if (StringExtras.isBlankNULL(salesUser)) {
											salesUser = "Unassigned";
											if (!NString.blank(customer.getFreeFormDescription())) {
												if (!alContractors.contains(salesUser + "(" + customer.getFreeFormDescription() + ")")) {
													alContractors.add(salesUser + "(" + customer.getFreeFormDescription() + ")");
												}
											} else if (!NString.blank(customer.getCustomerName())) {
												if (!alContractors.contains(salesUser + "(" + customer.getCustomerName() + ")")) {
													alContractors.add(salesUser + "(" + customer.getCustomerName() + ")");
												}
											} else if (!NString.blank(customer.getDistributorID())) {
												if (!alContractors.contains(salesUser + "(" + customer.getDistributorID() + ")")) {
													alContractors.add(salesUser + "(" + customer.getDistributorID() + ")");
												}
											}
										} else {
											if (!NString.blank(customer.getFreeFormDescription())) {
												if (!alContractors.contains(salesUser + "(" + customer.getFreeFormDescription() + ")")) {
													alContractors.add(salesUser + "(" + customer.getFreeFormDescription() + ")");
												}
											} else if (!NString.blank(customer.getCustomerName())) {
												if (!alContractors.contains(salesUser + "(" + customer.getCustomerName() + ")")) {
													alContractors.add(salesUser + "(" + customer.getCustomerName() + ")");
												}
											} else if (!NString.blank(customer.getDistributorID())) {
												if (!alContractors.contains(salesUser + "(" + customer.getDistributorID() + ")")) {
													alContractors.add(salesUser + "(" + customer.getDistributorID() + ")");
												}
											}
										}
									}
								}
							}
						}

					} else {
						// Non-distributor mode reads "CustomerCustomer" in place of "Customer";
						// entries are labelled the same way from each customer-customer's
						// distributor record.
						ArrayList<IQuoteCustomerCustomer> qccs = (ArrayList<IQuoteCustomerCustomer>)hash.get("CustomerCustomer");
						if (qccs != null && !qccs.isEmpty()) {
							for (int nIndex = 0; nIndex < qccs.size(); nIndex++) {
								IQuoteCustomerCustomer qcc = qccs.get(nIndex);
								CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qcc.getDistributorID());
								if (dist != null) {
									strSalesName = getSalesName(context, dist);
									if (StringExtras.isBlankNULL(strSalesName)) {
										strSalesName = "Unassigned";
										if (!StringExtras.isBlankNULL(dist.getCompanyName())) {
											if (!alContractors.contains(strSalesName + "(" + dist.getCompanyName() + ")")) {
												alContractors.add(strSalesName + "(" + dist.getCompanyName() + ")");
											}
										} else {
											if (!alContractors.contains(strSalesName + "(" + qcc.getDistributorID() + ")")) {
												alContractors.add(strSalesName + "(" + qcc.getDistributorID() + ")");
											}
										}
									} else {
										if (!StringExtras.isBlankNULL(dist.getCompanyName())) {
											if (!alContractors.contains(strSalesName + "(" + dist.getCompanyName() + ")")) {
												alContractors.add(strSalesName + "(" + dist.getCompanyName() + ")");
											}
										} else {
											if (!alContractors.contains(strSalesName + "(" + qcc.getDistributorID() + ")")) {
												alContractors.add(strSalesName + "(" + qcc.getDistributorID() + ")");
											}
										}
									}
									
								} else {
									String strUnsigned = "Unassigned";
									if (!alContractors.contains(strUnsigned + "(" + qcc.getDistributorID() + ")")) {
										alContractors.add(strUnsigned + "(" + qcc.getDistributorID() + ")");
									}
								}
							}
						}

						// Same labelling as the distributor branch, but specifiers are filtered by
						// the configured indirect-customer role.
						ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)hash.get("Specifier");
						if (alSpecifiers != null && !alSpecifiers.isEmpty()) {
							if (alSpecifiers != null) {
								String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
								for (ICustomerWithRole customer : alSpecifiers) {
									if (StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIndirectCustomer)
											|| StringExtras.isEqualNULL(customer.getRole().toUpperCase(), "CONTRACTOR")) {
										String salesUser = getSalesName(context, customer);
										if (StringExtras.isBlankNULL(salesUser)) {
											salesUser = "Unassigned";
											if (!NString.blank(customer.getFreeFormDescription())) {
												if (!alContractors.contains(salesUser + "(" + customer.getFreeFormDescription() + ")")) {
													alContractors.add(salesUser + "(" + customer.getFreeFormDescription() + ")");
												}
											} else if (!NString.blank(customer.getCustomerName())) {
												if (!alContractors.contains(salesUser + "(" + customer.getCustomerName() + ")")) {
													alContractors.add(salesUser + "(" + customer.getCustomerName() + ")");
												}
											} else if (!NString.blank(customer.getDistributorID())) {
												if (!alContractors.contains(salesUser + "(" + customer.getDistributorID() + ")")) {
													alContractors.add(salesUser + "(" + customer.getDistributorID() + ")");
												}
											}
										} else {
											if (!NString.blank(customer.getFreeFormDescription())) {
												if (!alContractors.contains(salesUser + "(" + customer.getFreeFormDescription() + ")")) {
													alContractors.add(salesUser + "(" + customer.getFreeFormDescription() + ")");
												}
											} else if (!NString.blank(customer.getCustomerName())) {
												if (!alContractors.contains(salesUser + "(" + customer.getCustomerName() + ")")) {
													alContractors.add(salesUser + "(" + customer.getCustomerName() + ")");
												}
											} else if (!NString.blank(customer.getDistributorID())) {
												if (!alContractors.contains(salesUser + "(" + customer.getDistributorID() + ")")) {
													alContractors.add(salesUser + "(" + customer.getDistributorID() + ")");
												}
											}
										}
									}
								}
							}
						}//if (alSpecifiers != null && !alSpecifiers.isEmpty())

					}//IF DISTIBUTOR
				}//if (hash != null && !hash.isEmpty())
			} else if (oSource instanceof String) {
				//if the source is a string format it together with other values
				aStr = (String)oSource;
			} else if (oSource instanceof ICustomerWithRole) {
				// A single specifier gives at most one entry, labelled with the same fallback
				// order as the map branch; there is no duplicate check because only one entry can
				// be added.
				ICustomerWithRole customer = (ICustomerWithRole)oSource;
				String salesUser = getSalesName(context, customer);
				if (StringExtras.isBlankNULL(salesUser)) {
					salesUser = "Unassigned";
					if (!NString.blank(customer.getFreeFormDescription())) {
						alContractors.add(salesUser + "(" + customer.getFreeFormDescription() + ")");
					} else if (!NString.blank(customer.getCustomerName())) {
						alContractors.add(salesUser + "(" + customer.getCustomerName() + ")");
					} else if (!NString.blank(customer.getDistributorID())) {
						alContractors.add(salesUser + "(" + customer.getDistributorID() + ")");
					}
				} else {
					if (!NString.blank(customer.getFreeFormDescription())) {
						alContractors.add(salesUser + "(" + customer.getFreeFormDescription() + ")");
					} else if (!NString.blank(customer.getCustomerName())) {
						alContractors.add(salesUser + "(" + customer.getCustomerName() + ")");
					} else if (!NString.blank(customer.getDistributorID())) {
						alContractors.add(salesUser + "(" + customer.getDistributorID() + ")");
					}
				}
			} else if (oSource instanceof QuoteCustomerSplit) {
				// For a customer split, an Unassigned entry here always uses the distributor ID,
				// never the company name as in the map branch. A split built with a null customer
				// adds nothing, so the result is "None Selected".
				QuoteCustomerSplit qccSplit = (QuoteCustomerSplit) oSource;
				IQuoteCustomer qcc = qccSplit.getQuoteCustomer();
				if (qcc != null) {
					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qcc.getDistributorID());
					if (dist != null) {
						strSalesName = getSalesName(context, dist);
						if (StringExtras.isBlankNULL(strSalesName)) {
							strSalesName = "Unassigned";
							alContractors.add(strSalesName + "(" + qcc.getDistributorID() + ")");
						} else {
							if (!StringExtras.isBlankNULL(dist.getCompanyName())) {
								alContractors.add(strSalesName + "(" + dist.getCompanyName() + ")");
							} else {
								alContractors.add(strSalesName + "(" + qcc.getDistributorID() + ")");
							}
						}
					} else {
						String strUnsigned = "Unassigned";
						alContractors.add(strUnsigned + "(" + qcc.getDistributorID() + ")");
					}
				}
			} else if (oSource instanceof QuoteCustomerCustomerSplit) {
				// Same rules as the customer split, applied to the customer-customer held by the
				// split.
				QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit) oSource;
				IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();
				if (qcc != null) {
					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qcc.getDistributorID());
					if (dist != null) {
						strSalesName = getSalesName(context, dist);
						if (StringExtras.isBlankNULL(strSalesName)) {
							strSalesName = "Unassigned";
							alContractors.add(strSalesName + "(" + qcc.getDistributorID() + ")");
						} else {
							if (!StringExtras.isBlankNULL(dist.getCompanyName())) {
								alContractors.add(strSalesName + "(" + dist.getCompanyName() + ")");
							} else {
								alContractors.add(strSalesName + "(" + qcc.getDistributorID() + ")");
							}
						}
					} else {
						String strUnsigned = "Unassigned";
						alContractors.add(strUnsigned + "(" + qcc.getDistributorID() + ")");
					}
				}
			}
		}

		// For a String source, alContractors stays empty, so aStr is returned unchanged; otherwise
		// aStr starts null and collects the joined entries.
		if (alContractors != null) {
			for (String contract: alContractors) {
				if (aStr == null) {
					aStr = contract;
				} else {
					aStr = aStr + ", " + contract;
				}
			}
		}


		// Blank covers both an empty entry list and a blank String source.
		if (StringExtras.isBlankNULL(aStr)) {
			aStr = "None Selected";
		}
		return aStr;
	}

	/**
	 * Returns the full name of the user whose ID is the sales user ID on a specifier or
	 * distributor record. Any other object, a blank ID or an unknown user gives "", which callers
	 * turn into "Unassigned". A SQLException from the user lookup propagates to the caller.
	 */
	public String getSalesName(UserContext context, Object customer) throws SQLException {
		String strSalesName = "";
		String strSalesID = null;
		if (customer instanceof ICustomerWithRole) {
			ICustomerWithRole cust = (ICustomerWithRole)customer;
			strSalesID = cust.getSalesUserID();
		} else if (customer instanceof CHSC_DISTRIBUTORS) {
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)customer;
			strSalesID = dist.getSalesUserID();
		}


		if (!StringExtras.isBlankNULL(strSalesID)) {
			CHSC_USERS user = CHSC_USERS.getUser(context, strSalesID);
			if (user != null) {
				strSalesName = user.getFullName();
			}
		}//if (!StringExtras.isBlankNULL(strSalesID))
		return strSalesName;
	}

	/**
	 * Builds the filter editor: a right-aligned panel whose only component is a MultiSelectorUser,
	 * preselected with the user IDs of any CHSC_USERS in al. Other entries in al are ignored.
	 * getFilterList depends on the selector being component 0.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
		JPanel pnl = new JPanel();

		pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
		MultiSelectorUser multiUser = new MultiSelectorUser();
		multiUser.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiUser.setCaption("Contractor Assigned To");
		if (al != null && !al.isEmpty()) {
			for (int nIndex = 0; nIndex < al.size(); nIndex++) {
				if (al.get(nIndex) instanceof CHSC_USERS) {
					CHSC_USERS user = (CHSC_USERS) al.get(nIndex);
					if (user != null) {
						multiUser.addUser(user.getUserID());
					}
				}
			}
		}
		pnl.add(multiUser);
		return pnl;
	}

	/**
	 * Reads the selector back as CHSC_USERS in the selector's order. The panel must be one built
	 * by getFilterPanel, or the cast or the index lookup fails.
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
		ArrayList<Object> al = new ArrayList<Object>();
		MultiSelectorUser multiUser = (MultiSelectorUser) pnl.getComponents()[0];
		CHSC_USERS[] users = multiUser.getUsers();
		for (int nIndex = 0; nIndex < users.length; nIndex++) {
			CHSC_USERS user = users[nIndex];
			al.add(user);
		}
		return al;
	}

	/**
	 * Renders the filter as text. Example: selected users with full names U1 and U2 give
	 * "ContractorAssignedTo IN ('U1', 'U2')". With nothing selected, the superclass text is used.
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty()) {
			return super.getVisualFilter(context, pnl);
		}

		String str = "";
		String strEntry = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++) {
			if (al.get(nIndex) instanceof CHSC_USERS) {
				CHSC_USERS user = (CHSC_USERS) al.get(nIndex);
				strEntry = user.getFullName();
			}
			if (!StringExtras.isBlankNULL(str)) {
				str = str + ", ";
			}
			str = str + "'" + strEntry + "'";
		}

		return getName() + " IN (" + str + ")";

	}

	/**
	 * Adds the full name of the sales user of distributor strDistID to alString, when there is
	 * such a distributor and user. A lookup failure is logged and adds nothing, so the row is
	 * excluded instead of the error propagating. Unlike getSalesName, the sales user ID is looked
	 * up even when blank.
	 */
	private void addDistributorSalesName(UserContext context, String strDistID, ArrayList<String> alString) {
		try {
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistID);
			if (dist != null) {
				CHSC_USERS user = CHSC_USERS.getUser(context, dist.getSalesUserID());
				if (user != null) {
					alString.add(user.getFullName());
				}
			}
		} catch (SQLException ex) {
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * Matches a row value against filter values by full sales name. Names are gathered first: the
	 * sales user of a split's distributor, the names before "(" in text from formatValue, or the
	 * sales user of a specifier. The value matches when any filter value, either a String or a
	 * CHSC_USERS compared by full name, equals any gathered name. A value of another type, or one
	 * whose lookups find nothing, never matches.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
		int nIndex = 0;
		boolean bMatchFound = false;
		Object oFilterValue = null;
		String strFilterValue = "";
		String strValue = "";
		ArrayList<String> alString = new ArrayList<String>();

		if (oValue instanceof QuoteCustomerCustomerSplit) {
			IQuoteCustomerCustomer qcc = ((QuoteCustomerCustomerSplit) oValue).getCustomerCustomer();
			if (qcc != null) {
				addDistributorSalesName(context, qcc.getDistributorID(), alString);
			}
		} else if (oValue instanceof QuoteCustomerSplit) {
			IQuoteCustomer qcust = ((QuoteCustomerSplit) oValue).getQuoteCustomer();
			if (qcust != null) {
				addDistributorSalesName(context, qcust.getDistributorID(), alString);
			}
		} else if (oValue instanceof String) {
			strValue = (String)oValue;
			// Each comma-separated part is trimmed and cut at its first "(", which reverses the
			// joining done by formatValue. Example: "S1(C1), Unassigned(D7)" gives S1 and
			// Unassigned, so a String filter value "Unassigned" matches. Repeated names are added
			// only once.
			String token[] = strValue.split(",");
			for (String str: token) {
				String check[] = str.trim().split("\\(");
				if (!StringExtras.isBlankNULL(check[0])) {
					if (alString.isEmpty()) {
						alString.add(check[0]);
					} else if (!alString.contains(check[0])) {
						alString.add(check[0]);
					}
				}
			}//END: loop to get names
		} else if (oValue instanceof ICustomerWithRole) {
			ICustomerWithRole customer = (ICustomerWithRole)oValue;
			String strSalesID = customer.getSalesUserID();
			if (!StringExtras.isBlankNULL(strSalesID)) {
				CHSC_USERS user = null;
				// A failed lookup is swallowed and leaves the value with no name, so it cannot
				// match.
				try {
					user = CHSC_USERS.getUser(context, strSalesID);
				} catch (SQLException ignore) {
				}
				if (user != null) {
					alString.add(user.getFullName());
				}
			}
		}

		// The loop stops at the first filter value that matches; for each filter value, the inner
		// loop still checks every gathered name.
		while (!bMatchFound && nIndex < alValues.size()) {
			strFilterValue = "";
			oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof String) {
				strFilterValue = (String) alValues.get(nIndex);
			} else if (oFilterValue instanceof CHSC_USERS) {
				CHSC_USERS user = (CHSC_USERS) oFilterValue;
				strFilterValue = user.getFullName();
			}

			 for (String check: alString) {
				 bMatchFound = bMatchFound || NString.equals(strFilterValue, check);
			 }
			nIndex = nIndex + 1;
		}
		return bMatchFound;

	}

	/**
	 * Inverse of setSavedFilterValue: a stored user ID becomes its CHSC_USERS. Text that names no
	 * user stays a String, which isInFilter compares directly against sales names.
	 */
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
		CHSC_USERS user = CHSC_USERS.getUser(context, strVal);
		if (user == null) {
			return strVal;
		}
		return user;
	}

	/**
	 * Users are stored by user ID, any other non-null value by String.valueOf, and null as "".
	 */
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
		if (oVal instanceof CHSC_USERS) {
			CHSC_USERS user = (CHSC_USERS) oVal;
			return user.getUserID();
		}
		if (oVal != null) {
			return String.valueOf(oVal);
		}
		return "";
	}

	/**
	 * When the split was made by this field (same getName), the split's own value replaces the row
	 * value for later formatting and filtering. For a split from any other field, the row value
	 * passes through unchanged.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		String strVal = null;
		IField splitField = split.getField();
		if ((StringExtras.isEqualNULL(splitField.getName(), getName()))) {
			return split.getValue();
		}
		return oValue;
	}

	/**
	 * Divides a quote transaction set into splits. In distributor mode, each "Customer" entry
	 * gives a QuoteCustomerSplit wrapped in a CustomerValueSplit under parentSplit. In the other
	 * mode, each "CustomerCustomer" entry gives a QuoteCustomerCustomerSplit wrapped in a
	 * CustomerCustomerValueSplit, with no parentSplit. Specifiers become PercentageSplits. A
	 * source that is not a transaction set gets an empty map from getValue and an empty array
	 * here.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception {
		ISplit[] arrISplits = null;

		HashMap hash = (HashMap)getValue(context, oTransaction);
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		ArrayList<String> alIDs = new ArrayList<String>();
		if (Specialization.getApplication().isDistributor()) {
			ArrayList<IQuoteCustomer> qccs = (ArrayList<IQuoteCustomer>)hash.get("Customer");
			if (oTransaction instanceof IQuoteTransactionSet) {
				//Create a QuoteCustomer split for every customer derived from the customer list and specifier list
				IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
				if (qccs != null && !qccs.isEmpty()) {
					for (int nIndex = 0; nIndex < qccs.size(); nIndex++) {
						IQuoteCustomer qcc = qccs.get(nIndex);
						String strSalesName = "";
						String strDistID = qcc.getDistributorID();
						CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qcc.getDistributorID());
						if (dist != null) {
							strSalesName = getSalesName(context, dist);
							if (StringExtras.isBlankNULL(strSalesName)) {
								strSalesName = "Unassigned";
								// The key pairs the sales name with the distributor ID, so
								// customers sharing both get one split. Example: two customers of
								// distributor D7 with no sales user both key "Unassigned(D7)" and
								// yield a single split.
								if (!alIDs.contains(strSalesName + "(" + strDistID + ")")) {
									//Create a split for this customer
									alIDs.add(strSalesName + "(" + strDistID + ")");
									QuoteCustomerSplit qccSplit = new QuoteCustomerSplit(tset, qcc);
									CustomerValueSplit qccValueSplit = new CustomerValueSplit(this, qccSplit, parentSplit);
									alISplits.add(qccValueSplit);
								}
							} else {
								if (!alIDs.contains(strSalesName + "(" + strDistID + ")")) {
									alIDs.add(strSalesName + "(" + strDistID + ")");
									QuoteCustomerSplit qccSplit = new QuoteCustomerSplit(tset, qcc);
									CustomerValueSplit qccValueSplit = new CustomerValueSplit(this, qccSplit, parentSplit);
									alISplits.add(qccValueSplit);
								}
							}
						} else if (!StringExtras.isBlankNULL(qcc.getDistributorID())) {
							strSalesName = "Unassigned";
							if (!alIDs.contains(strSalesName + "(" + strDistID + ")")) {
								alIDs.add(strSalesName + "(" + strDistID + ")");
								QuoteCustomerSplit qccSplit = new QuoteCustomerSplit(tset, qcc);
								CustomerValueSplit qccValueSplit = new CustomerValueSplit(this, qccSplit, parentSplit);
								alISplits.add(qccValueSplit);
							}
						}
					}//for (int nIndex = 0; nIndex < qccs.size(); nIndex++)
					//Make sure there is a "null" split
					if (alISplits.isEmpty()) {
						QuoteCustomerSplit qccSplit = new QuoteCustomerSplit(tset, null);
						CustomerValueSplit qccValueSplit = new CustomerValueSplit(this, qccSplit, parentSplit);
						alISplits.add(qccValueSplit);
					}
				}//if (qccs != null && !qccs.isEmpty())

				//Add in the splits for any specifier splits
				ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)hash.get("Specifier");
				if (alSpecifiers != null && !alSpecifiers.isEmpty()) {
					// Each specifier's share is its influence divided by the total from
					// getTotalInfluence. That total counts every named specifier on the
					// transaction, not only those getValue kept. Example: a contractor with 30 and
					// a specifier of another role with 70 give a total of 100, so the contractor
					// split is 0.3. With a total of zero or less, every share is 0.0.
					int nTotalInfluence = getTotalInfluence(context, oTransaction);
					if (nTotalInfluence > 0) {
						for (ICustomerWithRole customer : alSpecifiers) {
							int nInfluence = customer.getSalesInfluence();
							double db = (double)nInfluence/nTotalInfluence;
							PercentageSplit split = new PercentageSplit(this, customer);
							split.setPercentage(db);
							alISplits.add(split);
						}
					} else {
						for (ICustomerWithRole customer : alSpecifiers) {
							double db = 0.0;
							PercentageSplit split = new PercentageSplit(this, customer);
							split.setPercentage(db);
							alISplits.add(split);
						}
					}
				}//if (alSpecifiers != null && !alSpecifiers.isEmpty())

				//Make sure there is a "null" split
				if (alISplits.isEmpty()) {
					double db = 1.00;
					PercentageSplit split = new PercentageSplit(this, null);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}//if (oTransaction instanceof IQuoteTransactionSet)

			arrISplits = new ISplit[alISplits.size()];
			int nIndex = 0;
			for (ISplit split: alISplits) {
				arrISplits[nIndex] = split;
				nIndex = nIndex + 1;
			}
		} else {
			// Mirrors the distributor branch using customer-customers; the wrapper here is built
			// without parentSplit.
			ArrayList<IQuoteCustomerCustomer> qccs = (ArrayList<IQuoteCustomerCustomer>)hash.get("CustomerCustomer");
			if (oTransaction instanceof IQuoteTransactionSet) {
				//Create a QuoteCustomerCustomer split for every customer derived from the quote customer list
				IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
				if (qccs != null && !qccs.isEmpty()) {
					for (int nIndex = 0; nIndex < qccs.size(); nIndex++) {
						IQuoteCustomerCustomer qcc = qccs.get(nIndex);
						String strSalesName = "";
						String strDistID = qcc.getDistributorID();
						CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qcc.getDistributorID());
						if (dist != null) {
							strSalesName = getSalesName(context, dist);
							if (StringExtras.isBlankNULL(strSalesName)) {
								strSalesName = "Unassigned";
								if (!alIDs.contains(strSalesName + "(" + strDistID + ")")) {
									//Create a split for this customer
									alIDs.add(strSalesName + "(" + strDistID + ")");
									QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit(tset, qcc);
									CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this, qccSplit);
									alISplits.add(qccValueSplit);
								}
							} else {
								if (!alIDs.contains(strSalesName + "(" + strDistID + ")")) {
									alIDs.add(strSalesName + "(" + strDistID + ")");
									QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit(tset, qcc);
									CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this, qccSplit);
									alISplits.add(qccValueSplit);
								}
							}
						} else if (!StringExtras.isBlankNULL(qcc.getDistributorID())) {
							strSalesName = "Unassigned";
							if (!alIDs.contains(strSalesName + "(" + strDistID + ")")) {
								alIDs.add(strSalesName + "(" + strDistID + ")");
								QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit(tset, qcc);
								CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this, qccSplit);
								alISplits.add(qccValueSplit);
							}
						}
					}//for (int nIndex = 0; nIndex < qccs.size(); nIndex++)
					//Make sure there is a "null" split
					if (alISplits.isEmpty()) {
						QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit(tset, null);
						CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this, qccSplit);
						alISplits.add(qccValueSplit);
					}
				}//if (qccs != null && !qccs.isEmpty())
				//Add in the splits for any specifier splits
				ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)hash.get("Specifier");
				if (alSpecifiers != null && !alSpecifiers.isEmpty()) {
					int nTotalInfluence = getTotalInfluence(context, oTransaction);
					if (nTotalInfluence > 0) {
						for (ICustomerWithRole customer : alSpecifiers) {
							int nInfluence = customer.getSalesInfluence();
							double db = (double)nInfluence/nTotalInfluence;
							PercentageSplit split = new PercentageSplit(this, customer);
							split.setPercentage(db);
							alISplits.add(split);
						}
					} else {
						for (ICustomerWithRole customer : alSpecifiers) {
							double db = 0.0;
							PercentageSplit split = new PercentageSplit(this, customer);
							split.setPercentage(db);
							alISplits.add(split);
						}
					}
				}//if (alSpecifiers != null && !alSpecifiers.isEmpty())
				//Make sure there is a "null" split
				if (alISplits.isEmpty()) {
					double db = 1.00;
					PercentageSplit split = new PercentageSplit(this, null);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}//if (oTransaction instanceof IQuoteTransactionSet)

			arrISplits = new ISplit[alISplits.size()];
			int nIndex = 0;
			for (ISplit split: alISplits) {
				arrISplits[nIndex] = split;
				nIndex = nIndex + 1;
			}
		}

		return arrISplits;
	}

	/**
	 * Sums the sales influence of the transaction's specifiers that have a customer name or
	 * free-form description, whatever their role. Accepts a transaction set or a row, which is
	 * resolved through its set; any other source gives 0.
	 */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception {
		int nTotalInfluence = 0;
		IQuoteTransactionSet tset = null;
		if (oSource instanceof IQuoteTransactionSet) {
			tset = (IQuoteTransactionSet)oSource;
		} else if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			tset = row.getTransactionSet();
		}
		if (tset != null) {
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null) {
				for (ICustomerWithRole customer: alSpecifiers) {
					if (!StringExtras.isBlankNULL(customer.getCustomerName())
							|| !StringExtras.isBlankNULL(customer.getFreeFormDescription())) {
						nTotalInfluence = nTotalInfluence + customer.getSalesInfluence();
					}

				}//for (ICustomerWithRole customer: alSpecifiers)
			}//if (alSpecifiers != null)
		}//if (tset != null)
		return nTotalInfluence;
	}

	/**
	 * Sums the influence of specifiers with role "Contractor", in any case, that match
	 * compareCustomer by a non-blank distributor ID, customer name or free-form description; one
	 * matching field is enough. Example: two contractor entries both named N with influence 20 and
	 * 10 give 30 for a compareCustomer named N.
	 */
	public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception {
		int nInfluence = 0;
		IQuoteTransactionSet tset = null;
		if (oSource instanceof IQuoteTransactionSet) {
			tset = (IQuoteTransactionSet)oSource;
		} else if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			tset = row.getTransactionSet();
		}
		if (tset != null) {
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null) {
				for (ICustomerWithRole customer: alSpecifiers) {
					if (customer.getRole().equalsIgnoreCase("Contractor")) {
						if ((!StringExtras.isBlankNULL(customer.getDistributorID())
								&& NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))
								|| (!StringExtras.isBlankNULL(customer.getCustomerName())
								&& NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))
								|| (!StringExtras.isBlankNULL(customer.getFreeFormDescription()))
								&& NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())) {
							nInfluence = nInfluence + customer.getSalesInfluence();
						}
					}
				}//for (ICustomerWithRole customer: alSpecifiers)
			}//if (alSpecifiers != null)
		}//if (tset != null)
		return nInfluence;
	}

	public boolean evaluatesFilter() {
		return true;
	}

	public boolean evaluatesSplit() {
		return true;
	}
}
