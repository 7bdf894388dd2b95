/*
 * Holds one report's settings and moves them between memory, a PreferencesXML parameter string and
 * a stored CHSC_REPORT record with an optional custom-form attachment. The settings are title,
 * selection, group-by, sort, filters and the column, row and heading layout lists. getParameters
 * and setParameters serialise and restore the settings, and saveParameters, saveAsParameters and
 * loadParameters wrap them with database writes and a commit. setUniqueName renames duplicate
 * names with a " (Copy n)" suffix. The edit methods open dialogs and write the results back into
 * the shared lists, keeping filters aligned with group-by fields and sort fields aligned with
 * displayed fields, while setReportContent turns the layout lists into a custom form through
 * ReportDesign. Subclasses supply the document generator, loader class and documents, and
 * setFieldFactory must come before settings are restored because parsing looks fields up in the
 * factory.
 */
package ingen.oasis.genreports2.rb;

import ingen.oasis.genreports2.batchreport.rb.BatchReportGenerator;
import ingen.oasis.genreports2.rb.dc.ReportForm;
import ingen.oasis.genreports2.rb.dc.rf.conversion.XMLConversion;
import ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry;
import ingen.oasis.genreports2.rb.dc.rf.groupby.GroupByDialog;
import ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.qe.linelevel.QuickEditDialog;
import ingen.oasis.genreports2.rb.dc.rf.sort.SortDialog;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;
import ingen.oasis.genreports2.toolsmenu.filteroptions.FilterOptions;
import ingen.oasis.genreports2.toolsmenu.revisions.compare.CompareDialog;
import ingen.oasis.genreports2.toolsmenu.revisions.createrevision.CreateRevision;
import ingen.oasis.genreports2.toolsmenu.selectionoptions.SelectionOptions;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports2.IReportGenerator;
import ingen.oasis.invoices.InvoiceFindPanel;
import ingen.oasis.quotes.grp.ReportKey;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.filter.FilterRegistry;
import ingen.oasis.reports2.srb.filter.TransactionFilter;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS_Factory;
import istad.chs.reports.CHSC_REPORT_Factory;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.print.templates.DynamicTable;
import istad.print.templates.JPDFPrinter;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.PreferencesXML;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Document;
import norian.print.templates.xml.Page;
import norian.print.templates.xml.Parser;
import norian.print.templates.xml.VLine;
import norian.util.NString;

/**
 * State is per instance and mutable; most list fields are created once in the constructor and
 * cleared and refilled in place, except where setParameters and initReportContentFields assign new
 * lists.
 */
public abstract class ReportGenerator implements IReportGenerator {

	// user context for db

	UserContext context;

	/**
	 * Stays at this default until a saved report or setReportTitle supplies a title;
	 * saveParameters also copies it into the short name of the stored record.
	 */
	private String strTitle = "unknown";
	private String strReportType = "unknown";
	private String strDefaultGroup = "";
	private String strPrinterSelection;

	/**
	 * Selection criteria as XML plus a readable form of the same; setSelection sets both together
	 * and getParameters persists them under SelectionXML and SelectionText.
	 */
	private String strSelectionXML;
	private String strSelectionText;
	/**
	 * Turns saved field names back into IField objects in setParameters; it is null until
	 * setFieldFactory is called, and setParameters and setReportKeys dereference it.
	 */
	private FieldFactory fact;

	// group by

	private ArrayList<SelectedField> alGroupBySelection;

	// report fields - detail

	private ArrayList<ingen.oasis.genreports2.rb.dc.rf.util.SelectedField> alReportFields;

	/**
	 * Row-layout fields interleaved with row-break markers detected by ReportFormUtil.isRowBreak;
	 * each break starts a new row, as setReportContent and getReportRowFieldNames show.
	 */
	private ArrayList<ingen.oasis.genreports2.rb.dc.rf.util.SelectedField> alReportRowFields;

	// report fields - headings

	private ArrayList<ingen.oasis.genreports2.rb.dc.rf.util.SelectedField> alReportHeadingFields;

	// sort by

	private ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> alSortFields;

	// report file

	private JPDFPrinter pdfFile;

	private InvoiceFindPanel find;
	// filters

	private HashMap<String, FilterEntry> hsFilters;


	// thread

	private Thread thread;
	/**
	 * Stop request flag; it is only stored by setStop and returned by isStop here.
	 */
	private boolean bStop = false;
	/**
	 * Created with the generator and reset, together with tf, by reset().
	 */
	private FilterRegistry fr = new FilterRegistry();
	private TransactionFilter tf = new TransactionFilter();

	// meta

	private boolean bEditLayout = true;
	/**
	 * Chooses the line-level quick edit dialog, which also edits heading fields; only
	 * setLineLevelReport changes it, and only to true.
	 */
	private boolean bLineLevelReport = false;

	// report related objects

	private CHSC_REPORT rpt;
	/**
	 * Custom-form attachment of rpt; null until loaded or first needed, after which saves reuse it
	 * instead of creating another attachment.
	 */
	private CHSC_REPORT_ATTACHMENTS attach;

	// report revision docs

	private Document revisionDoc;
	private ArrayList<istad.print.templates.Document> alRevisionDocs;

	private boolean bReportLoadedFromEdit = false;

	private ArrayList<istad.print.templates.Document> alReportDocs;

	public CHSC_REPORT getRpt() {
		return rpt;
	}


	public void setRpt(CHSC_REPORT rpt) {
		this.rpt = rpt;
	}

	/**
	 * Builds the XML for the current layout through XMLParser; any exception is swallowed and an
	 * empty string is returned, so an empty result also stands for failure.
	 */
	public String getCurrentXML() {
		String strCurrentXML;

		try {
			XMLParser parser = XMLParser.getInstance();

			strCurrentXML = parser.getCurrentXML(this);

		} catch (Exception e) {
			strCurrentXML = "";
		}
		return strCurrentXML;
	}

	/**
	 * Runs the duplicate-name check on rpt and asks the user only when setUniqueName changed the
	 * name. Returns false when the answer is "No" or null, and true otherwise, with rpt keeping
	 * the renamed short name.
	 */
	public boolean saveReport(Component cmp) throws SQLException {
		boolean bCreate = true;
		// Captured before renaming so a change made by setUniqueName can be detected.
		String strReportName = rpt.getShortName();
		setUniqueName();
		if (!NString.equals(strReportName, rpt.getShortName())) {
			String strRC = Question
					.question(
							cmp,
							"A report already exists with this name",
							"Save the report with this name instead? \n"
									+ rpt.getShortName(), "Yes", "No");
			if (strRC != null && !strRC.equals("No")) {
				if (strRC.equals("Yes")) {
					bCreate = true;
				}
			} else {
				bCreate = false;
			}
		}
		return bCreate;
	}

