/*
 * Shows the report generator's column name as this setting's text and, when clicked, lets the
 * generator edit the columns before calling rp.setValues to update the display.
 */
package ingen.oasis.reports2.srb.dc.rp;

import istad.swing.Message;

public class Columns extends SettingBase {
    public Columns() {
        setClickText("Columns");
    }

    public void setValues() {
        setInformationText("  " + rp.getReportGenerator().getColumnName());
    }

    public void click() {
        try {
            rp.getReportGenerator().editColumns(this);
            rp.setValues();
        } catch (Exception ex) {
            Message.msg(this, "Error editing column", ex);
        }
    }
}
