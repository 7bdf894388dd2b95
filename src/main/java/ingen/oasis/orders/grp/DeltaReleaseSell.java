/*
 * Reports the delta release sell price of a purchase order as a currency field. getValue takes a
 * transaction set or a transaction row. For a set it goes through each line of the referenced PO
 * and adds the sell price of each distinct delta. For a row it returns the sell price of the first
 * delta on the row's customer PO line. Split values are left to the inherited currency-field
 * handling.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_POLINE_DELTA;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DeltaReleaseSell extends CurrencyField {
	
	private boolean bIncludeCanceledLines = false;

	//===========================================================================
	@Override
	public String getName() {
		return "DeltaReleaseSell";
	}

	//===========================================================================
	@Override
	public String getDisplayName() {
		return "Delta Release Sell Price";
	}
	//===========================================================================
	@Override
	public String getColumnName() {
		return "Delta Release Sell";
	}
	//===========================================================================
	@Override
	public String getDescription() {
		return "Customer sell price";
	}

	//===========================================================================
	@Override
	public Object getValue(UserContext uc, Object o) throws Exception {
		
		// Each PO line's deltas land here through getDeltas; the list is reused for every line.
		ArrayList<CHSC_POLINE_DELTA> alLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
		// Deltas already added; contains() uses equals, so a delta repeated across passes
		// contributes once.
		ArrayList<CHSC_POLINE_DELTA> alUsedLines = new ArrayList<CHSC_POLINE_DELTA>();
		// Running sell-price total returned for the set case, and zero for every case that adds
		// nothing.
		BigDecimal				bdHoldOver = BigDecimal.ZERO;

		CHSC_POLINE_DELTA 		poLineDelta;
		BigDecimal				bd = BigDecimal.ZERO;

		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			// Without a referenced PO the set branch adds nothing and the method returns zero.
			CHSC_PO po = tset.getReferencedPO();
			if (po != null) {
				for (int i = 0; i < po.getRowCount(); i++) {
					CHSC_POLINE poLine = po.getLine(i);
					poLine.getDeltas(uc, alLineDeltas);
					
					if (null != alLineDeltas) {
						for(int ii = 0; ii < alLineDeltas.size(); ii++) {
							
							poLineDelta = alLineDeltas.get(ii);
							if(null != poLineDelta) {
								// Example: sell prices 100 and 50 on distinct deltas give 150;
								// meeting the 100 delta again leaves 150.
								if(!alUsedLines.contains(poLineDelta)) {
						    	   alUsedLines.add(poLineDelta);
						    	   bd = poLineDelta.getDeltaReleaseSellPrice();
						    	   bdHoldOver = bdHoldOver.add(bd);	
							}
						}
					}
				}
	       	  }
	       	}
	    }
		else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) o;
			if (row != null) {
				row.getCustomerPOLine().getDeltas(uc, alLineDeltas);
				// Takes only the first delta's sell price; 100 and 50 on this line return 100.
				if(null != alLineDeltas && !alLineDeltas.isEmpty()) {
					return new Currency(alLineDeltas.get(0).getDeltaReleaseSellPrice());
				}
			}
		}
		// Returned for sets, for rows whose line has no deltas, and for unrecognised objects.
		return new Currency(bdHoldOver);
	}
	
	//===========================================================================
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction,
			Object oValue, ISplit split) throws Exception {
		// Delegates unchanged to the inherited split handling, so a split sees the same value as
		// any currency field would give.
		return super.getSplitValue(context, oTransaction, oValue, split);
	}
	
	//===========================================================================
	@Override
	public boolean isTotalable() {
		return true;
	}
	
	//===========================================================================
	public Object getExampleValue() {
		// Fixed sample amount of 200 used as an example value.
		return new Currency(new BigDecimal(200));
	}

	//=========================================================================		
	
	@Override
	public int getDefaultWidth() {
		return 70;
	}
	
	// ========================================================================
	/**
	 * setEvaluateCancelledLines
	 * 
	 * Sets the flag to include cancelled lines.
	 */
	public void setEvaluateCancelledLines() {
	 
		bIncludeCanceledLines = true;
   }
}
