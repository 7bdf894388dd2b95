/*
 * Provides a report column of the distinct attachment color names on a quote, plus a multi-select
 * filter over colors. getValue reloads the quote and reads the color name of each non-"Tag"
 * attachment. It also adds attachments from the project bid package whose last bid matches the
 * quote number, then joins the distinct names in first-seen order with ", ". getFilterPanel and
 * getFilterList share a panel whose first component is the color selector, and getVisualFilter and
 * isInFilter both work from that selection. A saved filter holds a color's name and is turned back
 * into a color by a lookup on that name.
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
import istad.chs.supervisor.CHSC_ATTACHMENT_COLORS;
import istad.chs.swing.MultiSelectorAttachmentColor;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class AttachmentColor extends TextField {

	
    /*---------------------------------------------------------------------
	 * Overriden methods
	 *-------------------------------------------------------------------*/
    public String getName()
    {
    	return "AttachmentColor";
    }

    public String getColumnName()
    {
    	return "Att. Color";
    }
    
    public String getDisplayName()
    {
    	return "Attachment Color";
    }
    
    public String getDescription()
    {
    	return "Attachment color(s) on the quote";
    }
    
    /**
     * Returns null when the source is not an IQuoteTransactionSet, the quote is missing, or no
     * attachment has a color name. Colors Red, Blue, Red give "Red, Blue".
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
	    	// The quote is loaded afresh through the factory by database ID and quote ID, and
	    	// everything below reads from that instance.
	    	CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(
	    			context, tset.getQuote().getDBID(), tset.getQuote().getQuoteID());
	    	if(quote != null)
	    	{
	    		ArrayList<IAttachment> attachments = quote.getAttachments(context);
	    		if(attachments.size() != 0)
	    		{
	    			for(int i = 0; i< attachments.size(); i++)
	    			{
	    				contains = false;
	    				IAttachment attach = attachments.get(i);
	    				// Attachments typed "Tag" are left out entirely.
	    				if(attach != null && !"Tag".equals(attach.getType()))
	    				{
			    			AttachmentAttributes aa = new AttachmentAttributes(attach);
			    			// An attachment with a blank or null color name adds nothing.
			    			if(!StringExtras.isBlankNULL(aa.getAttachmentColorName(context)))
			    			{
			    				fullList.add(aa.getAttachmentColorName(context));
			    				// arStr keeps each color once, in first-seen order. A linear scan
			    				// with NString.equals finds repeats.
			    				if(arStr.isEmpty())
			    					arStr.add(aa.getAttachmentColorName(context));
			    				else
			    				{
			    					for(String aStr:arStr)
					    				if(NString.equals(aStr, aa.getAttachmentColorName(context)))
					    					contains = true;
			    					if(!contains)
			    						arStr.add(aa.getAttachmentColorName(context));
			    				}
			    			}
	    				}
	    			}
	    		}
	    		// The project side runs only when the quote names a project. That project is
	    		// fetched by the quote's database ID and parent ID.
	    		if(!StringExtras.isBlankNULL(quote.getProject()))
	    		{
	    			ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
	    			CHSC_PROJECT project = CHSC_PROJECT.getProject(context,quote.getDBID(),quote.getParentID());
	    			if(project != null)
	    			{
	    				for (int i=0;i<project.getBidCount();i++)
	    				{
	    		        	CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);
	    		            // The first package whose latest bid shares this quote's number
	    		            // supplies the attachments. With no match, the empty list leaves the
	    		            // result unchanged.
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
			    					// Attachments already on the quote, compared with equals, are
			    					// skipped. New ones are appended so a repeat later in the
			    					// package is skipped too.
			    					if(!attachments.contains(attach))
			    					{
					    				attachments.add(attach);
					    				AttachmentAttributes aa = new AttachmentAttributes(attach);
					    				if(!StringExtras.isBlankNULL(aa.getAttachmentColorName(context)))
					    				{
					    					fullList.add(aa.getAttachmentColorName(context));
					    					if(arStr.isEmpty())
					    						arStr.add(aa.getAttachmentColorName(context));
					    					else
					    					{
					    						for(String aStr:arStr)
							    					if(NString.equals(aStr, aa.getAttachmentColorName(context)))
							    						contains = true;
					    						if(!contains)
					    							arStr.add(aa.getAttachmentColorName(context));
					    					}
					    				}
			    					}
			    				}
			    			}
			    		}
	    			}
	    		}
	    		// Starting from null means a quote with no colors returns null, not an empty
	    		// string.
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
     * Each CHSC_ATTACHMENT_COLORS in al is preselected by color ID. Other entries, or a null or
     * empty list, leave the selector without a selection.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorAttachmentColor multiColor = new MultiSelectorAttachmentColor();
        multiColor.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiColor.setCaption("Attachment Color  ");
        
        if ( al != null && !al.isEmpty() )
        {
            for( int nIndex = 0; nIndex < al.size(); nIndex++ )
            {
                if( al.get(nIndex) instanceof CHSC_ATTACHMENT_COLORS )
                {
                	CHSC_ATTACHMENT_COLORS color = (CHSC_ATTACHMENT_COLORS)al.get(nIndex);
                	multiColor.addColor( color.getColorID() );
                }
            }
        }

        // getFilterList expects this selector at component index 0, so nothing may be added before
        // it.
        pnl.add(multiColor);
        
        return pnl;
    }

    /**
     * Each selected item is cast to CHSC_ATTACHMENT_COLORS, so the panel must be the one built by
     * getFilterPanel.
     */
    public java.util.ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<CHSC_ATTACHMENT_COLORS> al = new ArrayList();
        
        MultiSelectorAttachmentColor multiColor = (MultiSelectorAttachmentColor)pnl.getComponents()[0];
        
        Object[] oColors = multiColor.getItems();
        
        for( int nIndex = 0; nIndex < oColors.length; nIndex++ )
        {
        	CHSC_ATTACHMENT_COLORS color = (CHSC_ATTACHMENT_COLORS)oColors[nIndex];
            al.add( color );
        }

        return al;
    }

    /**
     * An empty selection falls back to the inherited text. Otherwise items print as quoted
     * strings; two colors r and b give "AttachmentColor IN ('r', 'b')", with the blank check on
     * str keeping a comma off the first item.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<CHSC_ATTACHMENT_COLORS> al = getFilterList(context, pnl);
        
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
     * A String value is split on commas, the separator getValue uses. Tokens are compared after
     * trimming surrounding spaces. A match is any filter entry equal to any token. An empty filter list
     * gives false.
     */
    public boolean isInFilter( UserContext context, Object oValue, ArrayList alValues )
    {
    	ArrayList<String> colorID = new ArrayList<String>();
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";
        
        if( oValue instanceof String )
        {
            strValue = (String)oValue;
            String[] tokens = strValue.split(",");
            for (String token : tokens)
            	if(!StringExtras.isBlankNULL(token))
            		colorID.add(token.trim());
        }
        else if( oValue instanceof CHSC_ATTACHMENT_COLORS )
        {

            CHSC_ATTACHMENT_COLORS color = (CHSC_ATTACHMENT_COLORS)oValue;
            strValue = color.getColorName();
        }
        
        // Each filter entry becomes a name: a String directly, a CHSC_ATTACHMENT_COLORS by its
        // color name, and anything else the empty string. Scanning stops once an entry equals any
        // token.
        while( !bMatchFound && nIndex < alValues.size() )
        {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            
            if( oFilterValue instanceof String )
            {
                strFilterValue = (String)alValues.get(nIndex);
            }
            else if( oFilterValue instanceof CHSC_ATTACHMENT_COLORS )
            {
            	CHSC_ATTACHMENT_COLORS colors = (CHSC_ATTACHMENT_COLORS)oFilterValue;
                strFilterValue = colors.getColorName();
            }
            
            for(String check : colorID)
            {
            	if(check == null)
            		continue;
            	
            	// Example: "Red, Blue" splits into "Red" and " Blue", which is trimmed to Blue, so
            	// a filter entry Blue matches.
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
     * This is the inverse of setSavedFilterValue: the stored name is looked up using a connection
     * from the context, and an unknown name returns null.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
    {
    	CHSC_ATTACHMENT_COLORS color = CHSC_ATTACHMENT_COLORS.getColorByName(context.getAnyConnection(), strVal);
        
        if( color != null )
        {
            return color;
        }
        else
        {
            return null;
        }
    }

    /**
     * Only a CHSC_ATTACHMENT_COLORS is saved, as its color name. Anything else becomes the empty
     * string.
     */
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
    {
        if( oVal instanceof CHSC_ATTACHMENT_COLORS )
        {
        	CHSC_ATTACHMENT_COLORS color = (CHSC_ATTACHMENT_COLORS)oVal;
            return color.getColorName();
        }
        else
        {
            return "";
        }
    }

    
    
}
