/*
 * Publishes a "Selection Options" feature whose action calls setSelectionOption on the builder
 * stored at construction.
 */
package ingen.oasis.reports2.srb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.reports2.srb.SummaryReportBuilder;

public class SelectionOptions extends FeatureWrapper
{
   SummaryReportBuilder srb;

   public SelectionOptions(SummaryReportBuilder rb)
   {
      super(SelectionOptions.class.getName(), "Selection Options", "1.0", "Set Selection print options", null);
      // The constructor parameter is named rb but is stored in the srb field that action uses.
      srb = rb;
   }

   @Override
   public void action(FeatureAction action)
   {
      srb.setSelectionOption();
   }
}
