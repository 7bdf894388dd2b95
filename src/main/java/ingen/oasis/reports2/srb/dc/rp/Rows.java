/*
 * Shows the generator's row name as this setting's text; a click only calls rp.setValues, and any
 * failure is reported through Message.msg.
 */
package ingen.oasis.reports2.srb.dc.rp;

import istad.swing.Message;

public class Rows extends SettingBase {
    public Rows() {
        setClickText("Rows");
    }

    public void setValues() {
        setInformationText("  " + rp.getReportGenerator().getRowName());
    }

    
    public void click() {
        try {
            rp.setValues();
        } catch (Exception ex) {
            Message.msg(this, "Error editing row", ex);
        }
    }
}
