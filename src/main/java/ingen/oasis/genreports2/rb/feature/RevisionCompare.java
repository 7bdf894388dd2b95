/*
 * Exposes comparison of two report revisions as a feature: the constructor registers its id,
 * label, version and description, and action forwards each invocation to compareReportRevisions.
 */
package ingen.oasis.genreports2.rb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportBuilder;

public class RevisionCompare extends FeatureWrapper {

    ReportBuilder rb;
    
    public RevisionCompare(ReportBuilder rb) {
        super("ingen.oasis.genreports2.rb.feature.RevisionCompare", "Compare Report Revisions", "1.0", "Compare two report revisions", null);
        this.rb = rb;
    }

    
    public void action(FeatureAction fa) {
        rb.compareReportRevisions();
    }

    
}
