// Stand-in for the host's value split: a share of a transaction that belongs wholly to one group
// value of the splitting field; the other fields keep their values in it.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

public class ValueSplit extends Split {
    public ValueSplit(IField field, Object oValue) {
        super(field, oValue, null);
    }

    public ValueSplit(IField field, Object oValue, ISplit parent) {
        super(field, oValue, parent);
    }

    /** The share's own value for the splitting field; any other field keeps its whole value. */
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split)
        throws Exception {
        return isSplitField(fld) ? this.oValue : oValue;
    }
}
