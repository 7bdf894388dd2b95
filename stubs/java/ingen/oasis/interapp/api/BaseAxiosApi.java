// Stand-in for the host's web API handler base: process answers a request's JSON with JSON, and
// getQueryParam reads a (URL-encoded) parameter of the request's query.
package ingen.oasis.interapp.api;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import norian.json.JObject;
import norian.mime.MimeMessage;

public abstract class BaseAxiosApi {
    public abstract JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request,
                                    MimeMessage mm) throws Exception;

    /** The value of the query's first parameter of that name; null when there is none. */
    public String getQueryParam(APIContext ctx, String strName) {
        if (ctx.getQuery() == null) {
            return null;
        }
        for (String strPair : ctx.getQuery().split("&")) {
            int n = strPair.indexOf('=');
            String strKey = URLDecoder.decode(n < 0 ? strPair : strPair.substring(0, n), StandardCharsets.UTF_8);
            if (strKey.equals(strName)) {
                return n < 0 ? "" : URLDecoder.decode(strPair.substring(n + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
