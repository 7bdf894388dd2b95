/*
 * Exposes the report builder's filter print options as a feature: the constructor registers its
 * id, label, version and description, and action forwards each call to setFilterOption.
 */
package ingen.oasis.genreports2.rb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportBuilder;

public class FilterOptions extends FeatureWrapper {

    ReportBuilder rb;
    
    public FilterOptions(ReportBuilder rb) {
        super("ingen.oasis.genreports2.rb.feature.FilterOptions", "Filter Options", "1.0", "Set Filter print options", null);
        this.rb = rb;
    }


    public void action(FeatureAction fa) {
        rb.setFilterOption();
    }

    
}
