/*
 * Holds a ReportGenerator and shows its description as this setting's text; a click opens
 * Generator_dialog with this component and rp, then calls rp.setValues.
 */
package ingen.oasis.reports2.srb.dc.rp;

import ingen.oasis.reports2.srb.ReportGenerator;

import istad.swing.Message;

public class Generator extends SettingBase {
    ReportGenerator rg;

    public Generator() {
        setClickText("Generator");
    }

    public void setReportGenerator(ReportGenerator rg) {
        this.rg = rg;
        setValues();
    }

    public ReportGenerator getGenerator() {
        return rg;
    }
    
    /**
     * This reads rg directly, so setReportGenerator must run first; setReportGenerator calls this
     * method itself.
     */
    public void setValues() {
        setInformationText("  " + rg.getGeneratorDescription());
    }

    public void click() {
        try {
            Generator_dialog.activate(this, rp);
            rp.setValues();
        } catch (Exception ex) {
            Message.msg(this, "Error editing row", ex);
        }
    }
}
