/*
 * Order-level earnings percentage shown in the report header and marked totalable. For a
 * transaction set it creates a fresh EarningsPercentage and returns its result, which may be null
 * or a totaller, and any other source gets an empty PercentTotaller.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;

import istad.chs.UserContext;
import istad.math.PercentTotaller;

/*******************************************************
 * EarningsPercentagePerTransaction
 * 
 *
 *********************************************************/
public class EarningsPercentagePerTransaction extends PercentageField
{

	public EarningsPercentagePerTransaction()
	{
		super();
	}

	public String getName()
	{
		return "EarningsPercentagePerTransaction";
	}
	
	public String getColumnName()
	{
		return "Earnings %";
	}
	
	public String getDisplayName()
	{
		return "Order Total Earnings %";
	}
	
	public String getDescription()
	{
		return "Percentage of the earnings on the order";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		PercentTotaller			 pct = new PercentTotaller();
		
		if(oSource instanceof ITransactionSet)
		{
			// A new instance starts with cancelled lines excluded, so the whole-order figure never
			// counts them.
			EarningsPercentage			 pctEarningsPercentage = new EarningsPercentage();
			
			return pctEarningsPercentage.getValue(context, oSource);
			
		}
		
		// Rows and other sources fall through to this empty totaller.
		return pct;
	}
	
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// we do not support splitting this field.  the data is transaction set. 
		// splitting on transaction row information does not make sense.
		
		return oValue;
	}
	
	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue()
	{
		return "10%";
	}
	
	public String getReportSectionType()
	{
		return "Header";
	}
}
