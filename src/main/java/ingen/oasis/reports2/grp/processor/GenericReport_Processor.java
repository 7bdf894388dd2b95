package ingen.oasis.reports2.grp.processor;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IReport;
import ingen.oasis.interapp.reports.IStatus;
import ingen.oasis.interapp.reports.ReportProcessor;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

/**
 * Base processor that collects items into a Cube and renders its tables into the report document.
 * setFieldFactory must run first, because addItem and addGroupField use the cube it creates.
 */
public abstract class GenericReport_Processor extends ReportProcessor {
    protected FieldFactory fact;
    protected Cube cube;
    protected ArrayList<BigDecimal> arrTotals;


    public GenericReport_Processor(UserContext context, IReport report,
        IStatus status) {
        super(context, report, status);
    }



    /**
     * Add an item to the processor's cube.
     * @param objItem Item to add to this cube
     */
    protected void addItem(
        Object objItem) throws Exception {
        cube.addRow(objItem);
    }

    /**
     * Set the field factory from a field definition resource. The cube is
     * built based on its fields and groupable fields.
     * @param strURL Resource path of the field definitions, relative to this class
     * @throws java.lang.Exception
     */
    public void setFieldFactory(
        String strURL) throws Exception {
        // getClass() is the runtime subclass, so the path resolves against the subclass's package.
        // A missing resource yields a null URL.
        URL url = getClass().getResource(strURL);
        fact = new FieldFactory(getContext(),url);

        cube = new Cube(getContext(), fact);

        cube.addFields(fact.getAllFields(getContext()));
        cube.addGroups(fact.getGroupableFields());
    }

    /**
     * Add a grouping of the cube by the given field.
     * @param strFieldName Name of field to create the grouping with
     */
    public void addGroupField(
        String strFieldName){
        cube.addGroup(strFieldName);
    }

    @Override
    protected void postProcess() throws Exception {
        DocumentGenerator dg = new DocumentGenerator(getContext());

        dg.setReportTitle(getReport().getTitle());
        dg.setVisualParameters(getReport().getParameters());
        dg.setDocumentFormName(getReport().getCustomForm());

        Document doc = getGroupedDocument(
            "",getReport().getDefaultFormFileName(), getReport().getCustomForm());

        // get keys from cube
        Vector v = new Vector(); // tables
        // Keys go through a HashSet, so each distinct key gives one table. Set order is not
        // defined, so the order of detail tables can vary between runs.
        HashSet<String> hs = new HashSet<String>();
        hs.addAll(cube.getTableKeys());
        // With no keys, the empty key is still tried so that an ungrouped cube can give its single
        // table. A null table is skipped.
        if(hs.isEmpty()){
            hs.add("");
        }

        // for each Table, get dynamic table and place in tables Vector
        for(String strKey:hs){
            Table t = cube.getTableForKey(strKey);
            if(t != null){
                DynamicTable dt = dg.getDynamicTable(t);
                v.add(dt);
            }
        }
        // Detail tables and grand totals are placed on the document before the base
        // post-processing runs.
        doc.setData("DetailTables", v);
        dg.addGrandTotals(doc, cube);

        super.postProcess();
    }
}
