/*
 * Routes a report-editor API request by its api query parameter to GetReportData or
 * GetReportFields, each of which fills and returns the response object. A blank or unrecognized
 * api value returns the response exactly as it came in.
 */
package ingen.oasis.awi.reports.customizable.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CustomizableReportHandler extends BaseAxiosApi {
	
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
		String strAPI = getQueryParam(ctx, "api");
		if (!NString.isBlank(strAPI)) {
			// Matching is exact and case-sensitive.
			switch (strAPI) {
				case "GetReportData":
				{
					GetReportData getData = new GetReportData();
					response = getData.process(ctx, mon, response, request, mm);
					break;
				}
				case "GetReportFields":
				{
					GetReportFields getFields = new GetReportFields();
					response = getFields.process(ctx, mon, response, request, mm);
					break;
				}
				default:
					//Do nothing
			}
		}		
		return response;
	}
}