	/**
	 * Compares rpt's short name with every stored report other than rpt itself. On the first clash
	 * it adds or bumps a " (Copy n)" suffix and recurses, so it only returns once no other report
	 * has the name. Example: with "Sales" and "Sales (Copy 1)" both taken, "Sales" becomes "Sales
	 * (Copy 1)" and the recursive call turns it into "Sales (Copy 2)".
	 */
	public void setUniqueName() throws SQLException {
		String strReportName = rpt.getShortName();
		CHSC_REPORT[] arrReports = CHSC_REPORT_Factory.getInstance()
				.getReports(context, true, false);
		int nRevision = 0;
		for (CHSC_REPORT report : arrReports) {
			if (rpt.getReportID() != report.getReportID()
					&& NString.equals(strReportName, report.getShortName())) {
				// The suffix counts only when something comes before it (position > 0). Once ")"
				// is removed, the text after "(Copy " is the copy number; other text gets a new
				// suffix appended to the whole name.
				int nCopyPosition = strReportName.lastIndexOf(" (Copy ");
				if (nCopyPosition > 0) {
					// The offset adds the length of "(Copy " without its leading space. For "Sales
					// (Copy 1)", position 5 plus 6 gives the substring " 1)", and removing ")" and
					// trimming leaves 1.
					String strRevision = strReportName.substring(nCopyPosition
							+ "(Copy ".length());
					strRevision = strRevision.replace(")", "");
					try {
						nRevision = Integer.parseInt(strRevision.trim());
					} catch (NumberFormatException e) {
						// not a numbered copy suffix, so append a new one to the whole name
						nRevision = 0;
						nCopyPosition = strReportName.length();
					}
					nRevision += 1;
					rpt.setShortName(rpt.getShortName().substring(0,
							nCopyPosition)
							+ " (Copy " + nRevision + ")");
				} else {
					// First copy of a plain name: "Sales" becomes "Sales (Copy 1)".
					nRevision = 1;
					rpt.setShortName(rpt.getShortName() + " (Copy "
							+ nRevision + ")");
				}
				// The recursive call re-queries the reports and re-checks the new name, and break
				// ends this loop because it was matching against the old name.
				setUniqueName();
				break;
			}
		}
	}

	/**
	 * With no rpt this is a first save: a new record is built and named from the title, and
	 * declining the rename prompt puts rpt back to null so nothing is written and a later save
	 * starts over. An existing rpt simply takes the title as its name, without the duplicate
	 * check. Title, parameters, record and any custom-form attachment are then saved under one
	 * commit.
	 */
	public boolean saveParameters(Component cmp) throws Exception {
		if (rpt == null) {
			// save as
			rpt = new CHSC_REPORT(context);
			rpt.setCodeModule(getReportLoaderClass());
			rpt.setShortName(strTitle);
			if (!saveReport(cmp)) {
				rpt = null;
				return false;
			}
		} else {
			rpt.setCodeModule(getReportLoaderClass());
			rpt.setShortName(strTitle);
		}
		// Keeps the title in step with a name that setUniqueName may have changed.
		setReportTitle(rpt.getShortName());
		rpt.setParameters(getParameters().getBytes());
		rpt.save(context.getAnyConnection());
		// Without custom-form XML no attachment is written, and an attachment already stored is
		// left untouched.
		if (getDocumentGenerator().getCustomFormXML() != null) {
			if (attach == null) {
				attach = (CHSC_REPORT_ATTACHMENTS) rpt.newAttachment(context);
			}
			attach.setFileName("CustomForm.xml");
			attach.setAttachment(getDocumentGenerator().getCustomFormXML()
					.getBytes());
			attach.save(context.getAnyConnection());
		}
		context.commit();
		return true;
	}

	/**
	 * Clearing rpt and attach forces saveParameters onto its new-record path. If the user
	 * declines, the previous record and attachment are put back so the generator still refers to
	 * the original report.
	 */
	public boolean saveAsParameters(Component cmp) throws Exception {
		CHSC_REPORT rptcopy = rpt;
		CHSC_REPORT_ATTACHMENTS attachcopy = attach;
		rpt = null;
		attach = null;
		if (saveParameters(cmp)) {
			return true;
		} else {
			rpt = rptcopy;
			attach = attachcopy;
			return false;
		}

	}

	/**
	 * setCustomFormXML runs before setParameters, so reset() inside setParameters re-reads
	 * orientation and content fields through XMLParser after the form is in place. If
	 * XMLConversion changed the form, the record and attachment are rewritten just as
	 * saveParameters does, and the commit runs either way.
	 */
	public void loadParameters(Component cmp, CHSC_REPORT rpt) throws Exception {
		this.rpt = rpt;
		attach = CHSC_REPORT_ATTACHMENTS_Factory.getInstance().getActiveForm(
				context, rpt.getDBID(), rpt.getReportID());
		boolean bConvertedXML = false;
		// Cleared first so a form from a previously loaded report does not remain when this report
		// has no attachment or no bytes.
		getDocumentGenerator().setCustomFormXML(null);
		if (attach != null) {
			byte[] bytes = attach.getAttachment(context);
			if (bytes != null) {
				getDocumentGenerator().setCustomFormXML(new String(bytes));
				XMLConversion converter = XMLConversion.getInstance(this);
				bConvertedXML = converter.convertXML(cmp);
			}
		}
		setParameters(new String(rpt.getParameters()));

		// Write back converted XML

		if (bConvertedXML) {
			rpt.setCodeModule(getReportLoaderClass());
			rpt.setParameters(getParameters().getBytes());
			rpt.setShortName(strTitle);
			rpt.save(context.getAnyConnection());
			if (getDocumentGenerator().getCustomFormXML() != null) {
				if (attach == null) {
					attach = (CHSC_REPORT_ATTACHMENTS) rpt
							.newAttachment(context);
				}
				attach.setFileName("CustomForm.xml");
				attach.setAttachment(getDocumentGenerator().getCustomFormXML()
						.getBytes());
				attach.save(context.getAnyConnection());
			}

		}

		context.commit();
	}

	// get and set parameters

	protected void getParameters(PreferencesXML x) {

	}

