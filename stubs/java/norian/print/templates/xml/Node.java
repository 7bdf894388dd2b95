// Stand-in for the maker's print form model: the attributes that every form node (document, page,
// content, line, element) keeps, as the text of its XML attributes.
package norian.print.templates.xml;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class Node {
    final LinkedHashMap<String, String> attrs = new LinkedHashMap<>();

    String str(String strName) {
        return attrs.get(strName);
    }

    void str(String strName, String str) {
        if (str == null) {
            attrs.remove(strName);
        } else {
            attrs.put(strName, str);
        }
    }

    BigDecimal num(String strName) {
        String str = attrs.get(strName);
        return str == null || str.isBlank() ? null : new BigDecimal(str.trim());
    }

    void num(String strName, BigDecimal bd) {
        str(strName, bd == null ? null : bd.toPlainString());
    }

    Boolean bool(String strName) {
        String str = attrs.get(strName);
        return str == null ? null : Boolean.valueOf(str.trim());
    }

    void bool(String strName, Boolean b) {
        str(strName, b == null ? null : b.toString());
    }

    /** The XML tag of this node. */
    abstract String tag();

    void writeXML(StringBuilder sb, String strIndent) {
        sb.append(strIndent).append('<').append(tag());
        for (Map.Entry<String, String> e : attrs.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
        }
        int nLength = sb.length();
        sb.append(">\n");
        if (!writeChildren(sb, strIndent + "  ")) {
            sb.setLength(nLength);
            sb.append("/>\n");
        } else {
            sb.append(strIndent).append("</").append(tag()).append(">\n");
        }
    }

    /** Writes the child nodes; false when there are none. */
    boolean writeChildren(StringBuilder sb, String strIndent) {
        return false;
    }

    static String escape(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\n': sb.append("&#10;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
