/*
 * Builds the payment summary report from its settings: title, column field, showing fields,
 * group-by fields and selection. It loads matching payments into a cube and turns each group's
 * table into a document table with subtotals and grand totals. The constructor loads the field
 * list and calls reset for the defaults. getDocuments then runs the query, fills the cube and
 * formats the tables in that order, sharing one cached DocumentGenerator that it resets on every
 * run.
 */
package ingen.oasis.payments.gen.summary;

import ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.payments.PaymentFindPanel;
import ingen.oasis.payments.feature.summary.ReportBuilder_loader;
import ingen.oasis.reports2.srb.IGeneratorStatus;
import ingen.oasis.reports2.srb.QueryToCube_Payment;
import ingen.oasis.reports2.srb.ReportGenerator;
import ingen.oasis.reports2.srb.SubTotalGenerator;
import ingen.oasis.reports2.srb.cube.CrossTable;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.dc.rp.util.ReportDesign;
import ingen.oasis.reports2.srb.dc.rp.util.XMLParser;
import ingen.oasis.reports2.srb.gen.util.FindPayments;
import ingen.oasis.reports2.srb.gen.util.SortHeadings;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.sql.SQL;
import istad.util.StringExtras;

import java.awt.Component;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

import norian.util.NString;

public class PaymentGenerator extends ReportGenerator
{
	/**
	 * Created on the first call to getDocumentGenerator and reused afterwards; getDocuments casts
	 * it back to this package's DocumentGenerator.
	 */
	DocumentGenerator dgP;

	public PaymentGenerator(UserContext context) throws Exception
	{
		super(context);

		// The field list comes from a resource beside this class, and the factory must be set
		// before reset asks it for fields by name.
		URL url = getClass().getResource("PaymentSummaryGenerator_FieldList.xml");
		FieldFactory fact = new FieldFactory(context,url);
		setFieldFactory(fact);
		reset();
	}

	public void reset() throws Exception
	{
		super.reset();

		FieldFactory fact = getFieldFactory();
		setReportTitle("Payment Summary Report");
		// Defaults: received month across the columns, reconciled amount shown, and one group per
		// manufacturer.
		setColumnField(fact.getField("ReceivedMonth"));
		addShowingField(fact.getField("ReconciledAmount"));
		addGroupByField(fact.getField("Manufacturer"));
		setSelection("<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Payment Received</K>    <V>5468697320596561723A546869732059656172</V>  </P></X>","Payment Received = 'This Year:This Year'");
	}

	public String getGeneratorDescription()
	{
		return "Report from payment data.";
	}

	public void editSelection(Component cmp) throws Exception
	{
		FindPayments.activate(cmp,this);
	}

	public long getCountEstimate() throws SQLException
	{
		PaymentFindPanel pnl = new PaymentFindPanel();
		pnl.setXML(getSelectionXML());
		// The alias given here must match the alias in the COUNT query below, because the filter
		// is written against it.
		String strFilter = pnl.getFilterOnly(getContext(),"payment");

		return SQL.getInt(getContext().getAnyConnection(),
			"SELECT COUNT(*) FROM CHSC_PAYMENT payment WHERE " + strFilter);
	}

	public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
	{
		if(dgP == null)
		{
			dgP = new DocumentGenerator(getContext());
		}
		return dgP;
	}

