package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

/**
 * Percentage paid on an invoice.
 */
public class PaidPercentage extends PercentageField
{
	
	public PaidPercentage()
	{
	}
	
	public String getName()
	{
		return "PaidPercentage";
	}

	public String getDisplayName()
	{
		return "Paid %";
	}
	
	public String getColumnName()
	{
		return "Paid%";
	}
	
	public String getDescription()
	{
		return "Percentage of the invoice that is paid";
	}

	/**
	 * Get the field value from the transaction set or row.
	 * If the referenced invoice is a buy, total the paid amount
	 * against the cost amount.
	 * @see ITypedField#getValue(UserContext, Object) 
	 */
	public Object getValue(UserContext context,Object oSource) throws Exception
	{
		// The result is a totaller holding numerator and denominator separately, so combining 50
		// paid of 100 with 0 paid of 300 gives 50 of 400 rather than averaging the two
		// percentages.
		PercentTotaller pct = new PercentTotaller();
		BigDecimal bdPaid = null;
		BigDecimal bdCost = null;
		if(oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet ) oSource;
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if(invoice != null && invoice.isBuy())
			{
				//get the paid amount
				Paid Paid1 = new Paid();
				Currency curPaid = (Currency )Paid1.getValue(context,oSource);
				// Both amounts are read in the default currency only, so numerator and denominator
				// stay in the same currency.
				bdPaid = curPaid.get(Currency.getDefaultCurrency());

				//get the cost amount
				InvoiceCostAmount Price = new InvoiceCostAmount();
				Currency curPrice = (Currency )Price.getValue(context,oSource);
				bdCost = curPrice.get(Currency.getDefaultCurrency());

				//add to the totaler
				pct.addNumerator(bdPaid);
				pct.addDenominator(bdCost);
			}
		}
		else if(oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow )oSource;
			TransactionSet tset = (TransactionSet )row.getTransactionSet();
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if(invoice != null && invoice.isBuy())
			{
				//get the paid amount
				Paid Paid1 = new Paid();
				Currency curPaid = (Currency )Paid1.getValue(context,tset);
				bdPaid = curPaid.get(Currency.getDefaultCurrency());

				//get the cost amount
				InvoiceCostAmount Price = new InvoiceCostAmount();
				Currency curPrice = (Currency )Price.getValue(context,oSource);
				bdCost = curPrice.get(Currency.getDefaultCurrency());
				// The line's part of the paid amount is its share of the invoice cost, so the lines
				// of an invoice total to the invoice's paid of cost.
				bdPaid = BDMath.divide(BDMath.multiply(bdPaid, bdCost), ((Currency )Price.getValue(context,tset)).get(Currency.getDefaultCurrency()), 8);

				//add to the totaler
				pct.addNumerator(bdPaid);
				pct.addDenominator(bdCost);
			}
		}
		return pct;
	}
	
	/**
	 * Split the value through a value split only.
	 */
	public Object getSplitValue(UserContext context,Object oTransaction , Object oValue , ISplit split) throws Exception
	{
		// A null value splits to null, not to an empty totaller.
		PercentTotaller pct = null;
		if(oValue == null) {
		}
		else {
			if(oValue instanceof PercentTotaller) {
				pct = (PercentTotaller )oValue;
				if(split instanceof ValueSplit) {
					ValueSplit vs = (ValueSplit )split;
					// Unlike the currency fields, this passes the field itself to the value split
					// instead of the invoice sell amount.
					pct =(PercentTotaller )vs.getSplitValue(context,this,oTransaction,oValue,split);				
				}
				else {
					throw new java.lang.UnsupportedOperationException("Requested split operation not supported");		
				}
			}
			else {
			throw new java.lang.UnsupportedOperationException("Requested value to split not supported");
			}
		}
		return pct;
	}

	public String formatValue(UserContext context,Object oValue) throws Exception
	{
		if(oValue instanceof PercentTotaller) {
			PercentTotaller pct = (PercentTotaller )oValue;
			return pct.format();
		}
		// Anything other than a totaller formats as empty text.
		return "";
	}


	public int getDefaultWidth()
	{
		return 35;
	}

	public Object getExampleValue()
	{
		return "10%";
	}

}
