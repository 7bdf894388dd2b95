/*
 * Static helpers for report fields: climbing a manufacturer's parent-company chain to its top,
 * choosing whether a split transaction row or its parent row supplies the invoice line, and
 * picking the key a specifier is split on. The manufacturer walk loads one record per step through
 * the CHSC_MANUFACTURERS_Factory instance and passes on its SQLException. getValidInvoiceRow
 * returns its pick wrapped in a ValidInvoiceRow, tagged "Split" or "Parent", so callers know which
 * row carries the invoice line.
 */
package ingen.oasis.genreports2.reportfields.utility;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.Set;
import java.util.TreeSet;

public class utility {

    /**
     * Returns the ID of the highest manufacturer reached by following parent-company links from
     * strMFGID. If strMFGID itself is not found the result is null, and if it has no parent its
     * own ID comes back. Example: A has parent B and B has parent A; A is marked visited and B is
     * loaded and moved to; B is marked visited and A is loaded, found in the visited set, and the
     * walk stops, so B is returned.
     */
    public static String getParentMFGID (UserContext context, String strMFGID) throws SQLException {

        String strMFGParentID = null;
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMFGID);
        CHSC_MANUFACTURERS parentMfg;
        // TreeSet with CASE_INSENSITIVE_ORDER, so "abc" and "ABC" count as the same visited ID.
        Set<String> visitedIDs = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

        while (mfg != null &&
               mfg.getManufacturerID()!=null &&
               !StringExtras.isBlankNULL(mfg.getParentCompany())) {

            visitedIDs.add(mfg.getManufacturerID());
            parentMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfg.getParentCompany());
            // The walk also ends when the parent is not found, names itself or was already
            // visited (IDs compared case-insensitively), so a parent cycle does not loop forever.
            if (parentMfg==null || parentMfg.getManufacturerID().equalsIgnoreCase(mfg.getManufacturerID())
                    || visitedIDs.contains(parentMfg.getManufacturerID()))
                    break;
            mfg = parentMfg;
        }

        // Only a null starting lookup leaves mfg null here, because the loop never assigns a null
        // parent to it.
        if (mfg!=null)
            strMFGParentID = mfg.getManufacturerID();
        return strMFGParentID;
    }
	
	//selects either the split row or the parent row:
	//	the parent row is used if the split row has no invoice line but the parent row has one
	//	a split row without an invoice line may be a misapplication from OMTA processing
	public static ValidInvoiceRow getValidInvoiceRow(TransactionSetRow row, TransactionSetRow parentRow, String strWhoCalled) {
		
		// Default answer: the split row tagged "Split". It is returned unchanged for a row that is
		// not split, when neither row has an invoice line, and when any exception is raised in the
		// block below.
		ValidInvoiceRow retRow = new ValidInvoiceRow("Split", row);
		
        try {
			if (row.isSplit()) {

                CHSC_INVOICELINE invLine = null;
                // Picks the line the row is invoiced on. A customer-only row uses its customer
                // line and a row that is not a customer invoice uses its vendor line. A row that
                // is both uses the vendor line when the referenced invoice is a buy, otherwise the
                // customer line.
                if (row.isCustomerInvoice()) {
                    if (row.isVendorInvoice()) {
                        TransactionSet tset = (TransactionSet)row.getTransactionSet();
                        CHSC_INVOICE invoice = tset.getReferencedInvoice();
                        if (invoice.isBuy())
                            invLine = row.getVendorInvoiceLine();
                        else
                            invLine = row.getCustomerInvoiceLine();
                    }
                    else
                       invLine = row.getCustomerInvoiceLine();
                }
                else
                    invLine = row.getVendorInvoiceLine();

				//the split row has no invoice line -- check the parent row's invoice line
				if (invLine == null) {
                    // The same choice of invoice line as above, applied to parentRow, which must
                    // be non-null when this branch is reached.
                    if (parentRow.isCustomerInvoice()) {
                        if (parentRow.isVendorInvoice()) {
                            TransactionSet tset = (TransactionSet)parentRow.getTransactionSet();
                            CHSC_INVOICE invoice = tset.getReferencedInvoice();
                            if (invoice.isBuy())
                                invLine = parentRow.getVendorInvoiceLine();
                            else
                                invLine = parentRow.getCustomerInvoiceLine();
                        }
                        else
                            invLine = parentRow.getCustomerInvoiceLine();
                    }
                    else
                        invLine = parentRow.getVendorInvoiceLine();

                    // Neither row has a line, so the split row is kept and the case is written to
                    // standard output with the invoice number.
                    if (invLine == null) {
                        System.out.println ("Report Diagnostic - " + strWhoCalled + ":");
                        System.out.println("    Found an invoice line that may be a misapplication from OMTA processing");
                        System.out.println("    Neither the split row or the invoice row have an associated invoice line");
                        TransactionSet tset = (TransactionSet)parentRow.getTransactionSet();
                        CHSC_INVOICE invoice = tset.getReferencedInvoice();
                        System.out.println("    Invoice is '" + invoice.getInvoiceNumber() + "'");
                    }
                    else {
                        // The parent row has the line the split row lacks, so the result switches
                        // to parentRow with the "Parent" tag.
                        retRow = new ValidInvoiceRow("Parent", parentRow);

                        System.out.println ("Report Diagnostic - " + strWhoCalled + ":");
                        System.out.println("    Found an invoice line that may be a misapplication from OMTA processing");
                        System.out.println("    Split row has no associated invoice line, but the invoice row has an associated invoice line");
                        TransactionSet tset = (TransactionSet)parentRow.getTransactionSet();
                        CHSC_INVOICE invoice = tset.getReferencedInvoice();
                        System.out.println("    Invoice is '" + invoice.getInvoiceNumber() + "'");
                    }
				}
			}
		}
        catch (Exception ex) {}
		
		return retRow;
	}
	
	/**
	 * Immutable pairing of a transaction row with a tag naming which row was chosen;
	 * getValidInvoiceRow sets the tag to "Split" or "Parent".
	 */
	public static class ValidInvoiceRow {
		
		private final String strRowType;
		private final TransactionSetRow row;
		
		public ValidInvoiceRow(String strType, TransactionSetRow row) {
			
			strRowType = strType;
			this.row = row;
		}
		
		public String getRowType() {
			return strRowType;
		}
		
		public TransactionSetRow getRow() {
			return row;
		}
	}

    /**
     * The key that a specifier's split is made on: its distributor ID, else its customer name,
     * else its free-form description.
     */
    public static String getSpecifierKey(ICustomerWithRole customer) throws SQLException {
        if (!StringExtras.isBlankNULL(customer.getDistributorID()))
            return customer.getDistributorID();
        if (!StringExtras.isBlankNULL(customer.getCustomerName()))
            return customer.getCustomerName();
        // When both the distributor ID and the customer name are blank, the description is
        // returned as it is, even if it is blank too.
        return customer.getFreeFormDescription();
    }

}
