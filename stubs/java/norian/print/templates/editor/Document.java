// Stand-in for the maker's visual form designer (not rebuilt): the form is edited as its XML
// text, which is the page panel that the editing actions work on.
package norian.print.templates.editor;

import istad.swing.Message;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import norian.print.templates.xml.Parser;

public class Document extends JPanel {
    final JTextArea taPage = new JTextArea(30, 80);

    public Document() {
        super(new BorderLayout());
        add(new JScrollPane(taPage), BorderLayout.CENTER);
    }

    public void setDocument(norian.print.templates.xml.Document doc) throws Exception {
        taPage.setText(doc.getXML(""));
    }

    /** The form as edited; the text must still be a form document. */
    public norian.print.templates.xml.Document getDocument() throws Exception {
        ArrayList<norian.print.templates.xml.Document> al = Parser.getInstance().parseString(taPage.getText());
        return al.get(0);
    }

    public JTextArea getSelectedPagePanel() {
        return taPage;
    }

    public void editDocumentProperties() {
        Message.msg(this, "Document Properties", "The document's properties are the attributes of its Document element.");
    }
}
