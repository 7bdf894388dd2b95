package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * PO Sell or amount on the PO
 */
public class POSell extends CurrencyField
{
	
	public POSell()
	{
	}
	
	public String getName()
	{
		return "POSell";
		}

	public String getDisplayName()
		{
			return "PO Sell";
			}

	/**
	 * @see ITypedField#getDescription()
	 */
	public String getDescription()
	{
		return "Total sell amount on the PO";
		}

/**
	 * Get the field value from the transaction set or row.
	 * Returns the total sell price of the referenced PO, if any.
	 * @see ITypedField#getValue(UserContext, Object) 
	 */
	public Object getValue(UserContext context,Object oSource) throws Exception
	{
		// With no PO this still returns a Currency wrapping null, not null itself.
		BigDecimal bd = null;
		if(oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet ) oSource;
			//get the PO
			CHSC_PO po = tset.getReferencedPO();
			if(po != null) {
				bd = po.getTotalSellPrice();
			}
		}
		else if(oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow )oSource;
			// Rows read the PO from their owning transaction set, so every row of one set shows
			// the same PO total.
			TransactionSet tset = (TransactionSet )row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
			if(po != null) {
				bd = po.getTotalSellPrice();
			}
		}
		return new Currency(bd);
	}

		/**
	 * Can we be totaled?
	 * @see ITypedField#isTotalable()
	 */
	public boolean isTotalable()
	{
		return true;
	}

	/**
	 * Give an example of our value
	 */
	public Object getExampleValue()
	{
		return new BigDecimal(200);
	}

}
