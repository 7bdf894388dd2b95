/*
 * Builds a report text column that lists each quote search key defined in the system together with
 * that key's value on the quote, and reformats the list for display. getValue loads the key
 * definitions and reads each key from the quote's "KEY_" plus key name column. formatValue later
 * turns the "; "-separated text into entries padded with spaces. Sources other than quote
 * transaction sets, or no key definitions, give an empty string.
 */
package ingen.oasis.quotes.gen.projectsbystatus;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import norian.util.NString;

public class ProjectByStatus_SearchKeys extends TextField
{
    public String getName()
    {
        return "ProjectByStatus_SearchKeys";
    }
    public String getDisplayName()
    {
        return "ProjectByStatus_SearchKeys (List)";
    }
    public String getDescription()
    {
        return "User search keys for quotes (list)";
    }
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        String strKeys = "";

        // The key definitions are queried on every call, once for each value produced.
        CHSC_ATTACHMENT_KEYS[] keys = CHSC_ATTACHMENT_KEYS.getQuoteKeys(context.getAnyConnection());

        if (keys != null && oSource instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;

            if (tset.getQuote() != null)
            {
                _CHSC_QUOTE quote = tset.getQuote();

                // This first pass only checks whether any key has a value; if none does, the
                // result stays empty instead of listing key names with empty values.
                boolean bValuesFound = false;
                for (CHSC_ATTACHMENT_KEYS key : keys) {
                    if (!NString.blank(quote.get("KEY_" + key.getKeyName()))) {
                        bValuesFound = true;
                        break;
                    }
                }

                if (bValuesFound) {
                    // Example: keys Color and Size, with KEY_Color "Red" and KEY_Size blank, give
                    // "Color: Red; Size: ". Once any key has a value, every key is listed, and
                    // blank values are shown as empty.
                    for (CHSC_ATTACHMENT_KEYS key : keys) {
                        // This skips the separator before the first entry, while strKeys is still
                        // empty.
                        if (!NString.blank(strKeys))
                            strKeys = strKeys + "; ";

                        String strValue = quote.get("KEY_" + key.getKeyName());
                        if (NString.blank(strValue))
                            strValue = "";

                        strKeys = strKeys + key.getKeyName() + ": " + strValue;
                    }
                }

                return strKeys;
            }
        }

        return strKeys;
    }
    /**
     * Each "; "-separated entry of the text is followed by a run of spaces; blank text, a
     * non-string or null gives null.
     */
    public String formatValue(UserContext context, Object oValue) throws Exception
    {
        String str = null;

        if (oValue != null && oValue instanceof String) {
            String strValues = (String)oValue;

            if (!strValues.isEmpty()) {
                // Example: "Color: Red; Size: " splits into "Color: Red" and "Size: ", and each is
                // followed by nine spaces in the result.
                String[] arrValues = strValues.split("; ");

                if (arrValues != null) {
                    for (String s : arrValues) {
                        if (str == null)
                            str = "";
                        str = str + s + "         ";
                    }
                }
            }
        }

        return str;
    }
    public Object getExampleValue()
    {
        return "Key: Value";
    }
}
