/*
 * Labelled Print Layout, this setting shows the generator's report layout option and, on click,
 * lets the generator edit the layout before calling rp.setValues to update the display.
 */
package ingen.oasis.reports2.srb.dc.rp;

import istad.swing.Message;

public class SRBLayoutClick extends SettingBase {
    public SRBLayoutClick() {
        setClickText("Print Layout");
    }

    public void setValues() {
        setInformationText("  " + rp.getReportGenerator().getReportLayoutOption());
    }

    public void click() {
        try {
            rp.getReportGenerator().editSRBLayout(this);
            rp.setValues();
        } catch (Exception ex) {
            Message.msg(this, "Error editing report layout", ex);
        }
    }
}
