/*
 * Maps the page layout to an order detail form file: portrait, landscape and legal each get their
 * own form, and a single revision form is always used.
 */
package ingen.oasis.orders.gen.otr.backlog.manufacturerfacing.excelfriendly.linelevel;

import istad.chs.UserContext;

/**
 * Picks the order detail forms used to print this report.
 */
public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator
{               
    public DocumentGenerator(UserContext context)
    {
        super(context);
    }

    /**
     * Tests run portrait, landscape, legal, so the first flag that holds decides; when none holds
     * the portrait form is returned.
     */
    public String getDocumentFormName()
    { 
        if(isPortrait()) 
      	{           	
            return "RB_OrderDetail.xml";
        }
        else if(isLandscape()) 
      	{
            return "RB_OrderDetail_Landscape.xml";
        }
        else if(isLegal()) 
      	{          	    
            return "RB_OrderDetail_Legal.xml";            
        } 
      	return "RB_OrderDetail.xml";
    }
   	
    public String getRevisionFormName() 
  	{
        return "RB_OrderRevision.xml";        
    }
    
}
