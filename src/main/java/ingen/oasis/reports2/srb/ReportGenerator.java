package ingen.oasis.reports2.srb;

import ingen.oasis.genreports2.rb.dc.rf.groupby.GroupByDialog;
import ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports2.IReportGenerator;
import ingen.oasis.quotes.grp.ReportKey;
import ingen.oasis.reports2.srb.dc.rp.layout.SRBLayoutDialog;
import ingen.oasis.reports2.srb.filter.FilterRegistry;
import ingen.oasis.reports2.srb.filter.TransactionFilter;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;
import ingen.oasis.reports2.srb.gen.util.SelectOneField;
import ingen.oasis.reports2.srb.toolsmenu.selectionoptions.SelectionOptions;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS_Factory;
import istad.chs.reports.CHSC_REPORT_Factory;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.print.templates.Document;
import istad.print.templates.JPDFPrinter;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.PreferencesXML;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * Base for report generators. It holds the report criteria, saves them as PreferencesXML in a
 * CHSC_REPORT row, and keeps any custom form as a CustomForm.xml attachment.
 */
public abstract class ReportGenerator implements IReportGenerator
{
	UserContext context;
	private String strTitle = "unknown";
	private String strPrinterSelection;
	private String strSelectionXML;
	private String strSelectionText;
	private FieldFactory fact;	
	private IField fldRows;
	private IField fldCols;
	private ArrayList<IField> alShowing;
	private ArrayList<SelectedField> alGroupBySelection;
	private String strReportOrientation;
	private JPDFPrinter pdfFile;
	private boolean bStop = false;
	private FilterRegistry fr = new FilterRegistry();
	private TransactionFilter tf = new TransactionFilter();
	private CHSC_REPORT rpt;
	private CHSC_REPORT_ATTACHMENTS attach;

	/**
	 * Returns true when the name was already unique or the user chose Yes. No, or closing the
	 * question (null), returns false, and the renamed rpt is left for the caller to discard.
	 */
	public boolean saveReport(Component cmp) throws SQLException
	{
		boolean bCreate = true;
		String strReportName = rpt.getShortName();
		setUniqueName();
		//check if the name changed
		if (!NString.equals(strReportName,rpt.getShortName())) {
			//name changed
			String strRC = Question.question(cmp,"A report already exists with this name","Save the report with this name instead? \n"+ rpt.getShortName(),"Yes","No");
			if (strRC == null || strRC.equals("No"))
				bCreate = false;
			else if (strRC.equals("Yes"))
				bCreate = true;
		}
		return bCreate;
	}

	/**
	 * Renames rpt until no other report has the same short name, re-reading the report list on
	 * each recursive call. For example "Sales" becomes "Sales (Copy 1)", and "Sales (Copy 1)"
	 * becomes "Sales (Copy 2)".
	 */
	public void setUniqueName() throws SQLException
	{
		String strReportName = rpt.getShortName();
		CHSC_REPORT[] arrReports = CHSC_REPORT_Factory.getInstance().getReports(context,true,false);
		int nRevision = 0;
		for (CHSC_REPORT report: arrReports)
		{
			// Compared by report ID, so a saved report never clashes with its own row.
			if (rpt.getReportID() != report.getReportID())
			{
				if (NString.equals(strReportName,report.getShortName()))
				{
					int nCopyPosition = strReportName.lastIndexOf(" (Copy ");
					// The suffix counts only after the first character; a name that starts with "
					// (Copy " gets a new suffix appended.
					if (nCopyPosition > 0)
					{
						// This skips only "(Copy ", so the space stays. In "Sales (Copy 1)" it
						// yields " 1)", then " 1", which trim turns into 1. A suffix that is not a
						// number gets a new one appended to the whole name.
						String strRevision = strReportName.substring(nCopyPosition+"(Copy ".length());
						strRevision = strRevision.replace(")","");
						try
						{
							nRevision = Integer.parseInt(strRevision.trim());
						}
						catch (NumberFormatException e)
						{
							nRevision = 0;
							nCopyPosition = strReportName.length();
						}
						nRevision++;
						rpt.setShortName(rpt.getShortName().substring(0,nCopyPosition) + " (Copy " + nRevision + ")");
					}
					else
					{
						nRevision = 1;
						rpt.setShortName(rpt.getShortName() + " (Copy " + nRevision + ")");
					}
					setUniqueName();
					break;
				}
			}
		}
	}

