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
 * Title:        VendorReceivable.java
 * Description:  This report field will display the amount still receivable from the vendor..
 */

public class VendorReceivable extends CurrencyField
{
	/**
	 * This flag affects only getTotalReceived. Overage and commission are read the same way
	 * regardless.
	 */
	private boolean bIncludeCanceledLines = false;

	public VendorReceivable()
	{
	}

	public String getName()
	{
		return "VendorReceivable";
	}

	public String getDisplayName()
	{
		return "Vendor Receivable";
	}

	public String getColumnName()
	{
		return "VndRcvbl";
	}

	public String getDescription()
	{
		return "Amount receivable from Vendor";
	}

	/**
	 * Receivable is PO-level overage split plus commission minus received. For example, overage 40
	 * and commission 25 with 15 received give 50. A commissioned PO or non-set input gives zero.
	 */
	public Object getValue(UserContext uc, Object o) throws Exception
	{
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
							//Only PO level overage and commission are considered here,
							//not line level values.
							BigDecimal bdOverage = vendorPO.getTotalOverageSplit();
							BigDecimal bdCommission = vendorPO.getTotalCommission();

							if (bdOverage != null)
							{
								bdRunningTotal = bdRunningTotal.add(bdOverage);
							}
							if (bdCommission != null)
							{
								bdRunningTotal = bdRunningTotal.add(bdCommission);
							}
							BigDecimal bdReceived = tset.getTotalReceived(vendorPO, bIncludeCanceledLines);
							if (bdReceived != null)
							{
								bdRunningTotal = bdRunningTotal.subtract(bdReceived);
							}
						}
					}
				}
				else if (refPO.isBuy())
				{
					BigDecimal bdOverage = refPO.getTotalOverageSplit();
					BigDecimal bdCommission = refPO.getTotalCommission();
					if (bdOverage != null)
					{
						bdRunningTotal = bdRunningTotal.add(bdOverage);
					}
					if (bdCommission != null)
					{
						bdRunningTotal = bdRunningTotal.add(bdCommission);
					}

				}

				// On the sell path, received was read on each vendor PO with its additions; here
				// it is read for a buy PO. A negative result is left as is.
				BigDecimal bdReceived = refPO.isSell() ? null : tset.getTotalReceived(refPO, bIncludeCanceledLines);

				if (bdReceived != null)
				{
					bdRunningTotal = bdRunningTotal.subtract(bdReceived);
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
			// Canceled lines are included only for this split's received total, then the flag is
			// cleared.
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
