package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.util.StringExtras;

import java.util.ArrayList;

import norian.util.NString;

/**
 * Report field for the catalog number description.
 */
public class PartDescription extends TextField {
    /**
     * Gets the name.
     * @return the name
     */
    public String getName() {
        return "PartDescription";
    }
    /**
     * Gets the column name.
     * @return the column name
     */
    public String getColumnName() {
        return "Description";
    }

    public String getDisplayName() {
        return "Part Description";
    }

    /**
     * Gets the description.
     * @return the description
     */
    public String getDescription() {
        return "Catalog number description";
    }
    /**
     * Gets the default width.
     * @return the default width
     */
    public int getDefaultWidth() {
        return 175;
    }
    /**
     * Gets the part descriptions of the referenced PO, one per distinct part number, or the row's description.
     * @param context Security Context.
     * @param o transaction set or transaction set row
     * @return the descriptions separated by semicolons
     */
    public Object getValue(UserContext context, Object o) throws Exception {
        // For a set, gives one description per distinct part number, joined with "; ". Only the
        // first line of each part counts: a blank description there still marks the part as seen.
        // Example: lines (A,"Bolt"), (B,""), (A,"Nut") give "Bolt". Null when there is no PO or no
        // description.
        String str = null;
        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet)o;
            ArrayList<String> alPartNumbers = new ArrayList<String>();
            if (tset.getReferencedPO() != null) {
                CHSC_PO po = (CHSC_PO)tset.getReferencedPO();
                CHSC_POLINE line;
                String strPartNumber;
                for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++ ) {
                    line = po.getLine(nIndex);
                    strPartNumber = line.getPartNumber();
                    if (! alPartNumbers.contains(strPartNumber)) {
                        if(!NString.blank(line.getDescription())) {
                            // str starts as null so the first description gets no leading
                            // separator.
                            if (str == null) {
                                str = "";
                            } else if (! StringExtras.isBlankNULL(str)) {
                                str += "; ";
                            }
                            str += line.getDescription();
                        }
                        alPartNumbers.add(strPartNumber);
                    }
                }
            }
        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow)o;
            if(!NString.blank(row.getDescription())) {
                str = row.getDescription();
            }
        }

        return str;
    }
    /**
     * Gets the example value.
     * @return the Example Value being used to represent a sample value of a report column
     */
    public Object getExampleValue() {
        return "BL 120";
    }


}
