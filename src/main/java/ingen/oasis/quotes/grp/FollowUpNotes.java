/*
 * Builds a report text column that lists the note-only attachments of the project that owns a
 * quote. getValue finds the quote through the inherited getIQuoteTransactionSet and loads the
 * project attachments by the quote's parent DB ID, parent ID and parent sub ID. It keeps only
 * attachments that have no file name but a non-blank note. Each kept attachment adds one line with
 * its creation date and note, and null is returned when none qualifies.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.util.StringExtras;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import norian.util.NString;

/**
 * Summarizes the project attachments that hold only a note and no file.
 * 
 */
public class FollowUpNotes extends TextField
{
    public FollowUpNotes()
    {
        super();
    }

    /**
     * Formats creation dates as a four-digit year, month and day joined by dashes; one instance is
     * held per field object and reused for every line.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public String getName()
    {
        return "FollowUpNotes";
    }

    @Override
    public String getDescription()
    {
        return "Notes added for tracking the progress of the project.";
    }

    @Override
    public String getDisplayName()
    {
        return "FollowUp Notes";
    }

    @Override
    public String getColumnName()
    {
        return "FollowUp Notes";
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
        return "FollowUp Notes";
    }

    /**
     * Retrieves the creation dates and notes of the note-only attachments.
     * Each line reports one note.
     */
    @Override
    public Object getValue(UserContext context, Object oSource)
            throws Exception
    {
        String str = null;
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        if(tset != null && tset.getQuote() != null)
        {
            QUOTE quote = (QUOTE) tset.getQuote();
            // Attachments are stored against the project, so the lookup uses the quote's parent
            // keys rather than the quote itself.
            ArrayList<IAttachment> al = CHSC_PROJECT_ATTACHMENTS
                    .getAttachments(context, quote.getParentDBID(),
                            quote.getParentID(), quote.getParentSubID());
            // An attachment with a file name is skipped first, then one with a blank note. Only
            // after both checks is str set to "", so unlike the assignment notes column this one
            // stays null when nothing qualifies.
            for(IAttachment follow : al)
            {
                // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
                if (!StringExtras.isBlankNULL(follow.getFileName()))
                	continue;
                if (StringExtras.isBlankNULL(follow.getNote()))
                	continue;
                // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                if(str == null) {str = "";}
                // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                if(NString.blank(follow.getNote()))
                    continue;
                
                // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                str += "- Date: " + dateFormat.format(follow.getCreateDate()) + " ";
                // For a note "site visit", the line reads - Date: and the formatted date, then -
                // "site visit", ending with a trailing space and newline.
                str += "-  \"" + follow.getNote();
                str += "\" \n";
            }
        }
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        return str;
    }

}
