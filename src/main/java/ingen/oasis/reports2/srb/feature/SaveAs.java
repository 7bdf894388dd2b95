/*
 * Exposes a "SaveAs" feature that forwards each action to saveAs on the SummaryReportBuilder given
 * to the constructor, ignoring the FeatureAction passed in.
 */
package ingen.oasis.reports2.srb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.reports2.srb.SummaryReportBuilder;

public class SaveAs extends FeatureWrapper
{
   SummaryReportBuilder rb;

   public SaveAs(SummaryReportBuilder rb)
   {
      super(SaveAs.class.getName(), "SaveAs", "1.0", "Save the current report as a new report.", null);
      this.rb = rb;
   }

   public void action(FeatureAction action)
   {
      rb.saveAs();
   }
}
