/*
 * Gives each test its own named in-memory H2 database, boots the program signed in to it, runs the
 * given classpath scripts on the signed-in connection, and commits.
 */
package ingen.oasis;

import ingen.oasis.core.BootSequence;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.sql.Statement;

/** Starts the program as it boots, signed in to a new in-memory database of the test's own. */
public class TestData {
    /** The database holds the schema and the data of the given classpath scripts. */
    public static UserContext open(String strName, String... scripts) throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
        // so later connections in the same run see the same data.
        System.setProperty("oasis.db", "jdbc:h2:mem:" + strName + ";DB_CLOSE_DELAY=-1");
        UserLogin.signOut();
        BootSequence.boot();
        UserContext context = UserLogin.getContext();
        try (Statement st = context.getAnyConnection().createStatement()) {
            for (String strScript : scripts) {
                st.execute("RUNSCRIPT FROM 'classpath:" + strScript + "'");
            }
        }
        context.commit();
        return context;
    }
}
