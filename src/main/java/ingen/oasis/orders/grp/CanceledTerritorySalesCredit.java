/*
 * Computes the canceled territory sales credit as the canceled price in the default currency
 * multiplied by the territory sales percentage. getValue chooses CanceledSellPrice or
 * CanceledBuyPrice from whether the referenced PO is a buy. It gets the percentage from
 * TerritorySalesPercentage for the same object and wraps the product in a Currency. Splits go
 * through the inherited CurrencyField handling, and the column is totalable.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledTerritorySalesCredit extends CurrencyField
{

	@Override
	public String getName()
	{
		return "CanceledTerritorySalesCredit";
	}
	
	@Override
	public String getDisplayName()
	{
		return "Canceled Territory Sales Credit";
	}
	
	@Override
	public String getColumnName()
	{
		return "Cncld Sales Credit";
	}
	
	@Override
	public String getDescription()
	{
		return "Canceled territory sales credit";
	}
	
	//getValue - override	
	@Override
	public Object getValue(UserContext uc, Object o) throws Exception
	{
		// The credit stays null, and so yields a Currency of a null amount, for a set with no
		// referenced PO and for objects that are neither sets nor rows.
		Currency curVal = null;
		BigDecimal bdCanceledSalesCredit = null;
		
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) o;
			CHSC_PO po = tset.getReferencedPO();	
			if (po != null)
			{
				BigDecimal bdTotalCanceledSell = null;
				// At set level a missing PO gives no credit at all, while the row branch below
				// treats a missing PO like a buy.
				if (po.isBuy() == false)
				{
					CanceledSellPrice sellPrice = new CanceledSellPrice();
					Currency curCanceledSellPrice = (Currency) sellPrice.getValue(uc, o);
					bdTotalCanceledSell = curCanceledSellPrice.get(Currency.getDefaultCurrency());
				}
				else
				{
					CanceledBuyPrice buyPrice = new CanceledBuyPrice();
					Currency curCanceledBuyPrice = (Currency) buyPrice.getValue(uc, o);
					// In this branch the variable holds the canceled buy price despite its name;
					// both branches feed the same multiplication below.
					bdTotalCanceledSell = curCanceledBuyPrice.get(Currency.getDefaultCurrency());
				}
				
				TerritorySalesPercentage AgencySalesPercentage = new TerritorySalesPercentage();
				BigDecimal bdSalesCreditPercentage = (BigDecimal) AgencySalesPercentage.getValue(uc, o);

				// The percentage value is used as returned, so its scale sets the result's: a
				// canceled price of 200 times a value of 0.1 gives 20.
				bdCanceledSalesCredit = BDMath.multiply(bdTotalCanceledSell, bdSalesCreditPercentage); 
			}
		}
		else if(o instanceof ITransactionSetRow)
		{		
			// For a row, a set with a non-buy PO uses the canceled sell price; a buy PO or no PO
			// uses the canceled buy price.
			ITransactionSetRow row = (ITransactionSetRow) o;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
			
			if(po != null && po.isBuy() == false)
			{
				//canceled sell
				CanceledSellPrice sellPrice = new CanceledSellPrice();		
				// The price and percentage fields receive the row itself, so the credit covers
				// only that row's canceled amount.
				Currency curCanceledSellPrice = (Currency)sellPrice.getValue(uc, o);		
				BigDecimal bdTotalCanceledSell = curCanceledSellPrice.get(Currency.getDefaultCurrency());
				
				TerritorySalesPercentage AgencySalesPercentage = new TerritorySalesPercentage();
				BigDecimal bdSalesCreditPercentage = (BigDecimal)AgencySalesPercentage.getValue(uc, o);
				
				bdCanceledSalesCredit =  BDMath.multiply(bdTotalCanceledSell, bdSalesCreditPercentage);
			}
			else
			{
				//canceled buy
				CanceledBuyPrice buyPrice = new CanceledBuyPrice();	
				Currency curCanceledBuyPrice = (Currency) buyPrice.getValue(uc, o);
				BigDecimal bdTotalCanceledBuy = curCanceledBuyPrice.get(Currency.getDefaultCurrency());
			
				TerritorySalesPercentage AgencySalesPercentage = new TerritorySalesPercentage();
				BigDecimal bdSalesCreditPercentage = (BigDecimal) AgencySalesPercentage.getValue(uc, o);

				bdCanceledSalesCredit = BDMath.multiply(bdTotalCanceledBuy, bdSalesCreditPercentage); 
			}
		}
		curVal = new Currency(bdCanceledSalesCredit);
		return curVal;
	}
	
	
	//getSplitValue - override 	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// Uses CurrencyField's split handling, unlike the per-transaction fields, which return the
		// value unchanged.
		return super.getSplitValue(context, oTransaction, oValue, split);
	}
	
	@Override
	public boolean isTotalable()
	{
		return true;
	}
	
	@Override
	public int getDefaultWidth()
	{
		return 80;
	}
	
	public Object getExampleValue()
	{		
		return new Currency(new BigDecimal(5));
	}


}
