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
 * Title:        VendorReceived.java
 * Description:  This report field will display payments were received from the vendor..
 */

public class VendorReceived extends CurrencyField
{
	/**
	 * This is raised only during a CanceledValueSplit so that received totals include canceled
	 * lines.
	 */
	private boolean bIncludeCanceledLines = false;
	public VendorReceived()
	{
	}

	public String getName()
	{
		return "VendorReceived";
	}

	public String getDisplayName()
	{
		return "Vendor Received";
	}

	public String getColumnName()
	{
		return "VndRcvd";
	}

	public String getDescription()
	{
		return "Amount received from Vendor";
	}

	/**
	 * A sell PO sums received amounts over its matching vendor POs, and a buy PO uses its own.
	 * Other PO kinds, commissioned POs and non-set input all yield zero.
	 */
	public Object getValue(UserContext uc, Object o) throws Exception
	{
		BigDecimal bd = new BigDecimal(0);

		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) o;

			CHSC_PO refPO = tset.getReferencedPO();

			// A missing or commissioned PO contributes nothing, so the zero set above is returned.
			if (refPO == null || refPO.isCommissioned())
			{
				//Nothing
			}
			else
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
							BigDecimal bdReceived = tset.getTotalReceived(vendorPO, bIncludeCanceledLines);
							if (bdReceived != null)
							{
								bdRunningTotal = bdRunningTotal.add(bdReceived);
							}
						}
					}
				}
				else if (refPO.isBuy())
				{
					BigDecimal bdReceived = tset.getTotalReceived(refPO, bIncludeCanceledLines);
					if (bdReceived != null)
					{
						// This is an assignment rather than an addition, since a buy PO has a
						// single total.
						bdRunningTotal = bdReceived;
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
			// The flag is cleared after the call, so ordinary values exclude canceled lines.
			bIncludeCanceledLines = true;
			Currency curVal = (Currency) super.getSplitValue(context, oTransaction, oValue, split);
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
