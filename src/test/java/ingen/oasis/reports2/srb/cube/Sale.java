/*
 * A fixture report type: each sale holds a region, a rep, a month and an amount. Its nested field
 * classes read one of these from a row passed in as Object, casting it to Sale. newFieldFactory
 * loads Sale_FieldList.xml from this class's package so that cubes and generators can find the
 * fields by name. Amount is a NumberField while the others are TextFields; the cube tests show
 * numbers totalled and text fields left without a total.
 */
package ingen.oasis.reports2.srb.cube;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.NumberField;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.List;

/**
 * A small report type of the tests' own: a sale, and its four report fields (listed in
 * Sale_FieldList.xml beside this class), read from the sale as the report types' fields read
 * their transactions.
 */
public class Sale {
    final String strRegion, strRep, strMonth;
    final BigDecimal bdAmount;

    /** The tests' four sales: East by Ann 100 in 2026-01 and 10 in 2026-02, by Cy 250.50 in 2026-02; West by Bob 40 in 2026-01. */
    public static final List<Sale> SALES = List.of(new Sale("East", "Ann", "2026-01", "100"), new Sale("West", "Bob", "2026-01", "40"),
        new Sale("East", "Cy", "2026-02", "250.50"), new Sale("East", "Ann", "2026-02", "10"));

    public Sale(String strRegion, String strRep, String strMonth, String strAmount) {
        this.strRegion = strRegion;
        this.strRep = strRep;
        this.strMonth = strMonth;
        // The String constructor keeps the written scale ("250.50" has scale 2), which the totals'
        // equals checks rely on. A non-numeric amount throws NumberFormatException.
        this.bdAmount = new BigDecimal(strAmount);
    }

    public static FieldFactory newFieldFactory(UserContext context) throws Exception {
        // getResource resolves the name relative to this class's package.
        return new FieldFactory(context, Sale.class.getResource("Sale_FieldList.xml"));
    }

    public static class Region extends TextField {
        /**
         * Any row that is not a Sale fails the cast with ClassCastException; the same holds for
         * the other fields.
         */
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

    /**
     * The summary test subclasses this anonymously to give the same amounts another name.
     */
    public static class Amount extends NumberField {
        public Object getValue(UserContext context, Object o) {
            return ((Sale) o).bdAmount;
        }
    }
}
