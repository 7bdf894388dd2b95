// Stand-in for the host's find-panel money field: a caption beside a text field that holds an
// amount; a blank field holds no amount.
package ingen.oasis.core.find;

import istad.math.Currency;
import istad.swing.LabeledField;

import java.math.BigDecimal;

import javax.swing.JPanel;

public class LabeledCurrencyField extends JPanel {
    final LabeledField field = new LabeledField();

    public LabeledCurrencyField() {
        field.setColumns(10);
        add(field);
    }

    public void setCaption(String str) {
        field.setCaption(str);
    }

    /** The amount typed; NumberFormatException when the text is not a number. */
    public Currency getValue() {
        String str = field.getValue().replace(",", "").replace("$", "").trim();
        return new Currency(str.isEmpty() ? null : new BigDecimal(str));
    }

    public void setValue(Currency cur) {
        BigDecimal bd = cur == null ? null : cur.getValue();
        field.setValue(bd == null ? "" : bd.toPlainString());
    }
}
