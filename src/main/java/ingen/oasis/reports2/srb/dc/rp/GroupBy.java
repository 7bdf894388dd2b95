/*
 * Shows the generator's group-by field names as this setting's text; a click hands editing to the
 * generator, then calls rp.setValues so the shown values update.
 */
package ingen.oasis.reports2.srb.dc.rp;

import istad.swing.Message;

public class GroupBy extends SettingBase {
    public GroupBy() {
        setClickText("Group By");
    }

    public void setValues() {
        setInformationText("  " + rp.getReportGenerator().getGroupByFieldNames());
    }

    public void click() {
        try {
            rp.getReportGenerator().editGroupBy(this);
            rp.setValues();
        } catch (Exception ex) {
            Message.msg(this, "Error editing showing", ex);
        }
    }
}
