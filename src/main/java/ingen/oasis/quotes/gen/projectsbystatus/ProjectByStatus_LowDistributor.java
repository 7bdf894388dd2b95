/*
 * Produces a report text column holding a project phase's low distributor ID, with "  awarded"
 * appended when the phase's low distributor awarded flag is "Y" in any letter case. getValue
 * accepts a quote transaction set or a row of one, and a row is first resolved to its parent set.
 * The phase comes from the set's attached phase transaction set when there is one. Otherwise it is
 * fetched from the database by the quote's DBID, parent ID and parent sub ID. Any other kind of
 * source, or a phase that is not found, yields null.
 */
package ingen.oasis.quotes.gen.projectsbystatus;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.util.StringExtras;

public class ProjectByStatus_LowDistributor extends TextField
{
    public String getName()
    {
        return "ProjectByStatus_LowDistributor";
    }
    public String getDisplayName()
    {
        return "Low Distributor Awarded - Custom for Projects By Status";
    }
    public String getColumnName()
    {
        return "Low Dist";
    }
    public String getDescription()
    {
        return "Low distributor chosen for the project";
    }
    public int getDefaultWidth()
    {
        return 60;
    }
    /**
     * Example: with ID "Tech Electric" and flag "Y" the result is "Tech Electric  awarded"; with
     * any other flag it is the ID alone, and a blank ID is returned unchanged.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        String strRetVal = null;

        if (oSource instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
            IPhaseTransactionSet phaseTSet = tset.getPhaseTransactionSet();
            if (phaseTSet != null)
            {
                CHSC_PROJECTBIDPACKAGE phase = phaseTSet.getPhase();
                if (phase != null) {
                    strRetVal = phase.getLowDistributorID();
                    // The awarded flag is read only when the ID is not blank, since &&
                    // short-circuits, so a null or blank ID comes back without the suffix.
                    if (!StringExtras.isBlankNULL(strRetVal) && phase.getLowDistributorAwarded().equalsIgnoreCase("Y"))
                        strRetVal = strRetVal + "  awarded";
                }
            }
            else if (tset.getQuote() != null)
            {
                _CHSC_QUOTE quote = tset.getQuote();

                // When no phase transaction set is attached, the bid package is loaded by the
                // quote's DBID, parent ID and parent sub ID, which means one database query per
                // value.
                CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getDBID(), quote.getParentID(), quote.getParentSubID());
                if (phase != null)
                {
                    strRetVal = phase.getLowDistributorID();
                    if (!StringExtras.isBlankNULL(strRetVal) && !StringExtras.isBlankNULL(strRetVal) && phase.getLowDistributorAwarded().equalsIgnoreCase("Y"))
                        strRetVal = strRetVal + "  awarded";
                }
            }
        }
        else if (oSource instanceof IQuoteTransactionSetRow) {
            // Rows are resolved to their parent transaction set and then follow the same two paths
            // as a set.
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;

            IQuoteTransactionSet tset = row.getTransactionSet();
            IPhaseTransactionSet phaseTSet = tset.getPhaseTransactionSet();
            if (phaseTSet != null)
            {
                CHSC_PROJECTBIDPACKAGE phase = phaseTSet.getPhase();
                if (phase != null) {
                   strRetVal = phase.getLowDistributorID();
                    if (!StringExtras.isBlankNULL(strRetVal) && phase.getLowDistributorAwarded().equalsIgnoreCase("Y"))
                        strRetVal = strRetVal + "  awarded";
                }
            }
            else if (tset.getQuote() != null)
            {
                _CHSC_QUOTE quote = tset.getQuote();

                CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getDBID(), quote.getParentID(), quote.getParentSubID());
                if (phase != null) {
                    strRetVal = phase.getLowDistributorID();
                    if (!StringExtras.isBlankNULL(strRetVal) && phase.getLowDistributorAwarded().equalsIgnoreCase("Y"))
                        strRetVal = strRetVal + "  awarded";
                }
            }
        }

        return strRetVal;
    }
    /**
     * Sample text used when the column is previewed.
     */
    public Object getExampleValue()
    {
        return "Tech Electric";
    }
}
