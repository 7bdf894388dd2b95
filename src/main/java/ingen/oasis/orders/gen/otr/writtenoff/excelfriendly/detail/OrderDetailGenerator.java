/*
 * Sets up the inherited order detail generator for a written-off orders report: it loads the field
 * list stored beside this class, keys reports on orders, and supplies the title, description,
 * loader class and a document generator from this package. The constructor sets the field factory
 * and keys first and calls reset last.
 */
package ingen.oasis.orders.gen.otr.writtenoff.excelfriendly.detail;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.detail.OrderDetailGenerator
{
    //==========================================================================
    //VARIABLES
    //==========================================================================
    //
    DocumentGenerator m_dgP;
	
    //==========================================================================
    //CONSTRUCTOR
    //==========================================================================
    //
    /** Creates a new instance of OrderDetailGenerator */
    public OrderDetailGenerator ( UserContext context ) throws Exception
    {
        super ( context );

        // getResource resolves the name against this class's package, so the XML file must sit
        // beside the compiled class.
        URL url	= this.getClass ().getResource ( "OrderDetailGenerator_FieldList.xml" );
        FieldFactory fact = new FieldFactory ( context, url );
         
        setFieldFactory ( fact );
        setReportKeys ( "order" );
         
        // reset runs only after the factory and keys are set, and it is what applies the report
        // title.
        reset ();
    }
    //
    //==========================================================================
    //PUBLIC
    //==========================================================================
    //

    @Override
    public void reset () throws Exception
    {
        super.reset ();
        // Set after super.reset so this title is the one left in place.
        setReportTitle ( "Orders Written Off" );
    }
    
    public String getGeneratorDescription ()
    {
        return "Closed orders with balance due.";
    }
 
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator ()
    {
        // The document generator is built on the first call and reused by later calls.
        if ( m_dgP == null )
        { 
            m_dgP = new DocumentGenerator ( getContext () );
        }
        return m_dgP;
    }
    
    public String getReportLoaderClass ()
    {
        return ReportBuilder_loader.class.getName ();
    }
  
    
    //==========================================================================
    //PRIVATE
    //==========================================================================
    //
}
