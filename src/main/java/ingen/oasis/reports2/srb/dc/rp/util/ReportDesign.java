/*
 * Builds and clears a cross-tab layout inside a print template's content, held by the shared
 * ReportDesign instance. Generated fields copy template fields glued as "model" on the page;
 * findModelField locates these through their line's type or name, and newField adds each copy to
 * its line. addColumnFields writes a heading per column value plus Total, then, on both the group
 * and grand total lines, a row for each showing field: a label, one cell per column value and a
 * row total. clearReportContent strips those fields and the generated rows again. The static nextX
 * and nextY cursors are shared by every call: clearReportContent resets them, addColumnFields
 * advances nextY, and setHeaderLineHeight reads it.
 */
package ingen.oasis.reports2.srb.dc.rp.util;

import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.interapp.reports.IField;

import istad.util.StringExtras;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Document;
import norian.print.templates.xml.Element;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.Page;
import norian.print.templates.xml.VLine;
import norian.util.NString;

public class ReportDesign {

    //report content to edit
    Content contentEdit = null;
    /**
     * The single shared instance handed out by getInstance.
     */
    static ReportDesign fact = null;
    /**
     * nextY is null until clearReportContent assigns it, and both addColumnFields and
     * setHeaderLineHeight call add on it, so clearReportContent must run first.
     */
    static BigDecimal nextX, nextY;
    static BigDecimal bdVLineLabelSize = new BigDecimal(60);
    static BigDecimal bdLineLevelLabelSize = new BigDecimal(60);

    /**
     * Creates the instance on first call; later calls return the same object, still holding
     * whatever content was last set.
     */
    public static ReportDesign getInstance() {
        if (fact == null) {
            fact = new ReportDesign();
        }
        return fact;
    }

    public void setContent(Content content) {
        this.contentEdit = content;
    }

    public Content getContent() {
        return this.contentEdit;
    }

    /**
     * Serializes the whole document that owns the edited content's page, or gives an empty string
     * when the page has no document.
     */
    public String getCustomXML() {
        String strXML = "";
        Document doc = this.contentEdit.getPage().getDocument();
        if (doc != null) {
            strXML = doc.getXML("");
        }
        return strXML;
    }

    public boolean isOnceInVLine(String strName) {
        boolean bOnce = false;
        // Reads the once flag of the first element with non-null data on the matching header
        // VLine; returns false when there is no such line or element. That element is cast to
        // Field, so it must be one.
        Line parametersLine = this.findHeaderVLineByName(strName);
        if (parametersLine != null) {
            for (Element element : parametersLine.getElementList()) {
                if (element.getData() != null) {
                    Field field = (Field) element;
                    bOnce = field.isOnce();
                    break;
                }
            }
        }
        return bOnce;
    }

    public void setOnceInVLine(boolean bOption, String strName) {
        // Same lookup as isOnceInVLine, but writes the flag; does nothing when no line or element
        // matches.
        Line parametersLine = this.findHeaderVLineByName(strName);
        if (parametersLine != null) {
            for (Element element : parametersLine.getElementList()) {
                if (element.getData() != null) {
                    Field field = (Field) element;
                    field.setOnce(bOption);
                    break;
                }
            }
        }
    }

    public Line findHeaderVLineByName(String strName) {
        // Searches the page header, not contentEdit, for the first VLine whose data equals strName
        // ignoring case; blank data never matches. Returns null when the page is null or nothing
        // matches.
        Line retLine = null;
        Page pg = this.contentEdit.getPage();
        if (pg != null) {
            Content content = pg.getHeader();
            for (Line line : content.getLineList()) {
                if (line instanceof VLine) {
                    VLine vLine = (VLine) line;
                    if (!StringExtras.isBlankNULL(vLine.getData())) {
                        if (vLine.getData().equalsIgnoreCase(strName)) {
                            retLine = line;
                            break;
                        }
                    }
                }
            }
        }
        return retLine;
    }

    public Line findContentVLineByName(String strName) {
        // Same match as findHeaderVLineByName, but over the edited content's own lines.
        Line retLine = null;
        for (Line line : this.contentEdit.getLineList()) {
            if (line instanceof VLine) {
                VLine vLine = (VLine) line;
                if (!StringExtras.isBlankNULL(vLine.getData())) {
                    if (vLine.getData().equalsIgnoreCase(strName)) {
                        retLine = line;
                        break;
                    }
                }
            }
        }
        return retLine;
    }

