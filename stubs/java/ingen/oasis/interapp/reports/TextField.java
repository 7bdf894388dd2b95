// Stand-in for the host's text report field: a value shown, grouped and sorted as its text.
package ingen.oasis.interapp.reports;

import java.util.Arrays;

public abstract class TextField extends Field {
    public TextField() {
    }

    /** Two rows' texts joined with "; ", leaving out the second when the first already lists it. */
    @Override
    public Object merge(Object oValue1, Object oValue2) {
        String str1 = oValue1 == null ? "" : oValue1.toString();
        String str2 = oValue2 == null ? "" : oValue2.toString();
        if (str1.isEmpty() || str2.isEmpty() || Arrays.asList(str1.split("; ")).contains(str2)) {
            return str1.isEmpty() ? oValue2 : oValue1;
        }
        return str1 + "; " + str2;
    }
}
