/*
 * Converts report field labels between plain "name - description" text and a bold HTML form. It
 * also recognises the row-break entry, finds a field by its label, and shortens select statements
 * to a length limit. boldFieldNames builds the markup that removeHTML strips, and getFieldName and
 * getFieldByDisplayName depend on that round trip. abridgeSelectStatement runs removeINContent,
 * then removeValueContent, then a hard cut, and stops at the first result that fits.
 */
package ingen.oasis.genreports2.rb.dc.rf.util;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.orders.grp._RowSeparator;

import istad.util.StringExtras;

import java.util.ArrayList;

import norian.util.NString;

public class ReportFormUtil {

	// statics --------------------------------------------------------------
	static ReportFormUtil fact;

	public static int nLeftmostColumnStart = 3;
	public static int nLeftmostRowStart = 15;
	public static int nLeftmostHeadingStart = 3;
	public static int nColumnMargin = 4;

	// the list entry for a row break is the trimmed display name of the row
	// separator field
	public static String getRowBreakListEntry() {
		IField rowSeparatorField = new _RowSeparator();
		return rowSeparatorField.getDisplayName().trim();
	}

	/**
	 * Compares a displayed label against the separator's trimmed display name. The SelectedField
	 * and IField overloads compare getName values instead, so pass label text here and field
	 * objects to those.
	 */
	public static boolean isRowBreak(String strName) {
		return NString.equals(strName, getRowBreakListEntry());
	}

	public static boolean isRowBreak(SelectedField selected) {
		IField rowSeparatorField = new _RowSeparator();
		return NString.equals(selected.getField().getName(), rowSeparatorField
				.getName());
	}

	public static boolean isRowBreak(IField field) {
		IField rowSeparatorField = new _RowSeparator();
		return NString.equals(field.getName(), rowSeparatorField.getName());
	}

	/**
	 * Every wrapped line, the last included, is followed by a newline at width 70; blank or null
	 * input gives an empty string.
	 */
	public static String wordWrapContent(String strIn) {
		String strRet = "";

		if (!StringExtras.isBlankNULL(strIn)) {
			for (String line : StringExtras.wordWrap(strIn, 70))
				strRet += line + "\n";
		}
		return strRet;
	}

	/**
	 * The first wrapped line stays bare and each later line is appended inside <br>...</br>; blank
	 * or null input gives an empty string.
	 */
	public static String wordWrapContentHTML(String strIn, int nWidth) {
		String strRet = "";

		if (!StringExtras.isBlankNULL(strIn)) {
			for (String line : StringExtras.wordWrap(strIn, nWidth))
				if (!NString.blank(strRet))
					strRet += "<br>" + line + "</br>";
				else
					strRet = line;
		}
		return strRet;
	}

	/**
	 * Input already containing <html> comes back unchanged, so repeated calls never nest markup.
	 * Otherwise the first '-' token is bolded and the rest are trimmed, joined with ' - ' and set
	 * in a smaller font.
	 */
	public static String boldFieldNames(String strIn) {
		String strRet = "";
		int fontSize = -2;

		if (StringExtras.isBlankNULL(strIn))
			return strRet;

		// the string has already been formatted so return what we have...
		if (strIn.contains("<html>"))
			return strIn;

		String arrStr[] = StringExtras.tokenize(strIn, "-");

		// This font tag text must match the tag removeHTML strips character for character,
		// including strFontSize there, or formatted labels cannot be turned back into plain ones.
		strRet += "<html><b>" + arrStr[0] + "</b> " + "- " + "<font size = \""
				+ fontSize + "\">";
		for (int nIndex = 1; nIndex < arrStr.length; nIndex++) {
			strRet += arrStr[nIndex].trim();

			if (nIndex + 1 < arrStr.length)
				strRet += " - ";
		}
		strRet += "</font></html>";

		return strRet;
	}

	/**
	 * Markup is stripped first, so plain and formatted labels yield the same name; then the splitL
	 * result for '-' is trimmed.
	 */
	public static String getFieldName(String strIn) {
		String strRet = "";

		if (!StringExtras.isBlankNULL(strIn)) {
			strRet = removeHTML(strIn);

			strRet = StringExtras.splitL(strRet, "-");

			strRet = strRet.trim();
		}

		return strRet;

	}

	public static String removeHTML(String strIn) {
		String strRet = "";
		String strFontSize = "-2";

		if (!StringExtras.isBlankNULL(strIn)) {
			strRet = StringExtras.replaceAll(strIn, "<html>", "");
			strRet = StringExtras.replaceAll(strRet, "</html>", "");

			strRet = StringExtras.replaceAll(strRet, "<b>", "");
			strRet = StringExtras.replaceAll(strRet, "</b>", "");

			strRet = StringExtras.replaceAll(strRet,
					"<font size = \"" + strFontSize + "\">", "");
			strRet = StringExtras.replaceAll(strRet, "</font>", "");

			String[] arrStr = StringExtras.tokenize(strRet, "-");

			if (arrStr.length > 0 && arrStr[0] != null)
				strRet = arrStr[0].trim() + " - ";

			if (arrStr.length > 1 && arrStr[1] != null)
				strRet += arrStr[1].trim();
		}

		return strRet;
	}

