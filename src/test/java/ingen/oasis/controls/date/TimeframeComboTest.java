/*
 * Checks the date controls that report filters use: free-form input as it is typed, the mask added
 * and stripped, range validation on the month control, and values typed key by key through the
 * editor and then its input verifier.
 */
package ingen.oasis.controls.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The rules of the date controls that the report filters rest on. */
class TimeframeComboTest {
    @Test
    void freeFormInputIsCheckedAsItIsTyped() {
        TimeframeComboDocument doc = new TimeframeCombo().getDocument();
        // Partial input with mask letters passes. 29 February passes in 2024 but not in 2023, and
        // month 13 and year 3024 are refused.
        assertTrue(doc.freeFormItemOK("2024-0m-dd"));
        assertTrue(doc.freeFormItemOK("2024-02-29"));
        assertFalse(doc.freeFormItemOK("2023-02-29"));
        assertFalse(doc.freeFormItemOK("2024-13"));
        assertFalse(doc.freeFormItemOK("3024"));
        // The mask fills the rest of the pattern with m and d; stripping removes those letters and
        // keeps what was typed.
        assertEquals("2024-0m-dd", doc.applyFreeFormMask("2024-0"));
        assertEquals("2024-", doc.stripFreeFormMask("2024-mm-dd"));
    }

    @Test
    void rangeIsValidOnlyInOrderAndWithBothEndsOrNeither() {
        LabeledFTTimeframeComboMonth cmb = new LabeledFTTimeframeComboMonth("Month ");
        cmb.setValue("2012-04", "2012-05");
        assertEquals("", cmb.validateDateRange());
        cmb.setValue("2012-05", "2012-04");
        assertEquals("Month : 2012-05 to 2012-04 is not a valid date range", cmb.validateDateRange());
        cmb.setValue("2012-05", "-");
        // A range with only one end is invalid, while "-" at both ends is valid.
        assertFalse(cmb.validateDateRange().isEmpty());
        cmb.setValue("-", "-");
        assertEquals("", cmb.validateDateRange());
        // getVisual with true gives the value as quoted digits without the dash.
        assertEquals("'201204'", TimeframeCombo.getVisual("2012-04", true));
    }

    @Test
    void typedYearAndMonthKeepTheirValueForTheRangeCheck() throws Exception {
        LabeledFTTimeframeCombo cmb = new LabeledFTTimeframeCombo("Date ");
        type(cmb.fieldFrom, "2026-12-03");
        type(cmb.fieldTo, "2025");
        assertEquals("2025", cmb.getValueTo());
        // A from date of 2026-12-03 and a to date of the year 2025 are out of order.
        assertFalse(cmb.validateDateRange().isEmpty());
        type(cmb.fieldFrom, "2026");
        type(cmb.fieldTo, "2026-10");
        assertEquals("2026", cmb.getValueFrom());
        assertEquals("2026-10", cmb.getValueTo());
        // From the year 2026 to 2026-10 passes, with both values kept as they were typed.
        assertEquals("", cmb.validateDateRange());
    }

    /** Types the text key by key into the focused editor, then leaves it through its verifier. */
    static void type(TimeframeCombo cmb, String strText) throws Exception {
        // headless, no editor has focus: the document's editor is one that has
        JTextField editor = new JTextField() {
            @Override
            public boolean hasFocus() {
                // Reports focus even without real focus.
                return true;
            }
        };
        editor.setDocument(cmb.getDocument());
        // Ties the document to this editor, so it handles the keys typed into it.
        cmb.getDocument().editor = editor;
        // Selecting all makes the first key replace whatever the editor held before.
        editor.selectAll();
        for (char c : strText.toCharArray()) {
            // One character per insert, so each key passes through the document's checks as a
            // typed key would.
            editor.replaceSelection(String.valueOf(c));
        }
        // The test fails if the verifier rejects the typed text.
        assertTrue(cmb.getEditor().getInputVerifier().verify(cmb.getEditor()));
    }
}
