/*
 * Builds a currency report value from the release markup on purchase order line deltas. For a
 * transaction set, getValue goes through each line of the referenced PO and sums the release
 * markup of every distinct delta. For a single row it returns the release markup of the first
 * delta on the row's customer PO line. A null PO, a row without deltas or an input of another type
 * produces a zero Currency.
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

public class DeltaMarkUp extends CurrencyField {
   
	private boolean bIncludeCancelledLines = false;
	
	public String getName() {
		return "DeltaMarkUp";
	}
	
	public String getDescription() {
		return "Delta Profit/Margin";
	}
	
	public Object getValue(UserContext uc, Object o) throws Exception {
	 
	    // The same list is passed to getDeltas for every line and not cleared in between, so it
	    // can keep deltas from lines already handled.
	    ArrayList<CHSC_POLINE_DELTA> alLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
		ArrayList<CHSC_POLINE_DELTA> alUsedLines = new ArrayList<CHSC_POLINE_DELTA>();
		BigDecimal bdHoldOver = BigDecimal.ZERO;
	    BigDecimal bd = BigDecimal.ZERO;
	 
		if (o instanceof ITransactionSet) {
		    ITransactionSet tset = (ITransactionSet)o;
			CHSC_PO po = tset.getReferencedPO();
			if (po != null) {
				for (int i = 0; i < po.getRowCount(); i++) {
				    CHSC_POLINE poLine = po.getLine(i);
					poLine.getDeltas(uc, alLineDeltas);
					if (alLineDeltas != null) {
						for (int ii = 0; ii < alLineDeltas.size(); ii++) {
							CHSC_POLINE_DELTA poLineDelta = alLineDeltas.get(ii);
							if (poLineDelta != null) {
								// A delta is summed only the first time it is seen, judged by
								// equals. With A (10) after line one and A plus B (15) after line
								// two, the total is 25, not 35.
								if (!alUsedLines.contains(poLineDelta)) {
									alUsedLines.add(poLineDelta);
									bd = poLineDelta.getDeltaReleaseMarkup();
									bdHoldOver = bdHoldOver.add(bd);
								}
							}
						}
					}
				}
			}	
		} else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) o;
			// get the deltas
			if (row != null) {
				row.getCustomerPOLine().getDeltas(uc, alLineDeltas);
				if (alLineDeltas != null && !alLineDeltas.isEmpty()) {
					// Only the first delta's release markup is returned for a row; the remaining
					// deltas are not added.
					return new Currency(alLineDeltas.get(0).getDeltaReleaseMarkup());
				}
			}
		}
		return new Currency(bdHoldOver);
	}
	
	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(200));
	}

	public int getDefaultWidth() {
	   return 70;
	}
	
	public void setEvaluteCancelledLines() {
	   bIncludeCancelledLines = true;
	}
}
