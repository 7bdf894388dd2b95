// Stand-in for the maker's simple mail address: an address as typed ("Ann Lee <ann@x.com>" or
// "ann@x.com"), read with JavaMail; the names come from the personal part, the company is unknown
// (empty).
package norian.email.mw.sm;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import norian.email.IAddress;

public class SAddress implements IAddress {
    final String strEMail;
    final String strFullName;

    public SAddress(String str) {
        String strMail = str == null ? "" : str.trim();
        String strName = "";
        try {
            InternetAddress ia = new InternetAddress(strMail, false);
            strMail = ia.getAddress();
            strName = ia.getPersonal() == null ? "" : ia.getPersonal();
        } catch (AddressException ex) {
            // Kept as typed: the sender refuses it when the message is built.
        }
        this.strEMail = strMail;
        this.strFullName = strName;
    }

    public String getEMail() {
        return strEMail;
    }

    public String getFullName() {
        return strFullName;
    }

    public String getFirstName() {
        int n = strFullName.indexOf(' ');
        return n < 0 ? strFullName : strFullName.substring(0, n);
    }

    public String getLastName() {
        int n = strFullName.lastIndexOf(' ');
        return n < 0 ? "" : strFullName.substring(n + 1);
    }

    public String getCompanyName() {
        return "";
    }
}
