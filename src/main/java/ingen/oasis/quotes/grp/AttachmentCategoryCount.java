/*
 * Builds a report column that lists each attachment category of a quote together with how many
 * attachments carry it. getValue collects categories from the quote's attachments, then from the
 * project bid package whose last bid has the same quote number. It keeps both a list of every
 * non-blank name seen and a list of distinct names in first-seen order. A final loop counts each
 * distinct name in the full list, and the column reports itself as not groupable.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.util.StringExtras;

import java.util.ArrayList;

import norian.util.NString;

public class AttachmentCategoryCount extends TextField {

	
    /*---------------------------------------------------------------------
	 * Overriden methods
	 *-------------------------------------------------------------------*/
    public String getName()
    {
    	return "AttachmentCategoryCount";
    }

    public String getColumnName()
    {
    	return "Att. Category Count";
    }
    
    public String getDisplayName()
    {
    	return "Attachment Category Count";
    }
    
    public String getDescription()
    {
    	return "Attachment counts by category on the quote";
    }
    
    /**
     * Returns null when the source is not an IQuoteTransactionSet, the quote is not found, or no
     * non-"Tag" attachment has a category.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
    	String str = null;
    	boolean contains = false;
    	ArrayList<String> arStr = new ArrayList<String>();
    	ArrayList<String> fullList = new ArrayList<String>();
    	if(oSource instanceof IQuoteTransactionSet )
    	{
    		IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
	    	// The quote is reloaded through the factory by database ID and quote ID.
	    	CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(
	    			context, tset.getQuote().getDBID(), tset.getQuote().getQuoteID());
	    	if(quote != null)
	    	{
	    		ArrayList<IAttachment> attachments = quote.getAttachments(context);
	    		if(attachments.size() != 0)
	    		{
	    			for(int i = 0; i< attachments.size(); i++)
	    			{
	    				// The flag is reset per attachment so the duplicate test applies only to
	    				// the current name.
	    				contains = false;
	    				IAttachment attach = attachments.get(i);
	    				if(attach != null && !"Tag".equals(attach.getType()))
	    				{
			    			AttachmentAttributes aa = new AttachmentAttributes(attach);
			    			if(!StringExtras.isBlankNULL(aa.getCategoryName(context)))
			    			{
			    				// fullList receives every non-blank name, repeats included, and
			    				// the counts are taken from it. arStr only fixes the order and
			    				// content of the output keys.
			    				fullList.add(aa.getCategoryName(context));
			    				if(arStr.isEmpty())
			    					arStr.add(aa.getCategoryName(context));
			    				else
			    				{
			    					for(String aStr:arStr)
					    				if(NString.equals(aStr, aa.getCategoryName(context)))
					    					contains = true;
			    					if(!contains)
			    						arStr.add(aa.getCategoryName(context));
			    				}
			    			}
	    				}
	    			}
	    		}
	    		// Project attachments are considered only when the quote names a project. The
	    		// project is loaded by the quote's database ID and parent ID.
	    		if(!StringExtras.isBlankNULL(quote.getProject()))
	    		{
	    			ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
	    			CHSC_PROJECT project = CHSC_PROJECT.getProject(context,quote.getDBID(),quote.getParentID());
	    			if(project != null)
	    			{
	    				for (int i=0;i<project.getBidCount();i++)
	    				{
	    		        	CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);
	    		            // Only the first bid package whose last bid has this quote's number
	    		            // contributes attachments. Without a match, pAttachments stays empty.
	    		            if ((bid != null) && (bid.getLastBid(context) != null) && (NString.equals(bid.getLastBid(context).getQuoteNumber(),quote.getQuoteNumber())))
	    		            {
	    		            	pAttachments = bid.getAttachments(context);
	    		            	break;
	    		            }
	    				}
	   	    			if(pAttachments.size() != 0)
			    		{
			    			for(int j = 0; j < pAttachments.size(); j++)
			    			{
			    				contains = false;
			    				IAttachment attach = pAttachments.get(j);
			    				if(attach != null && !"Tag".equals(attach.getType()))
			    				{
			    					// A project attachment equal to one already on the quote is
			    					// skipped, so an attachment present in both places is counted
			    					// once.
			    					if(!attachments.contains(attach))
			    					{
					    				attachments.add(attach);
					    				AttachmentAttributes aa = new AttachmentAttributes(attach);
					    				if(!StringExtras.isBlankNULL(aa.getCategoryName(context)))
					    				{
					    					fullList.add(aa.getCategoryName(context));
					    					if(arStr.isEmpty())
					    						arStr.add(aa.getCategoryName(context));
					    					else
					    					{
					    						for(String aStr:arStr)
							    					if(NString.equals(aStr, aa.getCategoryName(context)))
							    						contains = true;
					    						if(!contains)
					    							arStr.add(aa.getCategoryName(context));
					    					}
					    				}
			    					}
			    				}
			    			}
			    		}
	    			}
	    		}
	    		// Each distinct name is counted against fullList with NString.equals. For names A,
	    		// B, A the result is "A: 2, B: 1", and with no names the result stays null.
	    		for(String aStr:arStr)
	    		{
	    			int count = 0;
	    			for(String aFList:fullList)
	    			{
	    				if(NString.equals(aStr, aFList))
	    				{
	    					count++;
	    				}
	    			}
	    			if(str == null)
	    				str = aStr + ": " + count;
	    			else
	    				str = str + ", " + aStr + ": " + count;
	    		}
	    	}
    	}
    	return str;
    }
    
    /**
     * Returns false, marking this column as not usable for grouping.
     */
    public boolean canGroup()
    {
    	return false;
    }
    
    
}
