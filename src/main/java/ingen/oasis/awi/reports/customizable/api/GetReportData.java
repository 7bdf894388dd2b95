/*
 * Answers the report editor's request for one report's settings as JSON. When the uri parameter
 * names a saved report, the report's stored parameters name a generator class that is built by
 * reflection and loads the report, and SOURCES_AND_STYLES maps that class back to a source and
 * style; otherwise source and style come from the query, defaulting to Quotes and Detail. The
 * response then carries report metadata, the available report types with their styles, and the
 * group, sort and layout field lists, each field built by GetReportFields.getField.
 */
package ingen.oasis.awi.reports.customizable.api;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.invoices.gen.detail.InvoiceDetailGenerator;
import ingen.oasis.orders.gen.detail.OrderDetailGenerator;
import ingen.oasis.payments.gen.detail.PaymentDetailGenerator;
import ingen.oasis.quotes.gen.detail.QuoteDetailGenerator;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.sql.DBObject;
import istad.util.PreferencesXML;

import java.lang.reflect.Constructor;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetReportData extends BaseAxiosApi {
	/** The reverse of GetReportFields' choice of generator: a generator's class, source and style. */
	static final String[][] SOURCES_AND_STYLES = {
		{ QuoteDetailGenerator.class.getName(), "Quotes", "Detail" },
		{ ingen.oasis.quotes.gen.linelevel.QuoteDetailGenerator.class.getName(), "Quotes", "DetailLineLevel" },
		{ OrderDetailGenerator.class.getName(), "Orders", "Detail" },
		{ ingen.oasis.orders.gen.linelevel.OrderDetailGenerator.class.getName(), "Orders", "DetailLineLevel" },
		{ InvoiceDetailGenerator.class.getName(), "Invoices", "Detail" },
		{ PaymentDetailGenerator.class.getName(), "Payments", "Detail" },
		{ ingen.oasis.payments.gen.linelevel.PaymentDetailGenerator.class.getName(), "Payments", "DetailLineLevel" },
	};
	
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
		CHSC_REPORT report = null;
		String strURI = getQueryParam(ctx, "uri");
		String strSource = getQueryParam(ctx, "source");
		String strStyle = getQueryParam(ctx, "style");
		if (!NString.isBlank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			// Only the first transaction object of the URI is used, and only when it is a report;
			// anything else leaves report null and the request is treated as a new report.
			DBObject dbo = uto.getFirstTransactionDBO (ctx.getUserContext());
			if (dbo != null && dbo instanceof CHSC_REPORT) {
				report = (CHSC_REPORT) dbo;
			}
		}

		JObject jReportData = new JObject();
		// A found report is loaded as its loader loads it, and the keys are filled from it; a new
		// report gets the defaults.
		ReportGenerator rg = null;
		if (report != null) {
			// The parameters are read as XML; the Generator entry must name a class with a public
			// constructor taking a UserContext, or the reflection calls throw and the request
			// fails.
			PreferencesXML x = new PreferencesXML(new String(report.getParameters()));
			Constructor constructor = Class.forName(x.get("Generator")).getConstructor(new Class[] { UserContext.class });
			rg = (ReportGenerator) constructor.newInstance(new Object[] { ctx.getUserContext() });
			rg.loadParameters(null, report);
			// A generator class absent from the table keeps the query's source and style; the
			// table's class names are all distinct, so at most one row matches.
			for (String[] astr : SOURCES_AND_STYLES) {
				if (astr[0].equals(rg.getClass().getName())) {
					strSource = astr[1];
					strStyle = astr[2];
				}
			}
		}
		// Decided before the blank-style default below; a blank style becomes Detail, which is not
		// line level, so the outcome is the same.
		boolean bIsLineLevel = NString.equals(strStyle, "DetailLineLevel");
		if (NString.isBlank(strSource)) {
			strSource = "Quotes";
		}
		jReportData.set("Source", strSource);
		
		if (NString.isBlank(strStyle)) {
			strStyle = "Detail";
		}
		jReportData.set("Style", strStyle);
	
		jReportData.set("ReportTypes", getAvailableReportTypes(ctx));
		jReportData.set("ReportName", report == null ? "" : report.getShortName());
		// A new report defaults to totals only; a loaded one takes its document generator's
		// setting.
		jReportData.set("ShowTotalsOnly", rg == null || rg.getDocumentGenerator().isShowTotalsOnly());
		jReportData.set("ReportAccess", new JArray());
		jReportData.set("NumberOfRecords", 0);
		response.set("ReportData", jReportData);
		
		// The select list always starts empty; a found report's group and sort fields, columns,
		// rows and headers are given in GetReportFields' shape of a field.
		JArray jaSelectFields = new JArray();
		response.set("SelectFields", jaSelectFields);
		
		JArray jaGroupFields = new JArray();
		response.set("GroupFields", jaGroupFields);

		JArray jaSortFields = new JArray();
		response.set("SortFields", jaSortFields);
		
		JObject jLayoutFields = new JObject();
		JArray jaColumns = new JArray();
		JArray jaRows = new JArray();
		JArray jaHeaders = new JArray();
		// Group and sort entries are passed to getField so it can fill their selection and
		// options; column, row and header fields pass none, and getField finds their layout by
		// searching the same generator's lists.
		if (rg != null) {
			for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField group : rg.getGroupBySelectedFields()) {
				jaGroupFields.add(GetReportFields.getField(rg, group.getField(), bIsLineLevel, group, null));
			}
			for (ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField sort : rg.getSortFields()) {
				jaSortFields.add(GetReportFields.getField(rg, sort.getField(), bIsLineLevel, null, sort));
			}
			for (SelectedField selField : rg.getReportFields()) {
				jaColumns.add(GetReportFields.getField(rg, selField.getField(), bIsLineLevel, null, null));
			}
			for (SelectedField selField : rg.getReportRowFields()) {
				jaRows.add(GetReportFields.getField(rg, selField.getField(), bIsLineLevel, null, null));
			}
			for (SelectedField selField : rg.getReportHeadingFields()) {
				jaHeaders.add(GetReportFields.getField(rg, selField.getField(), bIsLineLevel, null, null));
			}
		}
		DocumentGenerator dg = rg == null ? null : rg.getDocumentGenerator();
		// Legal is checked before landscape, so a document that is both reports Legal; no
		// generator gives Portrait.
		jLayoutFields.set("Orientation", dg == null ? "Portrait" : dg.isLegal() ? "Legal" : dg.isLandscape() ? "Landscape" : "Portrait");
		jLayoutFields.set("Columns", jaColumns);
		jLayoutFields.set("Rows", jaRows);
		jLayoutFields.set("Headers", jaHeaders);
		response.set("LayoutFields", jLayoutFields);
		// HasData is true on every path, even when the uri matched no report.
		response.set("HasData", true);
							
		return response;
	}
	
	/**
	 * Always four types in the order Quotes, Orders, Invoices, Payments, each with value equal to
	 * its text.
	 */
	private JArray getAvailableReportTypes(APIContext ctx) {
		JArray jaReportTypes = new JArray();
		
		JObject jQuotes = new JObject();
		jQuotes.set("text", "Quotes");
		jQuotes.set("value", "Quotes");
		jQuotes.set("styles", getStyleOptions(ctx, "Quotes"));
		jaReportTypes.add(jQuotes);
		
		JObject jOrders = new JObject();
		jOrders.set("text", "Orders");
		jOrders.set("value", "Orders");
		jOrders.set("styles", getStyleOptions(ctx, "Orders"));
		jaReportTypes.add(jOrders);
		
		JObject jInvoices = new JObject();
		jInvoices.set("text", "Invoices");
		jInvoices.set("value", "Invoices");
		jInvoices.set("styles", getStyleOptions(ctx, "Invoices"));
		jaReportTypes.add(jInvoices);
		
		JObject jPayments = new JObject();
		jPayments.set("text", "Payments");
		jPayments.set("value", "Payments");
		jPayments.set("styles", getStyleOptions(ctx, "Payments"));
		jaReportTypes.add(jPayments);
		
		return jaReportTypes;
	}
	
	private JArray getStyleOptions(APIContext ctx, String strType) {
		JArray jaStyles = new JArray();
		
		JObject jDetail = new JObject();
		jDetail.set("text", "Detail");
		jDetail.set("value", "Detail");
		
		JObject jDetailLineLevel = new JObject();
		jDetailLineLevel.set("text", "Detail - Line Level");
		jDetailLineLevel.set("value", "DetailLineLevel");
		
		// Each of the four types gets Detail then Detail - Line Level, in that order; any other
		// type gets an empty array.
		switch (strType) {
			case "Quotes":
				jaStyles.add(jDetail);
				jaStyles.add(jDetailLineLevel);
				break;
			case "Orders":
				jaStyles.add(jDetail);
				jaStyles.add(jDetailLineLevel);
				break;
			case "Invoices":
				jaStyles.add(jDetail);
				jaStyles.add(jDetailLineLevel);
				break;
			case "Payments":
				jaStyles.add(jDetail);
				jaStyles.add(jDetailLineLevel);
				break;
			
		}
		
		return jaStyles;
	}

}
