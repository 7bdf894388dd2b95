// Stand-in for the maker's form designer property editors (not rebuilt): the page's properties
// are the attributes of its Page element in the XML text.
package norian.print.templates.editor.oe;

import istad.swing.Message;

import javax.swing.JTextArea;

public class EditorFactory {
    static final EditorFactory instance = new EditorFactory();

    public static EditorFactory getInstance() {
        return instance;
    }

    public void editPageProperties(JTextArea pnl) {
        Message.msg(pnl, "Page Properties", "The page's properties are the attributes of its Page element.");
    }
}
