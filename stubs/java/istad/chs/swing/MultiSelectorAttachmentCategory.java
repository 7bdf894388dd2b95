// Stand-in for the host's attachment category selector: a MultiSelector of the CHSC_ATTACHMENT_CATEGORY rows.
package istad.chs.swing;

import istad.chs.supervisor.CHSC_ATTACHMENT_CATEGORY;

public class MultiSelectorAttachmentCategory extends MultiSelector<CHSC_ATTACHMENT_CATEGORY> {
    public MultiSelectorAttachmentCategory() {
        super("CATEGORYID", "CATEGORYNAME");
        load(CHSC_ATTACHMENT_CATEGORY::new, "SELECT * FROM CHSC_ATTACHMENT_CATEGORY ORDER BY CATEGORYNAME");
    }

    public void addCategory(int nCategoryID) {
        addItem(nCategoryID);
    }
}
