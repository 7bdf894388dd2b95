// Stand-in for the maker's print form parser: reads the Document elements of a form's XML.
package norian.print.templates.xml;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class Parser {
    static final Parser instance = new Parser();

    public static Parser getInstance() {
        return instance;
    }

    /** The root when it is a Document, else each Document element under the root. */
    public ArrayList<Document> parseString(String strXML) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(strXML))).getDocumentElement();
        ArrayList<Document> al = new ArrayList<>();
        if (root.getTagName().equals("Document")) {
            al.add(new Document(root));
        } else {
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && ((Element) n).getTagName().equals("Document")) {
                    al.add(new Document((Element) n));
                }
            }
        }
        return al;
    }
}
