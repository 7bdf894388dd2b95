/*
 * Defines an internal-only utility text field that passes String values through unchanged and
 * turns any other value, including null, into empty text.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class CompareStatus extends TextField 
{
	public CompareStatus()
	{
	}

	public String getName()
	{
		return "CompareStatus";
	}

	public String getDescription()
	{
		return "Utility Field";
	}

	public Object getValue(UserContext uc, Object oValue) throws Exception
	{
		String strValue = "";
		if( oValue != null && oValue instanceof String )
		{
			strValue = (String)oValue;
		}
		return strValue;
	}

	public String formatValue(UserContext uc, Object oValue) throws Exception
	{
		String strValue = "";
		if( oValue != null && oValue instanceof String )
		{
			strValue = (String)oValue;
		}
		return strValue;
	}

	public String formatShortValue(UserContext uc, Object oValue) throws Exception
	{
		// Unlike formatValue, a non-string value here keeps its String.valueOf text, so null shows
		// as the word null.
		return String.valueOf(oValue);
	}

	public boolean isInternalUseOnly()
	{
		return true;
	}

	public Object getExampleValue()
	{
		return "";
	}
}
