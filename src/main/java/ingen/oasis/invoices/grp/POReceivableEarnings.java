package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Earnings less any earnings received on the order
 */
public class POReceivableEarnings extends CurrencyField
{
	public POReceivableEarnings()
	{
	}
	
	public String getName()
	{
		return "POReceivableEarnings";
		}

	public String getDisplayName()
		{
			return "PO Receivable Earnings";
			}

	public String getColumnName()
	{
		return "PORcvblEarn";
	}

	/**
	 * @see ITypedField#getDescription()
	 */
	public String getDescription()
	{
		return "Earnings less any earnings received on the order";
		}

/**
	 * Get the field value from the transaction set.
	 * If the transaction set references a PO, return the receivable
	 * value of the PO's transaction set.
	 * @see ITypedField#getValue(UserContext, Object) 
	 */
	public Object getValue(UserContext context,Object oSource) throws Exception
	{
		// Stays null when the source is not a TransactionSet, has no referenced PO, or the PO's
		// transaction set is not found, so callers can get null rather than an empty Currency.
		Currency curVal = null;
		if(oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet ) oSource;
			//get the PO
			CHSC_PO po = tset.getReferencedPO();
			if(po != null) {
				// The receivable is taken from the PO's own transaction set by the orders
				// Receivable field, not from this invoice set.
				ingen.oasis.orders.grp.Receivable fldPOReceivable = new ingen.oasis.orders.grp.Receivable();
				ITransactionSet poTset = TransactionSet_Factory.getInstance().getTransactionSetForPO(null,context,po.getDBID(),po.getPOID());
				if(poTset != null) {
					curVal = (Currency )fldPOReceivable.getValue(context , poTset);
				}
			}
		}
		else if(oSource instanceof TransactionSetRow) {
		}
		return curVal;	
	}

		/**
	 * Split the value by percentage or by the invoice sell amount.
	 */
	public Object getSplitValue(UserContext context,Object oTransaction , Object oValue , ISplit split) throws Exception
	{
		Currency curVal = null;
		// A missing value splits to an empty Currency, so split cells hold a Currency even when
		// there is nothing to split.
		if(oValue == null) {
		BigDecimal bd = null;
		curVal = new Currency(bd);
		}
		else if (oValue instanceof Currency ) {
			curVal = (Currency )oValue;
			if(split instanceof PercentageSplit) {
				PercentageSplit pSplit = (PercentageSplit )split;
				curVal = curVal.getPercentOf(pSplit.getPercentage());
			}
			else if (split instanceof ValueSplit) {
				ValueSplit vs = (ValueSplit )split;
				// A value split apportions by each invoice's sell amount rather than by this
				// field's own value.
				InvoiceSellAmount Sell = new InvoiceSellAmount();
				curVal = (Currency )vs.getSplitValue(context,Sell,oTransaction,oValue,split);
			}
			else {
				// Only percentage and value splits are handled; any other split type fails here.
				throw new java.lang.UnsupportedOperationException("Requested split operation not supported");		
			}
		}
		else {
		throw new java.lang.UnsupportedOperationException("Requested value to split not supported");
		}
		return curVal;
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
		return new Currency(new BigDecimal(30));
	}

}
