/*
 * Builds a currency report value from the hold overage on purchase order line deltas. For a
 * transaction set, getValue walks every line of the referenced PO and adds the overage of each
 * distinct delta. For a single row it returns the overage of the first delta on the row's customer
 * PO line. A null PO, a row without deltas or any other input type yields a zero Currency.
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

public class DeltaHoldOverage extends CurrencyField {
   
	private boolean bIncludeCancelledLines = false;
	
	public String getName() {
		return "DeltaHoldOverage";
	}
	
	public String getDisplayName() {
		return "Delta Hold Overage";
	}
	
	public String getColumnName() {
       return "Delta Hold Overage";
   }
	
	public String getDescription() {
		return "Delta Hold Overage";
	}
	
	public Object getValue(UserContext uc, Object o) throws Exception {
		
	    // The same list is handed to getDeltas for every line and is not cleared between lines, so
	    // entries from earlier lines may remain.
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
								// Only deltas not yet recorded, compared with equals, are counted,
								// which keeps a delta that is still in the shared list from being
								// added twice.
								if (!alUsedLines.contains(poLineDelta)) {
									alUsedLines.add(poLineDelta);
									bd = poLineDelta.getDeltaHoldOverage();
									// A null overage from a delta is left out of the sum instead
									// of being passed to add.
									if (bdHoldOver != null && bd != null)
									{
										bdHoldOver = bdHoldOver.add(bd);
									}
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
					// This returns at once with the first delta's overage, so the row's later
					// deltas add nothing.
					return new Currency(alLineDeltas.get(0).getDeltaHoldOverage());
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
	   return 90;
	}
	
	public void setEvaluteCancelledLines() {
	   bIncludeCancelledLines = true;
	}
}
