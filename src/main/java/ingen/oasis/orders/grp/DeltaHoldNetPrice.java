/*
 * Builds a currency report value from the hold net price stored on purchase order line deltas.
 * getValue branches on the kind of object it is given. For a transaction set it sums the hold net
 * price over the distinct deltas of every line of the referenced PO. For a single row it returns
 * the first delta of that row's customer PO line. Any other input, a null PO or a row with no
 * deltas gives a zero Currency.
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

public class DeltaHoldNetPrice extends CurrencyField {
   
	private boolean bIncludeCancelledLines = false;
	
	public String getName() {
		return "DeltaHoldNetPrice";
	}
	
	public String getDescription() {
		return "Delta Cost/Net";
	}
	
	public Object getValue(UserContext uc, Object o) throws Exception {
	 
	    // getDeltas fills this list for each line in turn and it is never cleared. When later
	    // lines are scanned, deltas from earlier lines can still be in it.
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
								// A delta already summed, judged by equals, is skipped, so a delta
								// seen again through the shared list counts once. For example,
								// line one leaves A (5) in the list and line two leaves A and B
								// (7), so the total is 12, not 17.
								if (!alUsedLines.contains(poLineDelta)) {
									alUsedLines.add(poLineDelta);
									bd = poLineDelta.getDeltaHoldNetPrice();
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
					
					return new Currency(alLineDeltas.get(0).getDeltaHoldNetPrice());
					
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
