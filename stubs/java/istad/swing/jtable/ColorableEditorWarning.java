// Stand-in for the host's warning cell value: a number shown in the colours and with the tool tip
// that were set on it; a cell that can't be edited is drawn a shade darker.
package istad.swing.jtable;

import java.awt.Color;
import java.awt.Font;

public class ColorableEditorWarning implements ColorableEditorMarker {
    Object value;
    Color bg;
    Color fg;
    String strToolTip;

    public void setValue(int n) {
        value = n;
    }

    public Object getValue() {
        return value;
    }

    public void setRendererBG(Color c) {
        bg = c;
    }

    public Color getRendererBG(boolean bEditable) {
        return bEditable || bg == null ? bg : bg.darker();
    }

    public void setRendererFG(Color c) {
        fg = c;
    }

    public Color getRendererFG() {
        return fg;
    }

    public Font getRendererFont() {
        return null;
    }

    public void setToolTipText(String str) {
        strToolTip = str;
    }

    public String getToolTipText() {
        return strToolTip;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
