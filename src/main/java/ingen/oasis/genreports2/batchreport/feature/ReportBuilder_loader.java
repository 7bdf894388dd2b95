/*
 * Reopens saved batch reports for editing or printing. Both edit and print read the report's
 * stored parameter XML and take the class name held under the Generator key. They build that
 * generator by reflection through its UserContext constructor and load the report's parameters
 * into it. Edit then hands the generator to the builder window, and print hands it to the print
 * frame. Invoking the feature directly only shows an error, and getDocuments returns null.
 */
package ingen.oasis.genreports2.batchreport.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.interapp.reports.IReportLoader;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.swing.Message;
import istad.swing.WaitForMeMonitor;
import istad.util.PreferencesXML;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.util.Vector;

public class ReportBuilder_loader extends FeatureWrapper implements IReportLoader{

	public ReportBuilder_loader() {
	     super("ingen.oasis.genreports2.batchreport.feature.ReportBuilder_loader", "Batch Report - Loader", "1.0", "Load or e-mail existing report(s)", null);	
	}

	
    public void action(FeatureAction action)
    {
        // Only shows an error and does nothing else; this class does its work through edit and
        // print.
        Message.msg(action.getComponent(), "Error loading batch report", "Bad event");
    }
	
	public void edit(Component cmp, CHSC_REPORT rpt) throws Exception {
	      UserContext context = UserLogin.getContext(cmp, 65536, 4);
	      PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
	      String strCL = x.get("Generator");
	      // The named class must be a ReportGenerator with a public constructor taking one
	      // UserContext; otherwise the lookup, the instantiation or the cast throws, and the
	      // exception goes to the caller.
	      Class cls = Class.forName(strCL);
	      Constructor constructor = cls.getConstructor(new Class[] { UserContext.class });
	      ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[] { context });
	      rg.loadParameters(cmp, rpt);
	      ingen.oasis.genreports2.batchreport.rb.ReportBuilder.editReport(cmp, context, rg);		//edit
	}

	public Vector getDocuments(WaitForMeMonitor monitor, CHSC_REPORT rpt)
			throws Exception {
	    return null;
	}

	@Override
	public void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT rpt) throws Exception {
	      // Unlike edit, print uses the context it is given instead of asking for one, then builds
	      // the generator the same way.
	      PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
	      String strCL = x.get("Generator");
	      Class cls = Class.forName(strCL);
	      Constructor constructor = cls.getConstructor(new Class[] { UserContext.class });
	      ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[] { context });
	      rg.loadParameters(cmp, rpt);
	      // send to the printer
	      ReportBuilder_print.activate(cmp, context, strPrinter, rg);
	}

}
