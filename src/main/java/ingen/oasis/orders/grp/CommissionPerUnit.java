/*
 * Computes one row's commission per unit as the row's commission percent applied to its net price.
 * Only ITransactionSetRow sources are handled, and only when the PO is commissioned, is a buy, or
 * belongs to a manufacturer application. Every other case returns a Currency built from null.
 * Quantity plays no part.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 *  Returns per unit sales rep commission for a row based on its
 * 	commission percent. This takes no account of rebates, earning credits,
 *  or other amounts that adjust commission per line
 */
public class CommissionPerUnit extends CurrencyField
{
	public CommissionPerUnit()
	{
	}
	public String getName()
	{
		return "CommissionPerUnit";
	}

	public String getDisplayName()
	{
		return "Per Unit Commission";
	}
	
	public String getColumnName()
	{
		return "Comm/Unit";
	}

	public String getDescription()
	{
		return "Rep Commission Per Unit";
	}

	public Object getValue( UserContext context, Object o ) throws Exception
	{
		BigDecimal bd = null;
		
		if ( o instanceof ITransactionSetRow ) {
			ITransactionSetRow row = ( ITransactionSetRow ) o;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
	
			if ( po != null && ( po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer() ) ) {
			    	BigDecimal   bd100 = new BigDecimal( 100 );
			    	// The percent is divided by 100 to four decimal places, so 5 becomes 0.0500.
			    	BigDecimal bdCommissionPerc = BDMath.divide( row.getCommission(), bd100, 4 ); 
			    	BigDecimal bdNetSellPrice = row.getNetPrice();
			    	// For example, a net price of 20 times 0.0500 gives a commission of 1 per
			    	// unit.
			    	BigDecimal bdCommission = BDMath.multiply( bdNetSellPrice, bdCommissionPerc );
			    	bd = bdCommission;
			}
		}
		return new Currency( bd );
	}

	public boolean isTotalable()
	{
		// Unlike the other commission fields, this per-unit value is marked as not totalable.
		return false;
	}
	
	public Object getExampleValue()
	{
		return new Currency( new BigDecimal( 1 ) );
	}
}
