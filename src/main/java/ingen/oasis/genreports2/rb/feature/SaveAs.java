/*
 * Exposes saving the current report under a new name as a feature: the constructor registers id,
 * label, version and description, and action forwards to saveAs.
 */
package ingen.oasis.genreports2.rb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportBuilder;

public class SaveAs extends FeatureWrapper {

    ReportBuilder rb;
    
    
    public SaveAs(ReportBuilder rb) {
        super("ingen.oasis.genreports2.rb.feature.SaveAs", "SaveAs", "1.0", "Save the current report as a new report.", null);
        this.rb = rb;
    }

    
    
    public void action(FeatureAction fa) {
        rb.saveAs();
    }

}
