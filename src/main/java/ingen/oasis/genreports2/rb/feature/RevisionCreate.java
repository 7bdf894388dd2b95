/*
 * Exposes creating a report revision image as a feature: the constructor registers its id, label,
 * version and description, and action forwards each invocation to createRevision.
 */
package ingen.oasis.genreports2.rb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportBuilder;

public class RevisionCreate extends FeatureWrapper {

    ReportBuilder rb;
    
    public RevisionCreate(ReportBuilder rb) {
        super("ingen.oasis.genreports2.rb.feature.RevisionCreate", "Create Report Revision", "1.0", "Create a report revision image", null);
        this.rb = rb;
    }

    
    public void action(FeatureAction fa) {
        rb.createRevision();
    }

    
}
