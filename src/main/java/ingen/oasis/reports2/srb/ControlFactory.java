/*
 * Registers the summary report builder's feature actions and two named components,
 * ReportParameters and ReportView, with the base control factory. The constructor does the
 * registering, and bind must come after it to wire the components. The parameters are bound to the
 * generator first, then the view to those parameters.
 */
package ingen.oasis.reports2.srb;

import ingen.oasis.reports2.srb.dc.ReportParameters;
import ingen.oasis.reports2.srb.dc.ReportView;
import ingen.oasis.reports2.srb.feature.Cancel;
import ingen.oasis.reports2.srb.feature.EditForm;
import ingen.oasis.reports2.srb.feature.Reset;
import ingen.oasis.reports2.srb.feature.SaveAs;
import ingen.oasis.reports2.srb.feature.SelectionOptions;
import ingen.oasis.reports2.srb.feature.Update;

import istad.chs.UserContext;

public class ControlFactory extends ingen.oasis.swing.dc.ControlFactory
{
	ReportParameters rp;
	ReportView rv;
	
    //-------------------------------------------------------------------------
    //- Constructor  
    //-------------------------------------------------------------------------
    public ControlFactory(SummaryReportBuilder srb)
    {
        // Only registerFeatures assigns rp and rv, so a subclass override that skips them leaves
        // bind and both getters working on null.
        registerFeatures(srb);
    }

    public ReportParameters getReportParameters()
    {
    	return rp;
    }
    
    public ReportView getReportView()
    {
    	return rv;
    }
    
	protected void registerFeatures(SummaryReportBuilder srb)
	{
		addFeature( new Update(srb) );
		addFeature( new Cancel(srb) );
		addFeature( new Reset(srb) );
		addFeature( new SaveAs(srb) );
		addFeature( new EditForm(srb) );
		addFeature( new SelectionOptions(srb) );

		rp = new ReportParameters();
		add( "ReportParameters", rp );
		
		rv = new ReportView();
		add( "ReportView", rv );
    }
      
    public void bind(UserContext context, ReportGenerator rg)
    {
    	// The parameters are bound to the generator before the view is bound to those same
    	// parameters.
    	rp.bind(context, rg);
    	rv.bind(context, rp);
    }
}
