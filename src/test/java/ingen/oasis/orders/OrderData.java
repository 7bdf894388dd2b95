/*
 * Opens the order data after pointing the oasis.prefs property at a temporary path with no file
 * behind it, so each load starts without stored settings.
 */
package ingen.oasis.orders;

import ingen.oasis.TestData;

import istad.chs.UserContext;

import java.io.File;

/** Signs in to a fresh in-memory database holding the order data of orders-data.sql, with settings of its own. */
public class OrderData {
    public static UserContext load(String strDatabase) throws Exception {
        File prefs = File.createTempFile("prefs", ".xml");
        // The file is deleted at once and only its path is kept; deleteOnExit removes whatever
        // gets written there later.
        prefs.delete();
        prefs.deleteOnExit();
        System.setProperty("oasis.prefs", prefs.getPath());
        return TestData.open(strDatabase, "/ingen/oasis/orders/orders-data.sql");
    }
}
