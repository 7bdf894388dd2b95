// Stand-in for the maker's print form model: a text field on a line. It prints its Text, or else
// the value of its Data (a name looked up in the row, table and document data, or an expression
// {'text'+NAME+...}); Font 0 Helvetica, 1 Times, 2 Courier; FontStyle 1 bold, 2 italic, 3 both;
// HAlign 1 left, 2 centre, 3 right; VAlign 1 top, 2 middle, 3 bottom.
package norian.print.templates.xml;

import java.math.BigDecimal;

public class Field extends Element {
    public Field(Line line) {
        super(line);
    }

    @Override
    String tag() {
        return "Field";
    }

    public String getName() {
        return str("Name");
    }

    public void setName(String str) {
        str("Name", str);
    }

    public void setData(String str) {
        str("Data", str);
    }

    public void setText(String str) {
        str("Text", str);
    }

    public BigDecimal getFont() {
        return num("Font");
    }

    public void setFont(BigDecimal bd) {
        num("Font", bd);
    }

    public BigDecimal getFontSize() {
        return num("FontSize");
    }

    public void setFontSize(BigDecimal bd) {
        num("FontSize", bd);
    }

    public BigDecimal getFontStyle() {
        return num("FontStyle");
    }

    public void setFontStyle(BigDecimal bd) {
        num("FontStyle", bd);
    }

    public BigDecimal getHAlign() {
        return num("HAlign");
    }

    public void setHAlign(BigDecimal bd) {
        num("HAlign", bd);
    }

    public BigDecimal getVAlign() {
        return num("VAlign");
    }

    public void setVAlign(BigDecimal bd) {
        num("VAlign", bd);
    }

    public String getHint() {
        return str("Hint");
    }

    public void setHint(String str) {
        str("Hint", str);
    }

    /** Once: the text is kept on one line, cut at the field's width. */
    public Boolean getOnce() {
        return bool("Once");
    }

    public boolean isOnce() {
        return Boolean.TRUE.equals(getOnce());
    }

    public void setOnce(boolean b) {
        bool("Once", b);
    }

    public void setOnce(Boolean b) {
        bool("Once", b);
    }

    public String getGlue() {
        return str("Glue");
    }

    public void setGlue(String str) {
        str("Glue", str);
    }

    /** LineWrap: long text wraps onto further lines inside the field's height. */
    public Boolean getLineWrap() {
        return bool("LineWrap");
    }

    public void setLineWrap(Boolean b) {
        bool("LineWrap", b);
    }

    /** Link: data whose value is the action command sent when the printed field is clicked. */
    public String getLink() {
        return str("Link");
    }

    public void setLink(String str) {
        str("Link", str);
    }

    /** NLChar: a character in the value that stands for a new line. */
    public String getNLChar() {
        return str("NLChar");
    }

    public void setNLChar(String str) {
        str("NLChar", str);
    }

    /** DownSizeFont: the font shrinks until the text fits the field's width. */
    public Boolean getDownSizeFont() {
        return bool("DownSizeFont");
    }

    public void setDownSizeFont(Boolean b) {
        bool("DownSizeFont", b);
    }
}
