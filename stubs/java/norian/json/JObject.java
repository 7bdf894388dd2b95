// Stand-in for the maker's JSON object (norian.json.JObject): named values in order, printed as
// JSON text by toString and read back by parse.
package norian.json;

import java.util.LinkedHashMap;
import java.util.Map;

public class JObject {
    final LinkedHashMap<String, Object> hmValues = new LinkedHashMap<>();

    public void set(String strName, String strValue) {
        hmValues.put(strName, strValue);
    }

    public void set(String strName, boolean b) {
        hmValues.put(strName, b);
    }

    public void set(String strName, int n) {
        hmValues.put(strName, n);
    }

    public void set(String strName, JObject jo) {
        hmValues.put(strName, jo);
    }

    public void set(String strName, JArray ja) {
        hmValues.put(strName, ja);
    }

    /** The value under the name as text (a number or true as printed); null when missing or null. */
    public String getStringForKey(String strName) {
        Object o = hmValues.get(strName);
        return o == null ? null : o.toString();
    }

    /** The JSON text, e.g. {"Name":"A","HasData":true}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : hmValues.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            JArray.print(sb, e.getKey());
            sb.append(':');
            JArray.print(sb, e.getValue());
        }
        return sb.append('}').toString();
    }

    /** Reads JSON text whose top is an object; text that is not such JSON throws. */
    public static JObject parse(String strJSON) {
        Object o = new JArray.Reader(strJSON).readTop();
        if (!(o instanceof JObject)) {
            throw new IllegalArgumentException("Not a JSON object: " + strJSON);
        }
        return (JObject) o;
    }
}
