package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class BillToLine1 extends TextField {

	@Override
	public String getName() { return "BillToLine1"; }

	@Override
	public String getDisplayName() { return "Bill To Line 1"; }

	@Override
	public String getDescription() { return "Line 1 of Bill To address"; }

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );
		// Stays empty, not null, when the loop finds no matching customer.
		String str = "";
		String strRetVal = "";
		
		IQuoteTransactionSet transactionSet = getIQuoteTransactionSet(oSource);

		if ((transactionSet != null) && (tset != null) && (tset.getQuote() != null)){
				for (IQuoteCustomer qc: transactionSet.getCustomerList()){
					// Later matches replace earlier ones, so list order decides which customer's
					// line is shown.
					if ((qc.getWinLoss() == 1) && (qc.getCustomer() != null)){
						str = qc.getCustomer().getBillLine1();
						}
					}
				}
		return str;

	}

	@Override
	public Object getExampleValue() { return "100 Main St."; }
}