	/**
	 * A new row is created only when rpt is null, and only new rows are checked for a unique name.
	 * Returns false, with rpt cleared again, when the user declines the new name.
	 */
	public boolean saveParameters(Component cmp) throws Exception
	{
		if (rpt==null)
		{
			rpt = new CHSC_REPORT(context);
			rpt.setCodeModule(getReportLoaderClass());
			rpt.setShortName(strTitle);
			if (!saveReport(cmp))
			{
				rpt = null;
				return false;
			}
		}
		else
		{
			rpt.setCodeModule(getReportLoaderClass());
			rpt.setShortName(strTitle);
		}
		// Copies the possibly renamed name back, so the title in memory matches the saved row.
		setReportTitle(rpt.getShortName());
		rpt.setParameters(getParameters().getBytes());
		rpt.save(context.getAnyConnection());
		// With no custom form, any existing attachment is left untouched. An existing attachment
		// is overwritten rather than a second one added.
		if (getDocumentGenerator().getCustomFormXML() != null)
		{
			if (attach==null)
				attach = (CHSC_REPORT_ATTACHMENTS)rpt.newAttachment(context);
			attach.setFileName("CustomForm.xml");
			attach.setAttachment(getDocumentGenerator().getCustomFormXML().getBytes());
			attach.save(context.getAnyConnection());
		}
		// One commit covers both the report row and the attachment.
		context.commit();
		return true;
	}



	/**
	 * Clearing rpt and attach makes saveParameters insert a new row. If the user declines, the
	 * previous report and attachment are restored.
	 */
	public boolean saveAsParameters(Component cmp) throws Exception
	{
		CHSC_REPORT rptcopy = rpt;
		CHSC_REPORT_ATTACHMENTS attachcopy = attach;
		rpt = null;
		attach = null;
		if (saveParameters(cmp))
			return true;
		rpt = rptcopy;
		attach = attachcopy;
		return false;
	}

	public CHSC_REPORT getReportDBO()
	{
		return rpt;
	}

	public void loadParameters(CHSC_REPORT rpt) throws Exception
	{
		this.rpt = rpt;
		attach = CHSC_REPORT_ATTACHMENTS_Factory.getInstance().getActiveForm(context,rpt.getDBID(),rpt.getReportID());
		getDocumentGenerator().setCustomFormXML(null);
		if (attach != null)
			getDocumentGenerator().setCustomFormXML(new String(attach.getAttachment(context)));
		// setParameters resets first, and reset applies a blank orientation as Landscape. The call
		// below then applies the orientation just read from the XML.
		setParameters(new String(rpt.getParameters()));
		setReportOrientation();
		context.commit();
	}

	protected void getParameters(PreferencesXML x)
	{
		//NOTE: this is a convenience method for subclasses to use
	}

	/**
	* Returns an PreferencesXML string containing all the parameters that define this report's criteria.
	* You generally don't need to override this method. If you do you'll have to parse the XML yourself.
	* Instead you should override the method getParameters(PreferencesXML x). That will set all the standard
	* parameters for you and you can then include any extra fields you deem necessary. These parameters will
	* then be saved to the database and used when the report is reloaded at a later time. */
	String getParameters()
	{
		PreferencesXML x = new PreferencesXML();
		x.set("Generator",getClass().getName());
		x.set("TITLE",strTitle);
		x.set("SelectionXML",strSelectionXML);
		x.set("SelectionText",strSelectionText);
		x.set("ReportOrientation",strReportOrientation);
		if (fldCols != null)
		{
			x.set("Cols",fldCols.getName());
		}
		if (alShowing != null)
		{
			String strShowing = null;
			for (IField f:alShowing)
			{
				if (strShowing==null)
					strShowing = "";
				else
					strShowing += ",";
				strShowing += f.getName();
			}
			x.set("Showing",strShowing);
		}
		if (alGroupBySelection != null)
		{
			String strGroupBy = null;
			for (SelectedField f:alGroupBySelection)
			{
				if (strGroupBy==null)
					strGroupBy = "";
				else
					strGroupBy += ",";
				strGroupBy += f.getField().getName();
				strGroupBy += "|";
				if (f.getEvaluatesSplit())
					strGroupBy += "Y";
				else
					strGroupBy += "N";
				strGroupBy += "|";
				if (f.getPageBreak())
					strGroupBy += "Y";
				else
					strGroupBy += "N";
			}
			x.set("GroupBy",strGroupBy);
		}
		getParameters(x);
		return x.getXML();
	}

