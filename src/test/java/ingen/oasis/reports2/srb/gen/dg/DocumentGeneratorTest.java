/*
 * Checks the document generator's static text rules without a context or database: how a value is
 * cleaned into a column name, and how a group key becomes a row label or a level name.
 */
package ingen.oasis.reports2.srb.gen.dg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The rules by which the document generator names columns and labels groups. */
class DocumentGeneratorTest {
    @Test
    void columnNamesLoseSpacesAndPunctuationButKeepDashes() {
        // Slash, spaces and the period are dropped.
        assertEquals("ABTotal", DocumentGenerator.cleanColumnName("A/B Total."));
        assertEquals("2026-01", DocumentGenerator.cleanColumnName("2026-01"));
        // The underscore survives while the ampersand and spaces go.
        assertEquals("SmithJones_Co", DocumentGenerator.cleanColumnName("Smith & Jones_Co"));
        assertEquals("", DocumentGenerator.cleanColumnName(null));
    }

    @Test
    void groupKeysBecomeLabelsAndLevelNames() {
        // The group values are joined with " by ", and the field names are dropped.
        assertEquals("East by Ann", DocumentGenerator.formatGroupValue("Region=East;Rep=Ann;"));
        // a blank value among several groups shows as spaces, a blank single value as nothing
        assertEquals("East by    ", DocumentGenerator.formatGroupValue("Region=East;Rep=;"));
        assertEquals("", DocumentGenerator.formatGroupValue("Region="));
        // Only the first '=' separates name from value, so the value keeps any later '='.
        assertEquals("b=c", DocumentGenerator.formatGroupValue("a=b=c"));
        // Takes the field name of the last "; " part.
        assertEquals("Rep", DocumentGenerator.getFieldLevelName("Region=East; Rep=Ann"));
        // Text without '=' comes back unchanged.
        assertEquals("Region", DocumentGenerator.getFieldLevelName("Region"));
        assertEquals("", DocumentGenerator.getFieldLevelName(null));
    }
}
