// Stand-in for the host's reading of record addresses (see URICreator): the records of one or more
// addresses, separated by ';', read from the database.
package ingen.oasis.interapp.objects;

import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.reports.CHSC_REPORT_Factory;
import istad.sql.DBObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

public class URIToObject {
    static final String ORDER = "order";
    static final String INVOICE = "invoice";
    static final String QUOTE = "quote";
    static final String PHASE = "phase";
    static final String REPORT = "report";

    final String strURI;

    public URIToObject(String strURI) {
        this.strURI = strURI;
    }

    /** The record of the first address that names one on file; null when none does. */
    public DBObject getFirstTransactionDBO(UserContext context) throws SQLException {
        for (String str : strURI.split(";")) {
            String[] parts = str.trim().split("/");
            if (parts.length < 3) {
                continue;
            }
            DBObject dbo;
            try {
                String strDBID = URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                int nID = Integer.parseInt(parts[2]);
                switch (parts[0]) {
                    case ORDER: dbo = CHSC_PO_Factory.getInstance().getPO(context, strDBID, nID); break;
                    case INVOICE: dbo = CHSC_INVOICE_Factory.getInstance().getInvoice(context, strDBID, nID); break;
                    case QUOTE: dbo = QUOTE_Factory.getInstance().getQuote(context, strDBID, nID); break;
                    case REPORT: dbo = CHSC_REPORT_Factory.getInstance().getReport(context, strDBID, nID); break;
                    case PHASE:
                        dbo = parts.length < 4 ? null
                            : CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), strDBID, nID, Integer.parseInt(parts[3]));
                        break;
                    default: dbo = null;
                }
            } catch (NumberFormatException e) {
                dbo = null;
            }
            if (dbo != null) {
                return dbo;
            }
        }
        return null;
    }
}
