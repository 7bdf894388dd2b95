package ingen.oasis.awi.reports.customizable.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.reports.CHSC_REPORT;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * Returns the editor's starting state for a customizable report.
 */
public class GetReportData extends BaseAxiosApi {
	
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
		CHSC_REPORT report = null;
		String strURI = getQueryParam(ctx, "uri");
		String strSource = getQueryParam(ctx, "source");
		String strStyle = getQueryParam(ctx, "style");
		// The report is used only when the URI resolves to a CHSC_REPORT. Any other object, or
		// none, falls back to new-report defaults.
		if (!NString.isBlank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO (ctx.getUserContext());
			if (dbo != null && dbo instanceof CHSC_REPORT) {
				report = (CHSC_REPORT) dbo;
			}
		}

		JObject jReportData = new JObject();
		// When a report is found, ReportData and LayoutFields are sent as empty objects. Defaults
		// are filled in only for a new report.
		if (report == null) {
			if (NString.isBlank(strSource)) {
				// The default source and style match the first entries of getAvailableReportTypes
				// and getStyleOptions.
				strSource = "Quotes";
			}
			jReportData.set("Source", strSource);
			
			if (NString.isBlank(strStyle)) {
				strStyle = "Detail";
			}
			jReportData.set("Style", strStyle);
		
			jReportData.set("ReportTypes", getAvailableReportTypes(ctx));
			jReportData.set("ReportName", "");
			jReportData.set("ShowTotalsOnly", true);
			jReportData.set("ReportAccess", new JArray());
			jReportData.set("NumberOfRecords", 0);
		}		
		response.set("ReportData", jReportData);
		
		// The select, group and sort lists always start empty.
		JArray jaSelectFields = new JArray();
		response.set("SelectFields", jaSelectFields);
		
		JArray jaGroupFields = new JArray();
		response.set("GroupFields", jaGroupFields);

		JArray jaSortFields = new JArray();
		response.set("SortFields", jaSortFields);
		
		JObject jLayoutFields = new JObject();
		if (report == null) {
			jLayoutFields.set("Orientation", "Portrait");
			jLayoutFields.set("Columns", new JArray());
			jLayoutFields.set("Rows", new JArray());
			jLayoutFields.set("Headers", new JArray());
		}
		response.set("LayoutFields", jLayoutFields);
		// HasData is always true here, even when no report was found.
		response.set("HasData", true);
							
		return response;
	}
	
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
	
	/**
	 * Each of the four known types lists the same two styles, Detail first. Any other type gives
	 * an empty array.
	 */
	private JArray getStyleOptions(APIContext ctx, String strType) {
		JArray jaStyles = new JArray();
		
		JObject jDetail = new JObject();
		jDetail.set("text", "Detail");
		jDetail.set("value", "Detail");
		
		JObject jDetailLineLevel = new JObject();
		jDetailLineLevel.set("text", "Detail - Line Level");
		jDetailLineLevel.set("value", "DetailLineLevel");
		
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
