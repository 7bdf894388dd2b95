// Stand-in for the host's find condition on the kind of an order or invoice: commissioned, sell
// (customer side of a buy-sell), buy (vendor side) and, for orders, consolidation orders. Its
// value is settings XML of its own (cbCommissioned, cbSell, cbBuy, cbConsolidation: Y or N).
package ingen.oasis.orders.feature;

import istad.util.PreferencesXML;

import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class Find_CommissionedBuySell extends JPanel implements FindCondition {
    final String strName;
    final String strKey;
    final JCheckBox cbCommissioned = new JCheckBox("Commissioned");
    final JCheckBox cbSell = new JCheckBox("Sell");
    final JCheckBox cbBuy = new JCheckBox("Buy");
    final JCheckBox cbConsolidation = new JCheckBox("Consolidation");
    final boolean bConsolidation;

    /** bConsolidation offers the consolidation box (orders have consolidation orders). */
    public Find_CommissionedBuySell(String strName, String strKey, boolean bConsolidation) {
        this.strName = strName;
        this.strKey = strKey;
        this.bConsolidation = bConsolidation;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(cbCommissioned);
        add(cbSell);
        add(cbBuy);
        if (bConsolidation) {
            add(cbConsolidation);
        }
    }

    public void setSell(boolean b) {
        cbSell.setSelected(b);
    }

    public void setCommissioned(boolean b) {
        cbCommissioned.setSelected(b);
    }

    public String getName() {
        return strName;
    }

    public String getKey() {
        return strKey;
    }

    public String getXMLValue() {
        PreferencesXML x = new PreferencesXML();
        x.set("cbSell", cbSell.isSelected() ? "Y" : "N");
        if (bConsolidation) {
            x.set("cbConsolidation", cbConsolidation.isSelected() ? "Y" : "N");
        }
        x.set("cbBuy", cbBuy.isSelected() ? "Y" : "N");
        x.set("cbCommissioned", cbCommissioned.isSelected() ? "Y" : "N");
        return x.getXML();
    }

    public void setXMLValue(String str) {
        PreferencesXML x = new PreferencesXML(str);
        cbSell.setSelected("Y".equals(x.get("cbSell")));
        cbConsolidation.setSelected(bConsolidation && "Y".equals(x.get("cbConsolidation")));
        cbBuy.setSelected("Y".equals(x.get("cbBuy")));
        cbCommissioned.setSelected("Y".equals(x.get("cbCommissioned")));
    }

    /** The kinds ticked (BUYSELL C, S, B), or a consolidation order; none ticked selects all. */
    public String getFilter(String strAlias) {
        ArrayList<String> al = new ArrayList<>();
        if (cbCommissioned.isSelected()) {
            al.add("'C'");
        }
        if (cbSell.isSelected()) {
            al.add("'S'");
        }
        if (cbBuy.isSelected()) {
            al.add("'B'");
        }
        String str = al.isEmpty() ? null : strAlias + ".BUYSELL IN (" + String.join(", ", al) + ")";
        if (cbConsolidation.isSelected()) {
            str = (str == null ? "" : str + " OR ") + strAlias + ".CONSOLIDATION = 'Y'";
        }
        return str;
    }

    /** The kinds ticked, e.g. "Commissioned Sell". */
    public String getVisual() {
        ArrayList<String> al = new ArrayList<>();
        for (JCheckBox cb : new JCheckBox[] { cbCommissioned, cbSell, cbBuy, cbConsolidation }) {
            if (cb.isSelected()) {
                al.add(cb.getText());
            }
        }
        return al.isEmpty() ? null : String.join(" ", al);
    }
}