	public static IField getFieldByDisplayName(String strField,
			ArrayList<IField> alAllFields) {
		// The label is normalised through getFieldName, and the first field whose display name
		// equals it is returned; null when nothing matches.
		strField = getFieldName(strField);

		for (IField field : alAllFields)
			if (StringExtras.isEqualNULL(strField, field.getDisplayName()))
				return field;

		return null;
	}

	/**
	 * Stops at the first step that fits: collapse IN lists, shorten '=' values in that output, or
	 * cut to nMaxLength - 3 characters plus '...', which is exactly nMaxLength. nMaxLength must be
	 * at least 3 for that last step.
	 */
	public static String abridgeSelectStatement(String strSelect, int nMaxLength) {
		if (strSelect.length() <= nMaxLength)
			return strSelect;

		String strRet = removeINContent(strSelect, nMaxLength);

		if (strRet.length() <= nMaxLength)
			return strRet;

		strRet = removeValueContent(strRet, nMaxLength);

		if (strRet.length() <= nMaxLength)
			return strRet;

		nMaxLength -= 3;

		strRet = strRet.substring(0, nMaxLength);
		strRet += "...";

		return strRet;
	}

	public static String removeINContent(String strSelect, int nMaxLength) {
		String strRet = "";
		ArrayList<String> alElements = new ArrayList<String>();

		boolean bContinue = true;
		int nIndex = 0;
		int nPoint;

		while (bContinue) {
			// Splits on ' AND ': the element ends before the separator and nIndex skips all five
			// of its characters. Example: 'A = 1 AND B IN (1,2)' yields 'A = 1' and 'B IN (1,2)'.
			nPoint = strSelect.substring(nIndex).indexOf(" AND ");
			if (nPoint != -1)
				nPoint++;
			if (nPoint == -1) {
				bContinue = false;
				alElements.add(strSelect
						.substring(nIndex, strSelect.length()));
				continue;
			}

			String strElement = strSelect.substring(nIndex, nIndex + nPoint
					- 1);
			alElements.add(strElement);
			nIndex += nPoint + 4;
		}

		int nCurrentLength = strSelect.length();
		int nStart, nEnd;

		boolean bKeepParing = true;

		// work backwards
		for (nIndex = alElements.size() - 1; nIndex >= 0; nIndex--) {
			String strElement = alElements.get(nIndex).trim();

			if (strElement.contains("IN (") && bKeepParing) {
				nStart = strElement.indexOf("(");
				nEnd = strElement.lastIndexOf(")");

				strElement = strElement.substring(0, nStart);

				if (!NString.blank(strRet))
					strRet = " AND " + strRet;
				strRet = strElement + "(...)" + strRet;

				// Elements are visited last to first and prepended, so order is kept while later
				// IN lists collapse first. Once the length estimate (minus bracket content, plus
				// 5) fits, later elements are copied unchanged.
				nCurrentLength -= nEnd - nStart - 1;
				nCurrentLength += 5;

				if (nCurrentLength <= nMaxLength)
					bKeepParing = false;
			}

			else {
				if (!NString.blank(strRet))
					strRet = " AND " + strRet;
				strRet = strElement + strRet;

			}
		}

		return strRet;
	}

	public static String removeValueContent(String strSelect, int nMaxLength) {
		String strRet = "";
		ArrayList<String> alElements = new ArrayList<String>();

		boolean bContinue = true;
		int nIndex = 0;
		int nPoint;

		while (bContinue) {
			nPoint = strSelect.substring(nIndex).indexOf(" AND ");
			if (nPoint != -1)
				nPoint++;
			if (nPoint == -1) {
				bContinue = false;
				alElements.add(strSelect
						.substring(nIndex, strSelect.length()));
				continue;
			}

			String strElement = strSelect.substring(nIndex, nIndex + nPoint
					- 1);
			alElements.add(strElement);
			nIndex += nPoint + 4;
		}

		int nCurrentLength = strSelect.length();
		int nStart, nEnd;

		boolean bKeepParing = true;

		// work backwards
		for (nIndex = alElements.size() - 1; nIndex >= 0; nIndex--) {
			String strElement = alElements.get(nIndex).trim();

			if (strElement.contains(" = ") && bKeepParing) {
				nStart = strElement.indexOf("=");
				nEnd = strElement.length() - 1;

				if (!NString.blank(strRet))
					strRet = " AND " + strRet;

				if ((nEnd - nStart) > 7) {
					strElement = strElement.substring(0, nStart);
					strRet = strElement + "= '...'" + strRet;
				} else
					strRet = strElement + strRet;

				nCurrentLength -= nEnd - nStart - 1;
				nCurrentLength += 7;

				if (nCurrentLength <= nMaxLength)
					bKeepParing = false;
			}

			else {
				if (!NString.blank(strRet))
					strRet = " AND " + strRet;
				strRet = strElement + strRet;

			}
		}

		return strRet;
	}

}
