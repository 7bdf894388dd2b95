/*
 * Feature entry point that starts a new project profitability report. action gets a user context,
 * creates a ProjectProfitabilityGenerator with it and opens the ProjectProfitAbility dialog.
 * Failures are shown as a message.
 */
package ingen.oasis.quotes.feature.projectprofitability;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.quotes.gen.projectprofitability.ProjectProfitabilityGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper{
	public ReportBuilder(){
		super(ReportBuilder.class.getName(),"Project Profitability","1.0","Create project profitability report",null);
	}
	
	public void action(FeatureAction action){
		try {
			UserContext context=UserLogin.getContext(action.getComponent(), 65536, 4);
			ReportGenerator rg=new ProjectProfitabilityGenerator(context);
			ProjectProfitAbility.activate(action.getComponent(), context,rg);
		}catch(Exception ex){
			Message.msg(action.getComponent(), "Could not start project profitability report builder.", ex);
		}
		// Runs after the try block, so the listing refreshes whether or not the dialog opened.
		action.getPanelListing().CMDRefresh();
	}
}
