/*
 * Sums a per-delta profit over the purchase order behind a transaction set. For each distinct
 * delta on the referenced PO's lines, getDeltaProfit combines the hold sell price with the hold
 * markup, and the results are added together. Only ITransactionSet input is handled. Every other
 * object, including a single row, and a null PO return a zero Currency.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_POLINE_DELTA;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.math.BDMath;

public class DeltaHoldProfit extends CurrencyField
{
	private boolean bIncludeCancelledLines = false;
	
	public String getName()
	{
		return "DeltaHoldProfit";
	}
	
	public String getDescription()
	{
		return "Delta Profit";
	}
	
	public Object getValue(UserContext uc, Object o) throws Exception 
	{
		// This list is reused across all lines without being cleared, so it may still carry deltas
		// from lines already processed.
		ArrayList<CHSC_POLINE_DELTA> alLineDeltas = new ArrayList<>();
		ArrayList<CHSC_POLINE_DELTA> alUsedLines = new ArrayList<>();
		BigDecimal bdHoldOver = BigDecimal.ZERO;
	    BigDecimal bd = BigDecimal.ZERO;
	    
		if(o instanceof ITransactionSet) 
		{
		    ITransactionSet tset = (ITransactionSet)o;
			CHSC_PO po = tset.getReferencedPO();
			if(po != null) 
			{
				for(int i = 0; i < po.getRowCount(); i++) 
				{
				    CHSC_POLINE poLine = po.getLine(i);
					poLine.getDeltas(uc, alLineDeltas);
					if(alLineDeltas != null) 
					{
						for(int ii = 0; ii < alLineDeltas.size(); ii++) 
						{
							CHSC_POLINE_DELTA poLineDelta = alLineDeltas.get(ii);
							if(poLineDelta != null) 
							{
								// Checking with equals against the deltas already used keeps a
								// delta that remains in the shared list from being counted again.
								if(!alUsedLines.contains(poLineDelta)) 
								{
									alUsedLines.add(poLineDelta);
									bd = getDeltaProfit(poLineDelta.getDeltaHoldSellPrice(), poLineDelta.getDeltaHoldMarkup());
									bdHoldOver = bdHoldOver.add(bd);
								}
							}
						}
					}
				}
			}
		}
		
		return new Currency(bdHoldOver);
	}
	
	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(200));
	}

	public int getDefaultWidth() {
	   return 70;
	}
	
	public void setEvaluteCancelledLines() {
	   bIncludeCancelledLines = true;
	}
	
	/**
	 * The sell price is the first operand and the markup the second, and both go to
	 * BDMath.subtract. If that is a plain subtraction, a sell price of 150 and a markup of 40 give
	 * a profit of 110.
	 */
	public BigDecimal getDeltaProfit(BigDecimal bdOne, BigDecimal bdTwo)
	{
		return BDMath.subtract(bdOne, bdTwo);
	}
}
