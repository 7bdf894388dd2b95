/*
 * Provides a report text column that lists the distinct distributor IDs of a quote's attachments,
 * plus a customer filter for that column. getValue gathers IDs from non-Tag attachments on the
 * quote and on the project bid package whose last bid matches the quote number, keeping first-seen
 * order. getFilterPanel builds a panel whose first component is a distributor multi-selector, and
 * getFilterList and getVisualFilter read that component back. isInFilter matches a row's
 * comma-joined ID text against the chosen distributors. Saved filters store a distributor as its
 * ID and restore it by lookup.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class AttachmentCustomer extends TextField {

	@Override
	public String getName() {
		return "AttachmentCustomer";
	}

	@Override
	public String getColumnName() {
		return "Att. Customer";
	}

	@Override
	public String getDisplayName() {
		return "Attachment Customer";
	}

	@Override
	public String getDescription() {
		return "Attachment customer(s) on the quote";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		// Stays null when no attachment yields a distributor ID, which leaves the cell empty.
		String str = null;
		boolean contains = false;
		ArrayList<String> arStr = new ArrayList<String>();
		ArrayList<String> fullList = new ArrayList<String>();

		if (oSource instanceof IQuoteTransactionSet) {
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
			CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, tset.getQuote().getDBID(), tset.getQuote().getQuoteID());
			if (quote != null) {

				ArrayList<IAttachment> attachments = quote.getAttachments(context);
				if (attachments.size() != 0){
					for (int i = 0; i < attachments.size(); i++) {
						contains = false;
						IAttachment attach = attachments.get(i);
						if (attach != null && !"Tag".equals(attach.getType())){
							// Blank or null distributor IDs are ignored, and a non-blank ID is
							// added to arStr only if no equal entry is already there.
							if (!StringExtras.isBlankNULL(attach.getDistributorID())){
								fullList.add(attach.getDistributorID());
								if (arStr.isEmpty()){
									arStr.add(attach.getDistributorID());
								} else {
									for (String aStr : arStr){
										if (NString.equals(aStr, attach.getDistributorID())){
											contains = true;
										}
									}
									if (!contains){
										arStr.add(attach.getDistributorID());
									}
								}
							}
						}	
					}
				}
				if (!StringExtras.isBlankNULL(quote.getProject())) {
					//get project attachments
					ArrayList<IAttachment> pAttachments = new ArrayList<IAttachment>();
					CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getDBID(), quote.getParentID());
					if (project != null) {
						for (int i = 0; i < project.getBidCount(); i++) {
							CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);
							// The first bid package whose last bid has this quote's number is
							// used; if none matches, only the quote's own attachments count.
							if (bid != null && bid.getLastBid(context) != null && NString.equals(bid.getLastBid(context).getQuoteNumber(), quote.getQuoteNumber())) {
								pAttachments = bid.getAttachments(context);
								break; 
							}
						}
						if (pAttachments.size() != 0) {
							for (int j = 0; j < pAttachments.size(); j++) {
								contains = false;
								IAttachment attach = pAttachments.get(j);
								// Accepted project attachments are appended to attachments, so one
								// that is already on the quote, or repeated in the bid package, is
								// read only once.
								if (attach != null && !"Tag".equals(attach.getType()) && !attachments.contains(attach)) {
									attachments.add(attach);
									if (!StringExtras.isBlankNULL(attach.getDistributorID())){
										fullList.add(attach.getDistributorID());
										if (arStr.isEmpty()){
											arStr.add(attach.getDistributorID());
										} else {
											for (String aStr : arStr){
												if (NString.equals(aStr, attach.getDistributorID())){
													contains = true;
												}
											}
											if (!contains){
												arStr.add(attach.getDistributorID());
											}
										}
									}	
								}
							}
						}
					}
				}

				// Distinct IDs are joined with ", ", so attachments for D1, D2, D1 give "D1, D2";
				// isInFilter splits on this same separator.
				for (String aStr : arStr){
					if (str == null) {
						str = aStr;
					} else {
						str = str + ", " + aStr;
					}
				} 
			}
		}
		return str;
	}

	@Override
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{
		JPanel pnl		= new JPanel();		
		pnl.setLayout(new FlowLayout(FlowLayout.LEFT));			

		// Add the distributor multiselector
		MultiSelectorDistributor multiDist = new MultiSelectorDistributor();						
		multiDist.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiDist.setCaption("Customer  ");
		// Populate filter 
		if (al != null && !al.isEmpty())
		{
			// Each CHSC_DISTRIBUTORS in al is preselected by its ID, and elements of any other
			// type are ignored.
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
				{					
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
					multiDist.addDistributor(dist.getDistributorID());
				}
			}									
		}						
		// add selectors to panel
		pnl.add(multiDist);		

		return pnl;

	}

	/** 
	 * Return select list from generated filter panel
	 **/
	@Override
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{				
		ArrayList<Object> al = new ArrayList<Object>();	
			
		// Expects the panel built by getFilterPanel: the first component must be the
		// multi-selector and every item it returns must be a CHSC_DISTRIBUTORS, or the casts fail.
		MultiSelectorDistributor multiDist = (MultiSelectorDistributor) pnl.getComponents()[0];			
		
		Object[] oDists = multiDist.getItems();
		
		for(int nIndex = 0; nIndex < oDists.length; nIndex++)
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oDists[nIndex];
			al.add(dist);
		}			
		
		return al;
	}
	
	@Override
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		ArrayList<Object> al = getFilterList(context,pnl);

		// With nothing selected, the base class supplies the description.
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);

		String str = "";
		// Builds text such as AttachmentCustomer IN ('x', 'y') from each selected item's string
		// form; the blank check keeps a comma off the first entry.
		for (int nIndex = 0; nIndex < al.size(); nIndex++)
		{
			if (!StringExtras.isBlankNULL(str)){
				str = str + ", ";		
			}	
			str = str + "'" + al.get(nIndex) + "'";
		}

		return getName() + " IN (" + str + ")";
	}

	@Override
	public  boolean evaluatesFilter(){
		return true;
	}
	
	@Override
	public boolean isInFilter(UserContext context, Object oValue,ArrayList alValues) {
		ArrayList<String>distID		= new ArrayList<String>();
		int nIndex				= 0;
		boolean bMatchFound		= false;
		String strValue			= "";		
		// Get string value to compare 
		if ( oValue instanceof String){
			strValue = (String) oValue;
			// A row value such as "D1, D2" is split on commas and trimmed into [D1, D2], and blank
			// tokens are dropped.
			String[]tokens  = strValue.split(",");
			for (String token : tokens){
				if (!StringExtras.isBlankNULL(token)){
					distID.add(token.trim());	
				}
			}			
		}
		else {
			if ( oValue instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS dist	= (CHSC_DISTRIBUTORS) oValue;
				strValue			= dist.getDistributorID();					
			}	
		}
				
		// Walks the filter values until one equals any token; filter entries may be plain strings
		// or distributors, and distributors are compared by ID. For example, tokens [D1, D2] and
		// filter [D2] return true at the first filter entry.
		while (bMatchFound == false && nIndex < alValues.size())
		{
			String strFilterValue = "";
			// Get the value in the current filter
			Object oFilterValue =  alValues.get(nIndex);
			if (oFilterValue instanceof String){
				strFilterValue = (String) alValues.get(nIndex);
			}	
			else {
				if (oFilterValue instanceof CHSC_DISTRIBUTORS){
					CHSC_DISTRIBUTORS dist	= (CHSC_DISTRIBUTORS) oFilterValue	;
					strFilterValue 		= dist.getDistributorID();					
				}	
			}
			for( String check : distID){
				if (check == null)
					continue;
				
				bMatchFound = NString.equals(strFilterValue,check);
				if ( bMatchFound)
					break;
			}
			
			nIndex++;
		}		
		return bMatchFound;
	}

	@Override
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		// Restores a saved filter entry by looking up the stored ID as a distributor, giving null
		// when no distributor has that ID.
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		if (dist != null)
			return dist;
		else
			return null;
	}

	@Override
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		// Saves a distributor filter entry as its ID, which is the form getSavedFilterValue reads
		// back; any other value is saved as an empty string.
		if (oVal instanceof CHSC_DISTRIBUTORS)
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
			return dist.getDistributorID();
		}
		else
			return "";
	}

}
