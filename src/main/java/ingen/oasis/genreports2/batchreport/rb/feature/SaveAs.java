/*
 * Exposes saving under a new name as a feature with no icon key; every action ignores its argument
 * and calls saveAs on the builder given at construction.
 */
package ingen.oasis.genreports2.batchreport.rb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.batchreport.rb.ReportBuilder;

public class SaveAs extends FeatureWrapper
{
    ReportBuilder rb;
    public SaveAs(ReportBuilder rb)
    { super(
        "ingen.oasis.genreports2.batchreport.rb.feature.SaveAs",
        "SaveAs",
        "1.0",
        "Save the current report as a new report.",
        null);
      this.rb = rb;
    }
    
    public void action(FeatureAction action)
    {
        rb.saveAs();
    }
    
}
