package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.util.Date;

/**
 * Text field showing the referenced PO's do-not-ship-before date.
 */
public class DontShipBefore extends TextField {

    /**
     * Gets the name of this field as it would appear in the DB
     */
    @Override
    public String getName() {
        return "DontShipBefore";
    }

    /**
     * Gets the column name for this field
     */
    @Override
    public String getColumnName() {
        return "Don't Ship Before";
    }

    /**
     * Gets a description of this field as it would appear in the JColorPoint, in the help
     */
    @Override
    public String getDescription() {
        return "Do Not Ship Before Date";
    }

    /**
     * Gets the default display size of this field as it would appear in the JColorPoint TableModel
     */
    @Override
    public int getDefaultWidth() {
        return 75;
    }

    /**
     * Processes a given transaction set and returns a value to be displayed
     */
    @Override
    public Object getValue(UserContext context, Object o) throws Exception {
        // Stays null when there is no referenced PO or the PO has no date.
        String str = null;
        Date DNSBDate = null;

        if (o instanceof ITransactionSet) //if ITransactionSet: this is used when the field is being used in a Report or Pivot Table
        {
            ITransactionSet tset = (ITransactionSet) o;
            if (tset.getReferencedPO() != null) {
                CHSC_PO po = tset.getReferencedPO();
                DNSBDate = po.getDoNotShipBefore();
                if (DNSBDate != null && DNSBDate instanceof Date) {
                    str = formatValue(context, DNSBDate);
                }
            }
        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) o;

            // For rows, the PO comes from the row's transaction set.
            CHSC_PO po = row.getTransactionSet().getReferencedPO();
            if (po != null) {
                DNSBDate = po.getDoNotShipBefore();
                if (DNSBDate != null && DNSBDate instanceof Date) {
                    str = formatValue(context, DNSBDate);
                }
            }
        }
        return str;
    }


    /**
     * Accepts an object of the proper type and converts it to a string as it should appear in
     * a report.
     */
    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {
        // Dates are reduced to the part of their toString text before the first space. Anything
        // else, including null, goes to formatShortValue.
        if (oValue != null && oValue instanceof Date) {
            String str = oValue.toString().trim();
            if (str != null && !str.isEmpty()) {
                str = str.substring(0, str.indexOf(" "));
                return str;
            }
        }

        return formatShortValue(context, oValue);
    }


    /**
     * Gets an example value of this field (for documentation)
     */
    @Override
    public Object getExampleValue() {

        return "YYYY/MM/DD";
    }
}
