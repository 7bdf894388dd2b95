// Stand-in for the maker's form layout engine: lays a report document's form out on a Canvas,
// page by page, filling its fields from the document's data (see norian.print.templates.xml.Parser
// for the form format).
package istad.print.templates;

import com.lowagie.text.pdf.BaseFont;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Element;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Fill;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.Page;
import norian.print.templates.xml.Rectangle;
import norian.print.templates.xml.VLine;
import norian.util.NString;

class FormPrinter {
    static final String[][] FONTS = {
        { BaseFont.HELVETICA, BaseFont.HELVETICA_BOLD, BaseFont.HELVETICA_OBLIQUE, BaseFont.HELVETICA_BOLDOBLIQUE },
        { BaseFont.TIMES_ROMAN, BaseFont.TIMES_BOLD, BaseFont.TIMES_ITALIC, BaseFont.TIMES_BOLDITALIC },
        { BaseFont.COURIER, BaseFont.COURIER_BOLD, BaseFont.COURIER_OBLIQUE, BaseFont.COURIER_BOLDOBLIQUE } };
    static final BaseFont[][] BASEFONTS = new BaseFont[3][4];

    final Document doc;
    final Canvas canvas;
    Page page;
    float fTop;
    float fBottom;
    float fY;
    int nPage;

    /** What a name in a field's data is looked up in: the row, its table, then the document. */
    static class Scope {
        DynamicTable table;
        String[] row;
        String strLineText;
    }

    FormPrinter(Document doc, Canvas canvas) {
        this.doc = doc;
        this.canvas = canvas;
    }

