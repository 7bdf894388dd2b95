// Stand-in for the maker's XML node (norian.xml.doc.IXMLNode): an element with its name, text
// and child elements.
package norian.xml.doc;

import java.util.ArrayList;

public interface IXMLNode {
    String getNodeName();

    /** The element's text, trimmed. */
    String getNodeValue();

    /** The child elements in document order. */
    ArrayList<IXMLNode> getChildren();
}