	public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception
	{
		PaymentFindPanel find = new PaymentFindPanel();
		find.setXML(getSelectionXML());
		String strQuery = find.getQuery(getContext());

		// The transaction filter is ANDed onto the find query only when it is not blank.
		String strFilter = getTransactionFilter().getSQLFilter("payment");
		if(!StringExtras.isBlankNULL(strFilter))
		{
			strQuery += " AND " + strFilter;
		}

		QueryToCube_Payment q2c = new QueryToCube_Payment(this,find);

		//Build a cube holding the appropriate fields
		Cube cube = new Cube(getContext(),getFieldFactory());
		// Every group-by field, the column field and each showing field are added as cube fields
		// before groups are declared and the query fills the cube.
		for(IField fld : getGroupByFields())
		{
			cube.addField(fld.getName());
		}
		cube.addField(getColumnField().getName());
		cube.addFields(getShowingFields());
		cube.addGroups(getGroupByFields());
		for(SelectedField selectedField : getGroupBySelectedFields())
		{
			// Selected fields that do not evaluate splits are registered a second time, as groups
			// with no split evaluation.
			if(!selectedField.getEvaluatesSplit())
			{
				cube.addGroupsWithNoEvalSplit(selectedField.getField());
			}
		}
		q2c.queryToCube(gs,"",cube,strQuery);

		//Now generate the report
		if(gs != null){ gs.setStatus("Formatting ...",100);	}

		DocumentGenerator dg = (DocumentGenerator)getDocumentGenerator();
		// The cached generator keeps state between runs, so it is reset before the title and
		// visual settings are applied.
		dg.reset();
		dg.setReportTitle(getReportTitle());

		XMLParser parser = XMLParser.getInstance();
		ReportDesign rd = ReportDesign.getInstance();
		String strXML = dg.getCustomFormXML();
		if(NString.blank(strXML))
		{
			strXML = dg.getBaseDocumentXML();
		}
		rd.setContent(parser.getReportContent(strXML));
		// When the design has Parameters once in a vertical line, the parameter text is abridged
		// to 90 characters; otherwise the full text is used.
		if (rd.isOnceInVLine("Parameters"))
		{
			String strVisualParameters = ReportFormUtil.abridgeSelectStatement(find.getVisualParameters(getContext()), 90);
			dg.setVisualParameters(strVisualParameters);
		}
		else
		{
			dg.setVisualParameters(find.getVisualParameters(getContext()));
		}
		dg.setVisualGrouping(getGroupByFieldNamesForReport());
		dg.setVisualColumn(getColumnName());

		HashSet<String> hs = new HashSet<String>();
		hs.addAll(cube.getTableKeys());

		if(hs.isEmpty())
		{
			hs.add("");//not empty, so the loop will get evaluated
		}
		else
		{
			// Real keys are replaced by their sorted form, so groups come out in heading order.
			hs = SortHeadings.sort(hs);
		}

		String[] strColumnValues = dg.getSRBColumnValues(cube,getColumnField());

		//Create the document first
		Document doc = dg.getBDocument(
				cube,
				getReportLayoutOption(),
				getColumnField(),
				getShowingFields(),
				getFilterRegistry());

		Vector v = new Vector();
		SubTotalGenerator stg = new SubTotalGenerator(); //kept outside the loop to keep its state

		// Holds the previous group's table, so that the subtotal break goes after it and the grand
		// totals land on the last table.
		DynamicTable dtPrev = null;
		dg.initGrandTotals();
		for(String strKey : hs)
		{
			Table t = cube.getTableForKey(strKey);
			if(t != null)
			{
				CrossTable ct = t.getCrossTable(getColumnField().getName());
				DynamicTable dt = dg.getDynamicTable(t,ct,getFilterRegistry(),getShowingFields(),strColumnValues);
				dt.addRow("");
				dt.set("__LINETYPE__","Group Total");
				dt.set("SUBTOTAL",DocumentGenerator.formatGroupValue(strKey));

				//Loop through showing fields
				ArrayList<IField> alShowing = getShowingFields();
				for(int nRow = 0; nRow < alShowing.size(); nRow++)
				{
					IField field = alShowing.get(nRow);
					// nRow is the showing field's index and selects that measure in the cross
					// table. Cells are named Col_<column value>_<field>, so column Jan and
					// ReconciledAmount give Col_Jan_ReconciledAmount. Grand totals add the raw,
					// unformatted values.
					dt.set("Showing_" + field.getName(),field.getColumnName());

					for(String strColumnValue : strColumnValues)
					{
						String[] arrRows = ct.getRowValues();
						for(String strRow : arrRows)
						{
							String str = ct.getValueFormatted(strRow,strColumnValue,nRow);
							dt.set("Col_" + strColumnValue + "_" + field.getName(),str);
							dg.addToGrandTotals(field,"Col_" + strColumnValue + "_" + field.getName(), ct.getValue(strRow,strColumnValue,nRow));
						}
					}

					//RowTotal
					String strValue = ct.getRowTotalFormatted(ct.getCrossTableRowKey(strKey),nRow);
					dt.set("RowTotal_" + field.getName(),strValue);
					dg.addToGrandTotals(field, "RowTotal_" + field.getName() ,ct.getRowTotal(ct.getCrossTableRowKey(strKey), nRow));
				}

				// The break for the previous table is added before the current table is queued;
				// the table is then registered for subtotals with its column count.
				stg.addDocumentsBreak(getContext(),dtPrev,strKey);
				v.add(dt);
				stg.addTable(t,ct,strKey,strColumnValues.length);

				dtPrev = dt;
			}
		}

		String strFinalKey = "";
		// The closing key repeats "__;" once per group-by field, so two group fields give
		// "__;__;".
		for(int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++)
		{
			strFinalKey += "__;";
		}

		stg.addDocumentsBreak(getContext(),dtPrev,strFinalKey);

		// Grand totals and the SummaryTables data are set only if at least one key produced a
		// table.
		if(dtPrev != null)
		{
			dg.setGrandTotals(dtPrev,getShowingFields());

			doc.setData("SummaryTables",v);
		}

		return dg.getDocuments();
	}

	/**
	 * Returns the name of the loader class for custom reports.
	 */
	public String getReportLoaderClass()
	{
		return ReportBuilder_loader.class.getName();
	}
}
