// Stand-in for the host's print job: sends report documents to a printer string. "file:pdf:<path>"
// and "file:pdf2:<path>" write a PDF, "file:excel:<path>" an Excel workbook (one sheet of table
// cells per document), "file:xml:<path>" an XML file of the documents' data; "swing:" shows them on
// the screen; any other name is a printer, whose device here is a PDF written into the folder of the
// setting oasis.printed.
package istad.chs.swing;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.JPDFPrinter;
import istad.print.templates.SwingPrinter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class PrinterJob {
    final String strKind;
    final File file;
    JPDFPrinter pdf;
    HSSFWorkbook wb;
    StringBuilder sbXML;
    boolean bFrontAndBack = false;
    boolean bLaunch = false;

    public PrinterJob(UserContext context, Component cmp, String strPrinter) throws Exception {
        String[] parts = strPrinter.split(":", 3);
        if (strPrinter.startsWith("file:") && parts.length == 3) {
            strKind = parts[1];
            file = new File(parts[2]);
            if (!List.of("pdf", "pdf2", "excel", "xml").contains(strKind)) {
                throw new Exception("Unknown kind of printer file '" + strKind + "'");
            }
        } else {
            strKind = "pdf";
            File dir = new File(System.getProperty("oasis.printed", "./oasis-data/printed"));
            Files.createDirectories(dir.toPath());
            file = new File(dir, strPrinter.replaceAll("[^A-Za-z0-9_-]", "_") + "-"
                + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + ".pdf");
        }
    }

    /**
     * Prints the documents, after a preview that the user confirms when bPreview is set. The
     * printer "swing:" is the screen: the documents are shown (headless, it is a named printer).
     */
    public static void print(Component cmp, UserContext context, String strPrinter, ArrayList<Document> docs,
        boolean bPreview) throws Exception {
        boolean bScreen = "swing:".equals(strPrinter) && !GraphicsEnvironment.isHeadless();
        if ((bPreview || bScreen) && !GraphicsEnvironment.isHeadless()) {
            SwingPrinter sp = new SwingPrinter();
            for (Document doc : docs) {
                doc.print(sp);
            }
            JScrollPane sc = new JScrollPane(sp.getPanel());
            sc.setPreferredSize(new java.awt.Dimension(700, 600));
            javax.swing.JPanel pnl = new javax.swing.JPanel(new BorderLayout());
            pnl.add(sc, BorderLayout.CENTER);
            if (bScreen) {
                JOptionPane.showMessageDialog(cmp, pnl, "Report", JOptionPane.PLAIN_MESSAGE);
                return;
            }
            if (JOptionPane.showConfirmDialog(cmp, pnl, "Print preview - print it?", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
                return;
            }
        }
        PrinterJob job = new PrinterJob(context, cmp, strPrinter);
        job.print(docs);
        job.closePrinter();
    }

    public void setFrontAndBack(boolean b) {
        bFrontAndBack = b;
    }

    /** Whether closePrinter opens the written file with the desktop's program for it. */
    public void setLaunch(boolean b) {
        bLaunch = b;
    }

    public void print(List<Document> docs) throws Exception {
        for (Document doc : docs) {
            switch (strKind) {
                case "excel":
                    if (wb == null) {
                        wb = new HSSFWorkbook();
                    }
                    doc.addSheet(wb);
                    break;
                case "xml":
                    if (sbXML == null) {
                        sbXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Documents>\n");
                    }
                    doc.writeXML(sbXML);
                    break;
                default:
                    if (pdf == null) {
                        pdf = new JPDFPrinter(file);
                        pdf.setFrontAndBack(bFrontAndBack);
                    }
                    doc.print(pdf);
            }
        }
    }

    /** Writes the file; a job that printed nothing writes an empty one of its kind. */
    public void closePrinter() throws Exception {
        switch (strKind) {
            case "excel":
                if (wb == null) {
                    wb = new HSSFWorkbook();
                    wb.createSheet("Report");
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    wb.write(out);
                }
                wb.close();
                break;
            case "xml":
                if (sbXML == null) {
                    sbXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Documents>\n");
                }
                Files.writeString(file.toPath(), sbXML + "</Documents>\n", StandardCharsets.UTF_8);
                break;
            default:
                if (pdf == null) {
                    pdf = new JPDFPrinter(file);
                }
                pdf.save();
        }
        if (bLaunch && !GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()) {
            Desktop.getDesktop().open(file);
        }
    }
}
