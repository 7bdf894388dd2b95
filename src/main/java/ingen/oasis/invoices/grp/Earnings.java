/*
 * Report currency field giving the earnings on an invoice transaction set or row by delegating to
 * sibling fields: sell invoices take the Profit field's value, while buy or commissioned invoices
 * take the Commission field's value combined with the OverageSplit field's. getEarningsForRow
 * instead computes a per-row figure directly from the invoice line and its purchase order. Each
 * call builds fresh field objects, so no state is shared between calls.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_POLINE_Factory;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

/////
//	This takes the TransactionSet row, and computes the earnings for that row
///
public class Earnings extends CurrencyField 
{
	////////
	//	Methods
	/////
	public String	getName() 			{return "Earnings";}
	public String	getDescription() 	{return "Invoice earnings";}
	
	
	/**
	 * Unrecognised sources, sets without a referenced invoice, and invoices that are none of sell,
	 * buy or commissioned all fall through to an empty Currency built from null.
	 */
	public Object	getValue(UserContext context, Object oSource) throws Exception
	{
		//	try and get the row from the source
		BigDecimal bd = null;
		
		if(oSource instanceof TransactionSet)
		{
			TransactionSet tset = (TransactionSet)oSource;

			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if(invoice != null)
			{
				if(invoice.isSell())
				{
					Profit profit = new Profit();
					return profit.getValue(context, oSource);
				}
				else if(invoice.isBuy() || invoice.isCommissioned())
				{
					Commission commission = new Commission();
					Currency curCommission = (Currency)commission.getValue(context, oSource);
					
					OverageSplit overageSplit = new OverageSplit();
					Currency curOverageSplit = (Currency)overageSplit.getValue(context, oSource);
					
					// The commission object is returned after Currency.add is applied with the
					// overage split; add's return value is not used.
					curCommission.add(curOverageSplit);
					return curCommission;
				}
			}
		}
		else if(oSource instanceof TransactionSetRow)
		{
			TransactionSetRow row = (TransactionSetRow)oSource;	
			TransactionSet tset = (TransactionSet)row.getTransactionSet();
			
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if(invoice != null)
			{
				// Rows test commissioned or buy before sell, whereas sets test sell first; the
				// order only matters for an invoice carrying both flags.
				if(invoice.isCommissioned() || invoice.isBuy())
				{
					Commission commission = new Commission();
					Currency curCommission = (Currency)commission.getValue(context, oSource);
					
					OverageSplit overageSplit = new OverageSplit();
					Currency curOverageSplit = (Currency)overageSplit.getValue(context, oSource);
					curCommission.add(curOverageSplit);
					
					return curCommission;
				}
				else if(invoice.isSell())
				{
					Profit profit = new Profit();
					return profit.getValue(context, oSource);
				}
			}
		}
		
	    return new Currency(bd);
	}
	/**
	 * Returns null when there is no invoice, invoice line or PO, or when a sell row's PO line is
	 * missing, of an excluded kind, or has no positive markup and sell price.
	 */
	public BigDecimal getEarningsForRow(UserContext context, TransactionSetRow row) throws SQLException, Exception
	{
		BigDecimal bd = null;
		
		TransactionSet tset = (TransactionSet)row.getTransactionSet();
		CHSC_INVOICE invoice = tset.getReferencedInvoice();
		if(invoice != null)
		{

			CHSC_INVOICELINE invLine = null;
			// Customer rows read the customer invoice line, all others the vendor invoice line.
			if(row.isCustomerInvoice())
				invLine = row.getCustomerInvoiceLine();
			else
				invLine = row.getVendorInvoiceLine();
			
			CHSC_PO po = invoice.getPO(context);
			
			
			if(invLine != null && po != null)
			{
				if(invoice.isSell())
				{
					MaterialSell materialSell = new MaterialSell();
					Currency curMaterialSell = (Currency)materialSell.getValue(context, row);
					BigDecimal bdInvSell = curMaterialSell.get(Currency.getDefaultCurrency());

					// Get PO line
					ArrayList<CHSC_POLINE> alPoLines = CHSC_POLINE_Factory.getInstance().getPOLines(po.getConnection(), po);
					CHSC_POLINE poLine = null;
					for(CHSC_POLINE l : alPoLines)
					{
						// Picks the first PO line whose UID equals the invoice line's parent line
						// UID.
						if(l.getLineUID() == invLine.getParentLineUID())
						{
							poLine = l;
							break;
						}
					}
					if(poLine == null || poLine.isDeposit() || poLine.isSplit() || poLine.isRMA() || poLine.isNote() || poLine.isINote() || poLine.isCancelled() )
						return bd;
						
					BigDecimal bdPoSell = poLine.getTotalSellPrice();
					// Freight and misc lines also give no earnings, although they pass the first
					// filter.
					if(poLine.isDeposit() || poLine.isSplit() || poLine.isRMA() || poLine.isFreight() || poLine.isMisc())
						return bd;
						
					// Markup earned in proportion to the invoiced share of the PO line's sell price
					BigDecimal bdMarkup = poLine.getTotalMarkup();
					double dInvSell = bdInvSell == null ? 0 : bdInvSell.doubleValue();
					double dPoSell = bdPoSell == null ? 0 : bdPoSell.doubleValue();

					// Markup is prorated by invoiced sell over PO sell, with the ratio computed as
					// a double: markup 200, PO sell 1000 and invoiced sell 250 give 200 times 0.25
					// = 50. A zero PO sell or non-positive markup leaves null, so no division by
					// zero occurs.
					if(bdMarkup != null && dPoSell > 0 && bdMarkup.doubleValue() > 0)
						bd = bdMarkup.multiply(new BigDecimal(dInvSell / dPoSell));
				}
				else if(invLine != null)
				{
					// Non-sell invoices use the line's expected payment against the PO, and
					// adjustment lines add their total price through BDMath.add.
					bd = invLine.getExpectedPayment(po);
					if(invLine.isAdjustment())
						bd = BDMath.add(bd, invLine.getTotalPrice());
				}
			}
		}
		return bd;
	}
	public boolean	isTotalable()		{return true;}
    public Object	getExampleValue()	{return new Currency(new BigDecimal(10));}
}