    public void clearReportContent() {
        // Reverses addColumnFields and createReportRowLine: it strips generated fields from the
        // model lines and generated rows from the content, but keeps each model field so the
        // layout can be rebuilt.
        ArrayList<Element> al = this.contentEdit.getPage().getGlued("model");

        //get the model fields glued as "model"
        Field headerfM = this.findModelField(al, "Report Column Heading", "");
        Field contentfM = this.findModelField(al, "Report Content", "");
        Field grouptTotalfM = this.findModelField(al, "Group Total", "");
        Field grandTotalfM = this.findModelField(al, "Grand Total", "");

        //delete the generated columns keeping the model, looping backwards so removal is safe
        if (headerfM != null) {
            // Header fields are matched by text, not data: any field whose text is something other
            // than "model" is removed, and fields with blank text stay.
            al = headerfM.getLine().getElementList();
            for (int i = al.size() - 1; i >= 0; i--) {
                Element element = al.get(i);
                if (element instanceof Field) {
                    if (!StringExtras.isBlankNULL(element.getText())) {
                        if (!element.getText().equalsIgnoreCase("model")) {
                            element.getLine().removeElement(element);
                        }
                    }
                }
            }
        }
        if (contentfM != null) {

            // Content fields are matched by data instead; the "model" field and fields with blank
            // data stay.
            al = contentfM.getLine().getElementList();
            for (int i = al.size() - 1; i >= 0; i--) {
                Element element = al.get(i);
                if (element instanceof Field) {
                    if (!StringExtras.isBlankNULL(element.getData())) {
                        if (!element.getData().equalsIgnoreCase("model")) {
                            element.getLine().removeElement(element);
                        }
                    }
                }
            }
        }
        //remove generated report rows and report headings
        ArrayList<Line> alLines = this.contentEdit.getLineList();
        // Drops every VLine typed Report Row or Report Heading, including those made by
        // createReportRowLine; lines of any other type stay.
        for (int nLine = alLines.size() - 1; nLine >= 0; nLine--) {
            Line line = alLines.get(nLine);
            if (line instanceof VLine) {
                VLine vLine = (VLine) line;
                if (NString.equals(vLine.getLineType(), "Report Row") ||
                    NString.equals(vLine.getLineType(), "Report Heading")) {
                    line.getContent().removeLine(line);
                }

            }
        }

        //clear the total group fields
        if (grouptTotalfM != null) {
            // Besides the model and blank-data fields, the group total line also keeps its
            // SUBTOTAL field.
            al = grouptTotalfM.getLine().getElementList();
            for (int i = al.size() - 1; i >= 0; i--) {
                Element element = al.get(i);
                if (element instanceof Field) {
                    if (!StringExtras.isBlankNULL(element.getData())) {
                        if (!element.getData().equalsIgnoreCase("model")) {
                            if (!element.getData().equalsIgnoreCase("SUBTOTAL")) {
                                element.getLine().removeElement(element);
                            }
                        }
                    }
                }
            }
        }
        //clear the grand total fields
        if (grandTotalfM != null) {
            // The grand total line additionally keeps the field whose text is "Grand Totals".
            al = grandTotalfM.getLine().getElementList();
            for (int i = al.size() - 1; i >= 0; i--) {
                Element element = al.get(i);
                if (element instanceof Field) {
                    if (!StringExtras.isBlankNULL(element.getData())) {
                        if (!element.getData().equalsIgnoreCase("model")) {
                            if (!element.getData().equalsIgnoreCase("SUBTOTAL")) {
                                if (!NString.equals(element.getText(), "Grand Totals")) {
                                    element.getLine().removeElement(element);
                                }
                            }
                        }
                    }
                }
            }
        }

        //must initialize these due to clearing the model content fields.
        nextX = new BigDecimal(3);
        // newField starts each field at x 3 before callers move it, and nextY at 0 makes the first
        // total row land at y 12.
        nextY = new BigDecimal(0);
    }

    /**
     * Sets every line named HEADER (any case) to nextY plus 10. After addColumnFields, nextY is
     * the grand-total cursor: with 2 showing fields of model height 10 it is 12 + 20 = 32, which
     * gives 42.
     */
    public void setHeaderLineHeight() {
        if (this.contentEdit != null) {
            for (Line line : this.contentEdit.getLineList()) {
                if (line instanceof Line) {
                    if (line.getName().compareToIgnoreCase("HEADER") == 0) {
                        line.setHeight(nextY.add(new BigDecimal(10)));
                    }
                }
            }
        }
    }

