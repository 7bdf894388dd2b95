/*
 * Builds a report text value for a quote that lists each distinct manufacturer ID on its
 * attachments with how many attachments carry it, such as "A: 2, B: 1". getValue loads the quote
 * named by the transaction set and scans its own attachments. If the quote names a project, it
 * then adds attachments from the first bid package whose last bid has the same quote number. Two
 * lists are filled as it goes, one of distinct IDs and one of every ID seen, and the counts come
 * from matching them at the end.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.util.StringExtras;

import java.util.ArrayList;

import norian.util.NString;

/**
 * Manufacturer Attachment Count
 */
public class AttachmentMfgCount extends TextField
{
	/**
	 * Get the name of the quote field for storage
	 *
	 * @return name of the quote field
	 */
	@Override
	public String getName()
	{
		return "AttachmentMfgCount";
	}

	/**
	 * Column name
	 *
	 * @return column name
	 */
	@Override
    public String getColumnName()
	{
		return "Att. Mfg Count";
	}

    /**
     * Returns the display name of the field.
     *
     * @return display name of the field
     */
	@Override
    public String getDisplayName()
    {
        return "Attachment Mfg Count";
    }

	/**
	 * Get the description of the quote field
	 *
	 * @return description of the quote field
	 */
	@Override
    public String getDescription()
	{
		return "Attachment counts by mfg on the quote";
	}

    /**
     * Returns the value to be used in a report
     *
     * @param context current context
     * @param oSource source data
     * @return value to be included in the report
     * @throws Exception exception
     */
	@Override
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        // Stays null when the source is not a transaction set, the quote is not found, or no
        // attachment has a usable manufacturer ID, so the report gets null rather than an empty
        // string.
        String str = null;
        boolean contains = false;
        // arStr keeps each manufacturer ID once, in first-seen order, and fixes the order of the
        // output; fullList keeps one entry per counted attachment, so its repeats become the
        // counts.
        ArrayList<String> arStr = new ArrayList<String>();
        ArrayList<String> fullList = new ArrayList<String>();
        int count = 0;

        if (oSource instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
            CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context,
                        tset.getQuote().getDBID(), tset.getQuote().getQuoteID());

            if (quote != null)
            {
                ArrayList<IAttachment> attachments = quote.getAttachments(context);

                if(attachments.size()!=0){
                    for (int i = 0; i < attachments.size(); i++) {
                        // Reset for each attachment; without this, one earlier match would block
                        // every later new ID from being added to arStr.
                        contains = false;
                        IAttachment attach = attachments.get(i);
                        // Null entries, "Tag" entries and attachments with a blank manufacturer ID
                        // are not counted.
                        if(attach!=null && !"Tag".equals(attach.getType()) && !StringExtras.isBlankNULL(attach.getManufacturerID())){
                            fullList.add(attach.getManufacturerID());

                            if(arStr.isEmpty()){
                                arStr.add(attach.getManufacturerID());
                            }else{
                                for (String aStr : arStr)
                                {
                                    if(NString.equals(aStr, attach.getManufacturerID())) contains = true;
                                }
                                if(!contains) arStr.add(attach.getManufacturerID());
                            }
                        }
                    }

                }
                // Bid package attachments are only looked at when the quote has a non-blank
                // project, and the project is fetched by the quote's parent ID.
                if (!StringExtras.isBlankNULL(quote.getProject()))
                {
                    ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
                    CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getDBID(), quote.getParentID());
                    if (project != null)
                    {
                        for (int i = 0; i < project.getBidCount(); i++)
                        {
                            CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);

                            // Only the first bid package whose last bid has this quote number is
                            // used; the break means later matching packages are ignored.
                            if (bid != null && bid.getLastBid(context) != null && NString.equals(bid.getLastBid(context).getQuoteNumber(), quote.getQuoteNumber()))
                            {
                                pAttachments = bid.getAttachments(context);
                                break;
                            }
                        }

                        if (pAttachments.size() != 0)
                        {
                            for (int j = 0; j < pAttachments.size(); j++)
                            {
                                contains = false;
                                IAttachment attach = pAttachments.get(j);

                                // Attachments already in the quote's list are skipped so they are
                                // not counted twice. Adding each new one to that list also skips a
                                // repeat later in pAttachments.
                                if (attach != null && !"Tag".equals(attach.getType()) && !attachments.contains(attach))
                                {
                                    attachments.add(attach);
                                    // An attachment with a blank manufacturer ID is still added to
                                    // the list above, which keeps it from being matched again, but
                                    // it adds nothing to the counts.
                                    if(!StringExtras.isBlankNULL(attach.getManufacturerID())){
                                        fullList.add(attach.getManufacturerID());

                                        if(arStr.isEmpty()){
                                            arStr.add(attach.getManufacturerID());
                                        }else{
                                            for (String aStr : arStr)
                                            {
                                                if(NString.equals(aStr, attach.getManufacturerID())) contains = true;
                                            }
                                            if(!contains) arStr.add(attach.getManufacturerID());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Each distinct ID is counted against the full list. For example, fullList [A, B,
                // A] and arStr [A, B] give A: 2 and B: 1.
                for (String aStr : arStr)
                {
                    count = 0;
                    for (String current : fullList)
                    {
                        if (NString.equals(aStr, current)) count++;
                    }

                    // The first pair starts the string and each later pair is appended after ", ",
                    // which yields "A: 2, B: 1".
                    if (str == null)
                    {
                        str = aStr + ": " + count;
                    }
                    else
                    {
                        str = str + ", " + aStr + ": " + count;
                    }
                }
            }
        }
        return str;
    }

    /**
     * This field cannot be grouped
     *
     * @return grouping information
     */
	@Override
    public boolean canGroup()
    {
        return false;
    }
}
