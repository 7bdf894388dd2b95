package ingen.oasis.orders;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.h2.tools.RunScript;

/** Signs in to a fresh in-memory database holding the order data of orders-data.sql, with settings of its own. */
public class OrderData {
    public static UserContext load(String strDatabase) throws Exception {
        File prefs = File.createTempFile("prefs", ".xml");
        prefs.delete();
        prefs.deleteOnExit();
        System.setProperty("oasis.prefs", prefs.getPath());
        System.setProperty("oasis.db", "jdbc:h2:mem:" + strDatabase + ";DB_CLOSE_DELAY=-1");
        UserLogin.signOut();
        UserContext context = UserLogin.getContext();
        try (Reader in = new InputStreamReader(OrderData.class.getResourceAsStream("orders-data.sql"), StandardCharsets.UTF_8)) {
            RunScript.execute(context.getAnyConnection(), in);
        }
        context.commit();
        return context;
    }
}
