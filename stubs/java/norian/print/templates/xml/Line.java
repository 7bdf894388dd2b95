// Stand-in for the maker's print form model: one line of a content, a band of the given height
// holding positioned elements (fields, fills, rectangles).
package norian.print.templates.xml;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Line extends Node {
    final Content content;
    final ArrayList<Element> alElements = new ArrayList<>();

    public Line(Content content) {
        this.content = content;
    }

    @Override
    String tag() {
        return "Line";
    }

    public Content getContent() {
        return content;
    }

    public String getName() {
        return str("Name");
    }

    public void setName(String str) {
        str("Name", str);
    }

    /** Height in points; 12 when the form names none. */
    public BigDecimal getHeight() {
        BigDecimal bd = num("Height");
        return bd == null ? new BigDecimal(12) : bd;
    }

    public void setHeight(BigDecimal bd) {
        num("Height", bd);
    }

    public void addElement(Element element) {
        alElements.add(element);
    }

    public void removeElement(Element element) {
        alElements.remove(element);
    }

    public ArrayList<Element> getElementList() {
        return alElements;
    }

    /** Adds to al each element of this line whose glue is the given name. */
    public void getGlued(ArrayList<Element> al, String strGlue) {
        for (Element element : alElements) {
            if (element instanceof Field && strGlue != null && strGlue.equals(((Field) element).getGlue())) {
                al.add(element);
            }
        }
    }

    @Override
    boolean writeChildren(StringBuilder sb, String strIndent) {
        for (Element element : alElements) {
            element.writeXML(sb, strIndent);
        }
        return !alElements.isEmpty();
    }
}
