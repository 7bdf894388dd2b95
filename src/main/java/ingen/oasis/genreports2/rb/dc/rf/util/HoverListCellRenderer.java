/*
 * Cell renderer that also puts mouse listeners on the list passed to its constructor. Those
 * listeners track the hovered row in nHoverIndex and repaint on change, so each instance belongs
 * to that one list. Every render resolves the entry's text to an IField for its tooltip.
 */
package ingen.oasis.genreports2.rb.dc.rf.util;

import ingen.oasis.interapp.reports.IField;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ToolTipManager;

/**
 * Renders a field list, shading the entry under the mouse and showing the field's display name
 * and description as its tooltip. Entries that name no field in alAllFields get no tooltip.
 */
public class HoverListCellRenderer extends DefaultListCellRenderer
{
	/**
	 * Static, so all instances share one hover color.
	 */
	static Color colorHover = new Color(220, 230, 245);

	ArrayList<IField> alAllFields;
	int nHoverIndex = -1;

	public HoverListCellRenderer(final JList list, ArrayList<IField> alAllFields)
	{
		this.alAllFields = alAllFields;

		// track the entry under the mouse and repaint when it changes
		MouseAdapter hover = new MouseAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				int nIndex = list.locationToIndex(e.getPoint());
				// locationToIndex returns the nearest row even below the last entry; the bounds
				// check turns such empty space into -1.
				if (nIndex >= 0 && !list.getCellBounds(nIndex, nIndex).contains(e.getPoint()))
					nIndex = -1;
				if (nIndex != nHoverIndex)
				{
					nHoverIndex = nIndex;
					list.repaint();
				}
			}

			public void mouseExited(MouseEvent e)
			{
				nHoverIndex = -1;
				list.repaint();
			}
		};
		list.addMouseMotionListener(hover);
		list.addMouseListener(hover);
		// the list asks the renderer for each entry's tooltip only once it is registered
		ToolTipManager.sharedInstance().registerComponent(list);
	}

	public Component getListCellRendererComponent(JList list, Object value, int nIndex,
			boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, nIndex, isSelected, cellHasFocus);

		// Selected rows keep the selection color; only unselected rows show the hover shade.
		if (!isSelected && nIndex == nHoverIndex)
			setBackground(colorHover);

		IField field = ReportFormUtil.getFieldByDisplayName(value == null ? null : value.toString(), alAllFields);
		if (field != null)
			setToolTipText(field.getDisplayName() + " - " + field.getDescription());
		else
			setToolTipText(null);

		return this;
	}
}