    public void addColumnFields(IField columnField, String[] arrColumnValues, ArrayList<IField> alShowing) throws Exception {
        //----------------------HEADER----------------------------------------------------------------
        //get the model fields for the report
        ArrayList<Element> al = this.contentEdit.getPage().getGlued("model");

        // Models are looked up by line type with a blank tag, so the first glued "model" field on
        // each typed line serves as the template.
        Field headerfM = this.findModelField(al, "Report Column Heading", "");

        Field xmlField = null;
        Field contentField = null;
        Field grouptTotalfM = this.findModelField(al, "Group Total", "");
        Field grandTotalfM = this.findModelField(al, "Grand Total", "");

        int nLeftMargin = 0;
        int nColumnWidth = 55;
        for (IField field : alShowing) {
            if (nLeftMargin < field.getColumnName().length()) {
                nLeftMargin = field.getColumnName().length();
            }
        }
        //left margin scales with the longest showing column name
        BigDecimal bdLeftMargin = new BigDecimal(nLeftMargin).multiply(new BigDecimal(3.5));
        // For a longest name of 9 characters, 9 × 3.5 = 31.5 rounds half up to 32, and the 3 added
        // below gives a margin of 35.
        bdLeftMargin = bdLeftMargin.setScale(0, BigDecimal.ROUND_HALF_UP);
        nLeftMargin = bdLeftMargin.intValue();
        nLeftMargin += 3;

        // Each model check wraps the next, so a missing group or grand total model throws only
        // after the header fields (and any group fields) have already been added.
        if (headerfM != null) {
            int nHintValue = 2;

            BigDecimal bdNextX = new BigDecimal(nLeftMargin);

            Line line = headerfM.getLine();
            // Column cells are 55 wide and start 57 apart from the margin: with margin 35 and two
            // values, they sit at x 35 and 92 with hints ss=2 and ss=3, and the Total heading
            // follows at x 149 with ss=4.
            for (String strColValue : arrColumnValues) {
                xmlField = newField(line, headerfM, columnField, nColumnWidth, nHintValue);

                // Only x is overridden here; y comes from the header model through newField.
                xmlField.setText(strColValue);
                xmlField.setHAlign(new BigDecimal(2));
                xmlField.setX(bdNextX);

                bdNextX = bdNextX.add(new BigDecimal(nColumnWidth + 2));
                nHintValue++;

            }

            //add total column from model but change name to 'Total'
            {
                xmlField = newField(line, headerfM, columnField, nColumnWidth, nHintValue);

                xmlField.setText("Total");
                xmlField.setHAlign(new BigDecimal(2));
                xmlField.setX(bdNextX);
            }

            //----------------------GROUP TOTALS----------------------------------------------------------------
            if (grouptTotalfM != null) {

                // Reset per showing field so each row matches the header. With 3 values, every
                // row uses 2, 3, 4 and a total of 5.
                int nGroupHintValue = 2;

                //reset from model field
                Line lineGroup = grouptTotalfM.getLine();

                // Total rows start 12 below the current nextY, which is 0 after
                // clearReportContent.
                nextY = nextY.add(new BigDecimal(12));
                for (IField field : alShowing) {
                    BigDecimal bdRowNextX = new BigDecimal(nLeftMargin);
                    nGroupHintValue = 2;
                    // One label cell per showing field: it is as wide as the left margin, has hint
                    // ss=1, sits at x 3 and is glued to that showing field rather than to
                    // columnField.
                    xmlField = newField(lineGroup, grouptTotalfM, field, nLeftMargin, 1);
                    xmlField.setData("Showing_" + field.getName());
                    xmlField.setHAlign(new BigDecimal(1));
                    xmlField.setX(new BigDecimal(3));
                    xmlField.setY(nextY);

                    for (String strColValue : arrColumnValues) {

                        xmlField = newField(lineGroup, grouptTotalfM, columnField, nColumnWidth, nGroupHintValue);
                        // Data keys join the column value and the showing field's name; for value
                        // A and field Amount this gives Col_A_Amount.
                        xmlField.setData("Col_" + strColValue + "_" + field.getName());
                        xmlField.setHAlign(new BigDecimal(2));
                        xmlField.setX(bdRowNextX);

                        bdRowNextX = bdRowNextX.add(new BigDecimal(nColumnWidth + 2));
                        xmlField.setY(nextY);

                        nGroupHintValue++;
                    }
                    //row total at the end of the row
                    {
                        xmlField = newField(lineGroup, grouptTotalfM, columnField, nColumnWidth, nGroupHintValue);
                        xmlField.setData("RowTotal_" + field.getName());
                        xmlField.setHAlign(new BigDecimal(2));
                        xmlField.setX(bdRowNextX);
                        xmlField.setY(nextY);
                        nextY = nextY.add(grouptTotalfM.getHeight());
                    }
                }

                lineGroup.setHeight(nextY.add(new BigDecimal(12)));

                //reset the nextY for next usage of it
                nextY = new BigDecimal(0);

                //----------------------GRAND TOTALS (same as group total)----------------------------------------------------------------
                if (grandTotalfM != null) {
                    int nGrandHintValue = 2;

                    //reset from model field
                    Line lineGrand = grandTotalfM.getLine();

                    // The grand rows rebuild the same grid from y 12, so both total lines line up;
                    // nextY is then left at the grand cursor for setHeaderLineHeight.
                    nextY = nextY.add(new BigDecimal(12));
                    for (IField field : alShowing) {
                        BigDecimal bdRowNextX = new BigDecimal(nLeftMargin);
                        nGrandHintValue = 2;

                        //do not base on model width
                        xmlField = newField(lineGrand, grandTotalfM, field, nLeftMargin, 1);
                        xmlField.setData("Showing_" + field.getName());
                        xmlField.setHAlign(new BigDecimal(1));
                        xmlField.setX(new BigDecimal(3));
                        xmlField.setY(nextY);

                        for (String strColValue : arrColumnValues) {

                            xmlField = newField(lineGrand, grandTotalfM, columnField, nColumnWidth, nGrandHintValue);
                            xmlField.setData("Col_" + strColValue + "_" + field.getName());
                            xmlField.setHAlign(new BigDecimal(2));
                            xmlField.setX(bdRowNextX);

                            bdRowNextX = bdRowNextX.add(new BigDecimal(nColumnWidth + 2));
                            xmlField.setY(nextY);

                            nGrandHintValue++;
                        }
                        //row total at the end of the row
                        {
                            xmlField = newField(lineGrand, grandTotalfM, columnField, nColumnWidth, nGrandHintValue);
                            xmlField.setData("RowTotal_" + field.getName());
                            xmlField.setHAlign(new BigDecimal(2));
                            xmlField.setX(bdRowNextX);
                            xmlField.setY(nextY);

                            nextY = nextY.add(grandTotalfM.getHeight());
                        }
                    }

                    lineGrand.setHeight(nextY.add(new BigDecimal(12)));

                } else {
                    throw new Exception("Report Error:  XML in use does not include a model line for the SRB grand total.");
                }
            } else {
                throw new Exception("Report Error:  XML in use does not include a model line for the SRB group total.");
            }
        } else {
            throw new Exception("Report Error:  XML in use does not include a model line for the SRB header.");
        }

    }

