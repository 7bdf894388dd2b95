/*
 * Supplies the summary document generator for quote summary reports by naming the XML form
 * templates it loads. It returns "RB_QuoteSummary.xml" for the document whether the layout is
 * portrait, landscape or neither, and "RB_QuoteRevision.xml" for the revision form.
 */
package ingen.oasis.quotes.gen.summary;

import ingen.oasis.reports2.srb.gen.dg.SummaryDocumentGenerator;

import istad.chs.UserContext;

public class DocumentGenerator extends SummaryDocumentGenerator
{
    public DocumentGenerator(UserContext userContextParam)
    {
        super(userContextParam);
    }
    public String getDocumentFormName()
    {
        if (isPortrait())
            return "RB_QuoteSummary.xml";
        else if (isLandscape())
            return "RB_QuoteSummary.xml";

        return "RB_QuoteSummary.xml";
    }
    public String getRevisionFormName()
    {
        return "RB_QuoteRevision.xml";
    }
}
