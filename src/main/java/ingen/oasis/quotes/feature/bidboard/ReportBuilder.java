/*
 * Feature entry point: it obtains a user context from the login, creates a bid board generator for
 * that context and opens the BidBoard dialog with both. Any failure is shown as an error, and the
 * caller's panel listing is refreshed afterwards in every case.
 */
package ingen.oasis.quotes.feature.bidboard;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.quotes.gen.bidboard.QuoteBidBoardGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper
{    
    public ReportBuilder()
    {
        super(
            "ingen.oasis.quotes.feature.bidboard.ReportBuilder",
            "Quote BidBoard - DO NOT USE",
            "1.0",
            "Create bidboard report for quotes",
            null);        
    }
    
    public void action(FeatureAction action)
    {
        try
        {
            UserContext context      = UserLogin.getContext(action.getComponent(), 65536, 4);            
            ReportGenerator rg = new QuoteBidBoardGenerator(context);
            // activate catches its own setup errors, so this catch sees only failures from the
            // login or the generator constructor.
            ingen.oasis.quotes.feature.bidboard.BidBoard.activate(action.getComponent(), context, rg);                                                            
        }
        catch ( Exception ex )
        {
            Message.msg(action.getComponent(), "Could not start quote bidboard report builder.", ex);
        }                
	action.getPanelListing().CMDRefresh();
    }
}