    public VLine createReportRowLine() throws Exception {
        // Appends a 10-high VLine typed Report Row to the edited content; clearReportContent later
        // removes lines of this type.
        VLine vline = new VLine(this.contentEdit);

        vline.setHeight(new BigDecimal(10));

        vline.setName("vline");
        vline.setData("{'X'}");

        vline.setLineType("Report Row");


        this.contentEdit.addLine(vline);

        return vline;
    }

    //returns the first model field on a line of the given line type (and data tag, if one is given)
    public Field findModelField(ArrayList<Element> al, String strLineType, String fieldTag) {
        // A Field on a VLine matches by line type, and a Field on any other Line matches by line
        // name, both ignoring case; a non-blank fieldTag must also equal the field's data.
        // Non-Field elements are skipped, and every rejected field resets fM, so the result is the
        // first match or null.
        Field fM = null;
        for (Element e : al) {
            if (e instanceof Field) {
                fM = (Field) e;
                Line line = fM.getLine();
                if (line instanceof VLine) {
                    VLine vLine = (VLine) line;
                    if (!StringExtras.isBlankNULL(vLine.getLineType())) {
                        if (vLine.getLineType().equalsIgnoreCase(strLineType)) {
                            if (!StringExtras.isBlankNULL(fieldTag)) {
                                if (fM.getData() != null) {
                                    if (fM.getData().equalsIgnoreCase(fieldTag)) {
                                        break;
                                    } else {
                                        fM = null;
                                    }
                                } else {
                                    fM = null;
                                }
                            } else {
                                break;
                            }
                        } else {
                            fM = null;
                        }
                    } else {
                        fM = null;
                    }
                } else if (line instanceof Line) {
                    if (!StringExtras.isBlankNULL(line.getName())) {
                        if (line.getName().equalsIgnoreCase(strLineType)) {
                            if (!StringExtras.isBlankNULL(fieldTag)) {
                                if (fM.getData() != null) {
                                    if (fM.getData().equalsIgnoreCase(fieldTag)) {
                                        break;
                                    } else {
                                        fM = null;
                                    }
                                } else {
                                    fM = null;
                                }
                            } else {
                                break;
                            }
                        } else {
                            fM = null;
                        }
                    } else {
                        fM = null;
                    }
                } else {
                    fM = null;
                }
            }
        }
        return fM;
    }