	protected void setParameters(PreferencesXML x)
	{
		//NOTE: this is purposefully blank
	}

	/**
	* Sets all the parameters for this report based on the passed in PreferencesXML string.
	*
	* The reset method is called which resets all the fields before getting into the real work. */
	void setParameters(String strXML) throws Exception
	{
		//we need to reset EVERYTHING before we load the information!
		reset();
		PreferencesXML x = new PreferencesXML(strXML);
		// reset does not touch the title, so a missing TITLE keeps the current one.
		strTitle = x.get("TITLE",strTitle);
		strSelectionXML = x.get("SelectionXML",strSelectionXML);
		strSelectionText = x.get("SelectionText",strSelectionText);
		strReportOrientation = x.get("ReportOrientation",strReportOrientation);
		fldCols = fact.getField(x.get("Cols"));
		String strShowing = x.get("Showing");
		if (strShowing != null)
		{
			alShowing = new ArrayList<IField>();
			for (String str: StringExtras.tokenize(strShowing,","))
			{
				IField f = fact.getField(str);
				if (f != null)
					alShowing.add(f);
			}
		}
		else
			alShowing = new ArrayList<IField>();
		String strGroupBy = x.get("GroupBy");
		if (strGroupBy != null)
		{
			alGroupBySelection = new ArrayList<SelectedField>();
			for (String str: StringExtras.tokenize(strGroupBy,","))
			{
				boolean bEvaluateSplit;
				boolean bPageBreak;
				IField f;
				// Entries without "|" take the field's own evaluatesSplit and no page break.
				// Missing flags default the same way, and any flag other than "Y" counts as false.
				if (str.contains("|"))
				{
					String[] strGroupByEntry = StringExtras.tokenize(str,"|");
					String strFieldName = strGroupByEntry[0];
					f = fact.getField(strFieldName);
					String strEvaluateSplitOption;
					if (strGroupByEntry.length > 1)
						strEvaluateSplitOption = strGroupByEntry[1];
					else
					{
						if (f != null && f.evaluatesSplit())
							strEvaluateSplitOption = "Y";
						else
							strEvaluateSplitOption = "N";
					}
					String strPageBreakOption;
					if (strGroupByEntry.length > 2)
						strPageBreakOption = strGroupByEntry[2];
					else
						strPageBreakOption = "N";
					bEvaluateSplit = false;
					if (NString.equals(strEvaluateSplitOption,"Y"))
						bEvaluateSplit = true;
					bPageBreak = false;
					if (NString.equals(strPageBreakOption,"Y"))
						bPageBreak = true;
				}
				else
				{
					f = fact.getField(str);
					bEvaluateSplit = f != null && f.evaluatesSplit();
					bPageBreak = false;
				}

				if (f != null)
				{
					SelectedField selectedField = new SelectedField(f,bEvaluateSplit,bPageBreak);
					alGroupBySelection.add(selectedField);
				}
			}
		}
		else
			alGroupBySelection = new ArrayList<SelectedField>();
		// The subclass hook runs after the standard fields, so it can rely on them.
		setParameters(x);
	}


	//this will load the last parameters
	public void resetReport() throws Exception
	{
		if (rpt!=null)
			loadParameters(rpt);
		else
		{
			//we have no parameters loaded!
			getDocumentGenerator().setCustomFormXML(null);	//this kills any custom form if there is one
			getDocumentGenerator().setToLandscape();
			reset();
		}
	}
	/**
	* Called by the setParameters(String strXML) method to reset the report options. You may want
	* to override this if you need to set up fields or do some other details. If you do, first
	* call super.reset() then add your details. All this method does is reset all the standard
	* fields. */
	public void reset() throws Exception
	{
		fr.reset();
		tf.reset();
		alShowing.clear();
		alGroupBySelection.clear();
		strReportOrientation = "";
		fldRows = null;
		fldCols = null;
		strSelectionXML = null;
		strSelectionText = null;
		setReportOrientation();
	}

