/*
 * Groups report rows by a single payment month and passes the values being split through
 * unchanged.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.math.Currency;

public class PaymentMonthValueSplit extends ValueSplit
  {



    public PaymentMonthValueSplit(IField fld,Object oValue)
      {
        super(fld,oValue);
      }


    /**
     * Currency values, including null, and percentage values are returned as they are; any other
     * field type throws UnsupportedOperationException, so only those two field kinds can be split
     * this way.
     */
    public Object getSplitValue(UserContext context,IField fld,Object oTransaction, Object oValue,ISplit split)
    throws Exception
    {

    	Currency curVal;
    	/* Split for CurrencyField */
    	if(fld instanceof CurrencyField)
    	{
    		if(oValue == null)
    		{
    			return oValue;
    		}
	    	curVal=(Currency)oValue;
	        return (curVal);
    	}

    	/* For PercentageField return the value as is, no special handling required. */
    	else if(fld instanceof PercentageField)
    	{
    		return oValue;
    	}
    	throw new UnsupportedOperationException("Requested value to split not supported");


    }




  }
