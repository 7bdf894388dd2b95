// Stand-in for the maker's print form model: a block of lines on a page. With Data naming a list
// of tables in the document's data, its lines print once per table row.
package norian.print.templates.xml;

import java.util.ArrayList;

public class Content extends Node {
    final Page page;
    final String strTag;
    final ArrayList<Line> alLines = new ArrayList<>();

    public Content(Page page) {
        this(page, "Content");
    }

    Content(Page page, String strTag) {
        this.page = page;
        this.strTag = strTag;
    }

    @Override
    String tag() {
        return strTag;
    }

    public Page getPage() {
        return page;
    }

    public String getName() {
        return str("Name");
    }

    public void setName(String str) {
        str("Name", str);
    }

    public String getData() {
        return str("Data");
    }

    public void addLine(Line line) {
        alLines.add(line);
    }

    public void removeLine(Line line) {
        alLines.remove(line);
    }

    public ArrayList<Line> getLineList() {
        return alLines;
    }

    /** The first line with that name, ignoring case, or null. */
    public Line getFirstLineWithName(String strName) {
        for (Line line : alLines) {
            if (strName.equalsIgnoreCase(line.getName())) {
                return line;
            }
        }
        return null;
    }

    @Override
    boolean writeChildren(StringBuilder sb, String strIndent) {
        for (Line line : alLines) {
            line.writeXML(sb, strIndent);
        }
        return !alLines.isEmpty();
    }
}
