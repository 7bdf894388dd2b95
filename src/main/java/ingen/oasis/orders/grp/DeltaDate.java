/*
 * Text column and split source built on the change dates of PO line deltas. getValue gathers the
 * deltas of every line of a set's referenced PO, or of a row's customer PO line, keeps the latest
 * change date and renders it through formatValue. getSplitList makes one DeltaMonthValueSplit per
 * yyyy-MM-dd date string, without duplicates for sets but with them for rows. getSplitValue
 * returns each such split's own value and passes other values through.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_POLINE_DELTA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DeltaDate extends TextField {

	/**
	 * Used only to build split keys, at day precision. Two deltas on the same day but at different
	 * times format to the same string, so a set gets a single split for that day.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public String getName() {
		return "DeltaDate";
	}
	
	public String getDisplayName() {
		return "Delta Date";
	}
	
	public String getColumnName() {
		return "Delta Date";
	}

	public String getDescription() {
		return "Last delta change date for line";
	}

	/**
	 * Tells the framework this column cannot be used for grouping.
	 */
	public boolean canGroup() {
		return false;
	}

	@Override
	public Object getValue(UserContext ctx, Object oSource) throws Exception {

		String str = null;
		Date rtnDate = null;
		
		if ( oSource instanceof ITransactionSet ) {

			ITransactionSet tset = (ITransactionSet) oSource;
			if ( tset.getReferencedPO() != null ) {
				CHSC_PO po = tset.getReferencedPO();

				for ( int nIndex=0 ; nIndex < po.getRowCount() ; nIndex++ ) {
					// Null lines are skipped. getDeltas fills the supplied empty list, which is
					// then scanned.
					CHSC_POLINE row = po.getLine(nIndex);

					if ( row != null ) {

						ArrayList<CHSC_POLINE_DELTA> poLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
						row.getDeltas(ctx, poLineDeltas);

						for ( CHSC_POLINE_DELTA poLineDelta : poLineDeltas ) {
							// The instanceof test already excludes null. The loop keeps the
							// maximum: for deltas on days D1 and a later D2, D2 remains. On equal
							// dates, before is false and the first one seen is kept.
							if ( poLineDelta.getChangeDate() != null && poLineDelta.getChangeDate() instanceof Date ) {
								if ( rtnDate == null ) {
									rtnDate = poLineDelta.getChangeDate();
								}
								else if ( rtnDate.before(poLineDelta.getChangeDate()) ) {
									rtnDate = poLineDelta.getChangeDate();
								}
							}
						}

					}
					
				}
			}

		} else if ( oSource instanceof ITransactionSetRow ) {

			ITransactionSetRow row = (ITransactionSetRow) oSource;

			if ( row != null ) {

				ArrayList<CHSC_POLINE_DELTA> poLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
				// Requires the row to have a customer PO line, since getDeltas is called on it
				// directly.
				row.getCustomerPOLine().getDeltas(ctx, poLineDeltas);

				for ( CHSC_POLINE_DELTA poLineDelta : poLineDeltas ) {
					if ( poLineDelta.getChangeDate() != null && poLineDelta.getChangeDate() instanceof Date ) {
						if ( poLineDelta.getChangeDate() != null && poLineDelta.getChangeDate() instanceof Date ) {
							if ( rtnDate == null ) {
								rtnDate = poLineDelta.getChangeDate();
							}
							else if ( rtnDate.before(poLineDelta.getChangeDate()) ) {
								rtnDate = poLineDelta.getChangeDate();
							}
						}
					}
				}

			}

		}

		// If no delta had a date, rtnDate stays null and the column shows null. formatValue, not
		// dateFormat, produces the displayed text, so it need not match the split keys.
		if ( rtnDate != null ) {
			str = formatValue(ctx, rtnDate );
		}

		return str;
	}

	public Object getSplitValue(UserContext ctx, Object oTransaction, Object oValue, ISplit split) throws Exception {

		// Each DeltaMonthValueSplit carries its own date string, so split rows show that date
		// instead of the latest one.
		if ( split instanceof DeltaMonthValueSplit ) {
		
			return split.getValue();			
		
		} else {
		
			return oValue;
		}
		
	}

	/**
	 * Returns an empty array when the source is neither type or has no dated deltas.
	 */
	public ISplit[] getSplitList(UserContext ctx, Object oTransaction) throws Exception {

		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();


		if ( oTransaction instanceof ITransactionSet ) {

			ITransactionSet tset = (ITransactionSet) oTransaction;
			ArrayList<String> alDeltadDates = new ArrayList<String>();

			if ( tset.getReferencedPO() != null ) {
				CHSC_PO po = tset.getReferencedPO();

				for ( int nIndex=0 ; nIndex < po.getRowCount() ; nIndex++ ) {
					CHSC_POLINE poLine = po.getLine(nIndex);

					ArrayList<CHSC_POLINE_DELTA> poLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
					// Every index below getRowCount must give a non-null line here, because
					// getDeltas is called without a check.
					poLine.getDeltas(ctx, poLineDeltas);

					if ( poLineDeltas != null ) {

						for ( CHSC_POLINE_DELTA poLineDelta : poLineDeltas ) {

							Date changeDate = poLineDelta.getChangeDate();
							if ( changeDate != null && changeDate instanceof Date ) {

								// Formatting to the day before the contains check makes same-day
								// deltas from any line of the PO collapse into one split. The list
								// keeps first-seen order.
								String strDeltadDate = dateFormat.format(changeDate);

								// one split per distinct date
								if ( !alDeltadDates.contains(strDeltadDate) ) {

									DeltaMonthValueSplit DeltaMonthSplit = new DeltaMonthValueSplit(this, strDeltadDate);

									alISplits.add(DeltaMonthSplit);
									alDeltadDates.add(strDeltadDate);
								}
							}
						}

					}
				}
			}


		} else if ( oTransaction instanceof ITransactionSetRow ) {

			ITransactionSetRow row = (ITransactionSetRow) oTransaction;

			if ( row != null ) {

				ArrayList<CHSC_POLINE_DELTA> poLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
				row.getCustomerPOLine().getDeltas(ctx, poLineDeltas);

				if ( poLineDeltas != null ) {
					for ( CHSC_POLINE_DELTA poLineDelta : poLineDeltas ) {

						Date changeDate = poLineDelta.getChangeDate();
						if ( changeDate != null && changeDate instanceof Date ) {

							String strDeltaDate = dateFormat.format(changeDate);

							// No duplicate check on this path: a line with two deltas on the same
							// day yields two splits with the same date string.
							DeltaMonthValueSplit DeltaMonthSplit = new DeltaMonthValueSplit(this, strDeltaDate);

							alISplits.add(DeltaMonthSplit);
						}
					}
				}
			}

		}

		// Copies the splits into an array in list order.
		ISplit[] arrISplits = new ISplit[alISplits.size()];

		int nIndex = 0;
		for ( ISplit split : alISplits ) {
			arrISplits[nIndex] = split;
			nIndex++;
		}

		return arrISplits;
	}

	
	/**
	 * Enables the framework's use of getSplitList for this column.
	 */
	public boolean canSplit() {
		return true;
	}
	
	public int getDefaultWidth() {
		return 90;
	}
	

	public Object getExampleValue() {
		return "Apr 01, 2012";
	}		
	
}
