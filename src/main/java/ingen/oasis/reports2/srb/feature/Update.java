/*
 * Exposes an "Update" feature whose action calls update on the SummaryReportBuilder supplied at
 * construction; the FeatureAction argument is not consulted.
 */
package ingen.oasis.reports2.srb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.reports2.srb.SummaryReportBuilder;

public class Update extends FeatureWrapper
{
   SummaryReportBuilder srb;

   public Update(SummaryReportBuilder srb)
   {
      super(Update.class.getName(), "Update", "1.0", "Query the database and rebuild the report.", null);
      this.srb = srb;
   }

   public void action(FeatureAction action)
   {
      srb.update();
   }
}
