// Stand-in for the maker's XML reader (norian.xml.doc.DocReader): parses XML text with the JDK's
// parser into IXMLNode elements.
package norian.xml.doc;

import java.io.Reader;
import java.util.ArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class DocReader {
    private static final DocReader instance = new DocReader();

    public static DocReader getInstance() {
        return instance;
    }

    /** The root element of the text; bValidate checks it against its DTD. */
    public IXMLNode parse(Reader reader, boolean bValidate) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setValidating(bValidate);
        return new XMLNode(dbf.newDocumentBuilder().parse(new InputSource(reader)).getDocumentElement());
    }

    private static class XMLNode implements IXMLNode {
        private final Element element;

        XMLNode(Element element) {
            this.element = element;
        }

        public String getNodeName() {
            return element.getTagName();
        }

        public String getNodeValue() {
            return element.getTextContent().trim();
        }

        public ArrayList<IXMLNode> getChildren() {
            ArrayList<IXMLNode> al = new ArrayList<>();
            for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    al.add(new XMLNode((Element) n));
                }
            }
            return al;
        }
    }
}
