/*
 * An internal-only utility text field that passes String values through unchanged as both its
 * value and its formatted text.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class CompareStatus extends TextField {

	public CompareStatus() {
	}

	public String getName() {
		return "CompareStatus";
	}

	public String getDescription() {
		return "Utility Field";
	}

	/**
	 * Null or non-String input becomes the empty string rather than null.
	 */
	public Object getValue(UserContext context, Object o) throws Exception {
		String str = "";
		if (o != null && o instanceof String) {
			str = (String) o;
		}
		return (str);
	}

	public String formatValue(UserContext context, Object o) throws Exception {
		String str = "";
		if (o != null && o instanceof String) {
			str = (String) o;
		}
		return (str);
	}

	/**
	 * Unlike formatValue, String.valueOf turns null into the text "null" and renders non-strings
	 * through toString.
	 */
	public String formatShortValue(UserContext context, Object o) throws Exception {
		return (String.valueOf(o));
	}

	public boolean isInternalUseOnly() {
		return (true);
	}

	public Object getExampleValue() {
		return ("");
	}

}
