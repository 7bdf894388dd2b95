/*
 * Holds the report builder's controls: construction registers eight feature wrappers that all call
 * back into the same builder, plus one ReportForm under its class name, and bind later passes the
 * user context and generator to that form.
 */
package ingen.oasis.genreports2.rb;

import ingen.oasis.genreports2.rb.dc.ReportForm;
import ingen.oasis.genreports2.rb.feature.EditForm;
import ingen.oasis.genreports2.rb.feature.FilterOptions;
import ingen.oasis.genreports2.rb.feature.PrintPreview;
import ingen.oasis.genreports2.rb.feature.Reset;
import ingen.oasis.genreports2.rb.feature.RevisionCompare;
import ingen.oasis.genreports2.rb.feature.RevisionCreate;
import ingen.oasis.genreports2.rb.feature.SaveAs;
import ingen.oasis.genreports2.rb.feature.SelectionOptions;

import istad.chs.UserContext;

import java.sql.SQLException;

public class ControlFactory extends ingen.oasis.swing.dc.ControlFactory
{
    ReportForm rf;
    
    public ControlFactory(ReportBuilder rb)
    {
        registerFeatures(rb);
    }
    
    public ReportForm getReportParameters()
    {   return rf; }

    protected void registerFeatures(ReportBuilder rb)
    {
        addFeature(new Reset(rb));
        addFeature(new SaveAs(rb));
        addFeature(new PrintPreview(rb));
        addFeature(new EditForm(rb));
        addFeature(new SelectionOptions(rb));
        addFeature(new FilterOptions(rb));
        addFeature(new RevisionCreate(rb));
        addFeature(new RevisionCompare(rb));

        // rf exists only once registerFeatures has run; the constructor calls it first, so
        // getReportParameters and bind can rely on a non-null form.
        rf = new ReportForm();
        add("ingen.oasis.genreports2.rb.dc.ReportForm",rf);
    }
    
    public void bind(
        UserContext context,
        ReportGenerator rg
        ) throws SQLException
    { rf.bind(context,rg); }
}
