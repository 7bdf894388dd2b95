/*
 * Checks ReportStatus's throttling: a counted update is dropped when its count equals the last one
 * shown, plain text always shows, and completing fills the count and stops the run.
 */
package ingen.oasis.reports2.repdlg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The report dialogs' progress: a counted update is shown only when its count changed. */
class ReportStatusTest {
    @Test
    void countedUpdatesPassOnlyWhenTheCountChanges() {
        ReportStatus status = new ReportStatus(null);
        status.setTotalCount(10);
        status.setStatus("Reading", 3);
        status.setStatus("Skipped", 3);
        // "Skipped" had the same count of 3 as "Reading", so it was dropped.
        assertEquals("Reading", status.strProcessStatus);
        // plain text always passes and lets the next counted update through
        status.setStatus("Plain");
        status.setStatus("Again", 3);
        // After the plain update, the same count of 3 is shown again.
        assertEquals("Again", status.strProcessStatus);

        status.setRunning(true);
        status.setComplete(true);
        // Completing sets the count to the total of 10 and clears the running flag set just
        // before.
        assertEquals(10, status.nProcessCount);
        assertFalse(status.isRunning());
    }
}
