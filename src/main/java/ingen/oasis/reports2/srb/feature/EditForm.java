/*
 * Exposes an "Edit Form" feature that hands each action to editForm on the SummaryReportBuilder
 * given at construction; the action argument is ignored.
 */
package ingen.oasis.reports2.srb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.reports2.srb.SummaryReportBuilder;

public class EditForm extends FeatureWrapper
{
   SummaryReportBuilder srb;

   public EditForm(SummaryReportBuilder srb)
   {
      super(EditForm.class.getName(), "Edit Form", "1.0", "Edit the form by adding, removing or adjusting columns.", null);
      this.srb = srb;
   }

   public void action(FeatureAction action)
   {
      srb.editForm();
   }
}
