/*
 * Builds a two-year comparison report from order data. The order find panel turns the stored
 * selection into a base SQL query, and orders from the chosen year and from the year before are
 * loaded into two separate cubes. The cubes are split into tables by their grouping keys. For each
 * key, the current-year and prior-year cross tables (row field by column field) go together to a
 * cached document generator, which makes one dynamic table per key. The constructor installs the
 * field factory and then calls reset, so the default fields, title and selection exist before any
 * query runs.
 */
package ingen.oasis.reports2.srb.gen.omom;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.POFindPanel;
import ingen.oasis.orders.feature.mom.ReportBuilder_loader;
import ingen.oasis.reports2.srb.IGeneratorStatus;
import ingen.oasis.reports2.srb.QueryToCube_PO;
import ingen.oasis.reports2.srb.ReportGenerator_MOM;
import ingen.oasis.reports2.srb.cube.CrossTable;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.gen.util.FindOrders;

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

public class OrderMOMGenerator extends ReportGenerator_MOM
{
	public OrderMOMGenerator(UserContext context) throws Exception
	{
		super(context);
		// The field list is a resource stored next to this class; getResource returns null if it
		// is not there.
		URL url = getClass().getResource("OrderMOMGenerator_FieldList.xml");
		FieldFactory fact = new FieldFactory(context, url);
		setFieldFactory(fact);
		// reset must come after setFieldFactory, because it looks up fields by name in that
		// factory.
		reset();
	}
	public void reset() throws Exception
	{
		super.reset();
		FieldFactory fact = getFieldFactory();
		setReportTitle("Order Month of Monthly");
		setRowField(fact.getField("Manufacturer"));
		setColumnField(fact.getField("EntryMonth"));
		addShowingField(fact.getField("SellPrice"));
		// The default selection is the XML that the order find panel reads, paired with the label
		// shown to the user.
		setSelection(
		"<X>" +
		"  <P>" +
		"    <K>2.7</K>" +
		"    <V>59</V>" +
		"  </P>" +
		"  <P>" +
		"    <K>Find_CommissionedBuySell</K>" +
		"    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C" +
		"69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E" +
		"3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>" +
		"  </P>" +
		"</X>",
		"Commissioned Sell");
	}
	public String getGeneratorDescription()
	{
		return "Report from order data.";
	}
	/**
	 * Created lazily by getDocumentGenerator and reused across runs, which is why getDocuments
	 * resets it before each use.
	 */
	DocumentGenerator dgP;
	public void editSelection(Component cmp) throws Exception
	{
		// The dialog is modal, so by the time this returns the selection has been replaced on Ok
		// or left as it was on cancel.
		FindOrders.activate(cmp, this);
		System.out.println(getSelectionXML());
	}
	public long getCountEstimate() throws SQLException
	{
		POFindPanel pnl = new POFindPanel();
		pnl.setXML(getSelectionXML());
		String strFilter = pnl.getFilterOnly(getContext(), "PO");
		// The count covers both years the report reads: for year Y it counts orders entered in Y
		// or Y-1.
		int nLastYear =  getYear() - 1;
		strFilter += "AND  Year(po.EntryDate) IN (" + getYear() + "," + nLastYear + ")";
		return SQL.getInt(getContext().getAnyConnection(),
		"SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
	}
	public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
	{
		// Lazy creation keeps a single generator instance for the lifetime of this report
		// generator.
		if(dgP == null)
		{
			dgP = new ingen.oasis.reports2.srb.gen.omom.DocumentGenerator(getContext());
		}
		return dgP;
	}
	public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception
	{
		POFindPanel find = new POFindPanel();
		find.setXML(getSelectionXML());
		String strBaseQuery = find.getQuery(getContext());

		// The transaction filter is written against the "po" alias. It is joined with AND only
		// when it is not blank, so an empty filter adds nothing to the query.
		String strFilter = getTransactionFilter().getSQLFilter("po");
		if( !StringExtras.isBlankNULL(strFilter) )
		{
			strBaseQuery += " AND " + strFilter;
		}

		// A single converter loads both cubes from the same find panel.
		QueryToCube_PO q2c = new QueryToCube_PO(this, find);

		// The current-year cube holds the row and column fields plus SellPrice and Profit, split
		// into tables by the group-by fields.
		Cube cubeTY =  new Cube(getContext(), getFieldFactory());
		cubeTY.addField(getRowField().getName());
		cubeTY.addField(getColumnField().getName());
		cubeTY.addField("SellPrice");
		cubeTY.addField("Profit");
		cubeTY.addGroups(getGroupByFields());

		// The prefix labels the status messages so the user can see which year is loading.
		q2c.queryToCube(gs, "For " + getYear() + ":  ", cubeTY,
			strBaseQuery +
			" AND YEAR(po.EntryDate) = " + getYear());

		int nLastYear =  getYear() - 1;
		// The prior-year cube uses the same fields and groups as cubeTY, so tables with the same
		// key line up.
		Cube cubeLY =  new Cube(getContext(), getFieldFactory());
		cubeLY.addField(getRowField().getName());
		cubeLY.addField(getColumnField().getName());
		cubeLY.addField("SellPrice");
		cubeLY.addField("Profit");
		cubeLY.addGroups(getGroupByFields());
		q2c.queryToCube(gs, "For "  + nLastYear  + ":  ", cubeLY,
			strBaseQuery +
			" AND YEAR(po.EntryDate) = " + nLastYear);

		// gs may be null, in which case no progress is reported.
		if (gs != null) gs.setStatus("Formatting ...", 100);

		// The cast holds because getDocumentGenerator creates an omom DocumentGenerator.
		DocumentGenerator dg = (DocumentGenerator)getDocumentGenerator();
		// The generator is cached between runs, so reset clears the previous run's state before
		// the new title and parameters are set.
		dg.reset();
		dg.setReportTitle(getReportTitle());
		dg.setVisualParameters(find.getVisualParameters(getContext()));

		Document doc = dg.getBlankDocument();
		// The keys from both cubes are merged, so a group found in only one year still gets a
		// table, with a null cross table for the missing year.
		HashSet<String> hsKeys = new HashSet<String>();
		for(String str : cubeTY.getTableKeys())
		  hsKeys.add(str);
		for(String str : cubeLY.getTableKeys())
		  hsKeys.add(str);

		// When neither year has any data, a single empty key still yields one table rather than
		// none.
		if(hsKeys.isEmpty())
		  hsKeys.add("");

		Vector v = new Vector();
		for(String strKey : hsKeys)
		{
			Table tTY = cubeTY.getTableForKey(strKey);
			CrossTable ctTY = null;
			if( tTY != null)
				ctTY = tTY.getCrossTable(getRowField().getName(), getColumnField().getName());
			Table tLY = cubeLY.getTableForKey(strKey);
			CrossTable ctLY = null;
			if( tLY != null)
			  ctLY = tLY.getCrossTable(getRowField().getName(), getColumnField().getName());
			// Either cross table may be null here; year and month are passed so the table can
			// label and compare the periods.
			DynamicTable dt = dg.getDynamicTable(ctTY, ctLY, getFilterRegistry(), getYear(), getMonth());
			v.add(dt);
		}
		// The tables are stored on the blank document in HashSet iteration order, not sorted by
		// key, and getDocuments then builds the output from it.
		doc.setData("SummaryTables", v);

		return dg.getDocuments();
	}
	public String getReportLoaderClass()
	{
		// Names the loader class used to rebuild this report type.
		return ReportBuilder_loader.class.getName();
	}
}
