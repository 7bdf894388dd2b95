/*
 * Lists every field a report source and style can offer to the report editor, and builds the
 * per-field JSON that GetReportData reuses. process picks a generator and its field-list XML
 * resource from the source and style parameters, gives the generator a FieldFactory over that XML,
 * and emits one getField object for each field not marked internal. getField joins the field's own
 * attributes with what the generator already holds: any given group and sort entry, and a search
 * of its column, row and, for line-level reports, header lists for width, priority and placement.
 */
package ingen.oasis.awi.reports.customizable.api;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.invoices.gen.detail.InvoiceDetailGenerator;
import ingen.oasis.orders.gen.detail.OrderDetailGenerator;
import ingen.oasis.payments.gen.detail.PaymentDetailGenerator;
import ingen.oasis.quotes.gen.detail.QuoteDetailGenerator;

import java.net.URL;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetReportFields extends BaseAxiosApi {
	
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
		String strSource = getQueryParam(ctx, "source");
		String strStyle = getQueryParam(ctx, "style");
		
		FieldFactory fieldFactory = null;
		URL url = null;
		ReportGenerator rg = null;
		boolean bIsLineLevel = false;
		
		// Both parameters are required; if either is blank the answer is HasData false with no
		// ReportFields.
		if (!NString.isBlank(strSource) && !NString.isBlank(strStyle)) {
			// A recognized pair sets url and rg, and for line-level styles also the default group;
			// any other pair leaves both null and yields an empty ReportFields array while HasData
			// stays true.
			switch (strSource) {
				case "Quotes":
					switch (strStyle) {
						case "Detail":
							url = QuoteDetailGenerator.class.getResource("QuoteDetailGenerator_FieldList.xml");
							rg = new QuoteDetailGenerator(ctx.getUserContext());
							break;
						case "DetailLineLevel":
							url = ingen.oasis.quotes.gen.linelevel.QuoteDetailGenerator.class.getResource("QuoteLineLevelGenerator_FieldList.xml");
							rg = new ingen.oasis.quotes.gen.linelevel.QuoteDetailGenerator(ctx.getUserContext());
							bIsLineLevel = true;
							// getField flags the field whose internal name equals this default
							// group as IsDefaultGroup.
							rg.setDefaultGroup("QuoteID");
							break;
					}					
					break;
				case "Orders":
					switch (strStyle) {
						case "Detail":
							url = OrderDetailGenerator.class.getResource("OrderDetailGenerator_FieldList.xml");
							rg = new OrderDetailGenerator(ctx.getUserContext());
							break;
						case "DetailLineLevel":
							// getResource resolves the name relative to the line-level class's
							// package, so this may be a different file from the Detail style's
							// list of the same name.
							url = ingen.oasis.orders.gen.linelevel.OrderDetailGenerator.class.getResource("OrderDetailGenerator_FieldList.xml");
							rg = new ingen.oasis.orders.gen.linelevel.OrderDetailGenerator(ctx.getUserContext());
							bIsLineLevel=true;
							rg.setDefaultGroup("POID");
							break;
					}					
					break;
				case "Invoices":
					switch (strStyle) {
						case "Detail":
							url = InvoiceDetailGenerator.class.getResource("InvoiceDetailGenerator_FieldList.xml");
							rg = new InvoiceDetailGenerator(ctx.getUserContext());
							break;
					}					
					break;
				case "Payments":
					switch (strStyle) {
						case "Detail":
							url = PaymentDetailGenerator.class.getResource("PaymentDetailGenerator_FieldList.xml");
							rg = new PaymentDetailGenerator(ctx.getUserContext());
							break;
						case "DetailLineLevel":
							url = ingen.oasis.payments.gen.linelevel.PaymentDetailGenerator.class.getResource("PaymentDetailGenerator_FieldList.xml");
							rg = new ingen.oasis.payments.gen.linelevel.PaymentDetailGenerator(ctx.getUserContext());
							bIsLineLevel = true;
							rg.setDefaultGroup("PaymentID");
							break;
					}					
					break;
			}			
			
			// Content fields are initialized here, before any getField call reads the generator's
			// column, row and header lists.
			if (url != null && rg != null) {
				fieldFactory = new FieldFactory(ctx.getUserContext(), url);
				rg.setFieldFactory(fieldFactory);
				rg.initReportContentFields();
			}
			
			JArray jaReportFields = new JArray();
			if (fieldFactory != null) {
				for (IField field : fieldFactory.getAllFields(ctx.getUserContext())) {
					if (!field.isInternalUseOnly()) {
						jaReportFields.add(getField(rg, field, bIsLineLevel, null, null));
					}
				}
			}
			
			response.set("ReportFields", jaReportFields);
			response.set("HasData", true);
		}
		else {
			response.set("HasData", false);
		}					
		return response;
	}
	
	/**
	 * One field as the editor gets it. A saved report's group or sort entry of the field, where
	 * given, marks it selected with its choices; GetReportData sends a saved report's fields so.
	 */
	static JObject getField(ReportGenerator rg, IField field, boolean bIsLineLevel,
			ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField group,
			ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField sort) {
		// Fields whose report section type is Grouping are flagged group-only.
		boolean bGroupOnly = NString.equals(field.getReportSectionType(), "Grouping");
		
		JObject jField = new JObject();
		jField.set("Name", field.getColumnName());
		jField.set("DisplayName", field.getDisplayName());
		jField.set("Description", field.getDescription());
		jField.set("IsRowBreak", ReportFormUtil.isRowBreak(field));
		jField.set("IsGroupOnly", bGroupOnly);
		jField.set("CanGroup", field.canGroup());
		// True only when the generator has a default group and the field's internal name, not its
		// column name, equals it.
		jField.set("IsDefaultGroup", !NString.isBlank(rg.getDefaultGroup()) && NString.equals(field.getName(), rg.getDefaultGroup()));
		
		JObject jGroupData = new JObject();
		jGroupData.set("Selected", group != null);
		jGroupData.set("CanAdjustValue", field.evaluatesSplit());
		// AdjustValue and PageBreak stay false unless a group entry is given.
		jGroupData.set("AdjustValue", group != null && group.getEvaluatesSplit());
		jGroupData.set("PageBreak", group != null && group.getPageBreak());
		jField.set("GroupData", jGroupData);
		
		JObject jSortData = new JObject();
		jSortData.set("Selected", sort != null);
		// Ascending unless a sort entry is marked down; with no sort entry the direction is asc.
		jSortData.set("SortDirection", sort != null && sort.getDown() ? "desc" : "asc");
		jField.set("SortData", jSortData);
		
		JObject jFilterData = new JObject();
		jFilterData.set("SelectedValue", "");
		jField.set("FilterData", jFilterData);
		
		JObject jLayoutData = new JObject();
		int nWidth = field.getDefaultWidth();
		// Values for a field found in none of the lists: its default width, priority -1 and
		// location None.
		int nPriority = -1;
		String strSelectedLocation = "None";
		
		// Search order is column, then row, then header, and the first list holding the field
		// wins, so a field in several lists reports only its earliest placement; headers are
		// searched only for line-level reports.
		SelectedField selField = getFromColumnList (rg, field);
		if (selField != null) {
			nWidth = selField.getWidth();
			nPriority = selField.getPriority();
			strSelectedLocation = "Column";
		}
		else {
			selField = getFromRowList(rg, field);
			if (selField != null) {
				nWidth = selField.getWidth();
				nPriority = selField.getPriority();
				strSelectedLocation = "Row";
			}
			else if (bIsLineLevel){
				selField = getFromHeaderList(rg, field);
				if (selField != null) {
					nWidth = selField.getWidth();
					nPriority = selField.getPriority();
					strSelectedLocation = "Header";
				}								
			}
		}
		jLayoutData.set("Width", nWidth);
		jLayoutData.set("Priority", nPriority);
		jLayoutData.set("SelectedLocation", strSelectedLocation);
		// Selected is false whatever location was found.
		jLayoutData.set("Selected", false);
		jField.set("LayoutData", jLayoutData);
		return jField;
	}

	/**
	 * Matches on getName and returns the first hit, or null when none matches.
	 */
	private static SelectedField getFromColumnList(ReportGenerator rg, IField field) {
		for (SelectedField selField : rg.getReportFields()) {
			if (NString.equals(selField.getField().getName(), field.getName())) {
				return selField;
			}
		}
		return null;
	}
	
	private static SelectedField getFromRowList(ReportGenerator rg, IField field) {
		for (SelectedField selField : rg.getReportRowFields()) {
			if (NString.equals(selField.getField().getName(), field.getName())) {
				return selField;
			}
		}
		return null;
	}
	
	private static SelectedField getFromHeaderList(ReportGenerator rg, IField field) {
		for (SelectedField selField : rg.getReportHeadingFields()) {
			if (NString.equals(selField.getField().getName(), field.getName())) {
				return selField;
			}
		}
		return null;		
	}

}
