/*
 * Computes the Landed currency value for invoices. For a transaction set, the value is the set's
 * total material buy price when the referenced invoice is a sell invoice. For a row, the value is
 * margin times net invoice quantity, summed over the row's splits when it has any. A non-sell
 * invoice, a missing invoice on a set, or an unrelated source type leave the BigDecimal null, and
 * that null is wrapped in the returned Currency.
 */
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

public class Landed extends CurrencyField
{
  public  String      getName() { return("Landed"); }
  public  String      getDescription() { return("Invoice Landed"); }
  public  Object      getValue(UserContext context, Object oSource) throws Exception
  {
    BigDecimal      bd;

    bd = null;
    if(oSource instanceof TransactionSet)
    {
      TransactionSet  tset;
      CHSC_INVOICE    invoice;

      tset = (TransactionSet)oSource;
      invoice = tset.getReferencedInvoice();
      // Only sell invoices give a set-level value; in every other case bd stays null.
      if(invoice != null && invoice.isSell())
      {
        bd = tset.getTotalMaterialBuyPrice(invoice);
      }
    }
    
	else if(oSource instanceof TransactionSetRow)
    {
      TransactionSetRow row;
      TransactionSet    tset;

      row = (TransactionSetRow)oSource;
      tset = (TransactionSet)row.getTransactionSet();
      
      CHSC_INVOICE invoice = tset.getReferencedInvoice();
      // A row on a non-sell invoice returns early with a null amount, while a row with no
      // referenced invoice still goes on to the margin calculation.
      if(invoice != null && (!(invoice.isSell()))){
    	  return new Currency(bd);
      }
    	if (row.getSplits().isEmpty()) {
      		BigDecimal bdQty;
      		// Without splits the value is margin × net quantity; for example, a margin of 2.50 on
      		// a net quantity of 4 gives 10.00.
      		bdQty = row.getNetQuantity(row.getInvoiceQuantity());
      		bd = BDMath.multiply(row.getMargin(), bdQty);
      	}else{
      		// getValidInvoiceRow can resolve more than one split to the parent row, so this flag
      		// makes sure the parent's margin is counted only once.
      		boolean bParentUsed = false;
			for (ITransactionSetRow split : row.getSplits()) {
				TransactionSetRow splitRow = (TransactionSetRow) split;
				// The split and its parent row are both passed in so the helper can decide which
				// row is valid, and this class's name is passed along with them.
				utility.ValidInvoiceRow validRow = utility .getValidInvoiceRow(splitRow, row, "ingen.oasis.invoices.grp.Landed"); // pass original row into function to check for validity against parent row.
				if(validRow.getRowType().equalsIgnoreCase("Parent")){
	      			if(!bParentUsed){
	    	             BigDecimal bdQty = validRow.getRow().getNetQuantity(validRow.getRow().getInvoiceQuantity());
	                     // Example: if two splits both resolve to the parent and a third resolves
	                     // to itself, the total is parent margin × quantity plus the third split's
	                     // margin × quantity.
	                     bd = BDMath.add(bd, BDMath.multiply(validRow.getRow().getMargin(), bdQty));
	                     bParentUsed = true;
	      			}
	      		}else{
	    	             BigDecimal bdQty = validRow.getRow().getNetQuantity(validRow.getRow().getInvoiceQuantity());
	                     bd = BDMath.add(bd, BDMath.multiply(validRow.getRow().getMargin(), bdQty));
	      		}
	    	}
		 }
    }
      
    // The Currency wraps whatever bd ends up as, including null when no branch set it.
    return(new Currency(bd));
  }

  public  boolean     isTotalable()
  {
    return(true);
  }

  public  Object      getExampleValue() { return(new Currency(new BigDecimal(10))); }
}
