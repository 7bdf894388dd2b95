package ingen.oasis.reports2.srb.cube;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.NumberField;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * A small report type of the tests' own: a sale, and its four report fields (listed in
 * Sale_FieldList.xml beside this class), read from the sale as the report types' fields read
 * their transactions.
 */
public class Sale {
    final String strRegion, strRep, strMonth;
    final BigDecimal bdAmount;

    public Sale(String strRegion, String strRep, String strMonth, String strAmount) {
        this.strRegion = strRegion;
        this.strRep = strRep;
        this.strMonth = strMonth;
        this.bdAmount = new BigDecimal(strAmount);
    }

    public static FieldFactory newFieldFactory(UserContext context) throws Exception {
        return new FieldFactory(context, Sale.class.getResource("Sale_FieldList.xml"));
    }

    public static class Region extends TextField {
        public Object getValue(UserContext context, Object o) {
            return ((Sale) o).strRegion;
        }
    }

    public static class Rep extends TextField {
        public Object getValue(UserContext context, Object o) {
            return ((Sale) o).strRep;
        }
    }

    public static class Month extends TextField {
        public Object getValue(UserContext context, Object o) {
            return ((Sale) o).strMonth;
        }
    }

    public static class Amount extends NumberField {
        public Object getValue(UserContext context, Object o) {
            return ((Sale) o).bdAmount;
        }
    }
}
