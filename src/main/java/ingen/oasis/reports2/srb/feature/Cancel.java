/*
 * Exposes a "Cancel" feature whose action is forwarded to cancel on the SummaryReportBuilder given
 * at construction; it keeps no other state.
 */
package ingen.oasis.reports2.srb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.reports2.srb.SummaryReportBuilder;

public class Cancel extends FeatureWrapper
{
   SummaryReportBuilder srb;

   public Cancel(SummaryReportBuilder srb)
   {
      super(Cancel.class.getName(), "Cancel", "1.0", "Request to stop the report.", null);
      this.srb = srb;
   }

   public void action(FeatureAction action)
   {
      srb.cancel();
   }
}
