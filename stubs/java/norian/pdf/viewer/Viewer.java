// Stand-in for the maker's PDF viewer (no renderer rebuilt): shows the text of each page of a PDF
// file (read with OpenPDF) and opens the file in the desktop's PDF program on request.
package norian.pdf.viewer;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Viewer extends JPanel {
    public Viewer(File file) throws Exception {
        super(new BorderLayout());
        StringBuilder sb = new StringBuilder();
        PdfReader reader = new PdfReader(file.getPath());
        try {
            PdfTextExtractor extractor = new PdfTextExtractor(reader);
            for (int n = 1; n <= reader.getNumberOfPages(); n++) {
                sb.append("---- Page ").append(n).append(" of ").append(reader.getNumberOfPages()).append(" ----\n");
                sb.append(extractor.getTextFromPage(n)).append("\n\n");
            }
        } finally {
            reader.close();
        }
        JTextArea ta = new JTextArea(sb.toString());
        ta.setEditable(false);
        ta.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        add(new JScrollPane(ta), BorderLayout.CENTER);
        JButton btn = new JButton("Open PDF");
        btn.setEnabled(!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported());
        btn.addActionListener(e -> {
            try {
                Desktop.getDesktop().open(file);
            } catch (Exception ex) {
                ta.append("\nCould not open " + file + ": " + ex.getMessage());
            }
        });
        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnl.add(btn);
        add(pnl, BorderLayout.NORTH);
    }
}
