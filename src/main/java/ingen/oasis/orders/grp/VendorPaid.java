/*
 * Report currency field giving the amount paid to vendors for a transaction set's referenced PO.
 * For a sell PO it sums the paid totals of every vendor PO the factory matches to it; for a buy PO
 * it takes that PO's own paid total. getSplitValue turns on the canceled-lines flag only while a
 * canceled-value split is computed, so getValue includes canceled lines just then.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.math.Currency;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Title:        VendorPaid.java
 * Description:  This report field will display payments made to the vendor..
 */

public class VendorPaid extends CurrencyField
{
	/**
	 * Passed to getTotalPaid; false except while getSplitValue is computing a CanceledValueSplit.
	 */
	private boolean bIncludeCanceledLines = false;

	public VendorPaid()
	{
	}

	public String getName()
	{
		return "VendorPaid";
	}

	public String getDisplayName()
	{
		return "Vendor Paid";
	}

	public String getColumnName()
	{
		return "VndPaid";
	}

	public String getDescription()
	{
		return "Amount paid to Vendor";
	}

	public Object getValue(UserContext uc, Object o) throws Exception
	{
		// Zero is returned for non-set input, no referenced PO, a commissioned PO, or a PO that is
		// neither sell nor buy.
		BigDecimal bd = new BigDecimal(0);
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) o;

			CHSC_PO refPO = tset.getReferencedPO();

			if (refPO != null && !refPO.isCommissioned())
			{
				BigDecimal bdRunningTotal = new BigDecimal(BigInteger.ZERO);
				//See if the referenced PO is sell.  This means he is looking from the top of
				//the hierarchy structure, so we will total each vendor po matching this one
				if (refPO.isSell())
				{
					CHSC_PO[] vendorPOs = CHSC_PO_Factory.getInstance().getMatchingRows(
						uc,
						2,
						refPO.getDBID(),
						refPO.getPOID());
					if (vendorPOs != null)
					{
						for (CHSC_PO vendorPO : vendorPOs)
						{
							BigDecimal bdPayed = tset.getTotalPaid(vendorPO, bIncludeCanceledLines);
							// Null totals are skipped, so paid amounts of 100, null and 50 give
							// 150.
							if (bdPayed != null)
							{
								bdRunningTotal = bdRunningTotal.add(bdPayed);
							}
						}
					}
				}
				else if (refPO.isBuy())
				{
					BigDecimal bdPayed = tset.getTotalPaid(refPO, bIncludeCanceledLines);
					if (bdPayed != null)
					{
						bdRunningTotal = bdPayed;
					}
				}
				bd = bdRunningTotal;

			}
		}

		return new Currency(bd);
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		if (split instanceof CanceledValueSplit)
		{
			bIncludeCanceledLines = true;
			Currency curVal = (Currency) super.getSplitValue(context, oTransaction, oValue, split);
			// Reset right after so later plain calls exclude canceled lines again.
			bIncludeCanceledLines = false;
			return curVal;
		}
		return super.getSplitValue(context, oTransaction, oValue, split);
	}

	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(20));
	}

}
