// Stand-in for the maker's mail helpers: checks an address with JavaMail's strict parser.
package norian.email;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class Util {
    public static boolean isValidEmailAddress(String str) {
        try {
            new InternetAddress(str, true).validate();
            return true;
        } catch (AddressException ex) {
            return false;
        }
    }
}
