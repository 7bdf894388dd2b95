/*
 * Produces a report column holding the distinct attachment category names of a quote, plus a
 * filter on those names. getValue reloads the quote and gathers categories from its own
 * attachments. It then adds those of the project bid package whose last bid has the same quote
 * number, and joins the names in first-seen order with ", ". getFilterPanel builds a one-component
 * panel that getFilterList reads back, so the two are used as a pair. getVisualFilter renders that
 * selection as text, isInFilter matches a getValue string against it, and a saved filter keeps a
 * category by name and restores it by lookup.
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
import istad.chs.supervisor.CHSC_ATTACHMENT_CATEGORY;
import istad.chs.swing.MultiSelectorAttachmentCategory;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class AttachmentCategory extends TextField {

	
    /*---------------------------------------------------------------------
	 * Overriden methods
	 *-------------------------------------------------------------------*/
    public String getName()
    {
    	return "AttachmentCategory";
    }

    public String getColumnName()
    {
    	return "Att. Category";
    }
    
    public String getDisplayName()
    {
    	return "Attachment Category";
    }
    
    public String getDescription()
    {
    	return "Attachment category(s) on the quote";
    }
    
    /**
     * Returns null when the source is not an IQuoteTransactionSet, the quote cannot be loaded, or
     * no attachment has a non-blank category. For attachments with categories A, B, A the result
     * is "A, B".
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
	    	// The quote is fetched again through the factory by database ID and quote ID. Its
	    	// attachments and project link come from that loaded instance, not from the
	    	// transaction set.
	    	CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(
	    			context, tset.getQuote().getDBID(), tset.getQuote().getQuoteID());
	    	if(quote != null)
	    	{
	    		ArrayList<IAttachment> attachments = quote.getAttachments(context);
	    		if(attachments.size() != 0)
	    		{
	    			for(int i = 0; i< attachments.size(); i++)
	    			{
	    				// The flag is reset for every attachment, so a match found for one name
	    				// cannot suppress the next name.
	    				contains = false;
	    				IAttachment attach = attachments.get(i);
	    				// Attachments typed "Tag" never contribute a category.
	    				if(attach != null && !"Tag".equals(attach.getType()))
	    				{
			    			AttachmentAttributes aa = new AttachmentAttributes(attach);
			    			if(!StringExtras.isBlankNULL(aa.getCategoryName(context)))
			    			{
			    				fullList.add(aa.getCategoryName(context));
			    				// arStr holds each name once, in the order first seen. A linear
			    				// scan with NString.equals decides whether a name is new.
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
	    		// Project attachments are read only when the quote names a project. The project is
	    		// loaded by the quote's database ID and parent ID.
	    		if(!StringExtras.isBlankNULL(quote.getProject()))
	    		{
	    			ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
	    			CHSC_PROJECT project = CHSC_PROJECT.getProject(context,quote.getDBID(),quote.getParentID());
	    			if(project != null)
	    			{
	    				// The scan stops at the first bid package whose last bid has this quote's
	    				// number, so at most one package contributes. If none matches,
	    				// pAttachments stays empty and nothing is added.
	    				for (int i=0;i<project.getBidCount();i++)
	    				{
	    		        	CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);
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
			    					// An attachment already in the quote's list, compared with
			    					// equals, is skipped so its category is not seen twice. Each
			    					// new one is appended to that list, which also catches repeats
			    					// within the package itself.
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
	    		// Joining starts from null, so a quote with no categories yields null rather than
	    		// an empty string.
	    		for(String aStr:arStr)
	    		{
	    			if(str == null)
	    				str = aStr;
	    			else
	    				str = str + ", " + aStr;
	    		}
	    	}
    	}
    	return str;
    }

    /**
     * Each CHSC_ATTACHMENT_CATEGORY in al is preselected by its category ID. Other entries are
     * ignored, and a null or empty list leaves nothing selected.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorAttachmentCategory multiCat = new MultiSelectorAttachmentCategory();
        multiCat.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiCat.setCaption("Attachment Category  ");
        
        if ( al != null && !al.isEmpty() )
        {
            for( int nIndex = 0; nIndex < al.size(); nIndex++ )
            {
                if( al.get(nIndex) instanceof CHSC_ATTACHMENT_CATEGORY )
                {
                	CHSC_ATTACHMENT_CATEGORY category = (CHSC_ATTACHMENT_CATEGORY)al.get(nIndex);
                	multiCat.addCategory( category.getCategoryID() );
                }
            }
        }

        // The selector has to be the panel's first component, because getFilterList reads
        // component 0 and casts it.
        pnl.add(multiCat);
        
        return pnl;
    }

    /**
     * Every selected item is cast to CHSC_ATTACHMENT_CATEGORY, so the panel passed in must come
     * from getFilterPanel.
     */
    public java.util.ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<CHSC_ATTACHMENT_CATEGORY> al = new ArrayList();
        
        MultiSelectorAttachmentCategory multiColor = (MultiSelectorAttachmentCategory)pnl.getComponents()[0];
        
        Object[] oCategory = multiColor.getItems();
        
        for( int nIndex = 0; nIndex < oCategory.length; nIndex++ )
        {
        	CHSC_ATTACHMENT_CATEGORY category = (CHSC_ATTACHMENT_CATEGORY)oCategory[nIndex];
            al.add( category );
        }

        return al;
    }

    /**
     * With no selection, the inherited text is returned. Otherwise each item's string form is
     * quoted and joined; items x and y give "AttachmentCategory IN ('x', 'y')". The blank check on
     * str keeps the comma off the first item.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<CHSC_ATTACHMENT_CATEGORY> al = getFilterList(context, pnl);
        
        if ( al.isEmpty() )
        {
            return super.getVisualFilter(context, pnl);
        }
        
        String str = "";
        
        for( int nIndex = 0; nIndex < al.size(); nIndex++ )
        {
            if( !StringExtras.isBlankNULL(str) )
            {
                str += ", ";
            }
        
            str += "'" + al.get(nIndex) + "'";
        }

        return this.getName() + " IN (" + str + ")";
    }

    
    /**
     * A String value is split on ", ", the separator getValue uses. Tokens are compared as they
     * stand, spaces included. A match is any filter entry equal to any token. An empty filter list
     * gives false.
     */
    public boolean isInFilter( UserContext context, Object oValue, ArrayList alValues )
    {
    	ArrayList<String> categoryID = new ArrayList<String>();
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";
        
        if( oValue instanceof String )
        {
            strValue = (String)oValue;
            String[] tokens = strValue.split(", ");
            for (String token : tokens)
            	if(!StringExtras.isBlankNULL(token))
            		categoryID.add(token);
        }
        else if( oValue instanceof CHSC_ATTACHMENT_CATEGORY )
        {

            CHSC_ATTACHMENT_CATEGORY category = (CHSC_ATTACHMENT_CATEGORY)oValue;
            strValue = category.getCategoryName();
        }
        
        // Each filter entry is reduced to a name: a String as it is, a CHSC_ATTACHMENT_CATEGORY by
        // its category name, and anything else the empty string. The loop ends at the first entry
        // equal to any collected token.
        while( !bMatchFound && nIndex < alValues.size() )
        {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            
            if( oFilterValue instanceof String )
            {
                strFilterValue = (String)alValues.get(nIndex);
            }
            else if( oFilterValue instanceof CHSC_ATTACHMENT_CATEGORY )
            {
            	CHSC_ATTACHMENT_CATEGORY categorys = (CHSC_ATTACHMENT_CATEGORY)oFilterValue;
                strFilterValue = categorys.getCategoryName();
            }
            
            for(String check : categoryID)
            {
            	if(check == null)
            		continue;
            	
            	// Example: the value "Plans, Specs" gives the tokens Plans and Specs, so a filter
            	// entry Specs matches.
            	bMatchFound = NString.equals( strFilterValue, check );
            	if(bMatchFound)
            		break;
            }
            
            nIndex++;
        }
        
        return bMatchFound;
    }

    public boolean evaluatesFilter()
    {
        return true;
    }

    /**
     * This reverses setSavedFilterValue by looking the stored name up with a connection from the
     * context. An unknown name yields null.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
    {
    	CHSC_ATTACHMENT_CATEGORY category = CHSC_ATTACHMENT_CATEGORY.getCategoryByName(context.getAnyConnection(), strVal);
        
        if( category != null )
        {
            return category;
        }
        else
        {
            return null;
        }
    }

    /**
     * Only a CHSC_ATTACHMENT_CATEGORY is saved, as its name. Any other value is stored as the
     * empty string.
     */
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
    {
        if( oVal instanceof CHSC_ATTACHMENT_CATEGORY )
        {
        	CHSC_ATTACHMENT_CATEGORY category = (CHSC_ATTACHMENT_CATEGORY)oVal;
            return category.getCategoryName();
        }
        else
        {
            return "";
        }
    }

    
    
}
