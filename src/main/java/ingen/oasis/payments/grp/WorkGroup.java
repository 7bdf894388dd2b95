/*
 * Supplies a report text column giving the creating territory ("workgroup") of the purchase orders
 * behind a payment. For a payment it walks every invoice and joins the distinct PO territory IDs
 * with "; ". For a payment link it uses the one linked invoice. getSplitList builds one
 * WorkGroupValueSplit per distinct territory, and getSplitValue then shows that split's territory
 * alone. The filter panel, getFilterList and getVisualFilter turn a workgroup multi-selector into
 * filter values and an "IN (...)" text, while merge unions two joined lists.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.swing.MultiSelectorWorkgroup;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class WorkGroup extends TextField
{
	public String getName()
	{
		return "WorkGroup";
	}

	public String getDescription()
	{
		return "Name of Workgroup the related order was created in";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		String strRetVal = null;
		
		if(oSource instanceof CHSC_PAYMENT)
		{
			CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
			CHSC_INVOICE invoices[] = payment.getInvoices(context);
			// Holds territories already appended, so each one appears once, in order of first
			// appearance.
			ArrayList<String> alWGValues = new ArrayList<String>();
			if(invoices!=null)
			{
				for(CHSC_INVOICE invoice : invoices)
				{
					CHSC_PO po = invoice.getPO(context);
					if(po!=null)
					{
						String strWorkGroup = po.getCreateTerritoryID();
						if(!alWGValues.contains(strWorkGroup))
						{
							alWGValues.add(strWorkGroup);
							// The first territory starts the text and later ones get a separator,
							// e.g. territories A, B, A give "A; B".
							if(strRetVal==null) strRetVal="";
							else if(!StringExtras.isBlankNULL(strRetVal)) strRetVal+="; ";
							strRetVal+=strWorkGroup;
						}
					}
				}
			}
		}
		else if(oSource instanceof CHSC_PAYMENTLINK)
		{
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
			CHSC_INVOICE invoice = pmtLink.getInvoice(context);
			CHSC_PO po = invoice.getPO(context);
			if(po!=null)
			{
				strRetVal = po.getCreateTerritoryID();
			}
		}
		
		return strRetVal;
	}
	
	/**
	 * When the row is split by workgroup, each split row shows only its own territory rather than
	 * the joined list; for any other split the computed value passes through unchanged.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		if(split instanceof WorkGroupValueSplit)
		{
			return (String)split.getValue();
		}
		else
		{
			return oValue;
		}
	}
	
	public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception
	{
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		if(oTransaction instanceof CHSC_PAYMENT)
		{
			CHSC_PAYMENT payment = (CHSC_PAYMENT)oTransaction;
			CHSC_INVOICE invoices[] = payment.getInvoices(context);
			ArrayList<String> alWGValues = new ArrayList<String>();
			if(invoices!=null)
			{
				for(CHSC_INVOICE invoice : invoices)
				{
					// With a parent split, only invoices in the parent's group count, so nested
					// splits cover just the parent's subset.
					if(parentSplit==null || parentSplit.hasGroupMatch(context, oTransaction, invoice))
					{
						CHSC_PO po = invoice.getPO(context);
						if(po!=null)
						{
							String strWorkGroup = po.getCreateTerritoryID();
							if(!alWGValues.contains(strWorkGroup))
							{
								alWGValues.add(strWorkGroup);
								WorkGroupValueSplit split = new WorkGroupValueSplit(this, strWorkGroup, parentSplit);
								alISplits.add(split);
							}
						}
					}
				}
			}
		}
		else if(oTransaction instanceof CHSC_PAYMENTLINK)
		{
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oTransaction;
			CHSC_INVOICE invoice = pmtLink.getInvoice(context);

			if(parentSplit==null || parentSplit.hasGroupMatch(context, oTransaction, invoice))
			{
				CHSC_PO po = invoice.getPO(context);
				if(po!=null)
				{
					String strWorkGroup = po.getCreateTerritoryID();
					WorkGroupValueSplit split = new WorkGroupValueSplit(this, strWorkGroup, parentSplit);
					alISplits.add(split);
				}
			}
		}
		
		// A transaction with no qualifying PO still gets one split with a null territory, so the
		// returned array is never empty.
		if(alISplits.isEmpty())
		{
			WorkGroupValueSplit split = new WorkGroupValueSplit(this, null, parentSplit);
			alISplits.add(split);
		}
		
		ISplit arrISplits[] = new ISplit[alISplits.size()];
		int nIndex = 0;
		for(ISplit split : alISplits)
		{
			arrISplits[nIndex] = split;
			nIndex++;
		}
		
		return arrISplits;
	}
	
	public Object getExampleValue()
	{
		return "VIL";
	}
	
	/**
	 * Stored filter values are preselected only if they resolve to a territory. The selector is
	 * the panel's only component, which getFilterList relies on.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
		MultiSelectorWorkgroup multiWorkgroup = new MultiSelectorWorkgroup();
		multiWorkgroup.setFont(new Font("SansSerif",Font.BOLD,11));
		multiWorkgroup.setCaption("Workgroup ");
		
		if(al!=null && !al.isEmpty())
		{
			for(int nIndex=0;nIndex<al.size();nIndex++)
			{
				CHSC_TERRITORY workgroup = CHSC_TERRITORY.getTerritory(context, (String)al.get(nIndex));
				if(workgroup!=null)
				{
					multiWorkgroup.addWorkgroup((String)al.get(nIndex));
				}
			}
		}
		pnl.add(multiWorkgroup);
		
		return pnl;
	}
	
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();
		
		// The panel must be one built by getFilterPanel, since the selector is read as its first
		// component.
		MultiSelectorWorkgroup multiWorkgroup = (MultiSelectorWorkgroup)pnl.getComponents()[0];
		CHSC_TERRITORY territories[] = multiWorkgroup.getWorkgroups();
		
		for(int nIndex=0;nIndex<territories.length;nIndex++)
		{
			CHSC_TERRITORY territory = territories[nIndex];
			// Each selected territory becomes a filter value through formatSortValue.
			al.add(formatSortValue(context, territory));
		}
		
		return al;
	}

	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		// For example, VIL and ABC selected give "WorkGroup IN ('VIL', 'ABC')"; an empty selection
		// falls back to the base class text.
		ArrayList<Object> al = getFilterList(context, pnl);
		if(al.isEmpty())
		{
			return super.getVisualFilter(context, pnl);
		}
		else
		{
			String str = "";
			for(int nIndex=0; nIndex<al.size(); nIndex++)
			{
				if(!StringExtras.isBlankNULL(str)) str+=", ";
				
				str+= "'" + al.get(nIndex) + "'";
			}
			return getName() + " IN (" + str + ")";
		}
	}
	
	public boolean evaluatesSplit()
	{
		return false;
	}
	@Override
	public Object merge(Object oValue1, Object oValue2) 
	{
		String strValue1 = (String) oValue1;
		String strValue2 = (String) oValue2;
		
		// If one side is blank the other side is returned; if both are blank the first is returned
		// unchanged.
		if(NString.blank(strValue1) && NString.blank(strValue2))
			return oValue1;
		
		if(NString.blank(strValue1))
			return oValue2;
		
		if(NString.blank(strValue2))
			return oValue1;
		
		// Combine both "; "-separated lists without duplicates
		ArrayList<String> alWGs = new ArrayList<String>();
		
		// Splitting on ";" and trimming each piece makes "A; B" and "A;B" give the same entries,
		// e.g. merging "A; B" with "B; C" yields "A; B; C".
		String[] arrWGs = NString.tokenize(strValue1.trim(), ";");
		for(String strWG : arrWGs)
		{
			strWG = strWG.trim();
			if(alWGs.contains(strWG) == false)
				alWGs.add(strWG);
		}
		arrWGs = NString.tokenize(strValue2.trim(), ";");
		for(String strWG : arrWGs)
		{
			strWG = strWG.trim();
			if(alWGs.contains(strWG) == false)
				alWGs.add(strWG);
		}
		String strRet = "";
		for(String strWG : alWGs)
		{
			if(!StringExtras.isBlankNULL(strRet)) strRet+="; ";
			strRet+=strWG;
		}
		return strRet;
	}

}
