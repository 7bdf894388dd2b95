/*
 * Picks the line-level quote form file from the page layout flags and inherits all other document
 * generation from its parent generator.
 */
package ingen.oasis.quotes.gen.linelevel;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {

    public DocumentGenerator(final UserContext userContext) {
        super(userContext);
    }

    @Override
    public String getDocumentFormName() {

        String documentFormName;

        // The checks run in the order portrait, landscape, legal, so the first flag that is true
        // decides the form.
        if (isPortrait()) {
            documentFormName = "RB_QuoteLineLevel.xml";

        } else if (isLandscape()) {
            documentFormName = "RB_QuoteLineLevel_Landscape.xml";

        } else if (isLegal()) {
            documentFormName = "RB_QuoteLineLevel_Legal.xml";

        } else {
            // Portrait layout is the default when no orientation is set
            documentFormName = "RB_QuoteLineLevel.xml";
        }

        return documentFormName;
    }
}
