/*
 * Reports the delta release net price of a purchase order as a currency field. getValue accepts
 * either a transaction set or a single transaction row. For a set it walks every line of the
 * referenced PO and sums the net price of each distinct delta. For a row it returns the net price
 * of the first delta on the row's customer PO line. Any other input, a set without a PO, or a row
 * without deltas gives a zero amount.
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

public class DeltaReleaseNetPrice extends CurrencyField {
	
	private boolean bIncludeCancelledLines = false;
	
	//===========================================================================
	@Override
	public String getName() {
		
		return "DeltaReleaseNetPrice";
	}

	/*
	 * @return caption.
	 */
	@Override
	public String getDescription() {
	
		return "Delta Cost/Net";
	}

	//===========================================================================
	/*
	 * getValue
	 * 
	 * gets value of the field (not current translated).
	 */
	@Override
	public Object getValue(UserContext uc, Object o) throws Exception {
		// getDeltas fills this list for each PO line in turn, and the same list object is passed
		// for every line of the order.
		ArrayList<CHSC_POLINE_DELTA> alLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
		// Holds the deltas already added; contains() compares with equals, so a delta met again in
		// a later pass is not counted twice.
		ArrayList<CHSC_POLINE_DELTA> alUsedLines = new ArrayList<CHSC_POLINE_DELTA>();
		// Running total for the set case; it stays zero when nothing is summed, and that zero is
		// also the result for unrecognised input.
		BigDecimal				bdHoldOver = BigDecimal.ZERO;

		CHSC_POLINE_DELTA 		poLineDelta;
		BigDecimal				bd = BigDecimal.ZERO;
		
		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			CHSC_PO po = tset.getReferencedPO();
			if (po != null) {
				for (int i = 0; i < po.getRowCount(); i++) {
					CHSC_POLINE poLine = po.getLine(i);
					poLine.getDeltas(uc, alLineDeltas);
					
					if (null != alLineDeltas) {
						for(int ii = 0; ii < alLineDeltas.size(); ii++) {
							
							poLineDelta = alLineDeltas.get(ii);
							if(null != poLineDelta) {
								// Example: a line with deltas worth 5 and 7, then the same 5 delta
								// met again, totals 12 rather than 17.
								if(!alUsedLines.contains(poLineDelta)) {
						    	   alUsedLines.add(poLineDelta);
						    	   bd = poLineDelta.getDeltaReleaseNetPrice();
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
				// Only the first delta of the row's line is reported, whereas the set branch sums;
				// deltas of 5 and 7 here give 5.
				if(null != alLineDeltas && !alLineDeltas.isEmpty()) {
					return new Currency(alLineDeltas.get(0).getDeltaReleaseNetPrice());
				}
			}
		}
		// Reached for the set case, for a row whose line has no deltas, and for any other object
		// type.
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
		// Fixed sample amount of 200, used wherever the framework asks for an example value rather
		// than computing one from data.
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
