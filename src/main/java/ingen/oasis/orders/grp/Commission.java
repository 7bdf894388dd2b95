/*
 * Computes a rep commission Currency for a whole transaction set or for one row. For a row, the
 * canceled-lines flag decides whether canceled lines are skipped or report their canceled
 * commission. getValue checks the referenced PO, then passes each ordinary row's unit commission
 * through addToWithQty. The flag is instance state shared by getValue, getSplitValue and
 * setEvaluateCancelledLines, so one instance should not serve canceled and uncanceled evaluations
 * at the same time.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.orders.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 *  Returns total sales rep commission for a group row
	Ignores cancelled lines unless cancelled lines are being evaluated
 */
public class Commission extends CurrencyField
{
	private boolean bIncludeCanceledLines;

	public Commission()
	{
		bIncludeCanceledLines = false;
	}
	public String getName()
	{
		return "Commission";
	}

	public String getDescription()
	{
		return "Rep Commission";
	}

	/**
	 * A set qualifies when its PO is commissioned, is a buy, or the application is a manufacturer.
	 * A row qualifies only when its PO is commissioned or is a buy. Split rows, non-qualifying POs
	 * and other source types leave bd null, and a Currency is built from that null.
	 */
	public Object getValue( UserContext context, Object o ) throws Exception
	{
		BigDecimal bd = null;
		
		if ( o instanceof ITransactionSet ) {
			ITransactionSet tset = ( ITransactionSet ) o;
			CHSC_PO po = tset.getReferencedPO();

			if ( po != null && ( po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer() ) ) {
				bd = tset.getTotalCommission( po, true );
			}
		}
		
		else if ( o instanceof ITransactionSetRow ) {
			ITransactionSetRow row = ( ITransactionSetRow ) o;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
	
			if ( po != null && ( po.isCommissioned() || po.isBuy() ) ) {
				if ( bIncludeCanceledLines ) {
					if ( !row.isCancelled() ) {
						if ( !row.isSplit() ) {
							// The cast requires every non-split row reaching here to be a
							// TransactionSetRow.
							TransactionSetRow rowPO = ( TransactionSetRow ) row;
							BigDecimal bdC = rowPO.getCommissionDollars();
							bd = addToWithQty( row, bd, bdC );
						}
					}
					else if ( !row.isSplit() ) {
						// Get the amount that has been transferred in cancellations
						CHSC_POLINE l = row.getCustomerPOLine(); 
						// bd is still null at this point, so the result is exactly the line's
						// canceled commission, with no quantity scaling.
						bd = l.getTotalCanceledCommission();
					}
				}
				else if ( !row.isSplit() && !row.isCancelled() ) {
					TransactionSetRow rowPO = ( TransactionSetRow ) row; 
					BigDecimal bdC = rowPO.getCommissionDollars();
					bd = addToWithQty( row, bd, bdC );
				}
			}
		}

		return new Currency( bd );
	}

	/** Adds the field to the current value */
	protected BigDecimal addToWithQty( ITransactionSetRow row, BigDecimal bdCurrent, BigDecimal bdUnit )
	{
		// Lot and profit rows take the unit amount once, and note rows add nothing. Every other
		// row multiplies the unit amount by the net quantity and rounds to cents. For example, 3 ×
		// 2.505 = 7.515, which rounds HALF_UP to 7.52.
		BigDecimal bd = null;

		if ( row.isLot() || row.isProfit() ) {
			bd = BDMath.add( bdCurrent, bdUnit );
		}
		else if ( row.isNote() || row.isINote() ) {
			bd = bdCurrent;
		}
		else {
			bd = BDMath.add( bdCurrent, BDMath.multiply( row.getNetQuantity(), bdUnit ) );
			if ( bd != null ) bd = bd.setScale( 2, BigDecimal.ROUND_HALF_UP );
		}

		return bd;
	}

	public Object getSplitValue( UserContext context, Object oTransaction, Object oValue, ISplit split )
		throws Exception
	{
		if ( split instanceof CanceledValueSplit ) {
			// The flag is true only for the superclass call. If that call throws, the reset below
			// is skipped and the flag stays true.
			bIncludeCanceledLines = true;
			Currency curVal = ( Currency ) super.getSplitValue( context, oTransaction, oValue, split );
			bIncludeCanceledLines = false;
			return curVal;
		}
	
		return super.getSplitValue( context, oTransaction, oValue, split );
	}
	
	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue()
	{
		return new Currency( new BigDecimal( 8 ) );
	}
	
	/**
	 * Nothing turns the flag back off, so it suits an instance created for a single evaluation, as
	 * the combined fields do.
	 */
	public void setEvaluateCancelledLines(){
		bIncludeCanceledLines = true;
	}
}
