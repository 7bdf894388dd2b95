/*
 * Shows the generator's showing field names as this setting's text; a click passes this component
 * to the generator's showing editor, then calls rp.setValues to update the display.
 */
package ingen.oasis.reports2.srb.dc.rp;

import istad.swing.Message;

public class Showing extends SettingBase {
    /** Creates new form showing */
    public Showing() {
        setClickText("Showing");
    }

    public void setValues() {
        setInformationText("  " + rp.getReportGenerator().getShowingFieldNames());
    }

    public void click() {
        try {
            rp.getReportGenerator().editShowing(this);
            rp.setValues();
        } catch (Exception ex) {
            Message.msg(this, "Error editing showing", ex);
        }
    }
}