	/**
	 * Serialises the settings into a PreferencesXML string. GroupBy holds "field|split|pagebreak"
	 * entries joined by commas, e.g. "Customer|Y|N,Region|N|Y". SortBy holds "field|ASC" or
	 * "field|DESC", and FilterBy holds "field[v1,v2]" entries joined by "|". setParameters parses
	 * the same layout, so the two must change together.
	 */
	public String getParameters() {
		PreferencesXML x = new PreferencesXML();

		// Records the concrete generator class together with its settings.
		x.set("Generator", this.getClass().getName());

		// report information

		x.set("TITLE", strTitle);

		// selection xml

		x.set("SelectionXML", strSelectionXML);
		x.set("SelectionText", strSelectionText);

		// group by

		if (alGroupBySelection != null) {
			// Starts as null so the first entry gets no leading comma; an empty list leaves the
			// value null.
			String strGroupBy = null;
			for (SelectedField f : alGroupBySelection) {
				if (strGroupBy == null) {
					strGroupBy = "";
				} else {
					strGroupBy = strGroupBy + ",";
				}
				strGroupBy = strGroupBy + f.getField().getName();
				strGroupBy = strGroupBy + "|";
				if (f.getEvaluatesSplit()) {
					strGroupBy = strGroupBy + "Y";
				} else {
					strGroupBy = strGroupBy + "N";
				}
				strGroupBy = strGroupBy + "|";
				if (f.getPageBreak()) {
					strGroupBy = strGroupBy + "Y";
				} else {
					strGroupBy = strGroupBy + "N";
				}
			}
			x.set("GroupBy", strGroupBy);
		}

		// sort by

		if (alSortFields != null) {
			String strSort = null;
			for (ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField f : alSortFields) {
				if (strSort == null) {
					strSort = "";
				} else {
					strSort = strSort + ",";
				}
				strSort = strSort + f.getField().getName();
				strSort = strSort + "|";
				if (f.getUp()) {
					strSort = strSort + "ASC";
				} else if (f.getDown()) {
					strSort = strSort + "DESC";
				} else {
					strSort = strSort + "ASC";
				}
			}
			x.set("SortBy", strSort);
		}

		// filters

		if (hsFilters != null && !hsFilters.isEmpty()) {
			// Only written when at least one filter exists; without a FilterBy key, setParameters
			// keeps the empty filter map that reset() left.
			String strFilter = "";

			// Entries come out in HashMap order, so the order of filters in the string is not
			// fixed.
			for (FilterEntry filterEntry : hsFilters.values()) {

				IField field = filterEntry.getField();

				String strSaveFilterFieldName = field.getName();

				String strSaveFilterValues = "";

				for (int nIndex = 0; nIndex < filterEntry.getFilterValues()
						.size(); nIndex++) {

					try {

						// Each value is converted by its field into a saved string. Blank results
						// are skipped, and a failure is logged and skips just that value.
						String strSaveFilterValue = field.setSavedFilterValue(
								context, filterEntry.getFilterValues().get(
										nIndex));

						if (!NString.blank(strSaveFilterValue)) {

							if (!NString.blank(strSaveFilterValues)) {
								strSaveFilterValues = strSaveFilterValues + ",";
							}

							strSaveFilterValues = strSaveFilterValues
									+ strSaveFilterValue;
						}

					} catch (Exception ex) {

						Debug.log("Error attempting to save filter value for "
								+ strSaveFilterFieldName);
						Debug.log("Error message is...");
						Debug.log(ex);
					}
				}

				// A field whose values all came out blank or failed is left out, so its filter is
				// not restored on reload.
				if (!NString.blank(strSaveFilterValues)) {

					if (!StringExtras.isBlankNULL(strFilter)) {
						strFilter = strFilter + "|";
					}

					strFilter = strFilter + strSaveFilterFieldName;
					strFilter = strFilter + "[";
					strFilter = strFilter + strSaveFilterValues;
					strFilter = strFilter + "]";
				}
			}

			x.set("FilterBy", strFilter);
		}

		// show totals only

		if (getDocumentGenerator().isShowTotalsOnly()) {
			x.set("ShowTotalsOnly", "Y");
		} else {
			x.set("ShowTotalsOnly", "N");
		}

		// custom report parameters

		getParameters(x);

		// return setting

		return x.getXML();
	}

	/**
	 * Hook for subclasses to read their own keys; setParameters calls it last, after the base
	 * settings are restored.
	 */
	protected void setParameters(PreferencesXML x) {

	}

	/**
	 * Restores settings saved by getParameters. reset() runs first, so anything missing from the
	 * XML stays at its reset state, and TITLE falls back to the current title, which reset()
	 * leaves alone. Names the field factory does not know are dropped from group-by, sort and
	 * filters.
	 */
	public void setParameters(String strXML) throws Exception {
		// reset
		reset();

		// load

		PreferencesXML x = new PreferencesXML(strXML);

		// title

		strTitle = x.get("TITLE", strTitle);

		// reset() has set these to null, so a missing key leaves them null.
		strSelectionXML = x.get("SelectionXML", strSelectionXML);
		strSelectionText = x.get("SelectionText", strSelectionText);

		// group by

		alGroupBySelection = new ArrayList<>();

		String strGroupBy = x.get("GroupBy");
		if (strGroupBy != null) {
			for (String strGroupByToken : StringExtras.tokenize(strGroupBy, ",")) {
				IField f;
				boolean bEvaluateSplit;
				boolean bPageBreak;

				if (strGroupByToken.contains("|")) {
					// new format includes page break indicator

					//  values are field|Y/N for evaluate adjustments|Y/N for page break
					String[] strGroupByEntry = StringExtras.tokenize(strGroupByToken, "|");
					String strFieldName = strGroupByEntry[0];
					f = fact.getField(strFieldName);
					String strEvaluateSplitOption;
					// A shorter entry such as "Customer|Y" keeps Y for split and takes N for page
					// break; with no split part, split follows the field's own evaluatesSplit.
					if (strGroupByEntry.length > 1) {
						strEvaluateSplitOption = strGroupByEntry[1];
					} else if (f != null && f.evaluatesSplit()) {
						strEvaluateSplitOption = "Y";
					} else {
						strEvaluateSplitOption = "N";
					}
					String strPageBreakOption;
					if (strGroupByEntry.length > 2) {
						strPageBreakOption = strGroupByEntry[2];
					} else {
						strPageBreakOption = "N";
					}
					bEvaluateSplit = false;
					// Any value other than exactly "Y" counts as N.
					if (NString.equals(strEvaluateSplitOption, "Y")) {
						bEvaluateSplit = true;
					}
					bPageBreak = false;
					if (NString.equals(strPageBreakOption, "Y")) {
						bPageBreak = true;
					}
				} else {
					// old format with values being calculated
					f = fact.getField(strGroupByToken);
					bEvaluateSplit = f != null && f.evaluatesSplit();
					bPageBreak = false;
				}
				// Names the factory no longer knows are skipped without notice.
				if (f != null) {
					SelectedField selectedField = new SelectedField(f, bEvaluateSplit, bPageBreak);
					alGroupBySelection.add(selectedField);
				}
			}
		}

		// sort by

		String strSort = x.get("SortBy");
		if (strSort != null) {
			// The list is replaced, not cleared, so a list obtained earlier from getSortFields no
			// longer tracks this generator.
			alSortFields = new ArrayList<>();
			for (String strSortToken : StringExtras.tokenize(strSort, ",")) {
				// values are field|ASC/DESC
				String[] strSortEntry = StringExtras.tokenize(strSortToken, "|");
				String strFieldName = strSortEntry[0];
				String strSortOption = strSortEntry[1];
				IField f;
				f = fact.getField(strFieldName);
				// Defaults to ascending, and an unrecognised option keeps that default.
				boolean bAsc = true;
				boolean bDesc = false;
				if (f != null) {
							if (strSortOption.equalsIgnoreCase("ASC")) {
								bAsc = true;
								bDesc = false;
							} else if (strSortOption.equalsIgnoreCase("DESC")) {
								bAsc = false;
								bDesc = true;
							}
					ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField selectedField = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(f, bAsc, bDesc);
					alSortFields.add(selectedField);
                }
			}
		}

		// filters

		String strFilterBy = x.get("FilterBy");

		if (strFilterBy != null) {

			hsFilters.clear();

			for (String strFilterEntry : StringExtras.tokenize(strFilterBy, "|")) {
				// Each entry has the form "field[v1,v2]": the name is the text before "[", and the
				// values lie between "[" and the first "]".
				String strField = strFilterEntry.substring(0, strFilterEntry
						.indexOf("["));
				IField f = fact.getField(strField);

				if (f != null) {
					String strFilterValues = strFilterEntry.substring(
							strFilterEntry.indexOf("[") + 1, strFilterEntry
									.indexOf("]"));

					ArrayList al = new ArrayList<>();

					for (String strValue : StringExtras.tokenize(
							strFilterValues, ",")) {
						// The field turns each saved string back into a filter value, the reverse
						// of setSavedFilterValue in getParameters.
						Object oFilterValue = f.getSavedFilterValue(context,
								strValue);

						al.add(oFilterValue);
					}

					// A filter panel is rebuilt from the restored values. The map is keyed by
					// field name, so a repeated name keeps its last entry.
					JPanel pnl = f.getFilterPanel(context, al);

					FilterEntry filterEntry = new FilterEntry(f, pnl);

					filterEntry.setFilterValues(al);
					hsFilters.put(f.getName(), filterEntry);
				}
			}
		}

		// show totals only

		String strShowTotalsOnly = x.get("ShowTotalsOnly");

		// Without the key, the flag stays false, as set by reset() through setShowTotalsOnly().
		if (strShowTotalsOnly != null) {

			if (strShowTotalsOnly.equalsIgnoreCase("Y")) {
				getDocumentGenerator().setShowTotalsOnly(true);
			} else {// N
				getDocumentGenerator().setShowTotalsOnly(false);
			}
		}

		// custom report parameters

		setParameters(x);
	}

