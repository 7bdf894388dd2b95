package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.Currency;

import java.math.BigDecimal;

import norian.util.NString;

/**
 * Determines the Billable field value of the report,
 * the amount of the order that has not been invoiced yet.
 */

public class Billable extends CurrencyField
{
	/**
	 * Set by setEvaluateLotLines just before each read, so its value carries no meaning from one
	 * call to the next.
	 */
	private boolean lotInvoiced = false;
	/**
	 * Position of the row within the current manufacturer run. It lives on the instance, so it
	 * persists across getValue calls, and every call advances it at the end, header or row.
	 */
	private int i = 0;
	/**
	 * Manufacturer of the last lot-invoiced row seen; a different one resets i to 0.
	 */
	String currentMFG = null;

	public String getName() { return "Billable"; }
	public String getDisplayName() { return "Billable"; }
	public String getColumnName() { return "Billable"; }
	public String getDescription() { return "Amount of order not invoiced"; }

	/**
	 * Returns the sell price (commissioned orders or the manufacturer application) or the net
	 * price (buy orders), less what customers have been invoiced. With no referenced PO, or an
	 * order that is neither buy nor sell, the empty Currency is returned.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		Currency curVal = new Currency();
		if (oSource instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)oSource;
			CHSC_PO po = tset.getReferencedPO();
			if (po != null)
			{
				if (po.isCommissioned() || Specialization.getApplication().isManufacturer())
				{
					// For commissioned orders (or a manufacturer), use the Sell Price
					// as the indicator of what we expect to receive
					SellPrice sellPriceCalc = new SellPrice();
					Currency curSellPrice = (Currency)sellPriceCalc.getValue(context, oSource);

					// only interested in customer invoices for this
					CustomerInvoiced customerInvoicedCalc = new CustomerInvoiced();
					Currency curCustomerInvoiced = (Currency)customerInvoicedCalc.getValue(context, oSource);
					// Example: a sell price of 500 with 200 already invoiced to the customer gives
					// 300 billable.
					curVal = curSellPrice;
					curVal.subtract(curCustomerInvoiced);
				}
				else
				{
					if (po.isBuy())
					{
						// Evaluate the total net price as Money In
	                    NetPrice netPriceCalc = new NetPrice();
	                    Currency curNetPrice = (Currency)netPriceCalc.getValue(context, oSource);

	                    // only interested in customer invoices of buy orders
	                    CustomerInvoiced customerInvoicedCalc = new CustomerInvoiced();
	                    Currency curCustomerInvoiced = (Currency)customerInvoicedCalc.getValue(context, oSource);
	                    curVal = curNetPrice;
	                    curVal.subtract(curCustomerInvoiced);
					}
					else if (po.isSell())
					{
						// If this is a standard sell order, we want to return the Sell Price
						// as the indicator of what the customer pays us.
	                    SellPrice sellPriceCalc = new SellPrice();
	                    Currency curSellPrice = (Currency)sellPriceCalc.getValue(context, oSource);

	                    // only interested in customer invoices for standard sell orders
	                    CustomerInvoiced customerInvoicedCalc = new CustomerInvoiced();
	                    Currency curCustomerInvoiced = (Currency)customerInvoicedCalc.getValue(context, oSource);
	                    curVal = curSellPrice;
	                    curVal.subtract(curCustomerInvoiced);
					}
				}
			}
		} 
		else if (oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
			
			if(po != null){
				
				// Lot-invoiced rows report the whole order's figure, taken from the transaction
				// set rather than the row. Only the first row (index 0) gets it; later rows, and
				// orders that mix manufacturers, give zero.
				if (po.isLotInvoicedOrder())
				{
					// restart the row index whenever the manufacturer changes
					if(currentMFG == null){
						currentMFG = row.getManufacturerID();
						i = 0;
					}
					else if(!NString.equals(currentMFG, row.getManufacturerID())){
						currentMFG = row.getManufacturerID();
						i = 0;
					}

					// Becomes true as soon as any row of the order has a manufacturer different
					// from this row's.
					boolean multipleMFG=false;
					for(ITransactionSetRow mfgRow : tset.getRows()){
						if(!NString.equals(mfgRow.getManufacturerID(), row.getManufacturerID())){
							multipleMFG=true;
							break;
						}
					}
					if (po.isCommissioned() || Specialization.getApplication().isManufacturer())
					{
						if(multipleMFG){
							setEvaluateLotLines(i);
							if (lotInvoiced)
							{
								curVal.add("USD",BigDecimal.ZERO);
							}
							else
							{
								curVal.add("USD",BigDecimal.ZERO);
							}
						}
						else if(!multipleMFG){
							setEvaluateLotLines(i);
							if (lotInvoiced)
							{
								SellPrice sellPriceCalc = new SellPrice();
								Currency curSellPrice = (Currency)sellPriceCalc.getValue(context, tset);
								CustomerInvoiced customerInvoicedCalc = new CustomerInvoiced();
								Currency curCustomerInvoiced = (Currency)customerInvoicedCalc.getValue(context, tset);
								curVal = curSellPrice;
								curVal.subtract(curCustomerInvoiced);
							}

						}
					}
					else
					{
						if (po.isBuy())
						{
							if(multipleMFG){
								setEvaluateLotLines(i);
								if (lotInvoiced)
								{
									curVal.add("USD",BigDecimal.ZERO);
								}
							}
							else if(!multipleMFG){
								setEvaluateLotLines(i);
								if (lotInvoiced)
								{
									NetPrice netPriceCalc = new NetPrice();
									Currency curNetPrice = (Currency)netPriceCalc.getValue(context, tset);
									CustomerInvoiced customerInvoicedCalc = new CustomerInvoiced();
									Currency curCustomerInvoiced = (Currency)customerInvoicedCalc.getValue(context, tset);
									curVal = curNetPrice;
									curVal.subtract(curCustomerInvoiced);
								}								
							}
						}
						else if (po.isSell())
						{
							if(multipleMFG){
								setEvaluateLotLines(i);
								if (lotInvoiced)
								{
									curVal.add("USD",BigDecimal.ZERO);
								}
							}
							else if(!multipleMFG){
								setEvaluateLotLines(i);
								if (lotInvoiced)
								{
									SellPrice sellPriceCalc = new SellPrice();
									Currency curSellPrice = (Currency)sellPriceCalc.getValue(context, tset);
									CustomerInvoiced customerInvoicedCalc = new CustomerInvoiced();
									Currency curCustomerInvoiced = (Currency)customerInvoicedCalc.getValue(context, tset);
									curVal = curSellPrice;
									curVal.subtract(curCustomerInvoiced);
								}							
							}
						}
					}
				}
				else
				{
					// Rows of orders that are not lot invoiced pass the row itself to the price
					// and invoice fields, so each row gets its own amounts.
					if (po.isCommissioned() || Specialization.getApplication().isManufacturer())
					{
						// For commissioned orders (or a manufacturer), use the Sell Price
						// as the indicator of what we expect to receive
						SellPrice sellPriceCalc = new SellPrice();
						Currency curSellPrice = (Currency)sellPriceCalc.getValue(context, oSource);
	
						// only interested in customer invoices for this
						CustomerInvoiced customerInvoicedCalc = new CustomerInvoiced();
						Currency curCustomerInvoiced = (Currency)customerInvoicedCalc.getValue(context, oSource);
						curVal = curSellPrice;
						curVal.subtract(curCustomerInvoiced);
					}
					else
					{
						if (po.isBuy())
						{
							// Evaluate the total net price as Money In
							NetPrice netPriceCalc = new NetPrice();
							Currency curNetPrice = (Currency)netPriceCalc.getValue(context, oSource);
	
							// only interested in customer invoices of buy orders
							CustomerInvoiced customerInvoicedCalc = new CustomerInvoiced();
							Currency curCustomerInvoiced = (Currency)customerInvoicedCalc.getValue(context, oSource);
							curVal = curNetPrice;
							curVal.subtract(curCustomerInvoiced);
						}
						else if (po.isSell())
						{
							// If this is a standard sell order, we want to return the Sell Price
							// as the indicator of what the customer pays us.
							SellPrice sellPriceCalc = new SellPrice();
							Currency curSellPrice = (Currency)sellPriceCalc.getValue(context, oSource);
	
							// only interested in customer invoices for standard sell orders
							CustomerInvoiced customerInvoicedCalc = new CustomerInvoiced();
							Currency curCustomerInvoiced = (Currency)customerInvoicedCalc.getValue(context, oSource);
							curVal = curSellPrice;
							curVal.subtract(curCustomerInvoiced);
						}
					}
				}
			}
		} 
		// This runs for every source type. The order in which the report calls this instance
		// therefore decides which rows count as the first rows of a manufacturer.
		i = i+1;
		return curVal;
	}
	public int getDefaultWidth() { return 75; }
	/**
	 * An index of 0 sets lotInvoiced, and 1 or more clears it. Example: a reset at row A
	 * (i=0), then rows B (i=1) and C (i=2) of the same manufacturer give true, false, false.
	 */
	public void setEvaluateLotLines(int i){
		if(i==0){
			lotInvoiced = true;
		}
		else{
			lotInvoiced = false;
		}
	}
	public boolean isTotalable() { return true; }

}
