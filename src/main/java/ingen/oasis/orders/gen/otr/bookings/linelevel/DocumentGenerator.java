/*
 * Maps the page orientation or paper size to an order-detail form name for the line-level bookings
 * report, falling back to the portrait form, and always names the same revision form.
 */
package ingen.oasis.orders.gen.otr.bookings.linelevel;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator
{

	public DocumentGenerator(UserContext context)
	{
		super(context);
	}
	
    public String getDocumentFormName()
    {
        // Tested in order: portrait, then landscape, then legal; if none is true, the portrait
        // form is returned.
        if (isPortrait())
            return "RB_OrderDetail.xml";
        if (isLandscape())
            return "RB_OrderDetail_Landscape.xml";
        if (isLegal())
            return "RB_OrderDetail_Legal.xml";
            return "RB_OrderDetail.xml";
     }

    @Override
    public String getRevisionFormName() 
    {
        return "RB_OrderRevision.xml";
    }

}