	// reset to original report, or app default

	public void resetReport() throws Exception {
		// A saved report is reloaded from its stored record, and loadParameters gets a null
		// component as dialog parent. Otherwise the custom form is dropped and the page set to
		// portrait before reset() rebuilds the defaults.
		if (rpt != null) {
			loadParameters(null, rpt);
		} else {
			getDocumentGenerator().setCustomFormXML(null);
			getDocumentGenerator().setToPortrait();

			reset();
		}
	}

	// reset information in report

	public void reset() throws Exception {
		// Clears selection state, then re-derives orientation, content fields and the totals-only
		// flag from the current form. The clear calls rely on the lists the constructor created.
		fr.reset();
		tf.reset();
		alGroupBySelection.clear();
		alSortFields.clear();
		hsFilters.clear();
		strSelectionXML = null;
		strSelectionText = null;
		setReportOrientation();
		initReportContentFields();
		setShowTotalsOnly();
	}

	/**
	 * Creates every list and the filter map up front because reset, setParameters and the edit
	 * methods clear or iterate them without null checks. The field factory is not set here, so
	 * setFieldFactory must be called before settings are parsed.
	 */
	public ReportGenerator(UserContext context) throws Exception {

		this.context = context;

		alGroupBySelection = new ArrayList<>();
		alSortFields = new ArrayList<>();
		alReportFields = new ArrayList<>();
		alReportRowFields = new ArrayList<>();
		alReportHeadingFields = new ArrayList<>();

		hsFilters = new HashMap<>();

	}

	public UserContext getContext() {
		return context;
	}

	// filter registry

	public FilterRegistry getFilterRegistry() {
		return fr;
	}

	public TransactionFilter getTransactionFilter() {
		return tf;
	}

	// abstract

	public abstract String getGeneratorDescription();

	public void setFieldFactory(FieldFactory f) {
		fact = f;
	}

	public FieldFactory getFieldFactory() {
		return fact;
	}

	/**
	 * Adds attachment-key fields to the factory for the given report type, compared ignoring case.
	 * "quote" uses getQuoteKeys, while "order" and "invoice" both use getPOKeys with their own
	 * ReportKey classes, and any other type adds nothing. A SQLException is swallowed, leaving
	 * whatever keys were added before it.
	 */
	public void setReportKeys(String strReportType) {
		try {
			CHSC_ATTACHMENT_KEYS[] keys = null;
			if (strReportType.equalsIgnoreCase("quote")) {
				keys = CHSC_ATTACHMENT_KEYS.getQuoteKeys(context
						.getAnyConnection());
				if (keys != null) {
					for (CHSC_ATTACHMENT_KEYS key : keys) {
						ReportKey field = new ReportKey();
						field.setKey(key);
						fact.addReportKey(field);
					}
				}
			} else if (strReportType.equalsIgnoreCase("order")) {
				keys = CHSC_ATTACHMENT_KEYS.getPOKeys(context
						.getAnyConnection());
				if (keys != null) {
					for (CHSC_ATTACHMENT_KEYS key : keys) {
						ingen.oasis.orders.grp.ReportKey field = new ingen.oasis.orders.grp.ReportKey();
						field.setKey(key);
						fact.addReportKey(field);
					}
				}
			} else if (strReportType.equalsIgnoreCase("invoice")) {
				keys = CHSC_ATTACHMENT_KEYS.getPOKeys(context
						.getAnyConnection());
				if (keys != null) {
					for (CHSC_ATTACHMENT_KEYS key : keys) {
						ingen.oasis.invoices.grp.ReportKey field = new ingen.oasis.invoices.grp.ReportKey();
						field.setKey(key);
						fact.addReportKey(field);
					}
				}
			}
		} catch (SQLException e) {
		}
	}

	// update report content

	public void setReportContent() throws Exception {

		// get the report content

		XMLParser parser = XMLParser.getInstance();

		// Rebuilds the custom form from the layout lists: base content from XMLParser, then the
		// heading, numbered columns and row lines built from alReportRowFields once its row breaks
		// are tidied.
		ReportDesign reportDesign = ReportDesign.getInstance();

		// set the base content

		reportDesign.setContent(parser.getReportContent(this));

		// reset

		reportDesign.clearReportContent();

		// line level heading

		reportDesign.createLineLevelHeader(alReportHeadingFields);

		// add the field components

		int nCol = 0;

		// Columns are numbered from 1 in list order.
		for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField field : alReportFields) {
			nCol += 1;

			reportDesign.addColumnField(field, nCol);
		}

