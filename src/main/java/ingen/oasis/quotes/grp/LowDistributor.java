/*
 * Report text field that follows a quote transaction to its phase and reports the phase's
 * low-distributor-awarded flag, giving null when the transaction, phase or phase record is absent.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

public class LowDistributor extends TextField {
    public String getName() {
        return "LowDistributor";
    }

    public String getDisplayName() {
        return "Low Distributor Y/N";
    }

    public String getColumnName() {
        return "Low Dist";
    }

    public String getDescription() {
        return "Low distributor chosen for the project";
    }

    public int getDefaultWidth() {
        return 30;
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        String strRetVal = null;
        IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
        if (tset != null) {
            // The source must be a QuoteTransactionSet, because the phase lookup is only reached
            // through that class; any other implementation of the interface throws
            // ClassCastException here.
            QuoteTransactionSet qts = ((QuoteTransactionSet)tset);
            IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context) ;
            if (phase != null && phase.getPhase() != null) {
                // The flag is returned as stored, with no Y/N normalising.
                strRetVal = phase.getPhase().getLowDistributorAwarded();
            }
        }

        return strRetVal ;
    }

    public Object getExampleValue() {
        return "N";
    }
}
