// Stand-in for the maker's PDF printer: writes the printed documents' pages into a PDF file with
// OpenPDF. With front-and-back printing each document starts on a right-hand (odd) page.
package istad.print.templates;

import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;

public class JPDFPrinter implements Canvas {
    final File file;
    com.lowagie.text.Document pdf;
    PdfWriter writer;
    float fHeight;
    int nPages;
    boolean bFrontAndBack = false;

    public JPDFPrinter(File file) {
        this.file = file;
    }

    public void setFrontAndBack(boolean b) {
        bFrontAndBack = b;
    }

    @Override
    public void startPage(float fWidth, float fHeight) throws Exception {
        com.lowagie.text.Rectangle size = new com.lowagie.text.Rectangle(fWidth, fHeight);
        if (pdf == null) {
            pdf = new com.lowagie.text.Document(size, 0, 0, 0, 0);
            writer = PdfWriter.getInstance(pdf, new FileOutputStream(file));
            pdf.open();
        } else {
            pdf.setPageSize(size);
            pdf.newPage();
        }
        this.fHeight = fHeight;
        nPages++;
        // an empty page is dropped by OpenPDF, so each page gets an (invisible) mark
        writer.setPageEmpty(false);
    }

    @Override
    public void text(float x, float y, String str, int nFont, int nStyle, float fSize, int nRGB) throws Exception {
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        cb.setFontAndSize(FormPrinter.font(nFont, nStyle), fSize);
        cb.setColorFill(new Color(nRGB));
        cb.setTextMatrix(x, fHeight - y);
        cb.showText(str);
        cb.endText();
    }

    @Override
    public void fill(float x, float y, float w, float h, int nRGB) {
        PdfContentByte cb = writer.getDirectContent();
        cb.setColorFill(new Color(nRGB));
        cb.rectangle(x, fHeight - y - h, w, h);
        cb.fill();
    }

    @Override
    public void rect(float x, float y, float w, float h, int nRGB) {
        PdfContentByte cb = writer.getDirectContent();
        cb.setColorStroke(new Color(nRGB));
        cb.setLineWidth(0.5f);
        cb.rectangle(x, fHeight - y - h, w, h);
        cb.stroke();
    }

    @Override
    public void link(float x, float y, float w, float h, String strCommand) {
    }

    /** With front-and-back printing a document that ends on a right-hand page gets a blank back. */
    @Override
    public void endDocument() throws Exception {
        if (bFrontAndBack && nPages % 2 == 1) {
            startPage(pdf.getPageSize().getWidth(), pdf.getPageSize().getHeight());
        }
    }

    /** Closes the PDF file; a printer that printed nothing writes one blank page. */
    public void save() throws Exception {
        if (pdf == null) {
            startPage(612, 792);
        }
        pdf.close();
    }
}
