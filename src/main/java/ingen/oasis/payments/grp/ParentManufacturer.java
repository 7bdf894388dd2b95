/*
 * Report field that groups payments by parent manufacturer. For a payment link, it takes the
 * linked invoice's manufacturer IDs and maps them to parent IDs through ManufacturerUtil,
 * returning them as one "; "-joined string. getSplitList breaks the same data into one
 * ParentManufacturerValueSplit per distinct parent ID, and getSplitValue reads those splits back.
 * The filter methods work on CHSC_MANUFACTURERS objects: getFilterPanel builds a selector,
 * getFilterList reads it back, and getSavedFilterValue and setSavedFilterValue convert between
 * those objects and stored ID strings.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.util.ManufacturerUtil;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.MultiSelectorManufacturer;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class ParentManufacturer extends TextField
{

	public String getName()
	{
		return "ParentManufacturer";
	}

	public String getDisplayName()
	{
		return "Parent Manufacturer";
	}

	public String getColumnName()
	{
		return "Parent MFG";
	}

	public String getDescription()
	{
		return "Manufacturer or brand";
	}

	public int getDefaultWidth()
	{
		return 90;
	}

	public Object getValue
		(
			UserContext uc,
			Object oSource	
		)
		throws Exception
	{
		// For a CHSC_PAYMENT, or any other source that is not a payment link, str stays null,
		// which formatValue later shows as "None Selected".
		String str = null;
		
		if (oSource instanceof CHSC_PAYMENT)
		{
		}
		else if (oSource instanceof CHSC_PAYMENTLINK)
		{
			Manufacturer fldMfg = new Manufacturer();
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oSource;
			CHSC_INVOICE inv = pmtLink.getInvoice(uc);
			// The plain manufacturer field supplies the link's manufacturer IDs, and
			// getParentMFGIDs then maps them to parent IDs in the context of the linked invoice.
			String strMFGs = (String) fldMfg.getValue(uc, pmtLink);
			str = ManufacturerUtil.getParentMFGIDs(uc, strMFGs, inv);
		}

		return str;
	}

	public String formatValue(
		UserContext uc,
		Object oValue
	)
		throws Exception
	{
		String str = null;

		if (oValue != null && oValue instanceof CHSC_MANUFACTURERS)
		{
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
			str = ManufacturerUtil.getMFGNameOrID(mfg);
		}
		else if (oValue != null && oValue instanceof String)
		{
			String strID = (String) oValue;
			// A value containing "; " is a list of IDs, so each one is turned into a name or ID
			// and rejoined; "A; B" becomes "name of A; name of B". The blank check keeps the first
			// element from getting a leading separator.
			if (strID.contains("; "))
			{
				String[] arrValues = strID.split("; ");
				if (arrValues != null)
				{
					for (String s : arrValues)
					{
						if (str == null)
						{
							str = "";
						}
						if (!StringExtras.isBlankNULL(str))
						{
							str = str + "; ";
						}
						str = str + ManufacturerUtil.getMFGNameOrID(uc, s);
					}
				}
			}
			else
			{
				str = ManufacturerUtil.getMFGNameOrID(uc, strID);
			}
		}
		// A null input, a type other than CHSC_MANUFACTURERS or String, or a blank lookup result
		// all end up displayed as "None Selected".
		if (StringExtras.isBlankNULL(str))
		{
			str = "None Selected";
		}
		return str;
	}

	public String formatShortValue(
		UserContext uc,
		Object o
	)
	{
		// String.valueOf turns a null value into the text "null", not "None Selected".
		return String.valueOf(o);
	}

	public Object getSplitValue(
		UserContext uc,
		Object oTransaction,
		Object oValue,
		ISplit split
	)
		throws Exception
	{
		// Acts only when the split is keyed on this field's name. A blank split ID marks the
		// no-parent split built by getSplitList and is shown as "None Selected"; any other split
		// passes oValue through unchanged.
		if (NString.equals(split.getField().getName(), getName()))
		{
			String strMFGID = (String) split.getValue();
			if (!NString.blank(strMFGID))
			{
				return strMFGID;
			}
			return "None Selected";
		}
		return oValue;
	}

	public ISplit[] getSplitList(
		UserContext uc,
		Object oTransaction,
		ISplit parentSplit
	)
		throws Exception
	{
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		
		ArrayList<String> alMFGIDs = new ArrayList<String>();
		if (oTransaction instanceof CHSC_PAYMENT)
		{
			CHSC_PAYMENT payment = (CHSC_PAYMENT) oTransaction;
			CHSC_INVOICE[] invoices = payment.getInvoices(uc);
			for ( CHSC_INVOICE invoice : invoices )
			{
				// parentSplit is null at the top level; under a parent split, only invoices in its
				// group contribute IDs.
				if (parentSplit == null || parentSplit.hasGroupMatch(uc, oTransaction, invoice))
				{
					TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, uc, invoice);
					ingen.oasis.invoices.grp.Manufacturer fldInvMFGs = new ingen.oasis.invoices.grp.Manufacturer();
					String strInvMfgs = (String) fldInvMFGs.getValue(uc, tset);
					String strParentInvMfgs = ManufacturerUtil.getParentMFGIDs(uc, strInvMfgs, invoice);
					// Parent IDs are gathered across all matching invoices, with duplicates
					// skipped and first-seen order kept. For example, invoices with "P1; P2" and
					// "P2" give P1, then P2.
					if (strParentInvMfgs != null)
					{
						if (strParentInvMfgs.contains("; "))
						{
							String[] arrValues = strParentInvMfgs.split("; ");
							if (arrValues != null)
							{
								for (String s : arrValues)
								{
									if (!alMFGIDs.contains(s))
									{
										alMFGIDs.add(s);
									}
								}
							}
						}
						else if (!alMFGIDs.contains(strParentInvMfgs))
						{
							alMFGIDs.add(strParentInvMfgs);
						}
					}
				}
			}
		}
		else if (oTransaction instanceof CHSC_PAYMENTLINK)
		{
			// A payment link has a single invoice, so the same steps run once.
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oTransaction;
			CHSC_INVOICE invoice = pmtLink.getInvoice(uc);
			if (parentSplit == null || parentSplit.hasGroupMatch(uc, oTransaction, invoice))
			{
				TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, uc, invoice);
				ingen.oasis.invoices.grp.Manufacturer fldInvMFGs = new ingen.oasis.invoices.grp.Manufacturer();
				String strInvMfgs = (String) fldInvMFGs.getValue(uc, tset);
				String strParentInvMfgs = ManufacturerUtil.getParentMFGIDs(uc, strInvMfgs, invoice);
				if (strParentInvMfgs != null)
				{
					if (strParentInvMfgs.contains("; "))
					{
						String[] arrValues = strParentInvMfgs.split("; ");
						if (arrValues != null)
						{
							for (String s : arrValues)
							{
								if (!alMFGIDs.contains(s))
								{
									alMFGIDs.add(s);
								}
							}
						}
					}
					else if (!alMFGIDs.contains(strParentInvMfgs))
					{
						alMFGIDs.add(strParentInvMfgs);
					}
				}
			}
		}
		for (String strID : alMFGIDs)
		{
			ParentManufacturerValueSplit split = new ParentManufacturerValueSplit(this, strID, parentSplit);
			alISplits.add(split);
		}
		// When no parent ID is found, one split with a null value is added, so the transaction
		// still lands in a group and the result is never an empty array.
		if (alISplits.isEmpty())
		{
			ParentManufacturerValueSplit split = new ParentManufacturerValueSplit(this, null, parentSplit);
			alISplits.add(split);
		}
		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for (ISplit split : alISplits)
		{
			arrISplits[nIndex] = split;
			++nIndex;
		}
		return arrISplits;
	}

	public Object getExampleValue()
	{
		return "Brand";
	}

	public IFilter getFilter(
		UserContext uc,
		ArrayList alValues
	)
		throws Exception
	{
		// Builds "$T.ManufacturerID IN (...)" from the values, each passed through DBObject.quote.
		// An empty list leaves str null, so BasicFilter gets no clause. Each value is cast to
		// String, so entries must be ID strings.
		String str = null;
		for (Object o : alValues)
		{
			if (str == null)
				str = "$T.ManufacturerID IN (";
			else
				str = str + ", ";
			str = str + DBObject.quote((String) o);
		}
		if (str != null)
			str = str + ")";
		return new BasicFilter(uc, this, alValues, str);
	}

	public JPanel getFilterPanel
		(
			UserContext uc,
			ArrayList alValues
		)
		throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

		MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();
		// Font style 1 is Font.BOLD.
		multiMFG.setFont(new Font("SansSerif", 1, 11));
		multiMFG.setCaption("Manufacturer  ");
		// Only CHSC_MANUFACTURERS entries are preselected; entries of other types are ignored.
		if (alValues != null && alValues.size() > 0)
		{
			for (int nIndex = 0; nIndex < alValues.size(); ++nIndex)
			{
				if (alValues.get(nIndex) instanceof CHSC_MANUFACTURERS)
				{
					CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) alValues.get(nIndex);
					multiMFG.addManufacturer(mfg.getManufacturerID());
				}
			}
		}
		pnl.add(multiMFG);

		return pnl;
	}

	public ArrayList getFilterList
		(
			UserContext uc,
			JPanel pnlFilter
		)
		throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();

		// Relies on the panel coming from getFilterPanel, whose first component is the
		// manufacturer selector; every selected item is cast to CHSC_MANUFACTURERS.
		MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer) pnlFilter.getComponents()[0];
		Object[] oMFGs = multiMFG.getItems();
		for (int nIndex = 0; nIndex < oMFGs.length; ++nIndex)
		{
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oMFGs[nIndex];
			al.add(mfg);
		}
		return al;
	}

	public String getVisualFilter
		(
			UserContext uc,
			JPanel pnlFilter
		)
		throws Exception
	{
		ArrayList<Object> al = getFilterList(uc, pnlFilter);
		// With nothing selected, the superclass text is used. Otherwise each item's string form is
		// quoted and joined, giving "ParentManufacturer IN ('a', 'b')".
		if (al.isEmpty())
		{
			return super.getVisualFilter(uc, pnlFilter);
		}
		else
		{
			String str = "";
			for (int nIndex = 0; nIndex < al.size(); ++nIndex)
			{
				if (!StringExtras.isBlankNULL(str))
				{
					str = str + ", ";
				}
				str = str + "'" + al.get(nIndex) + "'";
			}
			return getName() + " IN (" + str + ")";
		}
	}
	
	public boolean isInFilter
		(
			UserContext uc,
			Object oValue,
			ArrayList alValues
		)
	{
		// The value and each filter entry are both reduced to a manufacturer ID string, so ID
		// strings and CHSC_MANUFACTURERS objects compare alike; other types become "". The loop
		// stops at the first match, an empty list gives false, and alValues must not be null.
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
		if (oValue instanceof String)
		{
			strValue = (String) oValue;
		}
		else if (oValue instanceof CHSC_MANUFACTURERS)
		{
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
			strValue = mfg.getManufacturerID();
		}
		for (; !bMatchFound && nIndex < alValues.size(); ++nIndex)
		{
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof String)
			{
				strFilterValue = (String) alValues.get(nIndex);
			}
			else if (oFilterValue instanceof CHSC_MANUFACTURERS)
			{
				CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oFilterValue;
				strFilterValue = mfg.getManufacturerID();
			}
			bMatchFound = NString.equals(strFilterValue, strValue);
		}
		return bMatchFound;
	}
	
	public boolean evaluatesFilter()
	{
		return true;
	}
	
	public Object getSavedFilterValue
		(
			UserContext uc,
			String strVal
		)
		throws Exception
	{
		// An unknown ID gives null.
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(uc, strVal);
		
		if (mfg != null)
		{
			return mfg;
		}
		return null;
	}
	
	public String setSavedFilterValue
		(
			UserContext uc,
			Object oVal
		)
		throws Exception
	{
		// Stores a manufacturer as its ID; any other value, including null, is saved as "".
		if (oVal instanceof CHSC_MANUFACTURERS)
		{
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oVal;
			return mfg.getManufacturerID();
		}
		return "";
	}
	
	public boolean evaluatesSplit()
	{
		return true;
	}
	
}
