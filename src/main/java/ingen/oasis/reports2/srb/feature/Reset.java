/*
 * Wraps the builder's reset call as a "Reset" feature: each action, whatever its argument, goes
 * straight to the SummaryReportBuilder passed in.
 */
package ingen.oasis.reports2.srb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.reports2.srb.SummaryReportBuilder;

public class Reset extends FeatureWrapper
{
   SummaryReportBuilder srb;

   public Reset(SummaryReportBuilder srb)
   {
      super(Reset.class.getName(), "Reset", "1.0", "Reset the selections to defaults.", null);
      this.srb = srb;
   }

   public void action(FeatureAction action)
   {
      srb.reset();
   }
}
