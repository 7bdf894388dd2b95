// Stand-in for the maker's print form model: one form document, held as its XML element.
package norian.print.templates.xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

public class Document {
    final Element element;

    public Document(Element element) {
        this.element = element;
    }

    /** The form as XML; the author is written into its Author attribute. */
    public String getXML(String strAuthor) throws Exception {
        element.setAttribute("Author", strAuthor);
        StringWriter sw = new StringWriter();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(element), new StreamResult(sw));
        return sw.toString();
    }
}
