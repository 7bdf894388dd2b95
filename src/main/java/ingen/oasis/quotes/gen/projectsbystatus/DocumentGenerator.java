package ingen.oasis.quotes.gen.projectsbystatus;

import istad.chs.UserContext;

/**
 * Converts records into a document for print.
 */
public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {
    
/* constructors and initialization */
    public DocumentGenerator ( UserContext context ) {
        super ( context );
    }
    
    /**
     * Get the form file name for the current page layout.
     */
    public String getDocumentFormName () {
        // Layouts are tested portrait, landscape, then legal, and the first true flag picks the
        // form. The portrait form is returned when none is set.
        if (isPortrait()) {
            return "RBProjectByStatus.xml";
        }
        if (isLandscape()) {
            return "RBProjectByStatus_Landscape.xml";
        }
        if (isLegal()) {
            return "RBProjectByStatus_Legal.xml";
        }
        return "RBProjectByStatus.xml";

    }

}
