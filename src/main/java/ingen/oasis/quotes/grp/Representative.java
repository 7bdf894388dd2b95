/*
 * Report field that shows the representatives attached to a quote transaction set's customers.
 * getValue joins the representative IDs into one "; "-separated string. formatValue turns that
 * string back into display IDs through the representatives factory, and getVisualFilter reuses
 * formatValue for its text. For grouping, getSplitList makes one customer split per customer that
 * has a representative, and getSplitValue reads the ID back out of that split. The filter panel,
 * getFilterList and isInFilter all work on lists of representative IDs.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.swing.MultiSelectorRepresentative;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class Representative extends TextField
{
	public String getName()
	{
		return "Representative";
	}
	public String getDisplayName()
	{
		return "Representative";
	}
	public String getColumnName()
	{
		return "Rep";
	}
	public String getDescription()
	{
		return "Representative(s) of the job";
	}
	public int getDefaultWidth()
	{
		return 150;
	}
	/**
	 * Customers with a blank representative ID are skipped, and the result is null when no
	 * customer has one. str starts as null and becomes empty just before the first ID, so no
	 * separator comes before it. Example: customers with IDs R1, blank and R2 give "R1; R2".
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		String str = null;
		if(oSource instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
			if(tset.getCustomerList() != null && !tset.getCustomerList().isEmpty())
			{
				for(IQuoteCustomer qc : tset.getCustomerList())
				{
					if(!StringExtras.isBlankNULL(qc.getRepresentativeID()))
					{
						if(str == null)
							str = "";
						if(!StringExtras.isBlankNULL(str))
							str += "; ";
						str += qc.getRepresentativeID();
					}
				}
			}
		}
		return str;
	}
	/**
	 * Reverses getValue by replacing each "; "-separated ID with its display ID, so "R1; R2" needs
	 * two lookups and is joined the same way. Null, non-string or blank input yields an empty
	 * string.
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String str = null;
		if(oValue != null && oValue instanceof String)
		{
			String strID = (String)oValue;
			if(strID.contains("; "))
			{
				String[] arrValues = strID.split("; ");
				if(arrValues != null)
				{
					for(String s : arrValues)
					{
						if(str == null)
							str = "";
						if(!StringExtras.isBlankNULL(str))
							str += "; ";
						str += getCustomerDisplayID(context, s);
					}
				}
			}
			else
			{
				str = getCustomerDisplayID(context, strID);
			}
		}
		if(StringExtras.isBlankNULL(str))
			return "";
		return str;
	}
	/**
	 * A blank ID returns an empty string without calling the factory, and a blank display ID falls
	 * back to the raw ID.
	 */
	private String getCustomerDisplayID(UserContext context, String strID) throws Exception
	{
		String strName = "";
		if(!StringExtras.isBlankNULL(strID))
		{
			String str = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeDisplayID(context, strID);
			if(!StringExtras.isBlankNULL(str))
				strName = str;
			else
				strName = strID;
		}
		return strName;
	}
	public boolean canSplit()
	{
		return true;
	}
	/**
	 * Acts only when the split belongs to a field with this field's name; otherwise the incoming
	 * value passes through unchanged.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		IField splitField = split.getField();
		if(StringExtras.isEqualNULL(splitField.getName(), getName()))
		{
			// A customer value split holds a QuoteCustomerSplit. Its customer is null for the
			// placeholder split that getSplitList adds, and that case and a blank ID both fall
			// through to the incoming value.
			if(split instanceof CustomerValueSplit)
			{
				QuoteCustomerSplit qcSplit = (QuoteCustomerSplit)split.getValue();
				IQuoteCustomer qc = qcSplit.getQuoteCustomer();
				if(qc != null)
				{
					if(!StringExtras.isBlankNULL(qc.getRepresentativeID()))
					return qc.getRepresentativeID();
				}
			}
			// A blank incoming value is normalised to an empty string.
			if(StringExtras.isBlankNULL((String)oValue))
				return "";
			return oValue;
		}
		return oValue;
	}
	/**
	 * Customers that share a representative ID each get their own split, because nothing here
	 * merges them. Returns null when the transaction is not a quote transaction set.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception
	{
		ISplit[] arrISplits = null;
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		if(oTransaction instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
			if(tset.getCustomerList() != null && !tset.getCustomerList().isEmpty())
			{
				for(IQuoteCustomer qc : tset.getCustomerList())
				{
					if(!StringExtras.isBlankNULL(qc.getRepresentativeID()))
					{
						QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, qc);
						CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
						alISplits.add(qcValueSplit);
					}
				}
			}
			// A transaction with no representative still gets one split with a null customer, so
			// it is not dropped from the grouping.
			if(alISplits.isEmpty())
			{
				QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, null);
				CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
				alISplits.add(qcValueSplit);
			}
			arrISplits = new ISplit[alISplits.size()];
			int nIndex = 0;
			for(ISplit split : alISplits)
			{
				arrISplits[nIndex] = split;
				nIndex++;
			}
		}
		return arrISplits;
	}
	public Object getExampleValue()
	{
		return "Acme Agency";
	}
	@Override public boolean evaluatesSplit()
	{
		return true;
	}
	/**
	 * The selector sits inside an inner left-aligned panel that is the first child of the outer
	 * panel. getFilterList finds it through that exact nesting, so a layout change here must be
	 * matched there. Entries of al are added to the selector as representative IDs.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiSelectorRepresentative multiSpec = new MultiSelectorRepresentative();
		multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSpec.setCaption("Representative  ");
		pnlMS.add(multiSpec);
		if(al != null && !al.isEmpty())
		{
			for(int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				multiSpec.addRepresentative((String)al.get(nIndex));
			}
		}
		pnl.add(pnlMS);
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return pnl;
	}
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();
		// Relies on the nesting built by getFilterPanel: the first component of the outer panel,
		// then the first component of the inner one.
		JPanel pnlMS = (JPanel)pnl.getComponents()[0];
		MultiSelectorRepresentative multiSpec = (MultiSelectorRepresentative)pnlMS.getComponents()[0];
		CHSC_REPRESENTATIVES[] reps = multiSpec.getRepresentatives();
		for(int nIndex = 0; nIndex < reps.length; nIndex++)
		{
			CHSC_REPRESENTATIVES rep = reps[nIndex];
			al.add(rep.getRepresentativeID());
		}
		return al;
	}
	/**
	 * Returns the inherited text when nothing is selected. Otherwise it shows display IDs rather
	 * than raw IDs, for example Representative IN ('A1', 'B2').
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = getFilterList(context, pnl);
		if(al.isEmpty())
		{
			return super.getVisualFilter(context, pnl);
		}
		String str = "";
		for(int nIndex = 0; nIndex < al.size(); nIndex++)
		{
			if(!StringExtras.isBlankNULL(str))
				str += ", ";
			str += "'" + formatValue(context, (String)al.get(nIndex)) + "'";
		}
		return getName() + " IN (" + str + ")";
	}
	/**
	 * Returns true at the first filter value that matches, and an empty filter list gives false. A
	 * non-string value is compared as an empty string.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
		if(oValue instanceof String)
		{
			strValue = (String)oValue;
		}
		while(!bMatchFound && nIndex < alValues.size())
		{
			String strFilterValue = (String)alValues.get(nIndex);
			// Filter values containing an asterisk are treated as glob patterns; all others need
			// an exact match.
			if(strFilterValue.contains("*"))
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			else
				bMatchFound = NString.equals(strFilterValue, strValue);
			nIndex++;
		}
		return bMatchFound;
	}
	public boolean evaluatesFilter()
	{
		return true;
	}
}
