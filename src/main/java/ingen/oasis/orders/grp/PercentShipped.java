/*
 * Computes the shipped share of a transaction set or row by dividing the QuantityShipped field's
 * value by the Quantity field's value, keeping seven significant digits.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.PercentTotaller;
import istad.util.Debug;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

public class PercentShipped
  extends PercentageField
	{
		public PercentShipped()
			{
			}

		public String getName()
			{
				return ("PercentShipped");
			}

		public String getDisplayName()
			{
				return "Shipped %";
			}

		public String getColumnName()
			{
				return "Ship'd %";
			}

		public String getDescription()
			{
				return "Percentage of material shipped";
			}
		public Object getValue(UserContext context,Object oSource)
			throws Exception
			{
				BigDecimal Tnumer, Tdenom, pct;
			    pct=null;
			    Tnumer=new BigDecimal(BigInteger.ZERO);
			    Tdenom=new BigDecimal(BigInteger.ZERO);

			    // Other source types keep both sums at zero and so return null below; each field's
			    // getValue runs twice, once for the null test.
			    if((oSource instanceof TransactionSet) ||
			        (oSource instanceof TransactionSetRow)){
			      Quantity qty = new Quantity();
           	          if(null != qty.getValue(context,oSource))
            			Tdenom = (BigDecimal)qty.getValue(context,oSource);
           	   QuantityShipped qtyS = new QuantityShipped();
           	          if(null != qtyS.getValue(context,oSource))
					    Tnumer = (BigDecimal)qtyS.getValue(context,oSource);
			    }
			    // A zero quantity gives null instead of a division error; BigDecimal.equals also
			    // compares scale, so a zero with another scale goes on to the division, whose
			    // ArithmeticException is caught and also yields null.
			    if(Tdenom.equals(BigDecimal.ZERO) && !Tnumer.equals(null))
			    	return null;

			    try{
			      // 3 shipped of 4 ordered gives 0.75.
			      pct=Tnumer.divide(Tdenom, MathContext.DECIMAL32);
			    }catch (Throwable t){Debug.log(t.getMessage());pct=null;}
			    return (pct);
			}

		public boolean isTotalable()
			{
				return(false);
			}

		public Object getExampleValue()
			{
				return new PercentTotaller(BigDecimal.ONE,BigDecimal.TEN);
			}
	}
