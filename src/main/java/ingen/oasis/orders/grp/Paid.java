/*
 * Computes a currency report field holding the amount paid to vendors on a transaction set's
 * referenced purchase order. getValue sums what the set reports as paid across the buy PO's
 * matching invoices. getSplitValue handles three kinds of split. A payment-month split is
 * recomputed from posted payment links dated in that month. A percentage split scales the unsplit
 * value. A value split is delegated and evaluated against a SellPrice field. The dateFormat field
 * is instance state shared by every getPaymentForMonth call.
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
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.BDMath;
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Paid extends CurrencyField
{
	/**
	 * Turns a payment's received date into a four-digit year, a dash and a two-digit month.
	 * getPaymentForMonth compares this text, ignoring case, with the split's month key.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
	
	public String getName() { return "Paid"; }
	public String getDescription() { return "Amount paid to vendor"; }
	
	public Object getValue(UserContext context, Object o) throws Exception
	{
		// Starting at zero, not null, means non-buy POs, sets without a PO and rows all yield a
		// zero Currency.
		BigDecimal bd = Constants.bd0;
		
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) o;
			if (tset.getReferencedPO()!=null)
			{
				CHSC_PO po = tset.getReferencedPO();
				if (po.isBuy())
				{
					BigDecimal bdInvoiceAmt = getPaidAmt(context, tset, po);

					// getPaidAmt returns null when no invoice matches, so that case leaves the
					// zero untouched.
					if (bdInvoiceAmt!=null)
					{
						bd = BDMath.add(bd, bdInvoiceAmt);
					}
				}
			}
		}
		else if (o instanceof ITransactionSetRow)
		{
		}

		return new Currency(bd);
	}

	/**
	 * Adds the set's total paid for each matching invoice, after translating the invoice through
	 * the same set. With an empty invoice array the loop never runs and null is returned.
	 */
	public BigDecimal getPaidAmt(UserContext context, ITransactionSet tset, CHSC_PO po) throws SQLException
	{
		BigDecimal bdPaid = null;

		CHSC_INVOICE[] invoices = CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, 2, po.getDBID(), po.getPOID());
        for (CHSC_INVOICE invoice : invoices) {
            bdPaid = BDMath.add(bdPaid, tset.getTotalPaid(tset.translate(invoice), true));
        }
		return bdPaid;
	}

	/**
	 * Returns null when no qualifying link is found. Each qualifying link adds its amount paid
	 * plus its cash and misc discounts. For example, a link with 100 paid, 2 cash discount and 0
	 * misc discount adds 102.
	 */
	public BigDecimal getPaymentForMonth(UserContext context, String strMonth, CHSC_PO po) throws Exception
	{
		BigDecimal bdPaid = null;

		CHSC_INVOICE[] invoices = CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, 2, po.getDBID(), po.getPOID());
		for (CHSC_INVOICE invoice : invoices) {
			CHSC_PAYMENT[] payments = invoice.getPayments(context);
			for (CHSC_PAYMENT payment : payments) {
				// Only posted payments whose buy/sell flag is "V", in any case, count.
				if (payment.isPosted() && payment.getBuySell().equalsIgnoreCase("V")) {
					// The link ties this payment to this invoice, so only the share applied to
					// this invoice is summed, not the whole payment.
					CHSC_PAYMENTLINK pmtLink = CHSC_PAYMENTLINK.getLink(po.getConnection(), payment, invoice);
					Date paymentDate = payment.getDateReceived();
					// Payments with no received date can't be placed in a month and are skipped.
					if (paymentDate != null && paymentDate instanceof Date) {
						String strPaymentMonth = dateFormat.format(paymentDate);
						if (strPaymentMonth.equalsIgnoreCase(strMonth)) {
							bdPaid = BDMath.add(bdPaid, pmtLink.getAmountPaid());
							bdPaid = BDMath.add(bdPaid, pmtLink.getCashDiscount());
							bdPaid = BDMath.add(bdPaid, pmtLink.getMiscDiscount());
						}
					}
				}
			}
		}
		return bdPaid;
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		Currency curVal = null;

		// Month splits ignore the incoming value's amount and rebuild the total; they still
		// require that value to be null or a Currency.
		if (split instanceof PaymentMonthValueSplit)
		{
			if (oValue == null)
			{
				BigDecimal bd = null;

				curVal = new Currency(bd);
			}
			else if (!(oValue instanceof Currency))
			{
				throw new UnsupportedOperationException("Requested value to split not supported");
			}
			else
			{
				// The split's value is the month key in the same year-month form that dateFormat
				// produces.
				String strPaymentMonth = (String) split.getValue();
				BigDecimal bd = Constants.bd0;
				if (oTransaction instanceof ITransactionSet)
				{
					ITransactionSet tset = (ITransactionSet) oTransaction;
					if (tset.getReferencedPO() != null) {
						CHSC_PO po = tset.getReferencedPO();
						// Sell POs that are not commissioned total the month's payments over their
						// matching vendor POs. Commissioned POs add nothing and stay at zero. Any
						// other PO is summed directly.
						if (po.isSell() || po.isCommissioned()) {
							if (!po.isCommissioned()) {
								CHSC_PO[] vendorPOs = CHSC_PO_Factory.getInstance().getMatchingRows(context, 2, po.getDBID(), po.getPOID());
								for (CHSC_PO vendorPO : vendorPOs) {
									BigDecimal bdInvoiceAmt = getPaymentForMonth(context, strPaymentMonth, vendorPO);

									if (bdInvoiceAmt != null) {
										bd = BDMath.add(bd, bdInvoiceAmt);
									}
								}
							}
						} else {
							BigDecimal bdInvoiceAmt = getPaymentForMonth(context, strPaymentMonth, po);
							if (bdInvoiceAmt != null) {
								bd = BDMath.add(bd, bdInvoiceAmt);
							}
						}
					}
				}
				curVal = new Currency(bd);
			}
		}
		else if (oValue == null)
		{
			BigDecimal bd = null;

			curVal = new Currency(bd);
		}
		else if (!(oValue instanceof Currency))
		{
			throw new UnsupportedOperationException("Requested value to split not supported");
		}
		else
		{
			curVal = (Currency) oValue;

			// For example, a 25 percentage split of a 200 value gives 50, as computed by
			// Currency.getPercentOf.
			if (split instanceof PercentageSplit)
			{
				PercentageSplit pSplit = (PercentageSplit) split;

				curVal = curVal.getPercentOf(pSplit.getPercentage());
			}
			else if (split instanceof ValueSplit)
			{
				ValueSplit vs = (ValueSplit) split;
				// the value split is evaluated against the SellPrice field
				SellPrice Sell = new SellPrice();
				curVal = (Currency) vs.getSplitValue(context, Sell, oTransaction, oValue, split);
			}
			else
			{
				// Any split type other than month, percentage or value is rejected.
				throw new UnsupportedOperationException("Requested split operation not supported");
			}
		}

		return curVal;
	}

	public boolean isTotalable() { return true; }

	public Object getExampleValue()
	{
		// A fixed 50 stands in as the sample shown for this field.
		return new Currency(new BigDecimal(50));
	}
}
