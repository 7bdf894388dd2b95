// Stand-in for the maker's print form model: a variable line, printed only when its Data is not
// blank and, inside a table content, only for the rows whose __LINETYPE__ is its LineType.
package norian.print.templates.xml;

import java.math.BigDecimal;

public class VLine extends Line {
    public VLine(Content content) {
        super(content);
    }

    @Override
    String tag() {
        return "VLine";
    }

    public String getData() {
        return str("Data");
    }

    public void setData(String str) {
        str("Data", str);
    }

    public String getLineType() {
        return str("LineType");
    }

    public void setLineType(String str) {
        str("LineType", str);
    }

    public void setDataWidth(BigDecimal bd) {
        num("DataWidth", bd);
    }

    public void setHardSpace(String str) {
        str("HardSpace", str);
    }
}
