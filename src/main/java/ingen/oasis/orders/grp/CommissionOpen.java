/*
 * Computes commission still open: the territory commission credit minus the part of it already
 * covered by receipts. For a transaction set or a row, it reads values from new Received,
 * TerritoryEarningsCredit and TerritoryCommissionCredit fields, each in the default currency.
 * Receipts at or above the earnings credit mean nothing is open. Otherwise receipts are scaled by
 * the ratio of commission credit to earnings credit, and that share is subtracted from the
 * commission credit. getSplitValue sets the canceled-lines flag, which the row path forwards to
 * the two territory fields.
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

import norian.math.BDMath;

public class CommissionOpen extends CurrencyField
{
    
    private boolean bIncludeCanceledLines;

    public CommissionOpen()
    {
        bIncludeCanceledLines = false;
    }
    public String getName()
    {
        return "CommissionOpen";
    }

    public String getDisplayName()
    {
        return "Commission Open";
    }

    public String getColumnName()
    {
        return "Comm Open";
    }
    
    public String getDescription()
    {
        return "Commission not received";
    }

    public Object getValue( UserContext context, Object oSource ) throws Exception
    {
        Currency curVal= null;
        Currency curCommReceived= null;
        if ( oSource instanceof ITransactionSet )
        {
            ITransactionSet tset = ( ITransactionSet ) oSource;
            CHSC_PO po = tset.getReferencedPO();
            // Each delegate must return a non-null Currency, because .get is called on it
            // directly.
            if ( po != null && ( po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer() ) )
            {
                Received Received1 = new Received();
                Currency curReceived = ( Currency ) Received1.getValue( context, oSource );
                BigDecimal bdReceived = curReceived.get( Currency.getDefaultCurrency() );
                
                TerritoryEarningsCredit TerritoryEarningsCredit1 = new TerritoryEarningsCredit();
                Currency curTerritoryEarningsCredit = ( Currency ) TerritoryEarningsCredit1.getValue( context, oSource );
                BigDecimal bdTerritoryEarningsCredit = curTerritoryEarningsCredit.get( Currency.getDefaultCurrency() );
                
                TerritoryCommissionCredit TerritoryCommissionCredit1 = new TerritoryCommissionCredit();
                Currency curTerritoryCommissionCredit = ( Currency ) TerritoryCommissionCredit1.getValue( context, oSource );
                BigDecimal bdTerritoryCommissionCredit = curTerritoryCommissionCredit.get( Currency.getDefaultCurrency() );
                boolean bReceivedAll = false;
                
                // A zero receipt never counts as all received. For example, 1000 received against
                // 1000 earnings credit gives zero open, while 0 received falls through to the
                // proportional path.
                if ( !BDMath.isZero( bdReceived ) && BDMath.greaterThanEqual( bdReceived, bdTerritoryEarningsCredit ) ) {
                    curVal = new Currency( BigDecimal.ZERO );
                    bReceivedAll = true;
                }
                // If the earnings credit is null or zero, or the commission credit is null, and
                // not everything was received, curVal stays null and the method returns null.
                if ( !bReceivedAll && 
                     bdTerritoryEarningsCredit != null &&
                     bdTerritoryCommissionCredit != null && 
                     bdTerritoryEarningsCredit.compareTo(BigDecimal.ZERO) != 0 
                   )
                {
                    // The ratio is computed in double. For example, a commission credit of 100
                    // over an earnings credit of 1000 gives 0.1, and getPercentOf(0.1) of the
                    // receipts is taken as commission already received.
                    double d = bdTerritoryCommissionCredit.doubleValue() / bdTerritoryEarningsCredit.doubleValue();
                    curCommReceived = curReceived.getPercentOf( d );
                    // curVal is the commission-credit Currency object itself, and the received
                    // share is subtracted from it.
                    curVal = curTerritoryCommissionCredit;
                    curVal.subtract(curCommReceived);
                }
            }
        }
        if ( oSource instanceof ITransactionSetRow )
        {
            ITransactionSetRow row = ( ITransactionSetRow ) oSource;
            ITransactionSet tset = row.getTransactionSet();
            CHSC_PO po = tset.getReferencedPO();
            if ( po != null && ( po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer() ) )
            {
                Received Received1 = new Received();
                TerritoryEarningsCredit TerritoryEarningsCredit1 = new TerritoryEarningsCredit();
                TerritoryCommissionCredit TerritoryCommissionCredit1 = new TerritoryCommissionCredit();
                // Only the territory fields take the canceled-lines flag. Received is evaluated
                // the same way in both modes.
                if ( bIncludeCanceledLines ) {
                    TerritoryEarningsCredit1.setEvaluateCancelledLines();
                    TerritoryCommissionCredit1.setEvaluateCancelledLines();
                }
                
                Currency curReceived = ( Currency ) Received1.getValue( context, oSource );
                BigDecimal bdReceived = curReceived.get( Currency.getDefaultCurrency() );
                
                Currency curTerritoryEarningsCredit = ( Currency ) TerritoryEarningsCredit1.getValue( context, oSource );
                BigDecimal bdTerritoryEarningsCredit = curTerritoryEarningsCredit.get( Currency.getDefaultCurrency() );
                
                Currency curTerritoryCommissionCredit = ( Currency ) TerritoryCommissionCredit1.getValue( context, oSource );
                BigDecimal bdTerritoryCommissionCredit = curTerritoryCommissionCredit.get( Currency.getDefaultCurrency() );
                boolean bReceivedAll = false;
                
                if ( !BDMath.isZero( bdReceived ) && BDMath.greaterThanEqual( bdReceived, bdTerritoryEarningsCredit ) ) {
                    curVal = new Currency( BigDecimal.ZERO );
                    bReceivedAll = true;
                }
                                
                // Same rule as the set path: a zero or missing earnings credit leaves curVal null
                // unless everything was received.
                if ( !bReceivedAll && 
                     bdTerritoryEarningsCredit != null &&
                     bdTerritoryCommissionCredit != null && 
                     bdTerritoryEarningsCredit.compareTo(BigDecimal.ZERO) != 0 ) {

                    // The same ratio applies per row. With 50 commission credit and 500 earnings
                    // credit, d is 0.1.
                    double d = bdTerritoryCommissionCredit.doubleValue() / bdTerritoryEarningsCredit.doubleValue();
                    curCommReceived = curReceived.getPercentOf( d );
                    curVal = curTerritoryCommissionCredit;
                    curVal.subtract(curCommReceived);
                }
            }
         }
        return curVal;
    }
        
    public int getDefaultWidth()
    {
        return 75;
    }

    public Object getSplitValue( UserContext context, Object oTransaction, Object oValue, ISplit split ) 
        throws Exception
    {
        if ( split instanceof CanceledValueSplit ) {
            // The flag is true only for the superclass call and is reset after it returns
            // normally.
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
}
