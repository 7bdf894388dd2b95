package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.util.ArrayList;
import java.util.Date;

/**
 * Target ship dates of a row's shipments, listed as text.
 */
public class TargetDate extends DateField {

    /**
     * Holds the formatted dates added for the current row. It is cleared for each row, so a
     * date is listed only once within a row's value.
     */
    ArrayList<String> alTargetDates = new ArrayList<String>();
	public TargetDate() {
	}

    public String getName() {
        return "TargetDate";
    }

    public String getDisplayName() {
        return "Target Date";
    }

    public String getColumnName() {
        return "Target Date";
    }

    public String getDescription() {
        return "Taget Date for item to be shipped";
    }

    public int getDefaultJustification() {
        return 0;
    }

    public int getDefaultWidth() {
        return 60;
    }

	/**
	 * Only rows give a value. Other sources, or rows with no target date, give null.
	 */
	public Object getValue(UserContext context, Object o) throws Exception {
        String str = null;
        if(o instanceof ITransactionSetRow){
			ITransactionSetRow row = (ITransactionSetRow)o;
			str = addLineShipments(context, null, row);
        }
        return str;
    }

	/**
	 * formats value from shipments
	 * @param context
	 * @param strIn
	 * @param row
	 * @return
	 * @throws Exception
	 */
	String addLineShipments(UserContext context, String strIn,
			ITransactionSetRow row) throws Exception {
		String str = strIn;
		alTargetDates.clear();
		for (CHSC_SHIPMENTLINE sl : row.getShipments()) {

			Date targetDate = sl.getCurrentTarget();
			if (targetDate != null && targetDate instanceof Date) {
				String strTargetDate = formatValue(context, targetDate);
				if(!alTargetDates.contains(strTargetDate)){
					if (str == null) {
						str = "";
					} else {
						str += "; ";
					}
					str += strTargetDate;
					alTargetDates.add(strTargetDate);
				}
			}
		}
		return str;
	}

    public Object getExampleValue() {
        return "Apr 01, 2012";
    }

}
