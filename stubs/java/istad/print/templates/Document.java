// Stand-in for the maker's report document: a print form (norian.print.templates.xml) filled with
// data values and tables of DynamicTable, laid out on a printer (PDF file or preview), or written
// as workbook cells or XML by istad.chs.swing.PrinterJob.
package istad.print.templates;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class Document {
    final norian.print.templates.xml.Document form;
    final TreeMap<String, Object> hData = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Document(norian.print.templates.xml.Document form) {
        this.form = form;
    }

    /** A value (text) or a list of DynamicTable under a name (ignoring case) that the form reads. */
    public void setData(String strName, Object o) {
        hData.put(strName, o);
    }

    public Object getData(String strName) {
        return hData.get(strName);
    }

    public void print(JPDFPrinter printer) throws Exception {
        new FormPrinter(this, printer).print();
    }

    public void print(SwingPrinter printer) throws Exception {
        new FormPrinter(this, printer).print();
    }

    /** A sheet of the workbook with the header of every table in the data and the cells of the rows that print shows, with the text that it shows on their lines. */
    public void addSheet(HSSFWorkbook wb) {
        FormPrinter printer = new FormPrinter(this, null);
        String strName = form.getTitleText() != null ? form.getTitleText() : form.getName();
        strName = (strName == null ? "Report" : strName).replaceAll("[\\\\/?*\\[\\]:]", " ");
        String strSheet = strName;
        for (int n = 2; wb.getSheet(strSheet) != null; n++) {
            strSheet = strName + " " + n;
        }
        HSSFSheet sheet = wb.createSheet(strSheet.length() > 31 ? strSheet.substring(0, 31) : strSheet);
        int nRow = 0;
        for (DynamicTable table : tables()) {
            HSSFRow row = sheet.createRow(nRow++);
            for (int nCol = 0; nCol < table.strHeaders.length; nCol++) {
                row.createCell(nCol).setCellValue(table.strHeaders[nCol]);
            }
            for (String[] strRow : table.alRows) {
                String[] cells = printer.printedCells(table, strRow);
                if (cells == null) {
                    continue;
                }
                row = sheet.createRow(nRow++);
                for (int nCol = 0; nCol < cells.length; nCol++) {
                    if (cells[nCol] != null) {
                        row.createCell(nCol).setCellValue(cells[nCol]);
                    }
                }
            }
            nRow++;
        }
    }

    /** The document's data as XML: its values, then its tables with their data and the rows that print shows. */
    public void writeXML(StringBuilder sb) {
        FormPrinter printer = new FormPrinter(this, null);
        sb.append(" <Document Name=\"").append(esc(form.getName())).append("\">\n");
        for (Map.Entry<String, Object> e : hData.entrySet()) {
            if (!(e.getValue() instanceof List)) {
                sb.append("  <Data Name=\"").append(esc(e.getKey())).append("\">")
                    .append(esc(Objects.toString(e.getValue(), null))).append("</Data>\n");
            }
        }
        for (Map.Entry<String, Object> e : hData.entrySet()) {
            if (e.getValue() instanceof List) {
                for (Object o : (List<?>) e.getValue()) {
                    if (o instanceof DynamicTable) {
                        writeTable(sb, e.getKey(), (DynamicTable) o, printer);
                    }
                }
            }
        }
        sb.append(" </Document>\n");
    }

    static void writeTable(StringBuilder sb, String strName, DynamicTable table, FormPrinter printer) {
        sb.append("  <Table Name=\"").append(esc(strName)).append("\">\n");
        for (Map.Entry<String, String> e : table.hData.entrySet()) {
            sb.append("   <Data Name=\"").append(esc(e.getKey())).append("\">").append(esc(e.getValue()))
                .append("</Data>\n");
        }
        for (String[] cells : table.alRows) {
            if (!printer.prints(table, cells)) {
                continue;
            }
            sb.append("   <Row>");
            for (int nCol = 0; nCol < cells.length; nCol++) {
                if (cells[nCol] != null) {
                    sb.append("<Cell Name=\"").append(esc(table.strHeaders[nCol])).append("\">")
                        .append(esc(cells[nCol])).append("</Cell>");
                }
            }
            sb.append("</Row>\n");
        }
        sb.append("  </Table>\n");
    }

    java.util.ArrayList<DynamicTable> tables() {
        java.util.ArrayList<DynamicTable> al = new java.util.ArrayList<>();
        for (Object o : hData.values()) {
            if (o instanceof List) {
                for (Object t : (List<?>) o) {
                    if (t instanceof DynamicTable) {
                        if (!al.contains(t)) {
                            al.add((DynamicTable) t);
                        }
                    }
                }
            }
        }
        return al;
    }

    static String esc(String str) {
        return str == null ? "" : str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;");
    }
}
