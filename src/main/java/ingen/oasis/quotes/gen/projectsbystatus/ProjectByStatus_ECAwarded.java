/*
 * Report text field showing the electrical contractor on a quote's project phase, with an awarded
 * marker when the phase's EC awarded flag is Y. getValue accepts a quote transaction set or one of
 * its rows. The phase comes from the set's phase transaction set when there is one; otherwise it
 * is read from the database by the quote's DBID, parent ID and parent sub ID. Any other source
 * yields null.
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

/**
 *  The ECDistributor listed for the associated quote.
 */
public class ProjectByStatus_ECAwarded extends TextField {

    /**
     * Unique case sensitive identifier.
     */
    public String getName() {
        return("ProjectByStatus_ECAwarded");
    }

    /**
     * User displayable name for this field.
     */
    public String getDisplayName() {
        return("Electrical Contractor Awarded - Custom for Projects By Status");
    }

    /**
     * The column name for this field.
     */
    public String getColumnName() {
        return("EC Awarded");
    }

    /**
     * An informative description of the field.
     */
    public String getDescription() {
        return("Electrical contractor chosen on the job");
    }

    /**
     * How many characters wide should this field be?
     */
    public int getDefaultWidth() {
        return(60);
    }

    /**
     * Get the EC distributor of the quote's project phase, marked when awarded.
     */
    public Object getValue(UserContext context, Object oSource)
        throws Exception {
            String strRetVal = null;
            // Both source types end up with an IQuoteTransactionSet; a row is resolved through
            // getTransactionSet() and then takes the same steps.
            if ( oSource instanceof IQuoteTransactionSet ) {
                IQuoteTransactionSet tset = ( IQuoteTransactionSet ) oSource;
                IPhaseTransactionSet phaseTSet = tset.getPhaseTransactionSet();
                // The loaded phase transaction set is preferred. When it exists but holds no
                // phase, the result stays null and no database lookup is made.
                if ( phaseTSet != null ) {
                    CHSC_PROJECTBIDPACKAGE phase = phaseTSet.getPhase();
                    if ( phase != null ) {
                        strRetVal = phase.getECDistributorID();
                        // The marker is added only for a non-blank distributor ID whose awarded
                        // flag is Y in any case. The two pieces give two spaces, so an ID of EC1
                        // becomes "EC1  awarded".
                        if ( !StringExtras.isBlankNULL(strRetVal) && phase.getECAwarded().equalsIgnoreCase( "Y" ) ) {
                            strRetVal = strRetVal + " " + " awarded";
                        }
                    }
                } else {
                    // Without a phase set, the bid package is fetched through a connection from
                    // the context. A null quote or no matching package leaves the result null.
                    _CHSC_QUOTE quote = tset.getQuote();
                    if ( quote != null ) {
                        CHSC_PROJECTBIDPACKAGE phase = 
                            CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getDBID(), quote.getParentID(), quote.getParentSubID());
                        if ( phase != null ) {
                            strRetVal = phase.getECDistributorID();
                            if ( !StringExtras.isBlankNULL(strRetVal) && phase.getECAwarded().equalsIgnoreCase( "Y" ) ) {
                                strRetVal = strRetVal + " " + " awarded";
                            }
                        }
                    }
                }
            } else if ( oSource instanceof IQuoteTransactionSetRow ) {
                // A row carries no phase of its own, so its owning transaction set supplies both
                // the phase set and the quote.
                IQuoteTransactionSetRow row = ( IQuoteTransactionSetRow ) oSource;
                IQuoteTransactionSet tset = row.getTransactionSet();
                IPhaseTransactionSet phaseTSet = tset.getPhaseTransactionSet();
                if ( phaseTSet != null ) {
                    CHSC_PROJECTBIDPACKAGE phase = phaseTSet.getPhase();
                    if ( phase != null ) {
                        strRetVal = phase.getECDistributorID();
                        if ( !StringExtras.isBlankNULL(strRetVal) && phase.getECAwarded().equalsIgnoreCase( "Y" ) ) {
                            strRetVal = strRetVal + " " + " awarded";
                        }
                    }
                } else {
                    _CHSC_QUOTE quote = tset.getQuote();
                    if ( quote != null ) {
                        CHSC_PROJECTBIDPACKAGE phase = 
                            CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getDBID(), quote.getParentID(), quote.getParentSubID());
                        if ( phase != null ) {
                            strRetVal = phase.getECDistributorID();
                            if ( !StringExtras.isBlankNULL(strRetVal) && phase.getECAwarded().equalsIgnoreCase( "Y" ) ) {
                                strRetVal = strRetVal + " " + " awarded";
                            }
                        }
                    }
                }
            }
        // Null when the source is neither type, has no phase, or the phase has no distributor ID.
        // A blank ID is returned as it is, without the marker.
        return( strRetVal );
    }

    public Object getExampleValue() {
        // The example carries no awarded suffix.
        return("Sample Contractor Co");
    }

}
