/*
 * Tests Cube directly with the Sale fixture and a field factory read from Sale_FieldList.xml.
 * Fields added to a cube become its columns in the order added. Groups decide the table each row
 * lands in, keyed "Field=value;" for each group, or "" with no groups. Filters drop rows as they
 * are added. Fields, groups and filters are all set before the rows are fed, and the tests then
 * read tables, BigDecimal totals, sorts and cross tables.
 */
package ingen.oasis.reports2.srb.cube;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ingen.oasis.TestData;
import ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry;
import ingen.oasis.interapp.reports.FieldFactory;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The report cube: grouping into tables, totals, filters, sorting and the cross-tab of a table. */
class CubeTest {
    static UserContext context;
    /**
     * Built once in signIn and shared by every cube the tests make.
     */
    static FieldFactory fact;

    @BeforeAll
    static void signIn() throws Exception {
        context = TestData.open("cubetest");
        fact = Sale.newFieldFactory(context);
    }

    /**
     * Adds no group, so all four sales land in the single table keyed by the empty string, and the
     * fields' order gives their column indexes.
     */
    static Cube cube(String... fields) throws Exception {
        Cube cube = new Cube(context, fact);
        for (String str : fields) {
            cube.addField(str);
        }
        for (Sale sale : Sale.SALES) {
            cube.addRow(sale);
        }
        return cube;
    }

    @Test
    void groupsMakeOneTableAKeyWithItsTotals() throws Exception {
        Cube cube = new Cube(context, fact);
        cube.addField("Rep");
        cube.addField("Amount");
        cube.addGroup("Region");
        // Only three sales, without the second-month 10.
        for (Sale sale : List.of(new Sale("East", "Ann", "2026-01", "100"), new Sale("West", "Bob", "2026-01", "40"),
            new Sale("East", "Cy", "2026-02", "250.50"))) {
            cube.addRow(sale);
        }
        // Copying the keys into a TreeSet sorts them, so the check does not depend on the order
        // getTableKeys returns them in.
        assertEquals(List.of("Region=East;", "Region=West;"), new ArrayList<>(new java.util.TreeSet<>(cube.getTableKeys())));
        Table east = cube.getTableForKey("Region=East;");
        assertEquals(2, east.getRowCount());
        // Region is a group and not an added field, yet the table still reports the value its rows
        // share.
        assertEquals("East", east.getGroupValue("Region"));
        int nAmount = east.getColumnIndex("Amount");
        // BigDecimal.equals compares scale too: 100 + 250.50 = 350.50 keeps scale 2, so "350.5"
        // would fail.
        assertEquals(new BigDecimal("350.50"), east.getTotal(nAmount));
        assertEquals(new BigDecimal("40"), cube.getTableForKey("Region=West;").getTotal(nAmount));
        // 350.50 + 40 = 390.50 across both tables.
        assertEquals(new BigDecimal("390.50"), cube.getGrandTotal(nAmount));
        // a text field is not totalled
        assertNull(east.getTotal(east.getColumnIndex("Rep")));
    }

    @Test
    void aFilterEntryKeepsOnlyItsValuesIgnoringCase() throws Exception {
        Cube cube = new Cube(context, fact);
        cube.addField("Amount");
        cube.addGroup("Region");
        FilterEntry entry = new FilterEntry(fact.getField("Region"), null);
        // The lowercase "west" still keeps the "West" row.
        entry.setFilterValues(new ArrayList<>(List.of("west")));
        // The filter is added before the rows, so the East row never enters any table.
        cube.addFilter(entry);
        cube.addRow(new Sale("East", "Ann", "2026-01", "100"));
        cube.addRow(new Sale("West", "Bob", "2026-01", "40"));
        assertEquals(1, cube.getAllTables().size());
        assertEquals("West", cube.getAllTables().get(0).getGroupValue("Region"));
        // The grand total counts only kept rows: 40 rather than 140.
        assertEquals(new BigDecimal("40"), cube.getGrandTotal(cube.getFields().indexOf("Amount")));
    }

    @Test
    void sortOrdersRowsByTheFirstFieldThenTheNext() throws Exception {
        Table table = cube("Rep", "Amount").getTableForKey("");
        ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> al = new ArrayList<>();
        al.add(new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fact.getField("Rep"), true, false));
        al.add(new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fact.getField("Amount"), false, true));
        // The expected order shows reps ascending and, within one rep, amounts descending: 100
        // before 10.
        table.sortTable(al);
        String[] astr = new String[table.getRowCount()];
        for (int nRow = 0; nRow < astr.length; nRow++) {
            astr[nRow] = table.getValue(nRow, 0) + " " + table.getValue(nRow, 1);
        }
        // Amounts print as stored, so 250.50 keeps its trailing zero.
        assertArrayEquals(new String[] {"Ann 100", "Ann 10", "Bob 40", "Cy 250.50"}, astr);
    }

    @Test
    void crossTableSumsCellsRowsColumnsAndAll() throws Exception {
        Cube cube = cube("Rep", "Month", "Amount");
        // Rep values become the rows and Month values the columns.
        CrossTable ct = cube.getTableForKey("").getCrossTable("Rep", "Month");
        assertArrayEquals(new String[] {"Ann", "Bob", "Cy"}, ct.getRowValues());
        // column values are cleaned to work as names in a form: "2026-01" keeps its '-'
        assertArrayEquals(new String[] {"2026-01", "2026-02"}, ct.getColumnValues());
        int nAmount = ct.getCellFieldIndex("Amount");
        assertEquals(new BigDecimal("10"), ct.getValue("Ann", "2026-02", nAmount));
        // A row and column pair with no sale gives null, not zero.
        assertNull(ct.getValue("Bob", "2026-02", nAmount));
        // 100 + 10 for the same rep across both months.
        assertEquals(new BigDecimal("110"), ct.getRowTotal("Ann", nAmount));
        // 250.50 + 10 in the second month.
        assertEquals(new BigDecimal("260.50"), ct.getColTotal("2026-02", nAmount));
        // All four sales: 100 + 40 + 250.50 + 10 = 400.50.
        assertEquals(new BigDecimal("400.50"), ct.getFieldTotal(nAmount));
    }

    @Test
    void aBlankGroupValueFindsItsCrossTableRowTotal() throws Exception {
        Cube cube = new Cube(context, fact);
        cube.addField("Month");
        cube.addField("Amount");
        cube.addGroup("Region");
        cube.addGroup("Rep");
        cube.addRow(new Sale("East", "", "2026-01", "100"));
        // the summary generators look a group's row total up by its table key
        String strKey = "Region=East;Rep=;";
        // With only Month given, the cross table has month columns, and its rows come from the
        // group key.
        CrossTable ct = cube.getTableForKey(strKey).getCrossTable("Month");
        assertEquals(new BigDecimal("100"), ct.getRowTotal(ct.getCrossTableRowKey(strKey), ct.getCellFieldIndex("Amount")));
    }
}
