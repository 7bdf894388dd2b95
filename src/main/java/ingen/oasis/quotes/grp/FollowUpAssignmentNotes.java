/*
 * Builds a report text column that lists the customer followup assignments of the project that
 * owns a quote. getValue gets the quote from the report source through the inherited
 * getIQuoteTransactionSet. It then loads the followups by the quote's parent DB ID, parent ID and
 * parent sub ID, and appends one line for each followup that carries notes. The result is null
 * when no quote or no followup is found, and otherwise a string, which may be empty.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.supervisor.CHSC_USERS;

import norian.util.NString;

/**
 * Summarizes the customer followup assignments made on a project.
 * 
 */
public class FollowUpAssignmentNotes extends TextField
{
    public FollowUpAssignmentNotes()
    {
        super();
    }

    @Override
    public String getName()
    {
        return "FollowUpAssignmentNotes";
    }

    @Override
    public String getDescription()
    {
        return "Project customer followup assignments.";
    }

    @Override
    public String getDisplayName()
    {
        return "FollowUp Assignment Notes";
    }

    @Override
    public String getColumnName()
    {
        return "FollowUp Assignment Notes";
    }

    @Override
    public int getDefaultWidth()
    {
        return 90;
    }

    @Override
    public int getDefaultJustification()
    {
        return 0;
    }

    @Override
    public Object getExampleValue()
    {
        return "FollowUp Assignment Notes";
    }

    /**
     * Retrieves the followups that have notes, one line each with the
     * assigned user, the distributor and the notes.
     */
    @Override
    public Object getValue(UserContext context, Object oSource)
            throws Exception
    {
        // Stays null unless the loop runs at least once, which is how getValue reports a missing
        // quote or a project with no followups.
        String str = null;
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        if(tset != null && tset.getQuote() != null)
        {
            QUOTE quote = (QUOTE) tset.getQuote();

            // Followups belong to the project rather than the quote, so the lookup uses the
            // quote's three parent keys.
            CHSC_PROJECTBIDFOLLOWUP[] follows = CHSC_PROJECTBIDFOLLOWUP
                    .getBidFollowups(context, quote.getParentDBID(),
                            quote.getParentID(), quote.getParentSubID());
            // The string becomes empty on the first pass, before the notes are checked, so
            // followups that all lack notes give "" instead of null.
            for(CHSC_PROJECTBIDFOLLOWUP follow : follows)
            {
                // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                if(str == null) {str = "";}
                // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                if(NString.blank(follow.getFollowupNotes()))
                    continue;
                // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                String id = follow.getFollowedUserID();
                // The followed user ID is turned into a full name for display, while the
                // distributor name comes straight from the followup record.
                String name = CHSC_USERS.getUserFullName(context, id);
                
                // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                str += "-  " + name + " assigned to ";
                str += follow.getDistributorName() + ":  ";
                // For user name N, distributor D and notes "call back", the line reads -  N
                // assigned to D:  "call back" with a trailing space and newline, so the lines
                // stack one per followup.
                str += "\"" + follow.getFollowupNotes();
                str += "\" \n";
            }
        }
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        return str;
    }

}
