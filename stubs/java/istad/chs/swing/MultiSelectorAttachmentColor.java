// Stand-in for the host's attachment colour selector: a MultiSelector of the CHSC_ATTACHMENT_COLORS rows.
package istad.chs.swing;

import istad.chs.supervisor.CHSC_ATTACHMENT_COLORS;

public class MultiSelectorAttachmentColor extends MultiSelector<CHSC_ATTACHMENT_COLORS> {
    public MultiSelectorAttachmentColor() {
        super("COLORID", "COLORNAME");
        load(CHSC_ATTACHMENT_COLORS::new, "SELECT * FROM CHSC_ATTACHMENT_COLORS ORDER BY COLORNAME");
    }

    public void addColor(int nColorID) {
        addItem(nColorID);
    }
}
