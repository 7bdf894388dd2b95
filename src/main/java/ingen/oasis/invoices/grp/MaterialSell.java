/*
 * Computes the material sell amount of a transaction set or a single transaction row as a Currency
 * field. For a set, it takes the set's total material sell price, but only when the referenced
 * invoice exists and is not a buy invoice. For a row on a buy invoice it returns an empty amount.
 * Otherwise it sums getSellForRow over the row's split rows, or applies it to the row itself when
 * there are no splits. getSellForRow picks the customer or vendor invoice line and keeps that
 * line's total price only for material-type lines.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.genreports2.reportfields.utility.utility;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * @exclude
 */

public class MaterialSell extends CurrencyField
{

	public MaterialSell()
	{

	}

	public String getName()
	{
		return "MaterialSell";
	}

	public String getDisplayName()
	{
		return "Material Sell";
	}

	public String getColumnName()
	{
		return ("Mat Sell");
	}

	public String getDescription()
	{
		return "Sell price of material";
	}

	public Object getValue(UserContext context, Object oSource)
	throws Exception
	{
		// Stays null when nothing applies, so the result is then a Currency built from null.
		BigDecimal bd = null;

		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet)oSource;

			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if (invoice != null) {
				if (!invoice.isBuy()) {
					bd = tset.getTotalMaterialSellPrice(invoice);
				}
			}
		} else if (oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow)oSource;

			TransactionSet tset = (TransactionSet)row.getTransactionSet();

			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if (invoice != null) {
				if (invoice.isBuy()) {
					// A row on a buy invoice is never priced here, so the split walk is skipped.
					return new Currency(bd);
				}
			}

			CHSC_INVOICELINE invLine = null;
			// Include invoice line rows for split rows
			if (row.getSplits().isEmpty() == false){
			  boolean bParentUsed = false;	
			  for (ITransactionSetRow split : row.getSplits()) {
    	          TransactionSetRow splitRow = (TransactionSetRow) split;
				  // For each split, utility.getValidInvoiceRow decides whether the split row or
				  // the parent row is the one to price, and tags its answer with a row type.
				  utility.ValidInvoiceRow validRow = utility.getValidInvoiceRow(splitRow, row,
						                                      "ingen.oasis.invoices.grp.MaterialSell");
				  if(validRow.getRowType().equalsIgnoreCase("Parent"))
				  {
					 // Several splits can resolve to the same parent, so a parent reached by three
					 // splits adds its sell price once, not three times.
					 if (!bParentUsed){  //if Parent is processed skip it for SplitRows on the same invoice type.
						bd = BDMath.add(bd, getSellForRow(validRow.getRow()));
						bParentUsed = true;
					 }
				  }
				  else
				  {
					 bd = BDMath.add(bd, getSellForRow(validRow.getRow()));
				  }
	              
			  }
			
			}else {
			    bd = BDMath.add(bd, getSellForRow(row));
			}

		}

		return new Currency(bd);
	}

	/**
	 * Returns null when the chosen invoice line is missing or is not a part, lot, charge, overage
	 * or deposit line.
	 */
	public BigDecimal getSellForRow(TransactionSetRow row)
	{
		BigDecimal bd = null;
		CHSC_INVOICELINE invLine = null;
		//Always use the invoice line
		if (row.isCustomerInvoice()) {
			if (row.isVendorInvoice()) {
				TransactionSet tset = (TransactionSet)row.getTransactionSet();

				CHSC_INVOICE invoice = tset.getReferencedInvoice();
				// Only reached when the row is on both a customer and a vendor invoice; a set
				// with no referenced invoice uses the customer line.
				if (invoice != null && invoice.isBuy()) {
					invLine = row.getVendorInvoiceLine();
				} else {
					invLine = row.getCustomerInvoiceLine();
				}
			} else {
				invLine = row.getCustomerInvoiceLine();
			}
		} else {
			// A row on no customer invoice reads its vendor line.
			invLine = row.getVendorInvoiceLine();
		}

		if (invLine != null) {
			if (invLine.isPart() ||
					invLine.isLot() ||
					invLine.isCharge() ||
					invLine.isOverage() ||
					invLine.isDeposit()) {
				bd = invLine.getTotalPrice();
			}
		}
	return bd;
	}

	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(200));
	}
}
