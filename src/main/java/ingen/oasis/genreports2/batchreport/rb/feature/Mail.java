/*
 * Exposes report e-mailing as a feature: the constructor registers its identifier, label, version,
 * description and icon key, and every action, whatever its contents, just calls CMDPrint on the
 * stored builder.
 */
package ingen.oasis.genreports2.batchreport.rb.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.batchreport.rb.ReportBuilder;

public class Mail extends FeatureWrapper
{
    ReportBuilder rb;
    
    public Mail(ReportBuilder rb)
    { super(
        "ingen.oasis.genreports2.batchreport.rb.feature.Mail",
        "E-Mail",
        "1.0",
        "Generate reports and e-mail to recipients",
        "o5:mail"
        );
        this.rb = rb;
    } 
    
    public void action(FeatureAction action)
    {
        rb.CMDPrint(); 
    }
}
