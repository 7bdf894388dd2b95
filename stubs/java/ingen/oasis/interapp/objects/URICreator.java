// Stand-in for the host's record addresses: the text address of a record, as kind/DBID/ID (and a
// sub ID where the record has one), e.g. order/1/1234; URIToObject reads it back.
package ingen.oasis.interapp.objects;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.reports.CHSC_REPORT;
import istad.sql.DBObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class URICreator {
    final String strURI;

    /** The address of an order, invoice, quote, project phase or saved report; IllegalArgumentException for any other record. */
    public URICreator(DBObject dbo) {
        String strKind;
        String strIDs;
        if (dbo instanceof CHSC_PO) {
            strKind = URIToObject.ORDER;
            strIDs = String.valueOf(((CHSC_PO) dbo).getPOID());
        } else if (dbo instanceof CHSC_INVOICE) {
            strKind = URIToObject.INVOICE;
            strIDs = String.valueOf(((CHSC_INVOICE) dbo).getInvoiceID());
        } else if (dbo instanceof _CHSC_QUOTE) {
            strKind = URIToObject.QUOTE;
            strIDs = String.valueOf(((_CHSC_QUOTE) dbo).getQuoteID());
        } else if (dbo instanceof CHSC_PROJECTBIDPACKAGE) {
            strKind = URIToObject.PHASE;
            strIDs = dbo.getInt("PROJECTID") + "/" + ((CHSC_PROJECTBIDPACKAGE) dbo).getPackageID();
        } else if (dbo instanceof CHSC_REPORT) {
            strKind = URIToObject.REPORT;
            strIDs = String.valueOf(((CHSC_REPORT) dbo).getReportID());
        } else {
            throw new IllegalArgumentException("No address for " + (dbo == null ? "nothing" : dbo.getClass().getName()));
        }
        strURI = strKind + "/" + URLEncoder.encode(dbo.getDBID(), StandardCharsets.UTF_8) + "/" + strIDs;
    }

    public String getURI() {
        return strURI;
    }
}
