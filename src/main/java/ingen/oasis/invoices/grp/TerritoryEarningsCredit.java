/*
 * Chooses the territory's earnings by the kind of invoice. On a sell invoice it is the Profit
 * field's value. On a buy or commissioned invoice it is the territory commission credit plus the
 * territory overage credit. A transaction set and a row of one go through the same steps, the row
 * using the invoice of its own set, and the original source object is passed to every field
 * called. Any other source, a missing invoice, or an invoice of none of those kinds gives null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Agent's share of their earnings based on the invoice type
 */
public class TerritoryEarningsCredit extends CurrencyField
{   		
	public TerritoryEarningsCredit()
	{
		super();
	}
	
	public String getName()
	{
		return "TerritoryEarningsCredit";
	}
	public String getDisplayName()
	{
		return "Territory Earnings Credit";
	}
	
	public String getColumnName()
	{
		return "Trty Earnings Credit";
	}
	
	public String getDescription()
	{
		return "Invoice territory earnings credit";
	}
	
	public Object getValue(UserContext context, Object oSource)
		throws Exception	
	{	
		Currency curRetVal = null;
		
		if (oSource instanceof TransactionSet)
		{
     	   TransactionSet tset = (TransactionSet)oSource;
           CHSC_INVOICE invoice = tset.getReferencedInvoice();
           if (invoice != null)
           {
               // isSell is tested first, so an invoice for which both isSell and isBuy are true is
               // credited with profit, not commission.
               if (invoice.isSell())
               {
                  Profit Profit = new Profit();
                  return Profit.getValue(context, oSource);
               }
               else if (invoice.isBuy() || invoice.isCommissioned())
               {
                    TerritoryCommissionCredit CommissionCredit = new TerritoryCommissionCredit();
                    // TerritoryCommissionCredit returns a non-null Currency whenever it can reach
                    // a transaction set, which has already happened here, so the cast and the
                    // later add call have an object to work on.
                    Currency curCommissionCredit = (Currency)CommissionCredit.getValue(context, oSource);                      
                    TerritoryOverageCredit OverageCredit = new TerritoryOverageCredit();
                    Currency curOverageCredit = (Currency)OverageCredit.getValue(context, oSource);
                    // The object returned is the commission credit after add has been called on it
                    // with the overage credit; the overage Currency itself is never returned.
                    curCommissionCredit.add(curOverageCredit);
                    return curCommissionCredit;
               }                  
           } 		   
		}
		else if (oSource instanceof TransactionSetRow)
		{
    	    TransactionSetRow row = (TransactionSetRow)oSource;
     	    TransactionSet tset = (TransactionSet)row.getTransactionSet();
            CHSC_INVOICE invoice = tset.getReferencedInvoice();
            if (invoice != null)
            {
                if (invoice.isSell())
                {
                   Profit Profit = new Profit();
                   return Profit.getValue(context, oSource);
                }
                else if (invoice.isBuy() || invoice.isCommissioned())
                {
                    TerritoryCommissionCredit CommissionCredit = new TerritoryCommissionCredit();
                    Currency curCommissionCredit = (Currency)CommissionCredit.getValue(context, oSource);                      
                    TerritoryOverageCredit OverageCredit = new TerritoryOverageCredit();
                    Currency curOverageCredit = (Currency)OverageCredit.getValue(context, oSource);
                    curCommissionCredit.add(curOverageCredit);
                    return curCommissionCredit;
                }                  
            }	
            // A row whose invoice is missing or of no handled kind ends here with null, the same
            // result as the fall-through below.
            return curRetVal;
		}
		return curRetVal;
	}

	
	/**
	 * Return true indicating this field totalable
	 */
	public boolean isTotalable()
	{
		return true;
	}
	
	
	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(15));
	}
	
}