	/**
	 * The lists are created here because reset only clears them. The field factory is not set
	 * here; setFieldFactory must be called before editColumns or setParameters.
	 */
	public ReportGenerator(UserContext context) throws Exception
	{
		this.context = context;
		alShowing = new ArrayList<IField>();
		alGroupBySelection = new ArrayList<SelectedField>();
	}

	public UserContext getContext()
	{
		return context;
	}

	public FilterRegistry getFilterRegistry()
	{
		return fr;
	}

	public TransactionFilter getTransactionFilter()
	{
		return tf;
	}

	public abstract String getGeneratorDescription();

	public void setFieldFactory(FieldFactory f)
	{
		fact = f;
	}

	public FieldFactory getFieldFactory()
	{
		return fact;
	}

	public String getReportTitle()
	{
		return strTitle;
	}

	public void setReportTitle(String str)
	{
		strTitle = str;
	}

	/**
	* This method will open an appropriate dialog in which the user can set their search condition
	* for this report. */
	public abstract void editSelection(Component cmp) throws Exception;

	public String getSelectionXML()
	{
		return strSelectionXML;
	}
	
	public String getSelectionText()
	{
		return strSelectionText;
	}

	public void setSelection(String strXML,String strVisual)
	{
		strSelectionXML = strXML;
		strSelectionText = strVisual;
	}

	/**
	* This method will open an appropriate dialog in which the user can select and arrange the columns
	* for this report. */
	public void editForm(Component cmp) throws Exception
	{
		//by default this method only tells the user that the form can't be edited.
		Message.msg(cmp,"Unable.","Not able to edit form for this report generator.");
	}

	/**
	 * Column choices exclude internal-use, grouping-only and row-break fields.
	 */
	public void editColumns(Component cmp) throws Exception
	{
		ArrayList<IField> alFields = fact.getAllFields(context);
		alFields = removeInternalUseOnlyFields(alFields);
		alFields = removeGroupingOnlyFields(alFields);
		alFields = removeSpecializedFields(alFields);
		fldCols = SelectOneField.activate(cmp,"Select column values ...",alFields,fldCols,false,true);
	}

	public String getColumnName()
	{
		String str;
		if (fldCols==null)
			str = "Not yet selected  *** MUST SELECT";
		else
			str = fldCols.getDisplayName() + " - " + fldCols.getDescription();
		return str;
	}

	public String getRowName()
	{
		String str;
		if (fldRows==null)
			str = "Not yet selected  *** MUST SELECT";
		else
			str = fldRows.getDisplayName() + " - " + fldRows.getDescription();
		return str;
	}

	/**
	 * Unlike editColumns, every field from the factory is offered here.
	 */
	public void editShowing(Component cmp) throws Exception
	{
		alShowing = SelectOneField.activate(cmp,"Select totalable fields ... ",getFieldFactory().getAllFields(context),alShowing,true,false);
	}

	/**
	 * The list is refilled in place, and a null result leaves it empty.
	 */
	public void editGroupBy(Component cmp) throws Exception
	{
		ArrayList<SelectedField> newSelectedGroupBy = GroupByDialog.activate(cmp,context,getFieldFactory().getAllFields(context),alGroupBySelection,this);
		alGroupBySelection.clear();
		if (newSelectedGroupBy != null)
		{
			for (SelectedField field: newSelectedGroupBy)
			{
				alGroupBySelection.add(field);
			}
		}
	}

	/**
	 * Only the stored orientation changes. setReportOrientation applies it to the document
	 * generator. If none of the three layouts is reported, the previous value stays.
	 */
	public void editSRBLayout(Component cmp) throws Exception
	{
		boolean bUpdated = SRBLayoutDialog.activate(this,cmp);
		if (bUpdated)
		{
			if (SRBLayoutDialog.isPortrait())
				strReportOrientation = "Portrait";
			else if (SRBLayoutDialog.isLandscape())
				strReportOrientation = "Landscape";
			else if (SRBLayoutDialog.isLegal())
				strReportOrientation = "Legal";
		}
	}

