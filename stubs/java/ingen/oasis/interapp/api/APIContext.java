// Stand-in for the host's web API request context: the request's query text and the signed-in
// user's context that the handler works in.
package ingen.oasis.interapp.api;

import istad.chs.UserContext;

public class APIContext {
    final String strQuery;
    final UserContext context;

    public APIContext(String strQuery, UserContext context) {
        this.strQuery = strQuery;
        this.context = context;
    }

    /** The raw query, e.g. "api=GetReportData&source=Quotes", or null. */
    public String getQuery() {
        return strQuery;
    }

    public UserContext getUserContext() {
        return context;
    }
}
