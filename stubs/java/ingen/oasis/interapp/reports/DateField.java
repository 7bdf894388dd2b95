// Stand-in for the host's date report field: Date values shown as dates (MM/dd/yyyy) and sorted
// in calendar order.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;
import istad.print.Styles;

import java.util.Date;

public abstract class DateField extends Field {
    public DateField() {
    }

    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {
        if (oValue instanceof Date) {
            return Styles.getInstance().DFormat((Date) oValue);
        }
        return super.formatValue(context, oValue);
    }

    @Override
    public String formatSortValue(UserContext context, Object oValue) throws Exception {
        return oValue instanceof Date ? Styles.getInstance().DTFormat((Date) oValue) : super.formatSortValue(context, oValue);
    }

    /** The date of a formatted text, or null. */
    @Override
    public Object translateValue(String str) {
        return str == null ? null : Styles.getInstance().DParse(str.trim());
    }
}
