/*
 * Reports the split share of the delta release overage of a purchase order as a currency field.
 * getValue handles two inputs. A transaction set sums the split overage of each distinct delta
 * across every line of its referenced PO. A single transaction row yields the split overage of
 * just the first delta on its customer PO line. Anything else, or no data, comes back as a zero
 * currency value.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_POLINE_DELTA;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DeltaReleaseOverageSplit extends CurrencyField {
	
	private boolean bIncludeCancelledLines = false;

	//===========================================================================
	@Override
	public String getName() {
		
		return "DeltaReleaseOverageSplit";
	}
	
	//===========================================================================
	@Override
	public String getDisplayName() {
		return "Delta Release Overage Split";
 	}

	//===========================================================================
	/*
	 * getColumnName, returns column name.
	 */
	@Override
	public String getColumnName() {
		
		return "Delta Release Overage Split";
	}

	//===========================================================================
	/*
	 * @return caption.
	 */
	@Override
	public String getDescription() {
	
		return "Delta Release Overage Split";
	}

	//===========================================================================
	/*
	 * getValue
	 * 
	 * gets value of the field (not current translated).
	 */
	@Override
	public Object getValue(UserContext uc, Object o) throws Exception {
		// getDeltas writes each line's deltas into this list; it is the same list for every line
		// of the loop.
		ArrayList<CHSC_POLINE_DELTA> alLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
		// Deltas already counted, checked with equals, so a delta that shows up in more than one
		// pass is added once.
		ArrayList<CHSC_POLINE_DELTA> alUsedLines = new ArrayList<CHSC_POLINE_DELTA>();
		// Sum of split overages; zero when the PO has no lines or none of its deltas qualify.
		BigDecimal				bdHoldOver = BigDecimal.ZERO;

		CHSC_POLINE_DELTA 		poLineDelta;
		BigDecimal				bd = BigDecimal.ZERO;
		
		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			CHSC_PO po = tset.getReferencedPO();
			if (po != null) {
				// Lines are visited in index order from 0 to getRowCount() - 1, each contributing
				// its own deltas.
				for (int i = 0; i < po.getRowCount(); i++) {
					CHSC_POLINE poLine = po.getLine(i);
					poLine.getDeltas(uc, alLineDeltas);
					
					if (null != alLineDeltas) {
						for(int ii = 0; ii < alLineDeltas.size(); ii++) {
							
							poLineDelta = alLineDeltas.get(ii);
							// Null entries in the delta list are skipped rather than treated as
							// zero.
							if(null != poLineDelta) {
								// Example: split overages 10, 2 and a repeat of the 10 delta sum
								// to 12.
								if(!alUsedLines.contains(poLineDelta)) {
						    	   alUsedLines.add(poLineDelta);
						    	   bd = poLineDelta.getDeltaReleaseOverageSplit();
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
				// The row result comes from delta 0 alone; split overages of 10 and 2 on this line
				// return 10, not 12.
				if(null != alLineDeltas && !alLineDeltas.isEmpty()) {
					return new Currency(alLineDeltas.get(0).getDeltaReleaseOverageSplit());
				}
			}
		}
		// Covers the summed set case, a row line with no deltas, and any object that is neither a
		// set nor a row.
		return new Currency(bdHoldOver);
	} 
	
	//===========================================================================
	/*
	 * isTotalable, if true, allows user to include measure in Total Fields list
	 */
	@Override
	public boolean isTotalable() {
		return true;
	}
	
	//===========================================================================
	/*
	 * getExampleValue
	 */
	public Object getExampleValue() {
		// Constant sample amount of 200 shown by the framework as an example.
		return new Currency(new BigDecimal(200));
	}

	//=========================================================================		
	
	@Override
	public int getDefaultWidth() {
		return 70;
	}
	
	// ========================================================================
	/**
	 * setEvaluteCancelledLines
	 * 
	 * Sets the flag to include cancelled lines.
	 */
	public void setEvaluteCancelledLines() {
	 
		bIncludeCancelledLines = true;
   }

}
