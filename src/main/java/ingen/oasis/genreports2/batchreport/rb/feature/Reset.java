/*
 * Exposes resetting as a feature with no icon key; every action ignores its argument and calls
 * reset on the builder passed at construction, which therefore must not be null.
 */
package ingen.oasis.genreports2.batchreport.rb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.batchreport.rb.ReportBuilder;

public class Reset extends FeatureWrapper
{
    ReportBuilder rb;
    public Reset(ReportBuilder rb)
    { super(
        "ingen.oasis.genreports2.batchreport.rb.feature.Reset",
        "Reset",
        "1.0",
        "Reset the selections to defaults.",
        null);
      this.rb = rb;
    }
    
    public void action(FeatureAction action)
    {
        rb.reset();
    }
    
}
