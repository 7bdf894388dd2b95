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
 * Title:        VendorPayable.java
 * Description:  This report field will display the amount still payable to the vendor..
 */

public class VendorPayable extends CurrencyField
{
	/**
	 * Only getTotalPaid sees this flag. Buy prices always come from the same call, with or without
	 * the split.
	 */
	private boolean bIncludeCanceledLines = false;

	public VendorPayable()
	{
	}

	public String getName()
	{
		return "VendorPayable";
	}

	public String getDisplayName()
	{
		return "Vendor Payable";
	}

	public String getColumnName()
	{
		return "VndPaybl";
	}

	public String getDescription()
	{
		return "Amount payable to Vendor";
	}

	/**
	 * Payable is buy price minus paid. For example, vendor costs 100 and 50 with 30 paid give 120.
	 * A commissioned PO or non-set input gives zero.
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
							BigDecimal bdCost = tset.getTotalBuyPrice(vendorPO);

							if (bdCost != null)
							{
								bdRunningTotal = bdRunningTotal.add(bdCost);
							}
							BigDecimal bdPayed = tset.getTotalPaid(vendorPO, bIncludeCanceledLines);
							if (bdPayed != null)
							{
								bdRunningTotal = bdRunningTotal.subtract(bdPayed);
							}
						}
					}
				}
				else if (refPO.isBuy())
				{

					BigDecimal bdCost = tset.getTotalBuyPrice(refPO);

					if (bdCost != null)
					{
						bdRunningTotal = bdRunningTotal.add(bdCost);
					}
				}

				// On the sell path, payments were read on each vendor PO with its costs; here they
				// are read for a buy PO. The result is not clamped, so overpayment shows as negative.
				BigDecimal bdPayed = refPO.isSell() ? null : tset.getTotalPaid(refPO, bIncludeCanceledLines);

				if (bdPayed != null)
				{
					bdRunningTotal = bdRunningTotal.subtract(bdPayed);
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
			// The flag is cleared after the call so unsplit values keep excluding canceled lines.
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
