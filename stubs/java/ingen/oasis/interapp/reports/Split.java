// Stand-in for the host's report splits: what a value split and a percentage split share, the
// splitting field, the share's group value and its parent share.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

abstract class Split implements ISplit {
    final IField field;
    final Object oValue;
    final ISplit parent;

    Split(IField field, Object oValue, ISplit parent) {
        this.field = field;
        this.oValue = oValue;
        this.parent = parent;
    }

    public IField getField() {
        return field;
    }

    public Object getValue() {
        return oValue;
    }

    /** The share of the enclosing grouping that this share was made in, or null. */
    public ISplit getGroupSplit() {
        return parent;
    }

    /** The value of fld in this share, from oValue or, when that is null, the transaction's own value. */
    public Object getGroupValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split)
        throws Exception {
        return getSplitValue(context, fld, oTransaction, oValue != null ? oValue : fld.getValue(context, oTransaction),
            split);
    }

    /** Whether fld is the field that split. */
    boolean isSplitField(IField fld) {
        return field != null && fld != null && field.getName().equals(fld.getName());
    }

    /** Whether o is this share's group value. */
    public boolean hasGroupMatch(UserContext context, Object oTransaction, Object o) throws Exception {
        return oValue == null ? o == null : oValue.equals(o);
    }
}
