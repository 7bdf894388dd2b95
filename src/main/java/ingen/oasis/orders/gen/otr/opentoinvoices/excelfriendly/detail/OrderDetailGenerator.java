/*
 * Report generator for orders open to invoice: the constructor loads the field list from an XML
 * resource in this class's package, installs it as the field factory, keys the report on orders
 * and calls reset, which sets the title after the base reset. The document generator is built on
 * first request and cached in dgP.
 */
package ingen.oasis.orders.gen.otr.opentoinvoices.excelfriendly.detail;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator
      extends ingen.oasis.orders.gen.detail.OrderDetailGenerator
{

   DocumentGenerator dgP;

   public OrderDetailGenerator( UserContext ucxt )
         throws Exception
   {
      super( ucxt );
      URL url = getClass().getResource( "OrderDetailGenerator_FieldList.xml" );
      FieldFactory fact = new FieldFactory( ucxt, url );
      setFieldFactory( fact );
      setReportKeys( "order" );
      reset();

   }

   public void reset()
         throws Exception
   {
      super.reset();
      setReportTitle( "Orders Open To Invoice " );
   }

   public String getGeneratorDescription()
   {
      return "Orders open to invoice.";
   }

   public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
   {
      if (dgP == null)
         {
            dgP = new DocumentGenerator( getContext() );
         }
      return dgP;
   }

   public String getReportLoaderClass()
   {
      return ReportBuilder_loader.class.getName();
   }

}
