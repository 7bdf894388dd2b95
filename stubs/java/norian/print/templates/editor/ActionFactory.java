// Stand-in for the maker's form designer actions (not rebuilt): each works on the XML text of
// the page panel, adding an element at the caret or moving, copying and removing the selection.
package norian.print.templates.editor;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

public class ActionFactory {
    static final ActionFactory instance = new ActionFactory();

    public static ActionFactory getInstance() {
        return instance;
    }

    void add(JTextArea pnl, String strElement) {
        pnl.insert("<" + strElement + "/>\n", pnl.getCaretPosition());
    }

    public void addField(JTextArea pnl) { add(pnl, "Field"); }
    public void addFill(JTextArea pnl) { add(pnl, "Fill"); }
    public void addRectangle(JTextArea pnl) { add(pnl, "Rectangle"); }
    public void addChart(JTextArea pnl) { add(pnl, "Chart"); }
    public void addBarcode(JTextArea pnl) { add(pnl, "Barcode"); }
    public void addImage(JTextArea pnl) { add(pnl, "Image"); }
    public void addLine(JTextArea pnl) { add(pnl, "Line"); }
    public void addVLine(JTextArea pnl) { add(pnl, "VLine"); }
    public void addContent(JTextArea pnl) { add(pnl, "Content"); }
    public void addHeader(JTextArea pnl) { add(pnl, "Header"); }
    public void addFooter(JTextArea pnl) { add(pnl, "Footer"); }

    public void removeSelected(JTextArea pnl) {
        pnl.replaceSelection("");
    }

    public void copy(JTextArea pnl) {
        pnl.copy();
    }

    public void paste(JTextArea pnl) {
        pnl.paste();
    }

    public void moveUp(JTextArea pnl) {
        swapLines(pnl, caretLine(pnl) - 1);
    }

    public void moveDown(JTextArea pnl) {
        swapLines(pnl, caretLine(pnl));
    }

    int caretLine(JTextArea pnl) {
        try {
            return pnl.getLineOfOffset(pnl.getCaretPosition());
        } catch (BadLocationException ex) {
            return -1;
        }
    }

    /** Swaps lines n and n + 1 where both are whole lines. */
    void swapLines(JTextArea pnl, int n) {
        String[] lines = pnl.getText().split("\n", -1);
        if (n < 0 || n + 1 >= lines.length) {
            return;
        }
        String str = lines[n];
        lines[n] = lines[n + 1];
        lines[n + 1] = str;
        pnl.setText(String.join("\n", lines));
    }
}
