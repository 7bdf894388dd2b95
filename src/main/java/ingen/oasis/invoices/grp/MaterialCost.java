package ingen.oasis.invoices.grp;

import ingen.oasis.genreports2.reportfields.utility.utility;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Currency field reporting the material cost (buy price times quantity) for an
 * invoice transaction set
 */
public class MaterialCost extends CurrencyField
{

	public String getName()
	{
		return "MaterialCost";
	}

	public String getDisplayName()
	{
		return "Material Cost";
	}

	public String getColumnName()
	{
		return "Mat Cost";
	}

	public String getDescription()
	{
		return "Cost of material";
	}

	/**
	 * Cost is buy price times net invoice quantity. For a set, only buy invoices take the set's
	 * total material buy price. A row of a sell invoice returns a null-valued Currency.
	 */
	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		BigDecimal bd = null;
		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet)oSource;
			if (	tset.getReferencedInvoice() != null
				&&	tset.getReferencedInvoice().isBuy()) { // sell means we have
															// a row to splice
				bd = tset.getTotalMaterialBuyPrice(tset.getReferencedInvoice());
			}
		} else if (oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow)oSource;
			TransactionSet tset = (TransactionSet)row.getTransactionSet();
			CHSC_INVOICE invoice = tset.getReferencedInvoice();

			// For Sells we can leave now - as our amount is in another place
			if (	invoice != null
				&&	invoice.isSell()) {
				return new Currency(bd); // for sells that parent is actually a
											// row
			}

			// A row with splits sums the parent once plus each split, however many entries resolve
			// to the parent. For example, parent 2 × 10 and one split 3 × 10 give 50.
			if (!row.getSplits().isEmpty()) // is the sum of this + splits
			{
				boolean bParentUsed = false;
				for (ITransactionSetRow split : row.getSplits()) {
					TransactionSetRow splitRow = (TransactionSetRow)split;
					utility.ValidInvoiceRow validRow = utility.getValidInvoiceRow(splitRow, row, "ingen.oasis.invoices.grp.MaterialCost");
					if (validRow.getRowType().equalsIgnoreCase("Parent")) {
						if (!bParentUsed) { // add parent
							BigDecimal bdQty = validRow.getRow().getNetQuantity(validRow.getRow().getInvoiceQuantity());
							bd = BDMath.add(bd, BDMath.multiply(validRow.getRow().getBuyPrice(), bdQty));
							bParentUsed = true;
						}
					} else { // add the split
						BigDecimal bdQty = validRow.getRow().getNetQuantity(validRow.getRow().getInvoiceQuantity());
						bd = BDMath.add(bd, BDMath.multiply(validRow.getRow().getBuyPrice(), bdQty));
					}
				}
			} else {
				// Without splits, the row's own buy price times its net quantity.
				BigDecimal bdQty = row.getNetQuantity(row.getInvoiceQuantity());
				bd = BDMath.multiply(row.getBuyPrice(), bdQty);
			}
		}
		return new Currency(bd);
	}

	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(150));
	}
}
