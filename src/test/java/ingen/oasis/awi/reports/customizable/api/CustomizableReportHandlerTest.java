/*
 * Drives the customizable-report handler through process with a query string and a response
 * JObject, and checks the serialized JSON text. call builds the API context on the shared
 * signed-in context with an empty monitor, a new request object and a new MIME message. count
 * measures how often a fragment occurs, so the tests can check counts without parsing. The tests
 * cover the fields per style, the data of a new and a saved report, and requests the handler does
 * not act on.
 */
package ingen.oasis.awi.reports.customizable.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestData;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.invoices.InvoiceData;
import ingen.oasis.orders.gen.linelevel.OrderDetailGenerator;

import istad.chs.UserContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norian.json.JObject;
import norian.mime.MimeMessage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The customizable-report web API: the fields of a report type and a report's starting data. */
class CustomizableReportHandlerTest {
    static UserContext context;

    @BeforeAll
    static void signIn() throws Exception {
        context = TestData.open("api");
    }

    static JObject call(String strQuery, JObject response) throws Exception {
        // The result of process is returned as is, so a test can check whether it is the same
        // response object it passed in.
        return new CustomizableReportHandler().process(new APIContext(strQuery, context), new IMonitor() { },
            response, new JObject(), new MimeMessage());
    }

    static int count(String strJSON, String strPart) {
        // Pattern.quote makes the JSON fragment match literally even though it holds regex
        // characters such as [ and {. Each search resumes after the last match, so matches never
        // overlap: "aa" counts once in "aaa".
        Matcher m = Pattern.compile(Pattern.quote(strPart)).matcher(strJSON);
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }

    @Test
    void fieldsOfEachStyleWithTheirDefaultLayout() throws Exception {
        String strLines = call("api=GetReportFields&source=Orders&style=DetailLineLevel", new JObject()).toString();
        // The JSON itself is passed as the failure message, so a failing run prints what came
        // back.
        assertTrue(strLines.startsWith("{\"ReportFields\":[{\"Name\":") && strLines.endsWith("],\"HasData\":true}"), strLines);
        // the order is the line-level style's default group; the style's layout places some fields in columns
        assertEquals(1, count(strLines, "\"IsDefaultGroup\":true"));
        assertTrue(count(strLines, "\"SelectedLocation\":\"Column\"") > 0);
        assertTrue(strLines.contains("\"GroupData\":{\"Selected\":false,"));

        String strDetail = call("api=GetReportFields&source=Orders&style=Detail", new JObject()).toString();
        // Unlike the line-level style, the plain Detail style marks no field as the default group.
        assertEquals(0, count(strDetail, "\"IsDefaultGroup\":true"));
        assertTrue(count(strDetail, "\"SelectedLocation\":\"Column\"") > 0);
    }

    @Test
    void dataOfANewReportAndOfASavedOne() throws Exception {
        String strNew = call("api=GetReportData&source=Payments", new JObject()).toString();
        assertTrue(strNew.startsWith("{\"ReportData\":{\"Source\":\"Payments\",\"Style\":\"Detail\",\"ReportTypes\":[{\"text\":\"Quotes\""), strNew);
        // The exact two-style list, Detail and Detail - Line Level, must appear four times in a
        // new payments report's data.
        assertEquals(4, count(strNew, "\"styles\":[{\"text\":\"Detail\",\"value\":\"Detail\"},{\"text\":\"Detail - Line Level\",\"value\":\"DetailLineLevel\"}]"));
        assertTrue(strNew.endsWith("\"LayoutFields\":{\"Orientation\":\"Portrait\",\"Columns\":[],\"Rows\":[],\"Headers\":[]},\"HasData\":true}"), strNew);

        OrderDetailGenerator rg = new OrderDetailGenerator(context);
        // The report is saved first, so its id can go in the last segment of the report uri.
        String strSaved = call("api=GetReportData&uri=report/1/" + InvoiceData.save(rg, "Saved").getReportID(), new JObject()).toString();
        // a saved report comes back with its name, source, style and columns
        assertTrue(strSaved.startsWith("{\"ReportData\":{\"Source\":\"Orders\",\"Style\":\"DetailLineLevel\","), strSaved);
        assertTrue(strSaved.contains("\"ReportName\":\"Saved\""), strSaved);
        assertTrue(strSaved.contains("\"LayoutFields\":{\"Orientation\":\"Portrait\",\"Columns\":[{\"Name\":\"PO Number\""), strSaved);
        // Every report field of the saved generator comes back placed as a column, one
        // "SelectedLocation":"Column" each.
        assertEquals(rg.getReportFields().size(), count(strSaved, "\"SelectedLocation\":\"Column\""));
        // an address of no saved report gives a new report's defaults
        assertTrue(call("api=GetReportData&uri=report/1/999", new JObject()).toString().contains("\"Source\":\"Quotes\""));
    }

    @Test
    void unknownOrIncompleteRequests() throws Exception {
        JObject response = new JObject();
        response.set("Kept", "yes");
        // An api name in lower case, or no api at all, returns the passed response unchanged. The
        // check that follows shows its content left as it was.
        assertSame(response, call("api=getreportdata", response));
        assertSame(response, call("source=Quotes", response));
        assertEquals("{\"Kept\":\"yes\"}", response.toString());

        // A request that lacks either the style or the source gets only "HasData":false.
        assertEquals("{\"HasData\":false}", call("api=GetReportFields&source=Quotes", new JObject()).toString());
        assertEquals("{\"HasData\":false}", call("api=GetReportFields&style=Detail", new JObject()).toString());
        // invoices have no line-level style: no fields, but data
        assertEquals("{\"ReportFields\":[],\"HasData\":true}", call("api=GetReportFields&source=Invoices&style=DetailLineLevel", new JObject()).toString());
    }
}
