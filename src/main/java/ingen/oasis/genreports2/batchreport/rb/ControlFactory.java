/*
 * Wires the batch report builder's controls. Construction registers the Reset, Mail and SaveAs
 * features for the given builder and adds one ReportForm under its class name. bind passes the
 * context and generator on to that form, and getReportParameters returns it.
 */
package ingen.oasis.genreports2.batchreport.rb;

import ingen.oasis.genreports2.batchreport.rb.dc.ReportForm;
import ingen.oasis.genreports2.batchreport.rb.feature.Mail;
import ingen.oasis.genreports2.batchreport.rb.feature.Reset;
import ingen.oasis.genreports2.batchreport.rb.feature.SaveAs;
import ingen.oasis.genreports2.rb.ReportGenerator;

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
  {
    return rf;
  }

  protected void registerFeatures(ReportBuilder rb)
  {
    // add features which act on actual buttons
	addFeature(new Reset(rb));
	addFeature(new Mail(rb));
	addFeature(new SaveAs(rb));

    // register the report parameters form
    rf = new ReportForm();
    add("ingen.oasis.genreports2.batchreport.rb.dc.ReportForm", rf);
  }

  public void bind(UserContext context, ReportGenerator rg) throws SQLException
  {
    rf.bind(context, rg);
  }

}
