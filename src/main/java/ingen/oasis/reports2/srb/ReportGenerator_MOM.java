/*
 * Holds the month and year a report covers, taking the database's current date as the default.
 */
package ingen.oasis.reports2.srb;

import istad.chs.UserContext;

import java.util.Calendar;

public abstract class ReportGenerator_MOM extends ReportGenerator
{
	int nYear;
	int nMonth;

	public ReportGenerator_MOM(UserContext context) throws Exception
	{
		super(context);
		Calendar cal = Calendar.getInstance();
		cal.setTime(context.getDBTime());
		nYear = cal.get(Calendar.YEAR);
		// Calendar months count from zero, so one is added to give 1 to 12; for example, January
		// gives 0 + 1 = 1.
		nMonth = cal.get(Calendar.MONTH)+1;
	}

	public void setMonthAndYear(int nMonth,int nYear)
	{
		this.nMonth = nMonth;
		this.nYear = nYear;
	}

	public int getMonth()
	{
		return nMonth;
	}

	public int getYear()
	{
		return nYear;
	}
}