		// remove consecutive VLine hints

		boolean bEntriesDeleted = true;

		// Collapses each run of row breaks to a single break, restarting the scan after every
		// removal because the indexes shift. Example: [A, BR, BR, BR, B] takes two removals to
		// become [A, BR, B]. This edits alReportRowFields itself, so the stored layout changes
		// too.
		while (bEntriesDeleted) {
			bEntriesDeleted = false;

			if (!alReportRowFields.isEmpty()) {
				for (int nIndex = 0; nIndex < alReportRowFields.size(); nIndex++) {
					if ((nIndex + 1 < alReportRowFields.size())
							&& (ReportFormUtil.isRowBreak(alReportRowFields
									.get(nIndex)))
							&& (ReportFormUtil.isRowBreak(alReportRowFields
									.get(nIndex + 1)))) {
						alReportRowFields.remove(nIndex + 1);
						bEntriesDeleted = true;
						break;
					}
				}
			}
		}

		// remove leading VLine hints

		bEntriesDeleted = true;

		// Drops leading breaks so the first row is not empty, e.g. [BR, A, BR, B] becomes [A, BR,
		// B]; a trailing break is kept.
		while (bEntriesDeleted) {
			bEntriesDeleted = false;

			if (!alReportRowFields.isEmpty()
					&& ReportFormUtil.isRowBreak(alReportRowFields.get(0))) {
				alReportRowFields.remove(0);
				bEntriesDeleted = true;
			}
		}

		// create and add VLines

		if (!alReportRowFields.isEmpty()) {
			// The first row starts at index 0; createVLine returns null when that row holds a
			// single field, which it has already written.
			VLine vLine = createVLine(0, reportDesign);

			int nX = ReportFormUtil.nLeftmostRowStart;
			int nHint = 0;

			for (int nIndex = 0; nIndex < alReportRowFields.size(); nIndex++) {
				ingen.oasis.genreports2.rb.dc.rf.util.SelectedField selectedfield = alReportRowFields
						.get(nIndex);

				// Each break opens the next row at the following index and restarts x and the
				// hint.
				if (ReportFormUtil.isRowBreak(selectedfield)) {
					vLine = createVLine(nIndex + 1, reportDesign);
					nX = ReportFormUtil.nLeftmostRowStart;
					nHint = 0;
				} else if (vLine != null) {
					// Fields are placed left to right: addReportRowField returns the next x, and
					// the hint grows by 3 per field, while a null vLine means the row was already
					// written as a single field. Example: [A, BR, B, C] writes A alone, then B at
					// nLeftmostRowStart with hint 0 and C at B's returned x with hint 3.
					nX = reportDesign.addReportRowField(vLine, selectedfield,
							nX, 0, nHint);
					nHint += 3;
				}
			}
		}

		// The page size is read back from the first page of the generated base document and used
		// to set the design's orientation.
		String strCustomFormXML = getDocumentGenerator().getBaseDocumentXML();

		// read back in to determine and set page orientation

		Document xmlDoc = null;
		xmlDoc = (Document) Parser.getInstance().parseString(strCustomFormXML)
				.get(0);
		Page page = (Page) xmlDoc.getPageList().get(0);

		reportDesign.setReportOrientation(page.getHeight(), page.getWidth());

		// set the newly created form for the report

