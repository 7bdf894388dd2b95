/*
 * Checks and normalizes what the user types into a timeframe combo's editor, accepting a listed
 * item, a "PICK" entry, or a free-form year, year-month or full date. Free-form entry works
 * against the lowercase mask "yyyy-mm-dd". applyFreeFormMask pads the typed digits with the rest
 * of the mask, stripFreeFormMask cuts the text back at the first mask letter still showing, and
 * freeFormItemOK checks each typed position. verifySelection strips the mask, tries the list,
 * parses by length, and writes either the accepted text or "-" into the combo.
 */
package ingen.oasis.controls.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import norian.util.DateUtil;
import norian.util.NString;

public class TimeframeComboDocument extends ComboAutoFillDocument 
{

	TimeframeComboDocument(JComboBox combo) 
	{
		super(combo);
	}

	
	/**
	 * Returns true for non-text components, PICK entries, list matches and parsed dates. Otherwise
	 * it stores "-" as the combo value and returns false, so any stripped text whose length is not
	 * 4, 7 or 10, including empty text, fails.
	 */
	public boolean verifySelection(JComponent selection, TimeframeCombo combo)
	{
		if(selection instanceof JTextComponent) 
		{
			boolean bParseOK = false;
			JTextComponent textCmp = (JTextComponent)selection;
			String strSelection = textCmp.getText();
			// The test is case-insensitive, so "pick" and "Picker" also open the picker, and no
			// value is set here.
			if (strSelection.toUpperCase().startsWith("PICK"))
			{	//	select picker dialog  ---------------------------
				TimeframeComboDocument doc = combo.getDocument();
				doc.setCausedByArrow(false);
				combo.cmb_actionPerformed(null);
				return true;
			};	//	select picker dialog  ---------------------------

			// The list is compared before the mask is stripped, so list items must match the raw
			// editor text.
			if (validStringSelection(strSelection,combo)) return true;
			// Example: "2023-05-dd" strips to "2023-05-", loses its trailing '-' and becomes
			// "2023-05", which the length-7 branch parses as yyyy-MM.
			strSelection = stripFreeFormMask(strSelection);
			
			//	do not allow the trailing affix '-'
			if (strSelection.endsWith("-")) strSelection = strSelection.substring(0,strSelection.length()-1);
			
			//	try to determine value via freeform input (yyyy, yyyy-MM or yyyy-MM-dd)
			if(strSelection.length() == 4)
			{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
				sdf.setLenient(false);
				try
				{
					Date parsedDate = DateUtil.parse(sdf.toPattern(), strSelection);
					if(parsedDate != null)
					{
						bParseOK = true;
					};
				}catch(ParseException ex){
					bParseOK = false;
				}
			}

			if(strSelection.length() == 7)
			{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
				sdf.setLenient(false);
				try
				{
					Date parsedDate = DateUtil.parse(sdf.toPattern(), strSelection);
					if(parsedDate != null)
					{
						bParseOK = true;
					};
				}catch(ParseException ex){
					bParseOK = false;
				}
			}
			
			if(strSelection.length() == 10) 
			{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					sdf.setLenient(false);
				
				try
				{
					Date parsedDate = DateUtil.parse(sdf.toPattern(), strSelection);
					if(parsedDate != null)
					{
						bParseOK = true;
					};
				}catch(ParseException ex){
					bParseOK = false;
				}
			}
			//	in this dialog the date value and the internal Object should be the same
			if (!bParseOK) 
			{
				combo.setValue("-");
				return false;
			}
			else 
			{
				combo.setValue(strSelection);
				return true;
			}
		}
		return true;
	}	

	/**
	 * Looks for an exact match against every combo item via NString.compare, casting each item to
	 * String, so the combo model must hold only Strings.
	 */
	public boolean validStringSelection(String strSelection, TimeframeCombo combo)
	{
		JComboBox cmb = combo.getCMB();
		for(int nIndex = 0; nIndex < cmb.getItemCount(); nIndex++)
		{
			String strItem = (String)cmb.getItemAt(nIndex);
			if (NString.compare(strSelection,strItem) == 0) return true;
		};
		return false;
	}	
	
	@Override
	public boolean freeFormItemOK(String pattern)
	{
		// Anything longer than the ten-character mask is rejected before stripping. The loop then
		// checks only the typed prefix, so partial input such as "2023-0" passes.
		if(pattern.length() > "yyyy-mm-dd".length()) return false;
		pattern = stripFreeFormMask(pattern);
		for(int nIndex = 0; nIndex < pattern.length(); nIndex++)
		{
			switch(nIndex)
			{
				case 0:
					if(!(pattern.substring(nIndex,nIndex+1).matches("[1-2]"))) return false; 
					break;
				case 1:
				case 2:
				case 3:
					if(!(pattern.substring(nIndex,nIndex+1).matches("[0-9]"))) return false; 
					break;
				case 4:
					if(!(pattern.substring(nIndex,nIndex+1).matches("[-]"))) return false; 
					break;
				case 5:
					if(!(pattern.substring(nIndex,nIndex+1).matches("[0-1]"))) return false; 
					break;
				case 6:
					if(!(pattern.substring(nIndex,nIndex+1).matches("[0-9]"))) return false; 
					// The month is read from positions 5 and 6 once both are digits, so "2023-13"
					// and "2023-00" both fail here.
					int nMonth = Integer.parseInt(pattern.substring(nIndex-1,nIndex+1));
					if(nMonth <= 0 || nMonth > 12) return false;
					break;
				case 7:
					if(!(pattern.substring(nIndex,nIndex+1).matches("[-]"))) return false; 
					break;
				case 8:
					if(!(pattern.substring(nIndex,nIndex+1).matches("[0-3]"))) return false; 
					break;
				case 9:
					if(!(pattern.substring(nIndex,nIndex+1).matches("[0-9]"))) return false; 
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					sdf.setLenient(false);
					try
					{
						// Only a complete ten-character date reaches this parse, and a
						// ParseException rejects it.
						Date parsedDate = DateUtil.parse(sdf.toPattern(), pattern);
						if(parsedDate != null)
						{
							return true;
						};
					}catch(ParseException ex){
						return false;
					}
					break;
			}
		}
		// Prefixes shorter than ten characters that passed every position check end here.
		return true;
	}

	public String stripFreeFormMask(String pattern)
	{
		String strMask = "yyyy-mm-dd";
		int nOffset = equalStartPos(pattern,strMask);
		// Example: "2023-05-1d" gives offset 9, which keeps "2023-05-1".
		return pattern.substring(0,nOffset);
	}
	
	
	@Override
	public String applyFreeFormMask(String pattern)
	{
		String strMask = "yyyy-mm-dd";
		// Pads the typed text with the rest of the mask, e.g. "2023-0" becomes "2023-0m-dd". Text
		// longer than the mask makes substring throw.
		return pattern + strMask.substring(pattern.length(),strMask.length());
	} 
		
	private static int equalStartPos(String str1, String str2)
	{
		//	case-insensitive: first position where the text still shows a mask character
		char[] ch1 = str1.toUpperCase().toCharArray();
		char[] ch2 = str2.toUpperCase().toCharArray();
		
		// Only the shorter length is compared. Dashes never count as a mask hit because typed
		// dates share them with the mask.
		int n = 0;
		if(ch1.length>ch2.length) n = ch2.length;
		else n = ch1.length;
		
		for(int i=0; i<n; i++)
		{
			if(ch1[i]==ch2[i] && ch1[i] != '-') 
			{
				return i;
			};
		}
		// When no mask letter is found, the shorter length is returned, so such text is kept whole
		// up to ten characters.
		return n;
	}	
}
