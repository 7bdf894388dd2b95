package ingen.oasis.reports2;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.IBoot;
import ingen.oasis.interapp.CLI;
import ingen.oasis.reports2.interapp.ReportDialogFactory;

/**
 * Boots up the reports2 features.
 *
 */
public class Boot implements IBoot {

    /**
     * Change the ReportDialogFactory and add new CLI commands.
     */
    public void registerFeatures(BootSequence bs) {
        // Change the Report dialog factory to point to reports2
        ingen.oasis.interapp.reports.ReportDialogFactory.setFactory(new ReportDialogFactory());

        // Route 'REPORT' and 'REPORTS' CLI requests to the reports2 CLI.
        CLI.addCLI("REPORT", "ingen.oasis.reports2.interapp.CLI");
        // Both the singular and plural command names route to the same reports2 CLI class, so
        // either spelling reaches one handler.
        CLI.addCLI("REPORTS", "ingen.oasis.reports2.interapp.CLI");
    }
}
