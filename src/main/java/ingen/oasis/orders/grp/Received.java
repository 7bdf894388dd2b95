/*
 * Reports money received on an order as a currency field. getValue asks the transaction set for
 * the order's total received. getSplitValue either recomputes one month's receipts from the
 * order's invoices and posted payments, or apportions the total by percentage or through a value
 * split using the SellPrice field. The format methods render currency values with their symbol,
 * and show $0.00 for null or other objects.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.BDMath;
import istad.math.Currency;
import istad.print.Styles;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Received extends CurrencyField {
        /**
         * Turns a payment's received date into year-month text so it can be compared
         * case-insensitively with the month key of a PaymentMonthValueSplit.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
	public Received() {
		super();
	}
	
	public String getName() {
		return "Received";
	}
	

	public String  getDescription()
	{
		return "Total received on the order";
	}
	
	public Object getValue(UserContext context, Object o) throws Exception {
		// Stays zero when there is no referenced order or when the source is a transaction set
		// row.
		BigDecimal bd = new BigDecimal(BigInteger.ZERO);

		if(o instanceof ITransactionSet){
		ITransactionSet tset = (ITransactionSet)o;
		CHSC_PO po = tset.getReferencedPO();
		if (po != null)
			bd =  tset.getTotalReceived(po, true);
		}
		else if (o instanceof ITransactionSetRow) {
			
		}
			
		return new Currency(bd);
	}
		
	// Sums amount paid plus cash and misc discounts of posted payments received in the given "yyyy-MM" month
	public BigDecimal getReceivedForMonth(UserContext context,String strMonth,CHSC_PO po) throws Exception
	{
		BigDecimal bdPaid		= new BigDecimal(BigInteger.ZERO);
		// Every matching invoice is scanned, and each of its posted payments contributes through
		// the link record that joins that payment to that invoice.
		CHSC_INVOICE invoices[] = CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, 2, po.getDBID(), po.getPOID());

		for(CHSC_INVOICE invoice : invoices)
		{
			CHSC_PAYMENT payments[] = invoice.getPayments(context);
			for(CHSC_PAYMENT payment : payments)
			{
				if(payment.isPosted())
				{
					// Buy orders count only payments whose buy/sell flag is not N in either case;
					// sell and commissioned orders count every posted payment.
					if( (po.isBuy() && !payment.getBuySell().equalsIgnoreCase("N")) || po.isSell() || po.isCommissioned() )
					{
						CHSC_PAYMENTLINK pmtLink = CHSC_PAYMENTLINK.getLink(po.getConnection(), payment, invoice);
						Date paymentDate = payment.getDateReceived();
						if(paymentDate != null && paymentDate instanceof Date )
						{							
							String strPaymentMonth = dateFormat.format(paymentDate);
							if( strPaymentMonth.equalsIgnoreCase(strMonth))
							{
								// The link's paid amount and both discounts all count as received,
								// e.g. 90 paid with a 10 cash discount adds 100 to the month.
								bdPaid = BDMath.add(bdPaid, pmtLink.getAmountPaid());
								bdPaid = BDMath.add(bdPaid, pmtLink.getCashDiscount());
								bdPaid = BDMath.add(bdPaid, pmtLink.getMiscDiscount());
							}
						}
					}
				}
			}
		}
		return bdPaid;
	}
	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
			throws Exception 
	{
			Currency curVal = null;
			BigDecimal bd = null;
			
			if (split instanceof PaymentMonthValueSplit)
			{					
				if (oValue == null)
				{
					bd	= new BigDecimal(BigInteger.ZERO);
					curVal = new Currency(bd);
				}
				else if (oValue instanceof Currency)
				{
					// The split's value is the month key; the incoming amount is used only for its
					// type, since the month figure is rebuilt from payments.
					String strPaymentMonth	= (String)split.getValue();
					bd = new BigDecimal(BigInteger.ZERO);
					if(oTransaction instanceof ITransactionSet)
					{
						ITransactionSet tset = (ITransactionSet)oTransaction;
						if(tset.getReferencedPO() != null)
						{
							CHSC_PO po = tset.getReferencedPO();							
							// Only sell and commissioned orders are summed per month; buy orders
							// and orders without a referenced order get zero.
							if (po.isSell() || po.isCommissioned())
							{
								BigDecimal bdInvoiceAmt = this.getReceivedForMonth(context, strPaymentMonth, po);
								if (bdInvoiceAmt != null)
									bd = BDMath.add(bd, bdInvoiceAmt);
							}	
						}
					}
					curVal = new Currency(bd);
				}
				else
				{
					throw new UnsupportedOperationException
						("Requested value to split not supported");
				}
			}
			else
			{
				if (oValue == null)
				{
					bd	= new BigDecimal(BigInteger.ZERO);
					curVal = new Currency(bd);
				}
				else if (oValue instanceof Currency)
				{
					curVal = (Currency) oValue;
	
					if (split instanceof PercentageSplit)
					{
						PercentageSplit pSplit = (PercentageSplit) split;
						curVal = curVal.getPercentOf(pSplit.getPercentage());
					}
					else if (split instanceof ValueSplit)
					{
						ValueSplit vs = (ValueSplit)split;	
						SellPrice sell = new SellPrice();
						// The value split does the apportioning, given a fresh SellPrice field
						// along with the transaction and the total.
						curVal = (Currency) vs.getSplitValue(context, sell, oTransaction, oValue, split);
					}
					else
					{
						// Any split other than a month, percentage or value split is rejected, as
						// is any value that is neither null nor a Currency.
						throw new UnsupportedOperationException
							("Requested split operation not supported");
					}
				}			
				else
				{
					throw new UnsupportedOperationException
						("Requested value to split not supported");
				}
			}
			return curVal;
		}
	
	public boolean isTotalable()
	{
		return true;
	}
	public Object getExampleValue() {
		return new Currency(new BigDecimal(5));
	}
	public String formatValue(UserContext context, Object oValue)
			throws Exception {
		if(oValue == null)
			return "$0.00";
		else if (oValue instanceof Currency){
			Currency c = (Currency)oValue;
			return c.formatSymbol();
		}
		return "$0.00";
	}
	
	public String formatShortValue(UserContext context, Object oValue)
			throws Exception {
		if(oValue == null)
			return "$0.00";
		else if (oValue instanceof Currency){
			Currency c = (Currency)oValue;
			return c.formatSymbol();
		}
		return "$0.00";
	}
	
	public String formatSortValue(UserContext context, Object oValue)
			throws Exception {
		if (oValue == null)
			return "$0.00";
		
		if (oValue instanceof Currency)
		{
			Currency c	= (Currency) oValue;
			// Sorting uses only the default-currency amount, formatted by Styles; non-currency
			// values fall back to their string form rather than $0.00.
			BigDecimal bd = c.get(Currency.getDefaultCurrency());
			return Styles.getInstance().CFormat(bd);
		}
		
		return String.valueOf(oValue);
	}
}