    static synchronized BaseFont font(int nFont, int nStyle) throws Exception {
        int f = nFont < 0 || nFont > 2 ? 0 : nFont;
        int s = nStyle & 3;
        if (BASEFONTS[f][s] == null) {
            BASEFONTS[f][s] = BaseFont.createFont(FONTS[f][s], BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
        }
        return BASEFONTS[f][s];
    }

    void print() throws Exception {
        for (Page pg : doc.form.getPageList()) {
            page = pg;
            newPage();
            for (Content content : page.getContentList()) {
                Object oData = content.getData() == null ? null : doc.getData(content.getData());
                if (oData instanceof List) {
                    for (Object o : (List<?>) oData) {
                        if (o instanceof DynamicTable) {
                            printTable(content, (DynamicTable) o);
                        }
                    }
                } else if (oData instanceof DynamicTable) {
                    printTable(content, (DynamicTable) oData);
                } else {
                    for (Line line : content.getLineList()) {
                        printLine(line, new Scope());
                    }
                }
            }
            finishPage();
        }
        canvas.endDocument();
    }

    void printTable(Content content, DynamicTable table) throws Exception {
        Scope scope = new Scope();
        scope.table = table;
        printNamedLines(content, "header", scope);
        for (String[] row : table.alRows) {
            scope.row = row;
            for (Line line : rowLines(content, table, row)) {
                printLine(line, scope);
            }
        }
        scope.row = null;
        printNamedLines(content, "footer", scope);
    }

    /** The lines of the content that a row of the table prints on: a VLine of its line type, or a plain line for a content row. */
    static ArrayList<Line> rowLines(Content content, DynamicTable table, String[] row) {
        int nType = table.getColumnIndex("__LINETYPE__");
        String strType = nType < 0 ? null : row[nType];
        ArrayList<Line> al = new ArrayList<>();
        for (Line line : content.getLineList()) {
            if (line instanceof VLine) {
                String strLineType = ((VLine) line).getLineType();
                boolean bBlankType = strLineType == null || strLineType.isBlank();
                if (strType == null ? bBlankType : strType.equalsIgnoreCase(strLineType)) {
                    al.add(line);
                }
            } else if (!"header".equalsIgnoreCase(line.getName()) && !"footer".equalsIgnoreCase(line.getName())
                && (strType == null || strType.equalsIgnoreCase("Report Content"))) {
                al.add(line);
            }
        }
        return al;
    }

    /** Whether the row of the table shows on a line of the form's content that holds the table, as print does it. */
    boolean prints(DynamicTable table, String[] row) {
        return printedCells(table, row) != null;
    }

    /**
     * The row's cells with the text that print shows on its lines in the cells that the row leaves blank: a field's
     * in the column that it reads or is glued to, else in the first blank cell; null when the row shows on no line.
     */
    String[] printedCells(DynamicTable table, String[] row) {
        String[] cells = null;
        for (Page pg : doc.form.getPageList()) {
            for (Content content : pg.getContentList()) {
                Object oData = content.getData() == null ? null : doc.getData(content.getData());
                if (oData == table || oData instanceof List && ((List<?>) oData).contains(table)) {
                    Scope scope = new Scope();
                    scope.table = table;
                    scope.row = row;
                    for (Line line : rowLines(content, table, row)) {
                        if (shows(line, scope)) {
                            cells = cells == null ? row.clone() : cells;
                            for (Element e : line.getElementList()) {
                                if (e instanceof Field && !"model".equalsIgnoreCase(((Field) e).getGlue())) {
                                    Field f = (Field) e;
                                    String str = text(f, scope);
                                    int nCol = f.getData() == null ? -1 : table.getColumnIndex(f.getData());
                                    nCol = nCol < 0 && f.getGlue() != null ? table.getColumnIndex(f.getGlue()) : nCol;
                                    for (int n = 0; nCol < 0 && n < cells.length; n++) {
                                        nCol = NString.blank(cells[n]) ? n : -1;
                                    }
                                    if (nCol >= 0 && NString.blank(cells[nCol]) && !NString.blank(str)) {
                                        cells[nCol] = str;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return cells;
    }

    void printNamedLines(Content content, String strName, Scope scope) throws Exception {
        for (Line line : content.getLineList()) {
            if (!(line instanceof VLine) && strName.equalsIgnoreCase(line.getName())) {
                printLine(line, scope);
            }
        }
    }

    void newPage() throws Exception {
        nPage++;
        canvas.startPage(page.getWidth().floatValue(), page.getHeight().floatValue());
        fY = page.getTopMargin().floatValue();
        fBottom = page.getHeight().floatValue() - page.getBottomMargin().floatValue();
        for (Line line : page.getFooter().getLineList()) {
            fBottom -= line.getHeight().floatValue();
        }
        for (Line line : page.getHeader().getLineList()) {
            drawLine(line, new Scope());
        }
        fTop = fY;
    }

    /** Prints the footer at the bottom of the page. */
    void finishPage() throws Exception {
        fY = fBottom;
        for (Line line : page.getFooter().getLineList()) {
            drawLine(line, new Scope());
        }
    }

    /** Prints a line where the page has room for it, else on a new page. */
    void printLine(Line line, Scope scope) throws Exception {
        if (!shows(line, scope)) {
            return;
        }
        if (fY + line.getHeight().floatValue() > fBottom && fY > fTop) {
            finishPage();
            newPage();
        }
        drawLine(line, scope);
    }

    /** Whether the line prints: a VLine only when its Data (if any) is not blank, its LineText. */
    boolean shows(Line line, Scope scope) {
        scope.strLineText = null;
        if (line instanceof VLine && ((VLine) line).getData() != null) {
            String str = eval(((VLine) line).getData(), scope);
            scope.strLineText = str == null ? "" : str;
            return !scope.strLineText.isBlank();
        }
        return true;
    }

    void drawLine(Line line, Scope scope) throws Exception {
        if (scope.strLineText == null && !shows(line, scope)) {
            return;
        }
        float fLineHeight = line.getHeight().floatValue();
        float fWidth = page.getContentWidth();
        for (Element e : line.getElementList()) {
            float x = page.getLeftMargin().floatValue() + num(e.getX(), 0);
            float y = fY + num(e.getY(), 0);
            float w = num(e.getWidth(), fWidth - num(e.getX(), 0));
            float h = num(e.getHeight(), fLineHeight - num(e.getY(), 0));
            if (e instanceof Fill) {
                canvas.fill(x, y, w, h, (int) num(e.getColor(), 0xDDDDDD));
            } else if (e instanceof Rectangle) {
                canvas.rect(x, y, w, h, (int) num(e.getColor(), 0));
            } else if (e instanceof Field && !"model".equalsIgnoreCase(((Field) e).getGlue())) {
                drawField((Field) e, scope, x, y, w, h);
            }
        }
        scope.strLineText = null;
        fY += fLineHeight;
    }

    void drawField(Field f, Scope scope, float x, float y, float w, float h) throws Exception {
        String str = text(f, scope);
        if (f.getLink() != null) {
            String strLink = eval(f.getLink(), scope);
            if (strLink != null && !strLink.isBlank()) {
                canvas.link(x, y, w, h, strLink);
            }
        }
        if (str == null || str.isEmpty()) {
            return;
        }
        if (f.getNLChar() != null && !f.getNLChar().isEmpty()) {
            str = str.replace(f.getNLChar(), "\n");
        }
        int nFont = (int) num(f.getFont(), 0);
        int nStyle = (int) num(f.getFontStyle(), 0);
        float fSize = num(f.getFontSize(), 8);
        BaseFont bf = font(nFont, nStyle);
        if (Boolean.TRUE.equals(f.getDownSizeFont())) {
            while (fSize > 4 && widest(bf, str, fSize) > w) {
                fSize -= 0.5f;
            }
        }
        ArrayList<String> alLines = new ArrayList<>();
        for (String strPart : str.split("\n", -1)) {
            if (Boolean.TRUE.equals(f.getLineWrap()) && !f.isOnce()) {
                wrap(bf, strPart, fSize, w, alLines);
            } else {
                alLines.add(cut(bf, strPart, fSize, w));
            }
            if (f.isOnce()) {
                break;
            }
        }
        float fLeading = fSize * 1.15f;
        float fBlock = fLeading * alLines.size();
        int nVAlign = (int) num(f.getVAlign(), 2);
        float fBase = nVAlign == 1 ? y + fSize : nVAlign == 3 ? y + h - fBlock + fSize : y + (h - fBlock) / 2 + fSize;
        int nHAlign = (int) num(f.getHAlign(), 1);
        int nRGB = (int) num(f.getColor(), 0);
        for (String strLine : alLines) {
            float fText = bf.getWidthPoint(strLine, fSize);
            float fX = nHAlign == 2 ? x + (w - fText) / 2 : nHAlign == 3 ? x + w - fText : x;
            canvas.text(fX, fBase, strLine, nFont, nStyle, fSize, nRGB);
            fBase += fLeading;
        }
    }

    /** The text of a field: its own, else the value of its data. */
    String text(Field f, Scope scope) {
        return f.getText() != null ? f.getText() : eval(f.getData(), scope);
    }

    static float widest(BaseFont bf, String str, float fSize) {
        float f = 0;
        for (String s : str.split("\n")) {
            f = Math.max(f, bf.getWidthPoint(s, fSize));
        }
        return f;
    }

    /** The longest start of str that fits the width. */
    static String cut(BaseFont bf, String str, float fSize, float w) {
        int n = str.length();
        while (n > 0 && bf.getWidthPoint(str.substring(0, n), fSize) > w) {
            n--;
        }
        return str.substring(0, n);
    }

    /** Breaks str at spaces into lines that fit the width; a word too long is cut. */
    static void wrap(BaseFont bf, String str, float fSize, float w, ArrayList<String> al) {
        String strLine = "";
        for (String strWord : str.split(" ")) {
            String strTry = strLine.isEmpty() ? strWord : strLine + " " + strWord;
            if (bf.getWidthPoint(strTry, fSize) <= w || strLine.isEmpty()) {
                strLine = strTry;
            } else {
                al.add(cut(bf, strLine, fSize, w));
                strLine = strWord;
            }
        }
        al.add(cut(bf, strLine, fSize, w));
    }

    static float num(BigDecimal bd, float fDefault) {
        return bd == null ? fDefault : bd.floatValue();
    }

    /** The value of a field's data: a name, or {'literal'+NAME+...}; null for no data. */
    String eval(String strData, Scope scope) {
        if (strData == null) {
            return null;
        }
        String str = strData.trim();
        if (!(str.startsWith("{") && str.endsWith("}"))) {
            return lookup(str, scope);
        }
        StringBuilder sb = new StringBuilder();
        for (String strTerm : terms(str.substring(1, str.length() - 1))) {
            String t = strTerm.trim();
            if (t.length() >= 2 && t.startsWith("'") && t.endsWith("'")) {
                sb.append(t, 1, t.length() - 1);
            } else {
                String strValue = lookup(t, scope);
                sb.append(strValue == null ? "" : strValue);
            }
        }
        return sb.toString();
    }

    /** Splits an expression at the + signs that are outside quotes. */
    static ArrayList<String> terms(String str) {
        ArrayList<String> al = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean bQuoted = false;
        for (char c : str.toCharArray()) {
            if (c == '\'') {
                bQuoted = !bQuoted;
            }
            if (c == '+' && !bQuoted) {
                al.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        al.add(sb.toString());
        return al;
    }

    String lookup(String strName, Scope scope) {
        if (strName.equalsIgnoreCase("LineText") && scope.strLineText != null) {
            return scope.strLineText;
        }
        if (strName.equalsIgnoreCase("PageNumber")) {
            return String.valueOf(nPage);
        }
        if (scope.table != null) {
            int nCol = scope.table.getColumnIndex(strName);
            if (nCol >= 0 && scope.row != null) {
                return scope.row[nCol];
            }
            if (scope.table.hData.containsKey(strName)) {
                return scope.table.hData.get(strName);
            }
        }
        Object o = doc.getData(strName);
        return o == null || o instanceof List || o instanceof DynamicTable ? null : o.toString();
    }
}
