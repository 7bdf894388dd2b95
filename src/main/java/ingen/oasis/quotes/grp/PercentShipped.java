/*
 * Computes the fraction of a quote's quantity that has shipped, as a BigDecimal. For a whole quote
 * it takes the total from the Quantity field as the denominator, loads order data, then walks each
 * quote line's PO rows and their shipment lines, summing shipped quantities; for a single quote
 * line it does the same against that line's own quantity. The quotient uses MathContext.DECIMAL32,
 * and a zero denominator or a failed division gives null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.PercentageField;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.math.PercentTotaller;
import istad.util.Debug;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.ArrayList;

public class PercentShipped extends PercentageField {

	
	@Override
	public String getName() {
		return "PercentShipped";
	}
	
	@Override
	public String getDisplayName() {
		return "Shipped %";
	}
	
	@Override
	public String getColumnName() {
		return "Ship'd %";
	}
	
	@Override
	public String getDescription() {
		return "Percentage of material shipped";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception 
	{
		BigDecimal pct = null;
		BigDecimal Tnumer = new BigDecimal (BigInteger.ZERO);
		BigDecimal Tdenom = new BigDecimal (BigInteger.ZERO);
		
		
		
		
		// if it is a quote. loop through the lines and line PO lines and total at the PO line level
		if (oSource instanceof IQuoteTransactionSet) 
    	{
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;

			
			Quantity qty = new Quantity();		//this is the total qty of this quote
			
			// If Quantity returns null the denominator stays zero, so the result is null.
			if (null != qty.getValue(context, oSource)) 
			{
				Tdenom = (BigDecimal) qty.getValue(context, oSource);
			}
			
			
			// Called before the walk over PO rows and shipments below, so that walk sees whatever
			// order data this call loads.
			tset.loadOrderData(1);
			
			
			ArrayList<ITransactionSetRow> portset = new ArrayList<ITransactionSetRow>();
			// The loops iterate over copies of the row and shipment lists.
			ArrayList<IQuoteTransactionSetRow> IQTSRs = new ArrayList<IQuoteTransactionSetRow>(tset.getRows());
			
			for(IQuoteTransactionSetRow qrow : IQTSRs)
			{
				if(qrow.getPORows() != null)
				{
					portset = qrow.getPORows();	
					for (ITransactionSetRow POITSR : portset)
					{
						if(POITSR.getShipments() != null)
						{
							ArrayList<CHSC_SHIPMENTLINE> shipLines = new ArrayList<CHSC_SHIPMENTLINE>(POITSR.getShipments());
							for( CHSC_SHIPMENTLINE shipLine : shipLines)
							{
										// Only shipment lines with date type 2 (shipped, not
										// scheduled) are counted, here and in the row branch below.
										if(shipLine.getDateType() == 2)
										{
											Tnumer = Tnumer.add(new BigDecimal(shipLine.getQuantityShipped()));
										}
								
							}
						}
					}
				}
			}
			
		}
		
		//else, numer and denom are based on this row only.
		else if (oSource instanceof IQuoteTransactionSetRow)
    	{
    		IQuoteTransactionSetRow rtset = (IQuoteTransactionSetRow) oSource;
    		
			BigDecimal lnumer = BigDecimal.ZERO;
			BigDecimal ldenom = rtset.getQuantity();
    		
			
			
    		if(rtset.getPORows() != null)
    		for(ITransactionSetRow portset : rtset.getPORows())
			{
    			
				if(portset.getShipments() != null)
				for(CHSC_SHIPMENTLINE sline : portset.getShipments())
				{
					
					
					if(sline.getDateType() == 2)
					lnumer = lnumer.add(new BigDecimal(sline.getQuantityShipped()));
					
					
				}
				
			}
    		
    		Tnumer = Tnumer.add(lnumer);
    		Tdenom = Tdenom.add(ldenom);
    	}
		
		
		// A zero total quantity yields null instead of a division.
		if(Tdenom.equals(BigDecimal.ZERO) && !Tnumer.equals(null))
		{
			pct = null;
		}
		else
		{
			try 
			{
				// DECIMAL32 keeps 7 significant digits, rounding half-even: 30 shipped of 120
				// gives 0.25 and 1 of 3 gives 0.3333333; the result is a fraction, not multiplied
				// by 100.
				pct = Tnumer.divide(Tdenom, MathContext.DECIMAL32);
			}
			catch (Throwable t)
			{
				Debug.log(t.getMessage());
				pct = null;
			}
		}
		
		return pct;
	}
	
	@Override
	public boolean isTotalable() {
		return true;
	}
	
	public Object getExampleValue()
	{
		return new PercentTotaller(BigDecimal.ONE, BigDecimal.TEN);
	}
	


}
