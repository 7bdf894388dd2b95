/*
 * Reports the delta release overage of a purchase order as a currency field. getValue accepts
 * either a transaction set or a single transaction row. For a set it loops over each line of the
 * referenced PO, gathers that line's deltas, and adds the overage of each distinct delta to a
 * running total. For a row it returns the overage of the first delta on the row's customer PO
 * line. Display name, column name and description all use the same caption text.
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

public class DeltaReleaseOverage extends CurrencyField {
	
	private boolean bIncludeCancelledLines = false;

	//===========================================================================
	@Override
	public String getName() {
		
		return "DeltaReleaseOverage";
	}
	
	//===========================================================================
	@Override
	public String getDisplayName() {
		return "Delta Release Overage";
 	}

	//===========================================================================
	/*
	 * getColumnName, returns column name.
	 */
	@Override
	public String getColumnName() {
		
		return "Delta Release Overage";
	}

	//===========================================================================
	/*
	 * @return caption.
	 */
	@Override
	public String getDescription() {
	
		return "Delta Release Overage";
	}

	//===========================================================================
	/*
	 * getValue
	 * 
	 * gets value of the field (not current translated).
	 */
	@Override
	public Object getValue(UserContext uc, Object o) throws Exception {
		// Refilled by getDeltas for each PO line; the one list is handed to every call in the
		// loop.
		ArrayList<CHSC_POLINE_DELTA> alLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
		// Records which deltas have already been added, by equals, so the same delta object cannot
		// raise the total twice.
		ArrayList<CHSC_POLINE_DELTA> alUsedLines = new ArrayList<CHSC_POLINE_DELTA>();
		// Accumulated overage; starts at zero, so an order without lines or deltas reports zero.
		BigDecimal				bdHoldOver = BigDecimal.ZERO;

		CHSC_POLINE_DELTA 		poLineDelta;
		BigDecimal				bd = BigDecimal.ZERO;
		
		// A set that references no PO skips the loop and falls through to the zero total.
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
								// Example: overages of 3 and 4 on two distinct deltas give 7; if
								// the 3 delta appears again it is skipped and the result stays 7.
								if(!alUsedLines.contains(poLineDelta)) {
						    	   alUsedLines.add(poLineDelta);
						    	   bd = poLineDelta.getDeltaReleaseOverage();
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
				// The row path looks only at the customer PO line behind the row, not at the whole
				// order.
				row.getCustomerPOLine().getDeltas(uc, alLineDeltas);
				// Only element 0 is used; overages of 3 and 4 on this line return 3.
				if(null != alLineDeltas && !alLineDeltas.isEmpty()) {
					return new Currency(alLineDeltas.get(0).getDeltaReleaseOverage());
				}
			}
		}
		// Shared exit for the set total, a row with no deltas, and objects of any other type.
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
		return new Currency(new BigDecimal(200));
	}

	//=========================================================================		
	
	@Override
	public int getDefaultWidth() {
		// This field asks for a wider default column (100) than the other delta release fields
		// here (70).
		return 100;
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
