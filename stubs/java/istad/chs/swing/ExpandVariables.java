// Stand-in for the host's variable expansion: replaces each ${Name} in a text with the model's
// text of that variable (a null text with nothing).
package istad.chs.swing;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpandVariables {
    static final Pattern VARIABLE = Pattern.compile("\\$\\{(\\w+)\\}");

    public static String expand(ExpandVariablesModel model, String strText) {
        Matcher m = VARIABLE.matcher(strText);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String str = model.getVariable(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(str == null ? "" : str));
        }
        return m.appendTail(sb).toString();
    }
}
