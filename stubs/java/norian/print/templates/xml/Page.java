// Stand-in for the maker's print form model: one page template, its size and margins in points,
// its header and footer and the contents printed between them.
package norian.print.templates.xml;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Page extends Node {
    final Document doc;
    Content header;
    Content footer;
    final ArrayList<Content> alContents = new ArrayList<>();

    public Page(Document doc) {
        this.doc = doc;
    }

    @Override
    String tag() {
        return "Page";
    }

    public Document getDocument() {
        return doc;
    }

    public String getName() {
        return str("Name");
    }

    public void setName(String str) {
        str("Name", str);
    }

    /** Width in points; a Letter page (612) when the form names none. */
    public BigDecimal getWidth() {
        BigDecimal bd = num("Width");
        return bd == null ? new BigDecimal(612) : bd;
    }

    public void setWidth(BigDecimal bd) {
        num("Width", bd);
    }

    /** Height in points; a Letter page (792) when the form names none. */
    public BigDecimal getHeight() {
        BigDecimal bd = num("Height");
        return bd == null ? new BigDecimal(792) : bd;
    }

    public void setHeight(BigDecimal bd) {
        num("Height", bd);
    }

    /** The margin kept free at the left, in points; 18 when the form names none. */
    public BigDecimal getLeftMargin() {
        return margin("LeftMargin");
    }

    public BigDecimal getRightMargin() {
        return margin("RightMargin");
    }

    public BigDecimal getTopMargin() {
        return margin("TopMargin");
    }

    public BigDecimal getBottomMargin() {
        return margin("BottomMargin");
    }

    BigDecimal margin(String strName) {
        BigDecimal bd = num(strName);
        return bd == null ? new BigDecimal(18) : bd;
    }

    /** The width inside the margins, in points. */
    public int getContentWidth() {
        return getWidth().subtract(getLeftMargin()).subtract(getRightMargin()).intValue();
    }

    /** The header printed at the top of every page; an empty one when the form has none. */
    public Content getHeader() {
        if (header == null) {
            header = new Content(this, "Header");
        }
        return header;
    }

    /** The footer printed at the bottom of every page; an empty one when the form has none. */
    public Content getFooter() {
        if (footer == null) {
            footer = new Content(this, "Footer");
        }
        return footer;
    }

    public void addContent(Content content) {
        alContents.add(content);
    }

    public ArrayList<Content> getContentList() {
        return alContents;
    }

    /** Every element of the page (header, contents, footer) whose glue is the given name. */
    public ArrayList<Element> getGlued(String strGlue) {
        ArrayList<Element> al = new ArrayList<>();
        for (Content content : allContents()) {
            for (Line line : content.getLineList()) {
                line.getGlued(al, strGlue);
            }
        }
        return al;
    }

    ArrayList<Content> allContents() {
        ArrayList<Content> al = new ArrayList<>();
        if (header != null) {
            al.add(header);
        }
        al.addAll(alContents);
        if (footer != null) {
            al.add(footer);
        }
        return al;
    }

    @Override
    boolean writeChildren(StringBuilder sb, String strIndent) {
        ArrayList<Content> al = allContents();
        for (Content content : al) {
            content.writeXML(sb, strIndent);
        }
        return !al.isEmpty();
    }
}
