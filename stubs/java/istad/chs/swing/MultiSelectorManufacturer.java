// Stand-in for the host's manufacturer selector: a MultiSelector of the CHSC_MANUFACTURERS rows.
package istad.chs.swing;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

public class MultiSelectorManufacturer extends MultiSelector<CHSC_MANUFACTURERS> {
    public MultiSelectorManufacturer() {
        super("MANUFACTURERID", "MANUFACTURERNAME");
        load(CHSC_MANUFACTURERS::new, "SELECT * FROM CHSC_MANUFACTURERS ORDER BY MANUFACTURERNAME");
    }

    public CHSC_MANUFACTURERS[] getManufacturers() {
        return getSelected(new CHSC_MANUFACTURERS[0]);
    }

    public void addManufacturer(String strManufacturerID) {
        addItem(strManufacturerID);
    }
}
