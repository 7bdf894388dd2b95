/*
 * Document generator for batch reports that returns empty names for both the document form and the
 * revision form.
 */
package ingen.oasis.genreports2.batchreport.gen;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator
{
    public DocumentGenerator(UserContext context)
    {
      super(context);
    }
	
	public String getDocumentFormName()
	{
		return "";
	}	
	
	public String getRevisionFormName()
	{
		return "";
	}
  	
}
