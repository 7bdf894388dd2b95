/*
 * Chooses the print form file for the project profitability report from the current page layout.
 * Portrait is tested first, then landscape, then legal, and the portrait form is kept when no test
 * matches.
 */
package ingen.oasis.quotes.gen.projectprofitability;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {
    
    /* constructors and initialization */
    public DocumentGenerator ( UserContext context ) {
        super ( context );
    }
    
    /**
     * Get the form file name for the current page layout.
     */
    public String getDocumentFormName() {
        String strFormName = "RB_ProjectProfitability.xml";
        if ( isPortrait() ) {
            strFormName = "RB_ProjectProfitability.xml";
        } else if ( isLandscape() ) {
            strFormName = "RB_ProjectProfitability_Landscape.xml";
        } else if ( isLegal() ) {
            strFormName = "RB_ProjectProfitability_Legal.xml";
        }
        return  strFormName;
    }
}
