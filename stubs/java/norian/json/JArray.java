// Stand-in for the maker's JSON array (norian.json.JArray), with the JSON printing and reading
// that JObject shares.
package norian.json;

import java.math.BigDecimal;
import java.util.ArrayList;

public class JArray {
    final ArrayList<Object> alValues = new ArrayList<>();

    public void add(JObject jo) {
        alValues.add(jo);
    }

    /** The JSON text, e.g. [{"text":"Quotes"}]. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (Object o : alValues) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            print(sb, o);
        }
        return sb.append(']').toString();
    }

    static void print(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof String) {
            sb.append('"');
            for (char c : ((String) o).toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        } else {
            sb.append(o);
        }
    }

    /** Reads JSON text into JObject, JArray, String, BigDecimal, Boolean and null values. */
    static class Reader {
        private final String str;
        private int n;

        Reader(String str) {
            this.str = str;
        }

        Object readTop() {
            Object o = read();
            skipSpace();
            if (n != str.length()) {
                throw error();
            }
            return o;
        }

        private Object read() {
            skipSpace();
            if (n >= str.length()) {
                throw error();
            }
            char c = str.charAt(n);
            if (c == '{') {
                JObject jo = new JObject();
                n++;
                if (!next('}')) {
                    do {
                        skipSpace();
                        String strName = readString();
                        expect(':');
                        jo.hmValues.put(strName, read());
                    } while (next(','));
                    expect('}');
                }
                return jo;
            } else if (c == '[') {
                JArray ja = new JArray();
                n++;
                if (!next(']')) {
                    do {
                        ja.alValues.add(read());
                    } while (next(','));
                    expect(']');
                }
                return ja;
            } else if (c == '"') {
                return readString();
            } else if (str.startsWith("true", n)) {
                n += 4;
                return Boolean.TRUE;
            } else if (str.startsWith("false", n)) {
                n += 5;
                return Boolean.FALSE;
            } else if (str.startsWith("null", n)) {
                n += 4;
                return null;
            }
            int nStart = n;
            while (n < str.length() && "+-.eE0123456789".indexOf(str.charAt(n)) >= 0) {
                n++;
            }
            try {
                return new BigDecimal(str.substring(nStart, n));
            } catch (NumberFormatException ex) {
                throw error();
            }
        }

        private String readString() {
            if (n >= str.length() || str.charAt(n) != '"') {
                throw error();
            }
            StringBuilder sb = new StringBuilder();
            n++;
            while (n < str.length() && str.charAt(n) != '"') {
                char c = str.charAt(n++);
                if (c == '\\' && n < str.length()) {
                    c = str.charAt(n++);
                    switch (c) {
                        case 'n': c = '\n'; break;
                        case 'r': c = '\r'; break;
                        case 't': c = '\t'; break;
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'u':
                            c = (char) Integer.parseInt(str.substring(n, n + 4), 16);
                            n += 4;
                            break;
                        default: // '"', '\\' and '/' stand for themselves
                    }
                }
                sb.append(c);
            }
            expect('"');
            return sb.toString();
        }

        private boolean next(char c) {
            skipSpace();
            if (n < str.length() && str.charAt(n) == c) {
                n++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!next(c)) {
                throw error();
            }
        }

        private void skipSpace() {
            while (n < str.length() && Character.isWhitespace(str.charAt(n))) {
                n++;
            }
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("Not JSON at " + n + ": " + str);
        }
    }
}
