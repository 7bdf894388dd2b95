/*
 * Exposes resetting the builder's selections as a feature: the constructor registers its id,
 * label, version and description, and action forwards each call to reset.
 */
package ingen.oasis.genreports2.rb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportBuilder;

public class Reset extends FeatureWrapper {

    ReportBuilder rb;
    
    public Reset(ReportBuilder rb) {
        super("ingen.oasis.genreports2.rb.feature.Reset", "Reset", "1.0", "Reset the selections to defaults.", null);
        this.rb = rb;
    }

    
    public void action(FeatureAction fa) {
        rb.reset();
    }

    
}
