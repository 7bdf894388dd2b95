package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.PercentageField;

import istad.chs.UserContext;
import istad.math.PercentTotaller;
import istad.util.Debug;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

/**
 * Fraction of ordered quantity that has shipped. Not totalable, because adding per-row ratios does
 * not give the set's ratio.
 */
public class ShippedPercent extends PercentageField
{
	// A user friendly name that uniquely identifies this output
	@Override
	public String getName()
	{
		return "ShippedPercent";
	}

	// A friendly name that can be user edited
	@Override
	public String getDisplayName()
	{
		return "Shipped %";
	}

	// What should this be called in the column header
	@Override
	public String getColumnName()
	{
		return "Ship'd %"; 
	}
	
	@Override
	public String getDescription()
	{
		return "Percentage of material shipped";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal pct = null;
		BigDecimal Tnumer = new BigDecimal(BigInteger.ZERO);
		BigDecimal Tdenom = new BigDecimal(BigInteger.ZERO);	
	
		// Test for TransactionSet
		if(oSource instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet)oSource;
			for (ITransactionSetRow row : tset.getRows()){		
				Quantity qty = new Quantity();
				if (null != qty.getValue(context,row)){
					Tdenom = Tdenom.add((BigDecimal)qty.getValue(context,row));}}			
			QuantityShipped qtyS = new QuantityShipped();				
			if (null != qtyS.getValue(context,tset)){
				Tnumer=(BigDecimal)qtyS.getValue(context,tset);}	
		}
		// Test for TransactionSetRow
		else if(oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			Quantity qty = new Quantity();
			if (null != qty.getValue(context,row)){
			Tdenom = (BigDecimal)qty.getValue(context,row);}			
			QuantityShipped qtyS = new QuantityShipped();				
			if (null != qtyS.getValue(context,row)){
				Tnumer=(BigDecimal)qtyS.getValue(context,row);}	
		}
		// BigDecimal.equals also compares scale, so a zero such as 0.00 passes this test and fails
		// in divide below. Either way the result is null.
		if (Tdenom.equals(BigDecimal.ZERO) && !Tnumer.equals(null)){//abort if no denom
			pct=null;
		}else{
		try{
		// DECIMAL32 keeps 7 significant digits: 1/3 gives 0.3333333.
		pct = Tnumer.divide(Tdenom, MathContext.DECIMAL32);
		} catch (Throwable t){
			// e.g. ArithmeticException on a zero denominator
			Debug.log(t.getMessage());
			pct = null;
		}
		}
		return  pct;
	}

	@Override
	public boolean isTotalable()
	{
		return false;
	}

	/**
	 * Use this method to provide a completely customized example value
	 * that will be used in a preview of the Report Column (field).
	 */
	public Object getExampleValue()
	{
		return new PercentTotaller(BigDecimal.ONE, BigDecimal.TEN);
	}
}
