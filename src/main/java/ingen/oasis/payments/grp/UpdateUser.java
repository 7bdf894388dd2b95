/*
 * Supplies a report text column naming the user who last updated a payment. getValue reads the
 * update user ID straight from a payment, or, for a payment link, from the payment looked up by
 * the link's database and payment IDs; any other source gives null. formatValue then turns that ID
 * into the user's full name for display.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

public class UpdateUser extends TextField
{
	public String getName()
	{
		return "UpdateUser";
	}
	
	public String getDisplayName()
	{
		return "Update User";
	}
	
	public String getColumnName()
	{
		return "Updte User";
	}
	
	public String getDescription()
	{
		return "User that last updated the payment";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		String str = null;
		
		if(oSource instanceof CHSC_PAYMENT)
		{
			CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
			str = payment.getUpdateUserID();
		}
		else if(oSource instanceof CHSC_PAYMENTLINK)
		{
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
			// A link holds only identifiers, so the payment is fetched through the context before
			// its update user is read.
			CHSC_PAYMENT payment = CHSC_PAYMENT.getPayment(context, pmtLink.getDBID(), pmtLink.getPaymentID()); 
			str = payment.getUpdateUserID();
		}
		return str;
	}
	
	public String formatValue(UserContext context, Object o) throws Exception
	{
		String str = String.valueOf(o);
		if(!StringExtras.isBlankNULL(str))
		{
			String strName = CHSC_USERS.getUserFullName(context, str);
			// If the lookup gives a blank or null name, the raw ID is shown instead, so users
			// without a name still display something.
			if(!StringExtras.isBlankNULL(strName))
			{
				return strName;
			}
		}
		return str;
	}
	
	public int getDefaultWidth()
	{
		return 45;
	}

	public Object getExampleValue()
	{
		return "Jim";
	}
	
}