		if (reportDesign.getCustomXML() != null) {

			// The existing custom form is kept when ReportDesign produced none.
			getDocumentGenerator().setCustomFormXML(reportDesign.getCustomXML());
		}

	}


	/**
	 * Decides how the row starting at nCurrentField is built. If it is the last entry, or the next
	 * entry is a row break, the single field is written directly and null is returned; otherwise a
	 * new row line is returned for the caller to fill.
	 */
	public VLine createVLine(int nCurrentField, ReportDesign reportDesign)
			throws Exception {
		VLine vLine = null;

		int nNextField = nCurrentField + 1;
		if ((alReportRowFields.size() == nCurrentField + 1)
				|| ((alReportRowFields.size() > nNextField) && (ReportFormUtil
						.isRowBreak(alReportRowFields.get(nNextField))))) {

			// direct write single field row

			reportDesign.createSingleFieldReportRow(alReportRowFields
					.get(nCurrentField));
			vLine = null;
		} else {

			// do standard process

			vLine = reportDesign.createReportRowLine();
		}
		return vLine;
	}

	// title

	public String getReportTitle() {
		return strTitle;
	}

	public String getReportType() {
		return strReportType;
	}

	public void setReportTitle(String strTitleValue) {
		strTitle = strTitleValue;
	}

	public void setReportType(String strReportTypeValue) {
		strReportType = strReportTypeValue;
	}

	// printer selection

	public String getPrinterSelection() {
		return strPrinterSelection;
	}

	@Override
	public void setPrinterSelection(String strValue) {
		strPrinterSelection = strValue;
	}

	// get selection

	public abstract void editSelection(Component cmp) throws Exception;

	public String getSelectionXML() {
		return strSelectionXML;
	}

	public String getSelectionText() {
		return strSelectionText;
	}

	public void setSelection(String strXML, String strVisual) {
		this.strSelectionXML = strXML;
		this.strSelectionText = strVisual;
	}

	// layout

	public boolean canEditLayout() {
		return bEditLayout;
	}

	public void setEditLayout(boolean bValue) {
		bEditLayout = bValue;
	}

	// statistics

	public String getFilterText() throws Exception {
		// Describes only the filters on current group-by fields, in group-by order, joined with "
		// AND "; with no filters, or none on grouped fields, the result is empty.
		String strVisual;

		// was not filtered

		if (getFieldFilters().isEmpty()) {
			strVisual = "";
		} else {

			strVisual = "";

			ArrayList<IField> alGroupFields = getGroupByFields();

			for (IField field : alGroupFields) {

				FilterEntry filter = getFieldFilters().get(
						field.getName());

				if (filter != null) {

					if (!StringExtras.isBlankNULL(strVisual)) {
						strVisual = strVisual + " AND ";
					}

					strVisual = strVisual
							+ field.getVisualFilter(context, filter.getFieldPanel());
				}
			}
		}
		return strVisual;
	}

	// edit form

	public void editForm(Component cmp) throws Exception {
		// The base version only tells the user that the form cannot be edited.
		Message.msg(cmp, "Unable.",
				"Not able to edit form for this report generator.");
	}

	// edit group by

	public void editGroupBy(Component cmp) throws Exception {
		// The dialog result replaces the group-by list, and a null result leaves the list empty.
		ArrayList<SelectedField> newSelectedGroupBy = GroupByDialog.activate(
				cmp, context, getFieldFactory().getAllFields(context),
				alGroupBySelection, this);

		alGroupBySelection.clear();

		if (newSelectedGroupBy != null) {
			for (SelectedField field : newSelectedGroupBy) {
				alGroupBySelection.add(field);
			}
		}

		// synchronize with filters

		if (hsFilters != null) {

			// Filters on fields that are no longer grouped are dropped. The names are collected
			// first and removed after the loop, since removing from hsFilters while iterating its
			// values would throw ConcurrentModificationException.
			ArrayList<String> alRemove = new ArrayList<>();
			for (FilterEntry filterEntry : hsFilters.values()) {

				boolean bFound = false;
				for (SelectedField selectedField : alGroupBySelection) {
					IField grpField = selectedField.getField();
					if (NString.compare(filterEntry.getField().getName(),
							grpField.getName()) == 0) {
						bFound = true;
					}
				}
				if (!bFound) {
					alRemove.add(filterEntry.getField().getName());
				}
			}
			for (String strFieldName : alRemove) {
				hsFilters.remove(strFieldName);
			}
		}
	}

	// edit order by

	public void editSort(Component cmp) throws Exception {

		// get all selected report fields

		ArrayList<IField> sortableFields = new ArrayList<>();

		// column fields

		if (alReportFields != null) {
			// Offers every field currently shown: all columns, plus row and heading fields other
			// than row breaks. A field shown in several places appears more than once.
			for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField field : alReportFields) {
				sortableFields.add(field.getField());
			}
		}

		// row fields

		if (alReportRowFields != null) {
			for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField field : alReportRowFields) {
				if (!ReportFormUtil.isRowBreak(field)) {
					sortableFields.add(field.getField());
				}
			}
		}

		// heading fields

		if (alReportHeadingFields != null) {
			for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField field : alReportHeadingFields) {
				if (!ReportFormUtil.isRowBreak(field)) {
					sortableFields.add(field.getField());
				}
			}
		}

		ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> newSort = SortDialog
				.activate(cmp, context, sortableFields, alSortFields);

		// The dialog result replaces the sort list in place, and a null result leaves it empty.
		alSortFields.clear();

		if (newSort != null) {
			for (ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField field : newSort) {
				alSortFields.add(field);
			}
		}
	}

	// edit quick edit

	public boolean editQuickEdit(Component cmp) throws Exception {
		boolean bLayoutUpdated;

		// setEditLayout(false) turns layout editing off; in that case only a message is shown and
		// false is returned.
		if (canEditLayout()) {

			// update fields for report returns true if updates were made

			if (bLineLevelReport) {

				// manage fields with the line level quick edit

				bLayoutUpdated = QuickEditDialog.activate(this, cmp,
						getFieldFactory().getAllFields(context),
						alReportFields, alReportRowFields,
						alReportHeadingFields);

				// Results are read from the dialog's static getters and copied into the existing
				// lists, so references handed out by getReportFields and related getters stay
				// current.
				if (bLayoutUpdated) {

					// update headings

					ArrayList<ingen.oasis.genreports2.rb.dc.rf.util.SelectedField> alNewReportFields = QuickEditDialog
							.getHeadingFields();

					alReportHeadingFields.clear();

					for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField field : alNewReportFields) {
						alReportHeadingFields.add(field);
					}

					// update column content

					alNewReportFields = QuickEditDialog.getColumnFields();

					alReportFields.clear();

					for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField field : alNewReportFields) {
						alReportFields.add(field);
					}

					// update row content

					alNewReportFields = QuickEditDialog.getRowFields();

					alReportRowFields.clear();

					for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField field : alNewReportFields) {
						alReportRowFields.add(field);
					}

					// Sorts on fields that the edit removed are dropped.
					updateSortFields();
				}
			} else {
				// manage fields with the standard quick edit

				bLayoutUpdated = ingen.oasis.genreports2.rb.dc.rf.qe.QuickEditDialog.activate(this, cmp,
						getFieldFactory().getAllFields(context),
						alReportFields, alReportRowFields);

				// update original reportfields and reportrows arrays

				if (bLayoutUpdated) {

					// The standard dialog does not edit headings, so alReportHeadingFields is left
					// as it is.
					ArrayList<ingen.oasis.genreports2.rb.dc.rf.util.SelectedField> alNewReportFields = ingen.oasis.genreports2.rb.dc.rf.qe.QuickEditDialog
							.getColumnFields();

					alReportFields.clear();

					for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField field : alNewReportFields) {
						alReportFields.add(field);
					}

					alNewReportFields = ingen.oasis.genreports2.rb.dc.rf.qe.QuickEditDialog
							.getRowFields();

					alReportRowFields.clear();

					for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField field : alNewReportFields) {
						alReportRowFields.add(field);
					}

					updateSortFields();
				}
			}
		} else {
			Message.msg(cmp, "This report cannot be updated using Layout");
			bLayoutUpdated = false;
		}

		return bLayoutUpdated;
	}

	// edit selection options

	public void setSelectionOption(Component cmp) throws Exception {
		SelectionOptions.activate(cmp, context, this);
	}

	// edit filter options

	public void setFilterOption(Component cmp) throws Exception {
		FilterOptions.activate(cmp, context, this);
	}

	// create revision

	public void createReportRevision(Component cmp, ReportForm rf)
			throws Exception {
		CreateRevision.activate(cmp, context, this, rf);
	}

	// compare revisions

	public void compareReportRevisions(Component cmp, ReportForm rf)
			throws Exception {
		// Passes the stored report record rpt; rf is not used here.
		CompareDialog.activate(cmp, context, rpt, this);
	}

	// fields and aggregates

	public ArrayList<IField> getGroupByFields() {
		// Returns a new list of the bare fields in group-by order; the flags stay on the live list
		// from getGroupBySelectedFields.
		ArrayList<IField> al = new ArrayList<>();

		for (SelectedField selectedField : alGroupBySelection) {
			al.add(selectedField.getField());
		}
		return al;
	}

	/**
	 * Returns the live list, so changes by callers alter the group-by that getParameters saves.
	 */
	public ArrayList<SelectedField> getGroupBySelectedFields() {
		return alGroupBySelection;
	}

	public void clearGroupByField() {
		alGroupBySelection.clear();
	}

	public void addGroupByField(IField f) {
		if (f != null) {
			// The split flag comes from the field and page break is off, as for old-format saved
			// entries.
			SelectedField selectedField = new SelectedField(f, f.evaluatesSplit(), false);
			alGroupBySelection.add(selectedField);
		}
	}

	public void addGroupBySelectedField(SelectedField selectedField) {
		if (selectedField != null) {
			alGroupBySelection.add(selectedField);
		}
	}

	// sort fields - returns ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField

	public ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> getSortFields() {
		// Live list, which editSort and updateSortFields refill in place and setParameters
		// replaces.
		return alSortFields;
	}

	/**
	 * Keeps, in their order, only sort entries whose field name appears among the column, row or
	 * heading fields, then refills alSortFields in place. Example: sorting on Date and Amount
	 * after Amount is removed from the layout leaves only Date.
	 */
	public void updateSortFields() {

		ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> alNewSortFields = new ArrayList<>();

		// find sort fields which are in the list

		for (ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField sortField : alSortFields) {

			// find the field

			boolean bFound = false;

			String strSortFieldName = sortField.getField().getName();

			// columns

			for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField field : alReportFields) {

				if (NString.equals(strSortFieldName, field.getField().getName())) {
					bFound = true;
					break;
				}
			}

			// rows

			if (!bFound) {
				for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField field : alReportRowFields) {
					if (NString.equals(strSortFieldName, field.getField()
							.getName())) {
						bFound = true;
						break;
					}
				}
			}

			// headings

			if (!bFound) {
				for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField field : alReportHeadingFields) {
					if (NString.equals(strSortFieldName, field.getField()
							.getName())) {
						bFound = true;
						break;
					}
				}
			}

			// add to new list if found in one of the selections

			if (bFound) {
				alNewSortFields.add(sortField);
			}
		}

		alSortFields.clear();

		for (ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField sortField : alNewSortFields) {
			alSortFields.add(sortField);
		}
	}

	// field filtering information

	public HashMap<String, FilterEntry> getFieldFilters() {
		// Live map keyed by field name; getParameters, setParameters and editGroupBy read and
		// change it.
		return hsFilters;
	}


	// set report orientation

	public void setReportOrientation() throws Exception {
		XMLParser parser = XMLParser.getInstance();

		// Checks portrait, then landscape, then legal; if none matches, the document generator
		// keeps its current orientation.
		if (parser.isPortrait(this)) {
			getDocumentGenerator().setToPortrait();
		} else if (parser.isLandscape(this)) {
			getDocumentGenerator().setToLandscape();
		} else if (parser.isLegal(this)) {
			getDocumentGenerator().setToLegal();
		}
	}

	// reset show totals only flag

	public void setShowTotalsOnly() {
		// Called by reset() to clear the totals-only flag before restored settings may turn it on.
		getDocumentGenerator().setShowTotalsOnly(false);
	}

	// set show totals only flag

	public void setShowTotalsOnly(boolean bShowTotalsOnly) {
		getDocumentGenerator().setShowTotalsOnly(bShowTotalsOnly);
	}

	// initialize selected column/row fields

	public void initReportContentFields() throws Exception {
		// Column, row and heading fields are read from the sections named "Report Content",
		// "Report Row" and "Report Heading" of the current report content.
		XMLParser parser = XMLParser.getInstance();

		Content content = parser.getReportContent(this);

		// initialize column fields

		alReportFields.clear();

		// The old list is emptied and then replaced by the parser's list, so a reference handed
		// out earlier is left empty rather than updated.
		alReportFields = parser.getContentFields(this, content, "Report Content");

		// initialize row fields

		alReportRowFields.clear();

		alReportRowFields = parser.getContentRowFields(this, content, "Report Row");

		// initialize heading fields

		alReportHeadingFields.clear();

		alReportHeadingFields = parser.getContentHeadingFields(this, content, "Report Heading");
	}

	// get selected column/row fields

	public ArrayList<ingen.oasis.genreports2.rb.dc.rf.util.SelectedField> getReportFields() {
		return alReportFields;
	}

	public ArrayList<ingen.oasis.genreports2.rb.dc.rf.util.SelectedField> getReportRowFields() {
		return alReportRowFields;
	}

	@Override
	public ArrayList<ingen.oasis.genreports2.rb.dc.rf.util.SelectedField> getReportHeadingFields() {
		return alReportHeadingFields;
	}

	// field names info

	public String getGroupByFieldNames() {
		// Example: "Customer - adjusts values, Region - full values"; an empty list gives "Not yet
		// selected".
		String strNames = null;

		if (alGroupBySelection == null || alGroupBySelection.isEmpty()) {
			strNames = "Not yet selected";
		} else {
			for (SelectedField selectedField : alGroupBySelection) {
				if (strNames == null) {
					strNames = "";
				} else {
					strNames = strNames + ", ";
				}
				strNames = strNames + selectedField.getField().getDisplayName();
				if (selectedField.getEvaluatesSplit()) {
					strNames = strNames + " - adjusts values";
				} else {
					strNames = strNames + " - full values";
				}
			}
		}
		return strNames;
	}

	/**
	 * Report-heading form of the same list, e.g. "Customer (adj) by Region (full)"; it is empty
	 * when nothing is grouped.
	 */
	public String getGroupByFieldNamesForReport() {
		String strNames = null;

		if (alGroupBySelection == null || alGroupBySelection.isEmpty()) {
			strNames = "";
		} else {
			for (SelectedField selectedField : alGroupBySelection) {
				if (strNames == null) {
					strNames = "";
				} else {
					strNames = strNames + " by ";
				}
				strNames = strNames + selectedField.getField().getDisplayName();
				if (selectedField.getEvaluatesSplit()) {
					strNames = strNames + " (adj)";
				} else {
					strNames = strNames + " (full)";
				}
			}
		}
		return strNames;
	}

	/**
	 * Example: "Date - Desc, Name - Asc"; an entry with neither flag shows Asc.
	 */
	public String getSortFieldNames() {
		String strNames = null;
		if (alSortFields == null || alSortFields.isEmpty()) {
			strNames = "Not yet selected";
		} else {
			for (ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField selectedField : alSortFields) {
				if (strNames == null) {
					strNames = "";
				} else {
					strNames = strNames + ", ";
				}
				strNames = strNames + selectedField.getField().getDisplayName();
				strNames = strNames + " - ";
				if (selectedField.getUp()) {
					strNames = strNames + "Asc";
				} else if (selectedField.getDown()) {
					strNames = strNames + "Desc";
				} else {
					strNames = strNames + "Asc";
				}
			}
		}
		return strNames;
	}

	/**
	 * Column display names joined with commas, or "Not yet selected".
	 */
	public String getReportFieldNames() {
		String strNames = null;
		if (alReportFields == null || alReportFields.isEmpty()) {
			strNames = "Not yet selected";
		} else {
			for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField selectedField : alReportFields) {
				if (strNames == null) {
					strNames = "";
				} else {
					strNames = strNames + ", ";
				}
				strNames = strNames + selectedField.getField().getDisplayName();
			}
		}
		return strNames;
	}

	/**
	 * Groups row fields in brackets, one pair per row: [A, B, BR, C] gives "[A, B][C]", with the
	 * bracket appended after the loop closing the last row.
	 */
	public String getReportRowFieldNames() {
		String strNames = null;

		if (alReportRowFields == null || alReportRowFields.isEmpty()) {
			strNames = "Not yet selected";
		} else {

			boolean bNewRow = true;

			for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField selectedField : alReportRowFields) {

				if (strNames == null) {
					strNames = "";
				}

				if (bNewRow) {
					strNames = strNames + "[";
				}
				if (ReportFormUtil.isRowBreak(selectedField)) {
					bNewRow = true;

					strNames = strNames + "]";
				} else {
					if (!bNewRow) {
						strNames = strNames + ", ";
					}

					strNames = strNames
							+ selectedField.getField().getDisplayName();
					bNewRow = false;
				}
			}
			strNames = strNames + "]";
		}
		return strNames;
	}

	/**
	 * Uses the same bracket grouping as getReportRowFieldNames, applied to heading fields.
	 */
	public String getReportHeadingFieldNames() {
		String strNames = null;

		if (alReportHeadingFields == null || alReportHeadingFields.isEmpty()) {
			strNames = "Not yet selected";
		} else {

			boolean bNewRow = true;

			for (ingen.oasis.genreports2.rb.dc.rf.util.SelectedField selectedField : alReportHeadingFields) {
				if (strNames == null) {
					strNames = "";
				}

				if (bNewRow) {
					strNames = strNames + "[";
				}
				if (ReportFormUtil.isRowBreak(selectedField)) {
					bNewRow = true;

					strNames = strNames + "]";
				} else {
					if (!bNewRow) {
						strNames = strNames + ", ";
					}

					strNames = strNames
							+ selectedField.getField().getDisplayName();
					bNewRow = false;
				}
			}
			strNames = strNames + "]";
		}
		return strNames;
	}


	// sort dynamic table

	public void sortDT(DynamicTable dt) {
		// Applies the sort fields from last to first, so the first field gets the final pass; if
		// each pass keeps equal rows in their order, that field becomes the primary key. getUp is
		// passed as the second argument of sortIgnoreCase.
		for (int nIndex = alSortFields.size() - 1; nIndex >= 0; nIndex--) {
			ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField selectedField = alSortFields
					.get(nIndex);
			dt.sortIgnoreCase(selectedField.getField().getName(), selectedField
					.getUp());
		}
	}

	// stop process

	@Override
	public void setStop(boolean bValue) {
		this.bStop = bValue;
	}

	// is stop

	public boolean isStop() {
		return bStop;
	}

	// count estimate

	public abstract long getCountEstimate() throws SQLException;

	// get report width

	public int getReportWidth() throws Exception {
		// Content width of the page that XMLParser reports for this generator.
		XMLParser parser = XMLParser.getInstance();
		return parser.getPage(this).getContentWidth();
	}

	// abstract document generator

	@Override
	public abstract DocumentGenerator getDocumentGenerator();

	// use report layout for presentation

	public void setLineLevelReport() {
		bLineLevelReport = true;
	}

	// default group

	public void setDefaultGroup(String strDefaultGroupValue) {
		strDefaultGroup = strDefaultGroupValue;
	}

	@Override
	public String getDefaultGroup() {
		return strDefaultGroup;
	}

	// generate - abstract

	public abstract ArrayList<istad.print.templates.Document> getDocuments(IGeneratorStatus gs)
			throws Exception;

	// revision document creation

	public ArrayList<istad.print.templates.Document> createRevisionDocument(IGeneratorStatus s)
			throws Exception {
		// The base version returns null, so callers must handle a null list.
		return null;
	}

	public Document getRevisionDocument() {
		return revisionDoc;
	}

	// generate comparisons

	public ArrayList<istad.print.templates.Document> getComparisonDocuments(IGeneratorStatus s,
			Cube cube) throws Exception {
		// The base version returns null, so callers must handle a null list.
		return null;
	}

	// revision document load

	public void setRevisionDocument(Document doc) throws Exception {
		revisionDoc = doc;
	}

	// revision document list

	public ArrayList<istad.print.templates.Document> getRevisionDoc() {
		return alRevisionDocs;
	}

	// revision document list setter

	public void setRevisionDoc(ArrayList<istad.print.templates.Document> alDocs) throws Exception {
		alRevisionDocs = alDocs;
	}

	// field list filters

	// remove fields that are internal use only

	@Override
	public ArrayList<IField> removeInternalUseOnlyFields(
			ArrayList<IField> alFields) {
		// Returns a new list without internal-use-only fields; the argument is not modified.
		ArrayList<IField> alRetFields = new ArrayList<>();
		for (IField field : alFields) {

			if (!field.isInternalUseOnly()) {
				alRetFields.add(field);
			}
		}

		return alRetFields;
	}

	// remove fields used only for grouping

	@Override
	public ArrayList<IField> removeGroupingOnlyFields(ArrayList<IField> alFields) {
		// Returns a new list without fields whose report section type equals "Grouping".
		ArrayList<IField> alRetFields = new ArrayList<>();

		for (IField field : alFields) {

			if (!NString.equals(field.getReportSectionType(), "Grouping")) {
				alRetFields.add(field);
			}
		}

		return alRetFields;
	}

	// remove specialized fields (e.g. row break)

	@Override
	public ArrayList<IField> removeSpecializedFields(ArrayList<IField> alFields) {
		// Returns a new list without row-break marker fields.
		ArrayList<IField> alRetFields = new ArrayList<>();

		for (IField field : alFields) {
			if (!ReportFormUtil.isRowBreak(field)) {
				alRetFields.add(field);
			}
		}

		return alRetFields;
	}


	// set and get thread

	public void setThread(Thread t) {
		thread = t;
	}

	public Thread getThread() {
		return thread;
	}

	@Override
	public void setPDF(JPDFPrinter pdf) {
		pdfFile = pdf;
	}

	@Override
	public JPDFPrinter getPDF() {
		return pdfFile;
	}

	public abstract void setFindSettings(String strFindName, String strFindXML);

	public abstract String getReportLoaderClass();

	/* This method is used to get the BatchReportGenerator that allows the
	 * batch report to generate the report.  The default return value for this
	 * is null.  A batch generator does not have to be supplied for every
	 * report.
	 */
	public BatchReportGenerator getBatchReportGenerator() {
		return null;
	}

	// loaded from quick edit

	public void setLoadedFromEdit(boolean bVal) {
		bReportLoadedFromEdit = bVal;
	}

	public boolean isLoadedFromEdit() {
		return bReportLoadedFromEdit;
	}

	public ArrayList<istad.print.templates.Document> getReportDocument() {
		return alReportDocs;
	}

	// report document list setter

	public void setReportDocument(ArrayList<istad.print.templates.Document> alDocs) throws Exception {
		alReportDocs = alDocs;
	}
}
