// Stand-in for the maker's preview printer: draws the printed documents' pages as Swing panels at
// the chosen zoom; a click on a linked field sends its command to the action listener.
package istad.print.templates;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class SwingPrinter implements Canvas {
    static final String[] FAMILIES = { Font.SANS_SERIF, Font.SERIF, Font.MONOSPACED };
    final JPanel pnl = new JPanel();
    float fZoom = 1;
    ActionListener listener;
    boolean bFrontAndBack = false;
    PagePanel current;
    int nPages;

    class PagePanel extends JPanel {
        final float fWidth;
        final float fHeight;
        final ArrayList<Consumer<Graphics2D>> alOps = new ArrayList<>();
        final ArrayList<Object[]> alLinks = new ArrayList<>();

        PagePanel(float fWidth, float fHeight) {
            this.fWidth = fWidth;
            this.fHeight = fHeight;
            setBackground(Color.WHITE);
            setPreferredSize(new Dimension((int) (fWidth * fZoom), (int) (fHeight * fZoom)));
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    for (Object[] link : alLinks) {
                        if (((Rectangle2D) link[0]).contains(e.getX() / fZoom, e.getY() / fZoom) && listener != null) {
                            listener.actionPerformed(new ActionEvent(SwingPrinter.this, ActionEvent.ACTION_PERFORMED,
                                (String) link[1]));
                            return;
                        }
                    }
                }
            });
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.scale(fZoom, fZoom);
            for (Consumer<Graphics2D> op : alOps) {
                op.accept(g2);
            }
            g2.dispose();
        }
    }

    public SwingPrinter() {
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
        pnl.setBackground(Color.GRAY);
    }

    public void setZoom(float f) {
        fZoom = f;
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setFrontAndBack(boolean b) {
        bFrontAndBack = b;
    }

    /** The printed pages, one below the other. */
    public JPanel getPanel() {
        return pnl;
    }

    @Override
    public void startPage(float fWidth, float fHeight) {
        current = new PagePanel(fWidth, fHeight);
        JPanel pnlPage = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));
        pnlPage.setOpaque(false);
        pnlPage.add(current);
        pnl.add(pnlPage);
        nPages++;
    }

    @Override
    public void text(float x, float y, String str, int nFont, int nStyle, float fSize, int nRGB) {
        Font font = new Font(FAMILIES[nFont < 0 || nFont > 2 ? 0 : nFont], nStyle & 3, 1).deriveFont(fSize);
        current.alOps.add(g -> {
            g.setFont(font);
            g.setColor(new Color(nRGB));
            g.drawString(str, x, y);
        });
    }

    @Override
    public void fill(float x, float y, float w, float h, int nRGB) {
        current.alOps.add(g -> {
            g.setColor(new Color(nRGB));
            g.fill(new Rectangle2D.Float(x, y, w, h));
        });
    }

    @Override
    public void rect(float x, float y, float w, float h, int nRGB) {
        current.alOps.add(g -> {
            g.setColor(new Color(nRGB));
            g.setStroke(new BasicStroke(0.5f));
            g.draw(new Rectangle2D.Float(x, y, w, h));
        });
    }

    @Override
    public void link(float x, float y, float w, float h, String strCommand) {
        current.alLinks.add(new Object[] { new Rectangle2D.Float(x, y, w, h), strCommand });
    }

    @Override
    public void endDocument() {
        if (bFrontAndBack && nPages % 2 == 1) {
            startPage(current.fWidth, current.fHeight);
        }
    }
}