	public IField getRowField()
	{
		return fldRows;
	}

	public void setRowField(IField f)
	{
		fldRows = f;
	}

	public IField getColumnField()
	{
		return fldCols;
	}

	public void setColumnField(IField f)
	{
		fldCols = f;
	}

	public ArrayList<IField> getShowingFields()
	{
		return alShowing;
	}

	public void addShowingField(IField f)
	{
		if (f != null)
			alShowing.add(f);
	}

	public ArrayList<SelectedField> getGroupBySelectedFields()
	{
		return alGroupBySelection;
	}

	public ArrayList<IField> getGroupByFields()
	{
		ArrayList<IField> al = new ArrayList<IField>();
		for(SelectedField selectedField:alGroupBySelection)
		{
			al.add(selectedField.getField());
		}
		return al;
	}

	public void addGroupByField(IField f)
	{
		if (f != null)
		{
			SelectedField selectedField = new SelectedField(f,f.evaluatesSplit(),false);
			alGroupBySelection.add(selectedField);
		}
	}

	public void addGroupBySelectedField(SelectedField selectedField)
	{
		if (selectedField != null)
			alGroupBySelection.add(selectedField);
	}
	
	public String getShowingFieldNames()
	{
		String str = null;
		if (alShowing==null || alShowing.isEmpty())
			str = "Not yet selected  *** MUST SELECT";
		else
		{
			for (IField field: alShowing)
			{
				if (str==null)
					str = "";
				else
					str += ", ";
				str += field.getDisplayName();
			}
		}
		return str;
	}

	/**
	 * This splits the display text, so with nothing chosen it returns the placeholder.
	 */
	public String[] getShowingFieldNameArray()
	{
		return StringExtras.tokenize(getShowingFieldNames(),",");
	}

	public String getGroupByFieldNames()
	{
		String str = null;
		if (alGroupBySelection==null || alGroupBySelection.isEmpty())
			str = "Not yet selected";
		else
		{
			for (SelectedField selectedField: alGroupBySelection)
			{
				if (str==null)
					str = "";
				else
					str += ", ";
				str += selectedField.getField().getDisplayName();
				if (selectedField.getEvaluatesSplit())
					str += " - adjusts values";
				else
					str += " - full values";
			}
		}
		return str;
	}
	
	public String getReportLayoutOption()
	{
		return strReportOrientation;
	}
	
	/**
	 * A blank orientation is stored as Landscape. An unrecognised value is kept as it is but laid
	 * out as landscape.
	 */
	public void setReportOrientation()
	{
		if (NString.blank(strReportOrientation))
		{
			strReportOrientation = "Landscape";		//default when no orientation is set
		}
		if (NString.equals(strReportOrientation,"Portrait"))
			getDocumentGenerator().setToPortrait();
		else if (NString.equals(strReportOrientation,"Landscape"))
			getDocumentGenerator().setToLandscape();
		else if (NString.equals(strReportOrientation,"Legal"))
			getDocumentGenerator().setToLegal();
		else
			getDocumentGenerator().setToLandscape();
	}

	/**
	 * Joins groupings with " by ", e.g. "Region (adj) by Rep (full)". Returns "" when there are
	 * none.
	 */
	public String getGroupByFieldNamesForReport()
	{
		String str = null;
		if (alGroupBySelection==null || alGroupBySelection.isEmpty())
			str = "";
		else
		{
			for (SelectedField selectedField: alGroupBySelection)
			{
				if (str==null)
					str = "";
				else
					str += " by ";
				str += selectedField.getField().getDisplayName();
				if (selectedField.getEvaluatesSplit())
					str += " (adj)";
				else
					str += " (full)";
			}
		}
		return str;
	}

	@Override
	public String getDefaultGroup()
	{
		//This method indicates that this report has no special "group" parameter!!!
		return "";
	}

	@Override
	public ArrayList<ingen.oasis.genreports2.rb.dc.rf.util.SelectedField> getReportHeadingFields()
	{
		return new ArrayList<ingen.oasis.genreports2.rb.dc.rf.util.SelectedField>();
	}

	public String getPrinterSelection()
	{
		return strPrinterSelection;
	}
	
