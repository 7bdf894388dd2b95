/*
 * Computes invoice net price for commissioned or buy invoices. For a transaction set, it is the
 * set's total material sell price minus its total overage, requested with the flag true. For a
 * row, it is net price times net quantity, where net quantity is derived from the invoice
 * quantity. Split rows are resolved through utility.getValidInvoiceRow and summed, with a shared
 * parent row counted once. Other invoice kinds and missing invoices give a Currency built from
 * null. No display or column name is defined here, so those are inherited from CurrencyField.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.genreports2.reportfields.utility.utility;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;

import norian.math.BDMath;

/**
 * @exclude
 */

public class NetPrice extends CurrencyField
{

	public NetPrice()
	{

	}

	public String getName()
	{
		return "NetPrice";
	}

	public String getDescription()
	{
		return "Invoice Net Price";
	}

	public Object getValue(UserContext context, Object oSource)
	throws Exception
	{
		BigDecimal bd = null;

		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet)oSource;

			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if (invoice != null) {
				if (invoice.isCommissioned() || invoice.isBuy()) {
				        bd = BDMath.subtract(tset.getTotalMaterialSellPrice(invoice), tset.getTotalOverage(invoice, true));
				}
			}
		} else if (oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow)oSource;

			TransactionSet tset = (TransactionSet)row.getTransactionSet();

			CHSC_INVOICE invoice = tset.getReferencedInvoice();

			if (invoice != null) {
				if (invoice.isCommissioned() || invoice.isBuy()) {
				  if (row.getSplits().isEmpty() == false){
					 boolean bParentUsed = false;
			         for (ITransactionSetRow split : row.getSplits()) {
  		                TransactionSetRow splitRow = (TransactionSetRow) split;
				        utility.ValidInvoiceRow validRow = utility.getValidInvoiceRow(splitRow, row,
						                                      "ingen.oasis.invoices.grp.NetPrice");
				        if(validRow.getRowType().equalsIgnoreCase("Parent"))
				        {
					      // The flag keeps a parent row that several splits resolve to from adding
					      // its amount more than once.
					      if (!bParentUsed) {  //count the parent row only once
				            // Example: a net price of 12.50 with a net quantity of 4 adds 50.00 to
				            // the running total.
				            BigDecimal bdQty = validRow.getRow().getNetQuantity(validRow.getRow().getInvoiceQuantity());
					        bd = istad.math.BDMath.add(bd,istad.math.BDMath.multiply(validRow.getRow().getNetPrice(), bdQty));
					        bParentUsed = true;
					      }
				        }
				        else
				        {
					      BigDecimal bdQty = validRow.getRow().getNetQuantity(validRow.getRow().getInvoiceQuantity());
					      bd = istad.math.BDMath.add(bd,istad.math.BDMath.multiply(validRow.getRow().getNetPrice(), bdQty));                		
				        }
			         }	
				  }else{ // no splits transactions
					 BigDecimal bdQty = row.getNetQuantity(row.getInvoiceQuantity());
					 // Assigned rather than added, since bd is still null when the row has no
					 // splits.
					 bd = istad.math.BDMath.multiply(row.getNetPrice(), bdQty);
				  }
				}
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
		return new Currency(new BigDecimal(10));
	}
}
