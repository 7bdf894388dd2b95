// Stand-in for the maker's labeled text field: hands on to the host's labeled field.
package norian.swing;

import istad.swing.LabeledField;

public class LabeledTextField extends LabeledField {
    public void setFieldColumns(int n) {
        setColumns(n);
    }
}
