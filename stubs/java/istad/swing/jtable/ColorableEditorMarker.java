// Stand-in for the host's colourable cell value: a table value that carries the colours, font and
// tool tip its cell is drawn with.
package istad.swing.jtable;

import java.awt.Color;
import java.awt.Font;

public interface ColorableEditorMarker {
    Object getValue();
    Color getRendererBG(boolean bEditable);
    Color getRendererFG();
    Font getRendererFont();
    String getToolTipText();
}
