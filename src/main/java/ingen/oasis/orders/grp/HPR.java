/*
 * Classifies a PO or a PO line as Hold, Partial, Release or Canceled and shows that label as a
 * report column that can split and filter. getValue uses the PO's own flags for a transaction set
 * and compares ordered and released quantities for a row. getSplitList wraps the current label in
 * one HPRValueSplit, and getSplitValue returns that split's stored label. The filter panel holds
 * four check boxes in a fixed order; getFilterList reads them back by position, and
 * getVisualFilter and isInFilter turn the selected labels into a readable clause and a match test.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.core.find.LabeledCheckBox;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.BDMath;
import istad.math.Constants;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.util.NString;

public class HPR extends TextField {

    public String getName() {
        return "HPR";
    }

    public String getDescription() {
        return "Is this a hold, partial, or release";
    }

    public int getDefaultWidth() {
        return 45;
    }

    public Object getValue(UserContext context, Object o) throws  Exception {

        String str = null;
        // A set without a referenced PO gives null, and so does any object that is neither a set
        // nor a row.
        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet)o;

            // only if the transaction set references a PO
            if (tset.getReferencedPO() != null) {

                CHSC_PO po = tset.getReferencedPO();
                str = getPOStatus(po);
            }

        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) o;

            str = getLineStatus(row);
        }

        return str;
    }

    /**
     * The first matching flag wins, in the order hold, partial, released, canceled. A PO that
     * matches none of them falls back to "Release".
     */
    public String getPOStatus(CHSC_PO po) {
        String str = null;        
        if (po.isHoldOrder()) {
            str = "Hold";
        } else if (po.isPartialRelease()) {
            str = "Partial";
        } else if (po.isReleasedOrder()) {
            str = "Release";
        } else if (po.isCanceledOrder()) {
            str = "Canceled";
        } else {
            str = "Release";
        }

        return str;
    }

    /**
     * Held quantity is net ordered minus released. Ordered 10 and released 4 give held 6, so
     * "Partial". Released 0 gives held 10, equal to ordered, so "Hold". Released 10 gives held 0,
     * so "Release". Ordered 0 gives held 0, equal to ordered, so "Hold". Released 12 gives held
     * -2, which matches no branch, so the result is null.
     */
    public String getLineStatus(ITransactionSetRow row) {
        String str = null;
        BigDecimal bdQtyOrdered = row.getNetQuantity(row.getQuantity());
        BigDecimal bdQtyReleased = new BigDecimal(row.getReleased());
        BigDecimal bdQtyHeld    = BDMath.subtract(bdQtyOrdered, bdQtyReleased);

        // Check to see if the row is a cancelled row
        if (row.isCancelled()) {
            str = "Canceled";

        } else if ((row.getCustomerPOLine().getSourceHint() == 5) || BDMath.equal(bdQtyHeld, bdQtyOrdered)) {
            str = "Hold";

        } else if (BDMath.greaterThan(bdQtyHeld, Constants.bd0)) {
            str = "Partial";

        } else if (BDMath.equal(bdQtyOrdered, bdQtyReleased)) {
            str = "Release";                
        }

        return str;
    }

    /**
     * Always returns exactly one split, carrying this object's current label, which may be null.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
        ArrayList<ISplit> alISplits = new ArrayList();
        String strValue = (String)getValue(context, oTransaction);

        HPRValueSplit splitHPR = new HPRValueSplit(this, strValue);
        alISplits.add(splitHPR);

        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for (ISplit split : alISplits) {
            arrISplits[nIndex] = split;
            nIndex++;
        }
        return arrISplits;
    }

    public Object getSplitValue(
        UserContext context, 
        Object oTransaction, 
        Object oValue, 
        ISplit split) throws Exception {

        // Only an HPRValueSplit replaces the value with its label; every other split returns
        // oValue unchanged.
        if (split instanceof HPRValueSplit) {
            return split.getValue();
        }

        return oValue;
    }

    public boolean canSplit() {
        return true;
    }

    public Object getExampleValue() {
        return "Hold";
    }

    public boolean evaluatesSplit() {
        return true;
    }

    /**
     * The component order is a contract: the label is at index 0 and the Hold, Partial, Release
     * and Canceled boxes are at 1 to 4. getFilterList reads the boxes by those indices. Strings in
     * al that match no label are ignored, and a null or empty al leaves every box unchecked.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel label = new JLabel();
        label.setText("HPR  ");

		LabeledCheckBox cbxHold = new LabeledCheckBox();
	    cbxHold.setFont(new Font("SansSerif", Font.BOLD, 11));
        cbxHold.setCaption("Hold  ");
        cbxHold.setSelected(false);

		LabeledCheckBox cbxPartial = new LabeledCheckBox();
	    cbxPartial.setFont(new Font("SansSerif", Font.BOLD, 11));
        cbxPartial.setCaption("Partial  ");
        cbxPartial.setSelected(false);

		LabeledCheckBox cbxRelease = new LabeledCheckBox();
	    cbxRelease.setFont(new Font("SansSerif", Font.BOLD, 11));
        cbxRelease.setCaption("Release  ");
        cbxRelease.setSelected(false);

        LabeledCheckBox cbxCancelled = new LabeledCheckBox();
	    cbxCancelled.setFont(new Font("SansSerif", Font.BOLD, 11));
        cbxCancelled.setCaption("Canceled  ");
        cbxCancelled.setSelected(false);

        if (al != null && !al.isEmpty()) {
            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                String strOption = (String)al.get(nIndex);
                if (NString.equals(strOption, "Hold")) {
                    cbxHold.setSelected(true);
                } else if (NString.equals(strOption, "Partial")) {
                    cbxPartial.setSelected(true);
                } else if (NString.equals(strOption, "Release")) {
                    cbxRelease.setSelected(true);
                } else if (NString.equals(strOption, "Canceled")) {
                    cbxCancelled.setSelected(true);
                }
            }
        }

        pnl.add(label);
        pnl.add(cbxHold);
        pnl.add(cbxPartial);
        pnl.add(cbxRelease);
        pnl.add(cbxCancelled);
        return pnl;
    }

    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList();
        // These indices must stay in step with the add order in getFilterPanel, or the casts pick
        // up the wrong box or fail.
        LabeledCheckBox cbxHold = (LabeledCheckBox) pnl.getComponents()[1];
        LabeledCheckBox cbxPartial = (LabeledCheckBox) pnl.getComponents()[2];
        LabeledCheckBox cbxRelease = (LabeledCheckBox) pnl.getComponents()[3];
        LabeledCheckBox cbxCancelled = (LabeledCheckBox) pnl.getComponents()[4];

        // Selections always come back in the fixed order Hold, Partial, Release, Canceled,
        // whatever order the user checked them in.
        if (cbxHold.isSelected()) {
            al.add("Hold");
        }

        if (cbxPartial.isSelected()) {
            al.add("Partial");
        }

        if (cbxRelease.isSelected()) {
            al.add("Release");
        }

        if (cbxCancelled.isSelected()) {
            al.add("Canceled");
        }

        return al;
    }

    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = getFilterList(context, pnl);
        // With nothing checked, the superclass supplies the description.
        if (al.isEmpty()) {
            return super.getVisualFilter(context, pnl);
        }
        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            // The separator goes in only once str already holds an entry. Hold and Canceled
            // checked gives "HPR IN ('Hold', 'Canceled')".
            if (!StringExtras.isBlankNULL(str)) {
                str += ", ";
            }
            str += "'" + al.get(nIndex) + "'";
        }

        return (getName() + " IN (" + str + ")");
    }

    /**
     * A null or empty filter list accepts every value. A value that is not a String is compared as
     * the empty string.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues) {
        String strValue = "";
        if (oValue instanceof String) {
            strValue = (String)oValue;
        }

        if ((alFilterValues == null) || alFilterValues.isEmpty()) {
            return true;
        }

        for (int nIndex = 0; nIndex < alFilterValues.size(); nIndex++) {
            String strOption = (String)alFilterValues.get(nIndex);
            if (NString.equals(strValue, strOption)) {
                return true;
            }
        }
        return false;
    }

    public boolean evaluatesFilter() {
        return true;
    }
}
