/*
 * Scales an amount or a percentage total by one sales account's share when a report splits a
 * column by sales account. The split holds a SalesAccountCredit, a CHSC_QUOTESPLIT or null, as
 * built by SalesAccount.getSplitList. getSplitValue reads the share from that held value rather
 * than from the split passed in, which only decides how to scale.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.accounting.dc.salesaccounts.SalesAccountCredit;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.math.Currency;
import istad.math.PercentTotaller;

/**
 *	Special split for Sales Account Credit.
 */
public class SalesAccountValueSplit extends ValueSplit
{
	public SalesAccountValueSplit(IField field, Object oValue)
	{
		super(field, oValue);
	}
	//=============================================================================================
	/**
	*	Get the value scaled to the specified percentage
	*
	*	@param ctx		The context to use
	*	@param fld		The field we are getting the value for
	*	@param oTransaction	The transaction the field applies to
	*	@param oValue	The value we are scaling
	*	@param split	The split instance, which could be a percentage split, another value split, etc...
	*/
	//=============================================================================================
	@Override
	public Object					getSplitValue(UserContext ctx, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// Currency values are scaled: a PercentageSplit uses its own percentage, any ValueSplit
		// uses this split's account share, and any other split type returns the amount unchanged.
		if (oValue instanceof Currency)
		{
			Currency						curVal = (Currency) oValue;

			if (split instanceof PercentageSplit)
			{
				PercentageSplit					pSplit = (PercentageSplit) split;
				
				curVal = curVal.getPercentOf(pSplit.getPercentage());
				}
			else if (split instanceof ValueSplit)
			{
				if (getValue() instanceof SalesAccountCredit)
				{
					SalesAccountCredit				sac = (SalesAccountCredit) getValue();
					
					// A 60 percent credit passes 0.6 to getPercentOf; a credit with a blank
					// account or a null percentage leaves the amount as is.
					if (sac.getAccountID() != null && sac.getAccountID().length() > 0 && sac.getSalesPercentage() != null)
						curVal = curVal.getPercentOf(sac.getSalesPercentage().doubleValue() / 100.0);
					}
				else
				{
					CHSC_QUOTESPLIT					account = (CHSC_QUOTESPLIT) getValue();
		
					// The default split holds null, so the amount stays whole.
					if (account == null)
						return(curVal);
					if (account.getAccountID() != null && account.getAccountID().length() > 0 && account.getPercentOfCommission() != null)
						curVal = curVal.getPercentOf(account.getPercentOfCommission().doubleValue() / 100.0);
					}
				}
			return(curVal);
			}
		else if (fld instanceof PercentageField)
		{
			if (oValue != null && oValue instanceof PercentTotaller)
			{
				// Works on a copy so the totaller passed in is not changed; numerator and
				// denominator are both updated by the same ratio, and a null held value or a blank
				// account leaves the copy as is.
				PercentTotaller					calcPCT = new PercentTotaller((PercentTotaller) oValue);

				if (getValue() instanceof SalesAccountCredit)
				{
					SalesAccountCredit				sac = (SalesAccountCredit) getValue();
					
					if (sac.getAccountID() != null && sac.getAccountID().length() > 0 && sac.getSalesPercentage() != null)
					{
						double							d = sac.getSalesPercentage().doubleValue() / 100.0;

						calcPCT.updateNumeratorByRation(d);
						calcPCT.updateDenominatorByRation(d);
						}
					}
				else
				{
					CHSC_QUOTESPLIT					account = (CHSC_QUOTESPLIT) getValue();

					if (account != null && account.getAccountID() != null && account.getAccountID().length() > 0 && account.getPercentOfCommission() != null)
					{
						double							d = account.getPercentOfCommission().doubleValue() / 100.0;

						calcPCT.updateNumeratorByRation(d);
						calcPCT.updateDenominatorByRation(d);
						}
					}
				return(calcPCT);
				}
			// A value that is not a PercentTotaller is returned untouched; values that are neither
			// Currency nor for a PercentageField throw UnsupportedOperationException.
			return(oValue);
			}
		else
			throw(new UnsupportedOperationException("Requested value to split not supported"));
	}
}
