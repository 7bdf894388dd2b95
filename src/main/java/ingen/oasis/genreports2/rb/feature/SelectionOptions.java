/*
 * Exposes the report builder's selection print options as a feature: the constructor registers its
 * id, label, version and description, and action forwards each invocation to setSelectionOption.
 */
package ingen.oasis.genreports2.rb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportBuilder;

public class SelectionOptions extends FeatureWrapper {

    ReportBuilder rb;
    
    public SelectionOptions(ReportBuilder rb) {
        super("ingen.oasis.genreports2.rb.feature.SelectionOptions", "Selection Options", "1.0", "Set Selection print options", null);
        this.rb = rb;
    }

    
    
    public void action(FeatureAction fa) {
        rb.setSelectionOption();
    }

    
}
