/*
 * Exposes the report builder's form editing as a feature: the constructor registers its id, label,
 * version and description, and action forwards every invocation to editForm.
 */
package ingen.oasis.genreports2.rb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportBuilder;

public class EditForm extends FeatureWrapper {

    ReportBuilder rb;
    
    
    public EditForm(ReportBuilder rb) {
        super("ingen.oasis.genreports2.rb.feature.EditForm", "Edit Form", "1.0", "Edit the form by adding, removing or adjusting columns.", null);
        this.rb = rb;
    }

    
    
    public void action(FeatureAction fa) {
        rb.editForm();
    }


}
