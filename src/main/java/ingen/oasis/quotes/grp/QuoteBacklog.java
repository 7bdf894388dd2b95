/*
 * Computes a currency backlog for a quote transaction set: the total sell price of the winning
 * customer's column, taken from Recalculate, minus the total price of each purchase order tied to
 * the set.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.math.BDMath;

public class QuoteBacklog extends CurrencyField
{
	public String getName() {
		return "QuoteBacklog";
	}
	
	public String getDescription() {
		return "Winning sell price less orders - otherwise the sell column";
	}

	/**
	 * getSellValue returns null for any source that is not a transaction set, and that null is
	 * still wrapped in a Currency.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = getSellValue(context, oSource);
		return new Currency(bd);
		
	}
	
	public BigDecimal getSellValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;
		if(oSource instanceof IQuoteTransactionSet) {

			IQuoteTransactionSet qts = (IQuoteTransactionSet)oSource;

			// Column 0 is used when no customer has win/loss 1; if several do, the last one in the
			// list is used.
			int nColumn = 0;
			for(IQuoteCustomer qc : qts.getCustomerList()) {
				if(qc.getWinLoss() == 1)
					nColumn = qc.getColumn();
			}
			
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalSellPrice(nColumn);
			
			// subtract out the associated orders

			qts.loadOrderData(0);
			// getPOData is read after loadOrderData(0) above, and entries with a null PO are
			// skipped; for example a sell total of 1000 with orders of 300 and 200 leaves 500.
			ArrayList<IQTSPO> qPOs = qts.getPOData();
			if(qPOs != null) {
				for(IQTSPO qPO : qPOs) {
					CHSC_PO po = qPO.getPO();
					if(po != null) {
						bd = BDMath.subtract(bd, po.getTotalPrice());
					}
				}
			}				

		}
		
		return bd;
	}
	
	public boolean isTotalable() {
		return true;
	}

	public int getDefaultWidth() {
		return 50;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(250));
	}
}
