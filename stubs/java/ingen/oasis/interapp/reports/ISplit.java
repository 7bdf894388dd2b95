// Stand-in for the host's report split interface: one share of a transaction when a report
// groups by a field with several values (e.g. one share per specifier).
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

public interface ISplit {
    /** The field that made the split. */
    IField getField();

    /** The group value of this share. */
    Object getValue();

    /** The value of fld for this share, from the whole transaction's value oValue. */
    Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split)
        throws Exception;

    /** The value of fld in this share, from oValue or, when that is null, the transaction's own value. */
    Object getGroupValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split)
        throws Exception;

    /** Whether o (a record of the transaction) belongs to this share. */
    boolean hasGroupMatch(UserContext context, Object oTransaction, Object o) throws Exception;
}
