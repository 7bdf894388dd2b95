// Stand-in for the maker's print form model: an element placed on a line at X, Y (points from the
// line's top left) with a width and height; without a width or height it spans the line.
package norian.print.templates.xml;

import java.math.BigDecimal;

public abstract class Element extends Node {
    final Line line;

    protected Element(Line line) {
        this.line = line;
    }

    public Line getLine() {
        return line;
    }

    public String getData() {
        return str("Data");
    }

    public String getText() {
        return str("Text");
    }

    public BigDecimal getX() {
        return num("X");
    }

    public void setX(BigDecimal bd) {
        num("X", bd);
    }

    public BigDecimal getY() {
        return num("Y");
    }

    public void setY(BigDecimal bd) {
        num("Y", bd);
    }

    public BigDecimal getWidth() {
        return num("Width");
    }

    public void setWidth(BigDecimal bd) {
        num("Width", bd);
    }

    public BigDecimal getHeight() {
        return num("Height");
    }

    public void setHeight(BigDecimal bd) {
        num("Height", bd);
    }

    /** The colour as an RGB number (0xRRGGBB). */
    public BigDecimal getColor() {
        return num("Color");
    }

    public void setColor(BigDecimal bd) {
        num("Color", bd);
    }
}
