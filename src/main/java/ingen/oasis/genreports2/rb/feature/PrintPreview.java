/*
 * Exposes the report builder's print preview as a feature: the constructor registers its id,
 * label, version and description, and action forwards each invocation to printPreview.
 */
package ingen.oasis.genreports2.rb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportBuilder;

public class PrintPreview extends FeatureWrapper {

    ReportBuilder rb;
    
    
    public PrintPreview(ReportBuilder rb) {
        super("ingen.oasis.genreports2.rb.feature.PrintPreview", "PrintPreview", "1.0", "Present a preview of the report.", null);        
        this.rb = rb;
    }

    
    
    public void action(FeatureAction fa) {
        rb.printPreview();
    }

}
