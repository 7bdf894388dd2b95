/*
 * Reports, for a quote transaction set, the fraction of its purchase orders' sell value that is
 * not yet billed, as a BigDecimal. getValue loads the quote's order data, builds a transaction set
 * for each PO through TransactionSet_Factory, and sums the SellPrice and Billable field values
 * over all of them. The result is (total sell - total billed) / total sell; any other source type,
 * or a zero total, yields null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.orders.grp.Billable;
import ingen.oasis.orders.grp.SellPrice;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;
import istad.math.PercentTotaller;
import istad.util.Debug;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.ArrayList;

/**Calculates, for a Quote, the share of the sell value of its related PO(s) that is not yet billed:
 *  ((Total PO Sell - Total Billed) / Total PO Sell)*/
public class InvoicedPercent extends PercentageField
{
	@Override
	public String getName()
	{
		return "InvoicedPercent";
	}

	@Override
	public String getDisplayName()
	{
		return "Invoiced %";
	}

	@Override
	public String getColumnName()
	{
		return "Inv %";
	}

	@Override
	public String getDescription()
	{
		return "Percentage of material value invoiced";
	}
	
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal pct = null;
		BigDecimal Tnumer =  new BigDecimal(BigInteger.ZERO);
		BigDecimal Tdenom =  new BigDecimal(BigInteger.ZERO);
		BigDecimal billed =  new BigDecimal(BigInteger.ZERO);
		SellPrice sell = new SellPrice();
		Billable billable = new Billable();
		//Collect all the required information
		if(oSource instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
			ArrayList<IQuoteTransactionSetRow> rows = new ArrayList<IQuoteTransactionSetRow>();
			rows = new ArrayList<IQuoteTransactionSetRow>(tset.getRows());
			tset.loadOrderData(0); //Load the orders.
			ArrayList<IQTSPO> qPOs = tset.getPOData();
			// POs whose getPO returns null are skipped and add nothing to either total.
			for(IQTSPO qPO : qPOs)
			{
				CHSC_PO po = qPO.getPO();
				if(po != null)
				{
					ITransactionSet poSet  = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
					// Each field is evaluated twice, once for the null check and once for its
					// amount; a PO with no sell value leaves the denominator unchanged.
					if( sell.getValue(context, poSet) != null )
						Tdenom = Tdenom.add(((Currency) sell.getValue(context, poSet)).getValue());
					if( billable.getValue(context, poSet) != null )
						billed = billed.add(((Currency) billable.getValue(context, poSet)).getValue());
				}
			}
			Tnumer = Tdenom.subtract(billed); 
		}		
		//Calculate the Expense Remaining
		if(Tdenom.equals(BigDecimal.ZERO) && !Tnumer.equals(null) )
			pct = null;
		else
			try {
				// DECIMAL32 rounds to 7 significant digits. Example: sell 1000 and billed 250 give
				// 750 / 1000 = 0.75.
				pct = Tnumer.divide(Tdenom,  MathContext.DECIMAL32); //((Total_Order_Expense - Total_Billed_Amounts) / Total_Order_Expense)
			} catch (Throwable t) {
				Debug.log(t.getMessage());
				pct = null;
			}
		return pct;
	}
	
	@Override
	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue() {
		return new PercentTotaller(BigDecimal.ONE, BigDecimal.TEN);
	}
}
