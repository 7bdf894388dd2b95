/*
 * Case-insensitive comparator for list entries: equalsIgnoreCase decides ties and
 * compareToIgnoreCase decides only the sign. A null first argument throws.
 */
package ingen.oasis.genreports2.rb.dc.rf.util;

import java.util.Comparator;

/**
 * Orders the plain text entries of a field list ("name - description"), ignoring case. The
 * result is always -1, 0 or 1.
 */
public class ComparerAlphabetizeList implements Comparator<String>
{
	public int compare(String str1, String str2)
	{
		int retval;
		if (str1.equalsIgnoreCase(str2))
			retval = 0;
		else if (str1.compareToIgnoreCase(str2) < 0)
			retval = -1;
		else
			retval = 1;
		return retval;
	}
}
