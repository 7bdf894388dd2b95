// Stand-in for the host's settings text (istad.util.PreferencesXML): named values kept as
// <X><P><K>key</K><V>value</V></P>...</X>, each value written as the hexadecimal of its UTF-8
// bytes ("Y" is 59); a nested value is itself such text.
package istad.util;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PreferencesXML {
    private final LinkedHashMap<String, String> hmValues = new LinkedHashMap<>();

    public PreferencesXML() {
    }

    /** Reads the text; null or blank text gives no values, text that is not such XML throws. */
    public PreferencesXML(String strXML) {
        if (strXML == null || strXML.trim().isEmpty()) {
            return;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(strXML.trim()))).getDocumentElement();
            NodeList nlP = root.getElementsByTagName("P");
            for (int n = 0; n < nlP.getLength(); n++) {
                Element p = (Element) nlP.item(n);
                if (p.getParentNode() == root) {
                    hmValues.put(getChildText(p, "K"), decode(getChildText(p, "V")));
                }
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException("Not settings XML: " + strXML, ex);
        }
    }

    /** The value, or null when the key is missing. */
    public String get(String strKey) {
        return hmValues.get(strKey);
    }

    /** The value, or strDefault when the key is missing. */
    public String get(String strKey, String strDefault) {
        String str = hmValues.get(strKey);
        return str == null ? strDefault : str;
    }

    /** Sets the value; null removes the key. */
    public void set(String strKey, String strValue) {
        if (strValue == null) {
            hmValues.remove(strKey);
        } else {
            hmValues.put(strKey, strValue);
        }
    }

    /** Keeps the box's state as "Y" or "N". */
    public void set(String strKey, JCheckBox cb) {
        set(strKey, cb.isSelected() ? "Y" : "N");
    }

    public String getXML() {
        StringBuilder sb = new StringBuilder("<X>");
        for (Map.Entry<String, String> e : hmValues.entrySet()) {
            sb.append("<P><K>").append(escape(e.getKey())).append("</K><V>")
                    .append(encode(e.getValue())).append("</V></P>");
        }
        return sb.append("</X>").toString();
    }

    private static String getChildText(Element p, String strTag) {
        NodeList nl = p.getElementsByTagName(strTag);
        return nl.getLength() == 0 ? "" : nl.item(0).getTextContent().trim();
    }

    private static String encode(String str) {
        StringBuilder sb = new StringBuilder();
        for (byte b : str.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static String decode(String strHex) {
        String str = strHex.replaceAll("\\s", "");
        byte[] bytes = new byte[str.length() / 2];
        for (int n = 0; n < bytes.length; n++) {
            bytes[n] = (byte) Integer.parseInt(str.substring(2 * n, 2 * n + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String escape(String str) {
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
