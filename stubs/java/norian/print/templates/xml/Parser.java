// Stand-in for the maker's print form parser: reads a form's XML into the form model.
//
// The form format (files RB_*.xml / SRB_*.xml beside a generator class, or a report's custom form):
//   <Document Name Title Version Author>         one form; a file may also hold several Document
//     <Page Name Width Height LeftMargin          elements under any root. Size in points (612 x 792
//           RightMargin TopMargin BottomMargin>   when left out); margins 18 points when left out.
//       <Header>  lines printed at the top of each printed page
//       <Content Name Data>  lines printed in order. With Data naming a list of tables in the
//                 document's data (e.g. Data="DetailTables"), the lines print for each row of each
//                 table: a VLine for the rows whose __LINETYPE__ column equals its LineType, a Line
//                 named "header" once before a table's rows, "footer" once after them, and any other
//                 Line for every row.
//       <Footer>  lines printed at the bottom of each printed page
//         <Line Name Height>                      a band of the given height (12 when left out);
//                                                 give every Line and VLine a Name (the report
//                                                 builder compares line names)
//         <VLine Name Height Data LineType>       with Data, printed only when the Data's value is
//                                                 not blank; that value is known to its fields as
//                                                 LineText
//           <Field X Y Width Height Text Data Font FontSize FontStyle Color HAlign VAlign Once
//                  LineWrap DownSizeFont NLChar Link Glue Hint Name/>
//                 X, Y from the line's top left. Text is printed as written; else Data: a name, or
//                 {'literal'+NAME+...}. A name is looked up, ignoring case, in the row's columns,
//                 then the table's data, then the document's data (setData); unknown names print
//                 nothing. Font 0 Helvetica, 1 Times, 2 Courier; FontSize 8 when left out;
//                 FontStyle 1 bold, 2 italic, 3 both; Color 0xRRGGBB as a number; HAlign 1 left,
//                 2 centre, 3 right; VAlign 1 top, 2 middle, 3 bottom; Once="true" keeps the text
//                 on one line; Link names data sent as an action command when the preview is
//                 clicked; Glue names the report field a Field belongs to, and Glue="model" marks
//                 the builder's template fields (one per line type), which are not printed; Hint
//                 is kept for the designer ("ss=N" a sheet column).
//           <Fill X Y Width Height Color/>        a filled box; without a size it covers the line
//           <Rectangle X Y Width Height Color/>   an outlined box; likewise
// Any other element is skipped.
package norian.print.templates.xml;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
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
            al.add(readDocument(root));
        } else {
            for (Element e : children(root)) {
                if (e.getTagName().equals("Document")) {
                    al.add(readDocument(e));
                }
            }
        }
        return al;
    }

    Document readDocument(Element e) {
        Document doc = new Document();
        attributes(e, doc);
        for (Element ePage : children(e)) {
            if (ePage.getTagName().equals("Page")) {
                Page page = new Page(doc);
                attributes(ePage, page);
                for (Element eContent : children(ePage)) {
                    switch (eContent.getTagName()) {
                        case "Header": readLines(eContent, page.getHeader()); break;
                        case "Footer": readLines(eContent, page.getFooter()); break;
                        case "Content":
                            Content content = new Content(page);
                            page.addContent(content);
                            readLines(eContent, content);
                            break;
                        default: break;
                    }
                }
                doc.addPage(page);
            }
        }
        return doc;
    }

    void readLines(Element e, Content content) {
        attributes(e, content);
        for (Element eLine : children(e)) {
            Line line;
            if (eLine.getTagName().equals("Line")) {
                line = new Line(content);
            } else if (eLine.getTagName().equals("VLine")) {
                line = new VLine(content);
            } else {
                continue;
            }
            attributes(eLine, line);
            content.addLine(line);
            for (Element eItem : children(eLine)) {
                norian.print.templates.xml.Element item;
                switch (eItem.getTagName()) {
                    case "Field": item = new Field(line); break;
                    case "Fill": item = new Fill(line); break;
                    case "Rectangle": item = new Rectangle(line); break;
                    default: continue;
                }
                attributes(eItem, item);
                line.addElement(item);
            }
        }
    }

    static void attributes(Element e, norian.print.templates.xml.Node node) {
        NamedNodeMap map = e.getAttributes();
        for (int n = 0; n < map.getLength(); n++) {
            Attr a = (Attr) map.item(n);
            node.attrs.put(a.getName(), a.getValue());
        }
    }

    static ArrayList<Element> children(Element e) {
        ArrayList<Element> al = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                al.add((Element) n);
            }
        }
        return al;
    }
}