    //creates a new field on the line, copying the properties of the model field
    Field newField(Line line, Field fM, IField field, int nColumnWidth, int nHintValue) {

        Field f = new Field(line);
        // Width and glue come from the arguments; the remaining properties are copied from the
        // model when one is given, otherwise only a height of 12 is set.
        f.setWidth(new BigDecimal(nColumnWidth));
        f.setGlue(field.getName());
        if (fM == null) {
            f.setHeight(new BigDecimal(12));
        } else {
            f.setColor(fM.getColor());
            f.setDownSizeFont(fM.getDownSizeFont());
            f.setFont(fM.getFont());
            f.setFontSize(fM.getFontSize());
            f.setFontStyle(fM.getFontStyle());
            f.setHAlign(fM.getHAlign());
            f.setHeight(fM.getHeight());

            if (NString.blank(field.getSpecializedHint())) {
                // The hint carries the position number, with the field's specialized hint, if any,
                // appended after a semicolon, as in ss=3 followed by ";" and that hint.
                f.setHint("ss=" + nHintValue);
            } else {
                f.setHint("ss=" + nHintValue + ";" + field.getSpecializedHint());
            }

            f.setLineWrap(fM.getLineWrap());
            f.setLink(fM.getLink());
            f.setNLChar(fM.getNLChar());


            f.setName(fM.getName());
            f.setOnce(fM.getOnce());
            f.setVAlign(fM.getVAlign());
            // x starts at the shared nextX, and the callers in addColumnFields overwrite it.
            f.setX(nextX);
            f.setY(fM.getY());
        }

        //map the field's default justification to the horizontal alignment
        switch (field.getDefaultJustification()) {
            // Justification 0, 1 and 2 maps to HAlign 1, 2 and 3; any other value keeps the
            // model's alignment, or none when there is no model.
            case 0:
                f.setHAlign(new BigDecimal(1));
                break;
            case 1:
                f.setHAlign(new BigDecimal(2));
                break;
            case 2:
                f.setHAlign(new BigDecimal(3));
                break;
        }

        // The field is already on the line when it is returned, so the caller's later setters
        // change it in place.
        line.addElement(f);

        return f;
    }

    //creates a new field on the line for the selected field
    Field newField(Line line, SelectedField selectedfield) {
        // Builds a bare 12-high field at nextX, sized from the selection's width, with no model;
        // unknown justifications leave HAlign unset.
        IField field = selectedfield.getField();


        Field f = new Field(line);

        f.setGlue(field.getName());

        f.setHeight(new BigDecimal(12));
        f.setWidth(new BigDecimal(selectedfield.getWidth()));
        f.setX(nextX);

        //map the field's default justification to the horizontal alignment
        switch (field.getDefaultJustification()) {
            case 0:
                f.setHAlign(new BigDecimal(1));
                break;
            case 1:
                f.setHAlign(new BigDecimal(2));
                break;
            case 2:
                f.setHAlign(new BigDecimal(3));
                break;
        }

        line.addElement(f);

        return f;
    }

    public void setReportOrientation(String strReportOrientation) throws Exception {
        BigDecimal bdHeight = new BigDecimal(BigInteger.ZERO);
        BigDecimal bdWidth = new BigDecimal(BigInteger.ZERO);

        // Portrait is 772 high by 612 wide, Landscape 600 by 792, and Legal 600 by 1008; an
        // unrecognized or null name leaves both sizes at zero.
        if (NString.equals(strReportOrientation, "Portrait")) {
            bdHeight = new BigDecimal(772);
            bdWidth = new BigDecimal(612);

        } else if (NString.equals(strReportOrientation, "Landscape")) {
            bdHeight = new BigDecimal(600);
            bdWidth = new BigDecimal(792);

        } else if (NString.equals(strReportOrientation, "Legal")) {
            bdHeight = new BigDecimal(600);
            bdWidth = new BigDecimal(1008);
        }

        this.setReportOrientation(bdHeight, bdWidth);
    }

    public void setReportOrientation(BigDecimal bdHeight, BigDecimal bdWidth) {
        // Writes directly to the page of the edited content, so setContent must have been called
        // first.
        this.contentEdit.getPage().setHeight(bdHeight);
        this.contentEdit.getPage().setWidth(bdWidth);
    }
}
