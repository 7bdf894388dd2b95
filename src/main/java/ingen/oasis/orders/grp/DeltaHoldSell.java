/*
 * Builds a currency report value from the hold sell price on purchase order line deltas, and
 * accepts three kinds of input. For a transaction set it sums the sell price over the distinct
 * deltas of every line of the referenced PO. For a row it returns the first delta of the row's
 * customer PO line. A single delta supplies its own price. A null PO, a row with no deltas or any
 * other type gives a zero Currency.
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

public class DeltaHoldSell extends CurrencyField {
   
	private boolean bIncludeCanceledLines = false;
	
	public String getName() {
		return "DeltaHoldSell";
	}
	
	public String getDisplayName() {
		return "Delta Hold Sell Price";
	}
	
	public String getColumnName() {
       return "Delta Hold Sell";
   }

	public String getDescription() {
		return "sell price held";
	}
	
	public Object getValue(UserContext uc, Object o) throws Exception {
	 
	    // getDeltas is given this one list for every line and it is never cleared, so earlier
	    // lines' deltas can still be present when later lines are read.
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
								// Deltas already summed, compared with equals, are skipped. With A
								// (100) after line one and A plus B (50) after line two, the
								// result is 150.
								if (!alUsedLines.contains(poLineDelta)) {
									alUsedLines.add(poLineDelta);
									bd = poLineDelta.getDeltaHoldSellPrice();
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
					// This returns immediately with the first delta's sell price, so the other
					// deltas on the row are ignored.
					return new Currency(alLineDeltas.get(0).getDeltaHoldSellPrice());
				}
			}
		}
		else if (o instanceof CHSC_POLINE_DELTA) {
			// A bare delta contributes its hold sell price directly, with no PO lookup and no
			// duplicate check.
			CHSC_POLINE_DELTA lineDelta = (CHSC_POLINE_DELTA) o;
			bdHoldOver = bdHoldOver.add(lineDelta.getDeltaHoldSellPrice());
		}
		return new Currency(bdHoldOver);
	}
	
	/**
	 * Adds no behaviour of its own; the split value comes entirely from CurrencyField.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction,
			Object oValue, ISplit split) throws Exception {
		
		return super.getSplitValue(context, oTransaction, oValue, split);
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
	
	public void setEvaluateCancelledLines() {
	   bIncludeCanceledLines = true;
	}
}