	@Override
	public void setPrinterSelection(String printer)
	{
		strPrinterSelection = printer;
	}

	public void setSelectionOption(Component cmp) throws Exception
	{
		SelectionOptions.activate(cmp, context, this);
	}

	@Override
	public void setStop(boolean b)
	{
		bStop = b;
	}

	public boolean isStop()
	{
		return bStop;
	}

	/**
	* Returns <b>true</b> if this report generator is valid and can be run. A report is valid if the
	* requisite parameters for that type of report have been properly set. By default this means
	* that the row field, the column field and at least one showing field have been set.
	*
	* You can override this method if needed, but in general you won't need to.
	*/
	public boolean isValid()
	{
		return (fldRows != null && fldCols != null) && alShowing.size() > 0;
	}

	/**
	 * The type is matched ignoring case, and other types add no keys. An SQLException keeps
	 * whatever keys were already added.
	 */
	public void setReportKeys(String strReportType)
	{
		try
		{
			CHSC_ATTACHMENT_KEYS[] keys = null;
			
			if (strReportType.equalsIgnoreCase("quote"))
			{
				keys = CHSC_ATTACHMENT_KEYS.getQuoteKeys(context.getAnyConnection());
				if (keys != null)
				{
					ReportKey field;
					for (CHSC_ATTACHMENT_KEYS key: keys)
					{
						field = new ReportKey();
						field.setKey(key);
						fact.addReportKey(field);
					}
				}
			}
			else if (strReportType.equalsIgnoreCase("order"))
			{
				keys = CHSC_ATTACHMENT_KEYS.getPOKeys(context.getAnyConnection());
				if (keys != null)
				{
					ingen.oasis.orders.grp.ReportKey field;
					for (CHSC_ATTACHMENT_KEYS key: keys)
					{
						field = new ingen.oasis.orders.grp.ReportKey();
						field.setKey(key);
						fact.addReportKey(field);
					}
				}
			}
			else if (strReportType.equalsIgnoreCase("invoice"))
			{
				//NOTE--- invoices use the same attachment keys as orders
				keys = CHSC_ATTACHMENT_KEYS.getPOKeys(context.getAnyConnection());
				if (keys != null)
				{
					ingen.oasis.invoices.grp.ReportKey field;
					for (CHSC_ATTACHMENT_KEYS key: keys)
					{
						field = new ingen.oasis.invoices.grp.ReportKey();
						field.setKey(key);
						fact.addReportKey(field);
					}
				}
			}
		}
		catch (SQLException sqlE)
		{
			//if there is an error, then we simply don't have any report keys defined
		}
	}

	/**
	 * Returns a new list; the input list is not changed.
	 */
	@Override
	public ArrayList<IField> removeInternalUseOnlyFields(ArrayList<IField> alFields)
	{
		ArrayList<IField> alRetFields = new ArrayList<IField>();
		for (IField field: alFields)
		{
			if (!field.isInternalUseOnly())
				alRetFields.add(field);
		}
		return alRetFields;
	}

	@Override
	public ArrayList<IField> removeGroupingOnlyFields(ArrayList<IField> alFields)
	{
		ArrayList<IField> alRetFields = new ArrayList<IField>();
		for (IField field: alFields)
		{
			if (!NString.equals(field.getReportSectionType(),"Grouping"))
				alRetFields.add(field);
		}
		return alRetFields;
	}

	@Override
	public ArrayList<IField> removeSpecializedFields(ArrayList<IField> alFields)
	{
		ArrayList<IField> alRetFields = new ArrayList<IField>();
		for (IField field: alFields)
		{
			if (!ReportFormUtil.isRowBreak(field))
				alRetFields.add(field);
		}
		return alRetFields;
	}

	@Override
	public void setPDF(JPDFPrinter pdf)
	{
		pdfFile = pdf;
	}

	@Override
	public JPDFPrinter getPDF()
	{
		return pdfFile;
	}

	public abstract long getCountEstimate() throws SQLException;

	@Override
	public abstract DocumentGenerator getDocumentGenerator();

	public abstract ArrayList<Document> getDocuments(IGeneratorStatus status) throws Exception;

	public abstract String getReportLoaderClass();
}
