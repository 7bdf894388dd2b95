/*
 * Derives released earnings for a transaction set or a single row by building other released-value
 * fields and combining their Currency results, with the formula chosen by the PO type and the
 * application setting. Non-manufacturer commissioned or buy POs give commission plus overage
 * split, and non-manufacturer sell POs give profit. In a manufacturer application the value is net
 * price minus buy price minus commission plus overage minus overage split. Each field is a fresh
 * instance, so the row path copies bIncludeCanceledLines onto each one before its getValue runs;
 * the set path never copies it. add and subtract are called on the first field's Currency, and
 * that same object is returned.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.Currency;

import java.math.BigDecimal;

public class ReleasedEarnings extends CurrencyField
    {
    /**
     * Consulted only in the single-row path, where it is handed to each field that path builds. It
     * is set by setEvaluateCancelledLines and toggled around CanceledValueSplit evaluation.
     */
    private boolean bIncludeCanceledLines = false;

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getName()
     */
    public String getName()
        {
        return "ReleasedEarnings";
        }
    
    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getDisplayName()
     */
    public String getDisplayName()
        {
        return "Released Earnings";
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getColumnName()
     */
    public String getColumnName()
        {
        return "Rel. Earnings";
        }
    
    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getDescription()
     */
    public String getDescription()
        {
        return "Commission/Overage (Vendor/Commission order) & Profit (Customer order) on released items";
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getValue(istad.chs.UserContext, java.lang.Object)
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
        {
        // Never assigned, so any case that reaches the final return gives a Currency built from
        // null. That includes a missing PO and a non-manufacturer PO that is neither commissioned,
        // buy nor sell.
        BigDecimal               bd     = null;
        
        if (oSource instanceof ITransactionSet)
            {
            ITransactionSet          tset   = (ITransactionSet) oSource;
            CHSC_PO                  po     = (CHSC_PO)tset.getReferencedPO();
            if (po != null)
                {
                // The manufacturer test is part of the first two conditions, so in a manufacturer
                // application every PO type falls through to the third formula.
                if ((po.isCommissioned() || po.isBuy())
                         && !Specialization.getApplication().isManufacturer())
	                	{
                	ReleasedCommission Commission = new ReleasedCommission();
                	Currency           curCommission = (Currency)Commission.getValue(context,oSource);
                	// curVal and curCommission are the same object, so the overage split is added
                	// through the commission's own Currency.
                	Currency           curVal        = curCommission;
                	
                	ReleasedOverageSplit OverageSplit = new ReleasedOverageSplit();
                	Currency 			 curOverageSplit = (Currency)OverageSplit.getValue(context,oSource);     

                	curVal.add(curOverageSplit);
                	
                    return curVal;
                	}
                else if (po.isSell()
                        && !Specialization.getApplication().isManufacturer())
                	{
                	ReleasedProfit  Profit       = new ReleasedProfit();
                	return (Currency)Profit.getValue(context,oSource);
                	}
                else if (Specialization.getApplication().isManufacturer())
            		{
	            	// The calls spell out net minus buy minus commission plus overage minus
	            	// overage split. With 100, 70, 8, 5 and 2 that is 100 - 70 - 8 + 5 - 2 = 25.
	            	ReleasedNetPrice NetPrice = new ReleasedNetPrice();
	         	   	Currency         curNetPrice = (Currency)NetPrice.getValue(context,oSource);
	         	   	Currency         curVal      = curNetPrice;	 
	         	   	
	         	   	ReleasedBuyPrice BuyPrice = new ReleasedBuyPrice();
	         	   	Currency curBuyPrice = (Currency)BuyPrice.getValue(context,oSource);
	         	   	
	         	   	curVal.subtract(curBuyPrice);
	         	   	
	         	   	// In a manufacturer application, ReleasedCommission's set total covers every
	         	   	// PO type, so its result feeds this formula even for sell POs.
	         	   	ReleasedCommission Commission = new ReleasedCommission();
	         	   	Currency 		   curCommission = (Currency)Commission.getValue(context,oSource);
	                	
	         	   	curVal.subtract(curCommission);
	         	   	
	         	   	ReleasedOverage Overage = new ReleasedOverage();
	         	   	Currency curOverage = (Currency)Overage.getValue(context,oSource);
	         	   	
	         	   	curVal.add(curOverage);
	         	   	
	         	   	ReleasedOverageSplit OverageSplit = new ReleasedOverageSplit();
	         	   	Currency curOverageSplit = (Currency)OverageSplit.getValue(context,oSource);
	         	   	
	         	   	curVal.subtract(curOverageSplit);
	         	   	
	            	return curVal;
            		}
                }

            }
        else if (oSource instanceof ITransactionSetRow)
            {
            ITransactionSetRow       row    = (ITransactionSetRow) oSource;
            ITransactionSet          tset   = row.getTransactionSet();
            // The PO is taken from the row's own transaction set. A row whose set has no
            // referenced PO gets the null-based value.
            CHSC_PO                  po     = (CHSC_PO)tset.getReferencedPO();

            if (po != null)
                {
                if ((po.isCommissioned() || po.isBuy())
                         && !Specialization.getApplication().isManufacturer())
                    {
              	  	ReleasedCommission Commission = new ReleasedCommission();
              	  	ReleasedOverageSplit OverageSplit = new ReleasedOverageSplit();
              	  
              	  	// The cancelled-line flag is passed on to the fields that each branch builds.
              	  	if (bIncludeCanceledLines)
              	  		{
              	  		Commission.setEvaluateCancelledLines();
            			OverageSplit.setEvaluateCancelledLines();
            			}
              	  	
              	  	Currency           curCommission = (Currency)Commission.getValue(context,oSource);
	                Currency           curVal        = curCommission;	               
	                
	                Currency 		   curOverageSplit = (Currency)OverageSplit.getValue(context,oSource);     

	                curVal.add(curOverageSplit);
              	  	
	                return curVal;
              	  	}
                else if (po.isSell()
                        && !Specialization.getApplication().isManufacturer())
			           {
                  	// Profit gets the same flag hand-off as the fields in the other branches
                  	// before its row value is computed.
                  	ReleasedProfit  Profit       = new ReleasedProfit();
                  	if (bIncludeCanceledLines)
                	{
                	Profit.setEvaluateCancelledLines();
                	}
                  	return (Currency)Profit.getValue(context,oSource);
			           }
                else if (Specialization.getApplication().isManufacturer())
    	           	   {
                	// Each of the five fields receives the flag before its own getValue call,
                	// because the flag only affects calls made after it is set.
                	ReleasedNetPrice NetPrice = new ReleasedNetPrice();
                	if (bIncludeCanceledLines) NetPrice.setEvaluateCancelledLines();
             	   	Currency         curNetPrice = (Currency)NetPrice.getValue(context,oSource);
             	   	Currency         curVal      = curNetPrice;	 
             	   	
             	   	ReleasedBuyPrice BuyPrice = new ReleasedBuyPrice();
             	   	if (bIncludeCanceledLines) BuyPrice.setEvaluateCancelledLines();
             	   	Currency curBuyPrice = (Currency)BuyPrice.getValue(context,oSource);
             	   	
             	   	curVal.subtract(curBuyPrice);
             	   	
             	   	// ReleasedCommission's row value needs a commissioned or buy PO, so for a
             	   	// manufacturer sell row this term is the null-based value.
             	   	ReleasedCommission Commission = new ReleasedCommission();
             	   	if (bIncludeCanceledLines) Commission.setEvaluateCancelledLines();
             	   	Currency 		   curCommission = (Currency)Commission.getValue(context,oSource);
                    	
             	   	curVal.subtract(curCommission);
             	   	
             	   	ReleasedOverage Overage = new ReleasedOverage();
             	   	if (bIncludeCanceledLines) Overage.setEvaluateCancelledLines();
             	   	Currency curOverage = (Currency)Overage.getValue(context,oSource);
             	   	
             	   	curVal.add(curOverage);
             	   	
             	   	ReleasedOverageSplit OverageSplit = new ReleasedOverageSplit();
             	   	if (bIncludeCanceledLines) OverageSplit.setEvaluateCancelledLines();
             	   	Currency curOverageSplit = (Currency)OverageSplit.getValue(context,oSource);
             	   	
             	   	curVal.subtract(curOverageSplit);
             	   	
                	return curVal;
    	           	   }
                }
        	}
            
        return new Currency(bd);
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getSplitValue(istad.chs.UserContext, java.lang.Object, java.lang.Object, ingen.oasis.interapp.reports.ISplit)
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
            throws Exception
        {
        if (split instanceof CanceledValueSplit)
            {
            // The flag is raised only for the superclass call on a CanceledValueSplit and then
            // cleared, which also clears an earlier setEvaluateCancelledLines.
            bIncludeCanceledLines = true;
            Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
            bIncludeCanceledLines = false;
            return curVal;
            }

        return super.getSplitValue(context, oTransaction, oValue, split);
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#isTotalable()
     */
    public boolean isTotalable()
        {
        // this field can total buckets
        return true;
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.CurrencyField#getExampleValue()
     */
    public Object getExampleValue()
        {
        return new Currency(new BigDecimal(1000));
        }
    
    public void setEvaluateCancelledLines()
        {
        // Raises the flag until getSplitValue clears it after a CanceledValueSplit.
        bIncludeCanceledLines = true;
        }
    }
