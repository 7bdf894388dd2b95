// Stand-in for the host's web address maker: the base URL of the host's web pages, which the web
// API server serves; before a server runs in this process it is the setting oasis.web (by default
// http://127.0.0.1:8080).
package ingen.oasis.interapp.web;

import istad.chs.UserContext;

public class URLMaker {
    static final URLMaker instance = new URLMaker();
    static String strBaseURL;

    public static URLMaker getInstance() {
        return instance;
    }

    public static void setBaseURL(String str) {
        strBaseURL = str;
    }

    public String getBaseURL(UserContext context) {
        return strBaseURL != null ? strBaseURL : System.getProperty("oasis.web", "http://127.0.0.1:8080");
    }
}
