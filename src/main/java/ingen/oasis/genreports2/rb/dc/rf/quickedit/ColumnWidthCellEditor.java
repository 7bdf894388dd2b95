/*
 * Renders a table cell as a right-aligned label that shows the cell's plain value.
 * getTableCellRendererComponent gets a styled label from TableCellRendererCF.getLabel, unwraps any
 * nesting of ColorableEditorMarker down to the inner value, and shows that value's text, or blank
 * for null. The static getLabel restyles one shared label on each call. It resets the label's
 * look, applies selection colours or the marker's background, then the marker's foreground, font
 * and tooltip.
 */
package ingen.oasis.genreports2.rb.dc.rf.quickedit;

import istad.swing.jtable.ColorableEditorMarker;
import istad.swing.jtable.TableCellRendererCF;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ColumnWidthCellEditor
  extends JTextField
  implements TableCellRenderer
{
  /**
   * Shared by every getLabel call, so each call returns this same instance and must reset it
   * before styling.
   */
  static JLabel label = new JLabel();
  static Font font = new Font("Serif",Font.PLAIN,12);


  public Component getTableCellRendererComponent(
    JTable table, Object value,
    boolean isSelected, boolean hasFocus,
    int row, int column)
  {
    JLabel lbl = TableCellRendererCF.getLabel(
      table,row,column,isSelected,hasFocus,value);

    // A marker's value may itself be a marker, so keep unwrapping until a non-marker (possibly
    // null) remains; a marker wrapping a marker wrapping 120 ends at 120.
    while (value instanceof ColorableEditorMarker)
    {
      ColorableEditorMarker cem = (ColorableEditorMarker)value;
      value = cem.getValue();
    }
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    if (value == null)
    {
      lbl.setText("");
    }
    else
    {
      lbl.setText(value.toString());
    }

    return lbl;
  }



  public static JLabel getLabel(JTable table, int nRow, int nCol,
    boolean isSelected, boolean bHasFocus, Object value)
  {
    ColorableEditorMarker marker = null;
    boolean bEditable = true;
    if (value instanceof ColorableEditorMarker)
    {
      marker = (ColorableEditorMarker)value;
    }


    if (label == null)
    {
      label = new JLabel();
    }

    JLabel lbl = label;
    // Clear what the previous cell left on the shared label before applying this cell's styling.
    lbl.setBorder(null);
    lbl.setText(null);
    lbl.setForeground(Color.black);
    lbl.setFont(font);
    lbl.setHorizontalAlignment(SwingConstants.LEFT);
    lbl.setOpaque(true);


    // Selection colours win over the marker background, but the marker's foreground and font below
    // still override the selection foreground.
    if (isSelected)
    {
      lbl.setBackground(
        UIManager.getColor("TextArea.selectionBackground"));
      lbl.setForeground(
        UIManager.getColor("TextArea.selectionForeground"));
    }
    else if (marker != null)
    {
      if (marker.getRendererBG(bEditable) != null)
      {
        lbl.setBackground(marker.getRendererBG(bEditable));
      }
    }

    if (marker != null){
      if (marker.getRendererFG() != null)
      {
        lbl.setForeground(marker.getRendererFG());
      }
      if (marker.getRendererFont() != null)
      {
        lbl.setFont(marker.getRendererFont());
      }
    }

    // Cleared when there is no marker so a tooltip from an earlier cell does not carry over.
    if (marker != null){
      lbl.setToolTipText(marker.getToolTipText());
    }
    else{
      lbl.setToolTipText(null);
    }
    return lbl;
  }




}
