// Stand-in for the maker's print form model: one form document, a list of pages; the form is
// written back as XML in the format that Parser reads.
package norian.print.templates.xml;

import java.util.ArrayList;

public class Document extends Node {
    final ArrayList<Page> alPages = new ArrayList<>();

    public Document() {
    }

    @Override
    String tag() {
        return "Document";
    }

    public String getName() {
        return str("Name");
    }

    public void setName(String str) {
        str("Name", str);
    }

    public String getTitleText() {
        return str("Title");
    }

    public void setTitleText(String str) {
        str("Title", str);
    }

    public String getVersion() {
        return str("Version");
    }

    public void setVersion(String str) {
        str("Version", str);
    }

    public void addPage(Page page) {
        alPages.add(page);
    }

    public ArrayList<Page> getPageList() {
        return alPages;
    }

    /** The form as XML; the author is written into its Author attribute. */
    public String getXML(String strAuthor) {
        str("Author", strAuthor);
        StringBuilder sb = new StringBuilder();
        writeXML(sb, "");
        return sb.toString();
    }

    @Override
    boolean writeChildren(StringBuilder sb, String strIndent) {
        for (Page page : alPages) {
            page.writeXML(sb, strIndent);
        }
        return !alPages.isEmpty();
    }
}
