// Stand-in for the maker's simple content editor (no visual designer rebuilt): lists the lines of
// a form content and their fields, one entry each, for selecting and editing.
package norian.print.templates.sce;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Element;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.VLine;

public class SimpleContentEditorPanel extends JPanel {
    final DefaultListModel<Object> model = new DefaultListModel<>();
    final JList<Object> lst = new JList<>(model);
    Content content;

    /** The entry selected in the list: a Line or an Element of the content, or null. */
    public class SelectionModel {
        public Object getSelection() {
            return lst.getSelectedValue();
        }
    }

    final SelectionModel selection = new SelectionModel();

    public SimpleContentEditorPanel() {
        super(new BorderLayout());
        lst.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean bSelected,
                boolean bFocus) {
                return super.getListCellRendererComponent(list, describe(value), index, bSelected, bFocus);
            }
        });
        add(new JScrollPane(lst), BorderLayout.CENTER);
    }

    static String describe(Object o) {
        if (o instanceof VLine) {
            VLine v = (VLine) o;
            return "Line " + v.getName() + " [" + v.getLineType() + "] data " + v.getData();
        }
        if (o instanceof Line) {
            return "Line " + ((Line) o).getName();
        }
        if (o instanceof Field) {
            Field f = (Field) o;
            return "    Field " + (f.getText() != null ? "'" + f.getText() + "'" : f.getData()) + " at x " + f.getX()
                + ", width " + f.getWidth();
        }
        return "    " + o.getClass().getSimpleName();
    }

    public void edit(Content content) {
        this.content = content;
        rebind();
    }

    /** Shows the content's lines and elements as they now are, keeping the selection. */
    public void rebind() {
        Object oSelected = lst.getSelectedValue();
        model.clear();
        if (content != null) {
            for (Line line : content.getLineList()) {
                model.addElement(line);
                for (Element e : line.getElementList()) {
                    model.addElement(e);
                }
            }
        }
        lst.setSelectedValue(oSelected, true);
    }

    public SelectionModel getSelectionModel() {
        return selection;
    }

    /** Clicks on the list reach the listener. */
    @Override
    public synchronized void addMouseListener(MouseListener l) {
        lst.addMouseListener(l);
    }
}
