/*
 * Report generator for batch reports, built on the detail generator base. It pairs itself with an
 * rb BatchReportGenerator that holds the selected reports and contacts, and it forwards parameter
 * saving and loading to that object. Its own document list and count estimate are empty (null and
 * 0), and editing the selection throws. The document generator is created on first request and
 * reused after that.
 */
package ingen.oasis.genreports2.batchreport.gen;

import ingen.oasis.genreports2.batchreport.feature.ReportBuilder_loader;
import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.ReportGenerator_Detail;
import ingen.oasis.interapp.reports.FieldFactory;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.print.templates.Document;

import java.awt.Component;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <p/>
 * BatchReportGenerator - Generates actual report 
 */

public class BatchReportGenerator extends ReportGenerator_Detail {

	private UserContext     context;
	private ingen.oasis.genreports2.batchreport.rb.BatchReportGenerator batchRG;	
	/**
	 * Stays null until getDocumentGenerator first creates it.
	 */
	DocumentGenerator dgP;
	
    public BatchReportGenerator(UserContext context) throws Exception
    {
      super(context);
      this.context = context;
      // Must be assigned before the reset call below, because reset calls batchRG.reset().
      batchRG = new ingen.oasis.genreports2.batchreport.rb.BatchReportGenerator(context, this);
      // use field
      URL url = this.getClass ().getResource ("Generator_FieldList.xml");
      FieldFactory fact = new FieldFactory(context, url);
      setFieldFactory(fact);         
      reset();
    }

    public ingen.oasis.genreports2.batchreport.rb.BatchReportGenerator getBatchReportGenerator()
    {
      return batchRG;
    }    
	
    public void loadParameters(CHSC_REPORT rpt) throws Exception
    {
      // Calls the base loader with a null component, so no parent window is supplied.
      super.loadParameters(null, rpt);
    }

    // get our custom parameters as XML
    public String getParameters()
    {
      return batchRG.getParameters();    
    }

    // setup our custom parameters from XML
    public void setParameters(String strXML) throws Exception
    {
      // Resets the title, type and selection here; batchRG.setParameters then clears its own lists
      // again before reading the XML.
      reset();
      batchRG.setParameters(strXML);
    }

    public void reset() throws Exception
    {
      setReportType("Batch Report");
      setReportTitle("Batch Reports");
      setSelection("", "");
      batchRG.reset();
    }

    public void resetReport() throws Exception
    {
 
      // With a saved report, its stored parameters are loaded again; without one, the defaults
      // return: no custom form, portrait layout and an empty selection.
      if (getRpt() != null) {
    	  loadParameters(getRpt());
      }
      else {
    	  // load the default
    	  getDocumentGenerator().setCustomFormXML(null);
          getDocumentGenerator().setToPortrait();    	  
    	  reset();
      };
    }

    public String getGeneratorDescription()
    {
      return "Batch Report";
    }

    public long getCountEstimate() throws SQLException
    {
      return 0;
    }
    
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
    { 	
      if (dgP == null)
      {
        dgP = new DocumentGenerator(getContext());
      }
      return dgP;      
    }
    
    public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception
    {
      return null;
    }  
        
	@Override
	public void setFindSettings(String strXML, String strVisual) {
	      // nothing	
	}

	@Override
	public String getReportLoaderClass() {
		// Saved batch reports name this class, so they are reopened through ReportBuilder_loader.
		return ReportBuilder_loader.class.getName();
	}

	@Override
	public void editSelection(Component cmp) throws Exception {
	      throw new UnsupportedOperationException("Not needed.");		
	}
}
