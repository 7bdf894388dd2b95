// Stand-in for the host's product type selector: a MultiSelector of the CHSC_MANUFACTURER_PRODUCTTYPE rows.
package istad.chs.swing;

import istad.chs.supervisor.CHSC_MANUFACTURER_PRODUCTTYPE;

public class MultiSelectorProductType extends MultiSelector<CHSC_MANUFACTURER_PRODUCTTYPE> {
    public MultiSelectorProductType() {
        super("CODE", "PRODUCTTYPE");
        load(CHSC_MANUFACTURER_PRODUCTTYPE::new, "SELECT * FROM CHSC_MANUFACTURER_PRODUCTTYPE ORDER BY PRODUCTTYPE");
    }

    public void addProductType(String strProductType) {
        addItem(strProductType);
    }
}
