/*
 * Sets up the report builder's controls: the constructor registers a print-preview feature and a
 * ReportForm stored under the key "ReportForm", and bind later hands the user context and
 * generator to that form.
 */
package ingen.oasis.genreports2.rb.dc.rv;

import ingen.oasis.genreports2.rb.ReportBuilder;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.ReportForm;
import ingen.oasis.genreports2.rb.dc.ReportView;
import ingen.oasis.genreports2.rb.feature.PrintPreview;

import istad.chs.UserContext;

import java.sql.SQLException;

public class ControlFactory extends ingen.oasis.swing.dc.ControlFactory {

    ReportForm rf;
    ReportView rv;

    public ControlFactory(ReportBuilder rb) {
        registerFeatures(rb);
    }

    public ReportForm getReportParameters() {
        return rf;
    }

    protected void registerFeatures(ReportBuilder rb) {
        addFeature(new PrintPreview(rb));
        rf = new ReportForm();
        add("ReportForm", rf);
    }

    /**
     * Relies on rf having been created by registerFeatures during construction.
     */
    public void bind(UserContext context, ReportGenerator rg)
            throws SQLException {
        rf.bind(context, rg);
    }
}
