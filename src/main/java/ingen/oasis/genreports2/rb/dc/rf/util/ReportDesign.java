package ingen.oasis.genreports2.rb.dc.rf.util;

import ingen.oasis.interapp.reports.IField;

import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Document;
import norian.print.templates.xml.Element;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Fill;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.Page;
import norian.print.templates.xml.Rectangle;
import norian.print.templates.xml.VLine;
import norian.util.NString;

/**
 * Functions used for the design of a report.
 */
public class ReportDesign {
    Content contentEdit = null;
    
    static ReportDesign fact = null;
    
    /**
     * Lazily creates one shared instance. Callers share whatever content setContent last stored.
     */
    public static ReportDesign getInstance()
    {
        if(fact == null)
        {
            fact = new ReportDesign();
        }
        return fact;
    }
    
    /**
     * @param contentEdit Sets the content that is referenced.
     */
    public void setContent(Content contentEdit)
    {
        this.contentEdit = contentEdit;
    }
    
    /**
     * @return  the referenced content.
     */
    public Content getContent()
    {
        return contentEdit;
    }
    
    /**
     * Gets the privately defined xml.
     * @return the private xml if any otherwise an empty string.
     */
    public String getCustomXML()
    {
        String strXML="";
        // contentEdit and its page must be set; only a missing document is tolerated and yields
        // "".
        Document doc = contentEdit.getPage().getDocument();
        if (doc != null)
        {
            strXML = doc.getXML("");
        }
        return strXML;
    }
    
    /**
     * Test if the giver line should only be drawn once. This is used in conjuction with headers that
     * don't need to span more then one page.
     * @param strName Line name
     * @return true for only one line
     */
    public boolean isOnceInVLine(String strName)
    {
        boolean bOnce = false;
        Field field;
        // The first element with non-null data is treated as the Field carrying the once flag. The
        // cast assumes that element is a Field.
        Line parametersLine = findHeaderVLineByName(strName);
        if (parametersLine != null)
        {
            for (Element element : parametersLine.getElementList()) 
            {
                if (element.getData() != null)
                {
                    field = (Field) element;
                    bOnce = field.isOnce();
                    break;
                }
            }
        }
        return bOnce;
    }
    
    /**
     * Set the line to draw only once on a page by setting metadata.
     * @param bOption If true set to once
     * @param strName Line name
     */
    public void setOnceInVLine(boolean bOption, String strName)
    {
        Field field;
        Line parametersLine = findHeaderVLineByName(strName);
        if (parametersLine != null)
        {
            for (Element element : parametersLine.getElementList()) 
            {
                if (element.getData() != null)
                {
                    field = (Field) element;
                    field.setOnce(bOption);
                    break;
                }
            }
        }
    }
   
    /**
     * Find a header line by a given name.
     * @param strName Case insensitive line name
     * @return line if found or null
     */
    public Line findHeaderVLineByName(String strName)
    {
        Line line;
        Line retLine = null;
        VLine vLine;
        // Only the page header's lines are searched, and the first case-insensitive match wins.
        // Without a page this returns null.
        Page pg = contentEdit.getPage();
        if (pg != null)
        {
            Content content = pg.getHeader();
            // Lines with blank data are skipped, so the compare never runs on null.
            for(int i=0;i<content.getLineList().size();i++)
            {
                line = content.getLineList().get(i);
                if (line instanceof VLine)
                {
                    vLine = (VLine)line;
                    if (!StringExtras.isBlankNULL(vLine.getData()))
                    {
                        if (vLine.getData().equalsIgnoreCase(strName))
                        {
                            retLine = line;
                            break;
                        }
                    }
                }
            }
        }
        return retLine;
    }
    
    /**
     * Find a line by a given name
     * @param strName Case insensitive line name
     * @return line if found or null
     */
    public Line findContentVLineByName(String strName)
    {
        Line line;
        Line retLine = null;
        VLine vLine;
        // Searches contentEdit's own lines, not the header; setContent must have been called.
        for(int i=0;i<contentEdit.getLineList().size();i++)
        {
            line = contentEdit.getLineList().get(i);
            if (line instanceof VLine)
            {
                vLine = (VLine)line;
                if (!StringExtras.isBlankNULL(vLine.getData()))
                {
                    if (vLine.getData().equalsIgnoreCase(strName))
                    {
                        retLine = line;
                        break;
                    }
                }
            }
        }
        return retLine;
    }
    
    
    /**
     * Remove all the report line and column labels that are non-modal.
     */
    public void clearReportContent()
    {
        // Fields glued to "model" are templates. Their own lines are searched below, and fields
        // marked "model" are kept.
        ArrayList<Element> al = contentEdit.getPage().getGlued("model");
        
        Field headerfM = findModelField(al,"Report Column Heading","");
        Field contentfM = findModelField(al,"Report Content","");
        Field grouptTotalfM = findModelField(al,"Group Total","");
        Field grandTotalfM = findModelField(al,"Grand Total","");
       
        
        if (headerfM != null)
        {
            // Walked from the end so that removals which shrink this list leave unvisited indexes
            // in place.
            al = headerfM.getLine().getElementList();
            Element element;
            for(int i=al.size()-1;i>=0;i--)
            {
                element = al.get(i);
                if (element instanceof Field)
                {
                    // Heading fields are judged by text, the other lines by data. Blank ones are
                    // kept.
                    if (!StringExtras.isBlankNULL(((Field)element).getText()))
                    {
                        if (!element.getText().equalsIgnoreCase("model"))
                        {
                            element.getLine().removeElement(element);
                        }
                    }
                }
            }
        }
        if (contentfM != null)
        {
            al = contentfM.getLine().getElementList();
            Element element;
            for(int i=al.size()-1;i>=0;i--)
            {
                element = al.get(i);
                if (element instanceof Field)
                {
                    if (!StringExtras.isBlankNULL(element.getData()))
                    {
                        if (!element.getData().equalsIgnoreCase("model"))
                        {
                            element.getLine().removeElement(element);
                        }
                    }
                }
            }
        }
        //Remove all Report Row and Report Heading lines
        ArrayList<Line> alLines = contentEdit.getLineList();
        Line line;
        VLine vLine;
        // Backwards for the same reason. This drops every row and heading line the create methods
        // add.
        for (int nLine = alLines.size()-1; nLine >= 0; nLine--)
        {
            line = alLines.get(nLine);
            if (line instanceof VLine)
            {
                vLine = (VLine) line;
                if (NString.equals(vLine.getLineType(),"Report Row") || NString.equals(vLine.getLineType(),"Report Heading"))
                {
                    line.getContent().removeLine(line);

                }
            }
        }
        
        
        if (grouptTotalfM != null)
        {
            al = grouptTotalfM.getLine().getElementList();
            Element element;
            for(int i=al.size()-1;i>=0;i--)
            {
                element = al.get(i);
                if (element instanceof Field)
                {
                    if (!StringExtras.isBlankNULL(element.getData()))
                    {
                        // Group totals also keep the subtotal-count field so it survives a reset.
                        if (!element.getData().equalsIgnoreCase("model")
                        && !element.getData().equalsIgnoreCase("{SUBTOTAL_COUNT+SUBTOTAL}"))
                        {
                            element.getLine().removeElement(element);
                        }
                    }
                }
            }
        }
        if (grandTotalfM != null)
        {
            al = grandTotalfM.getLine().getElementList();
            Element element;
            for(int i=al.size()-1;i>=0;i--)
            {
                element = al.get(i);
                if (element instanceof Field)
                {
                    if (!StringExtras.isBlankNULL(element.getData()))
                    {
                        // Grand totals keep the count field.
                        if (!element.getData().equalsIgnoreCase("model")
                        && !element.getData().equalsIgnoreCase("{SUBTOTAL_COUNT}"))
                        {
                            element.getLine().removeElement(element);
                        }
                    }
                }
            }
        }
        // nextX is null until this runs, so clearReportContent must precede addColumnField. The
        // first column then starts at x=3.
        nextX = new BigDecimal(3);//resets the colum field starting x position.
        nextY = new BigDecimal(0);//resets the colum field starting y position.
        
    }
    
    /**
     * When dropping column fields on the form, this resets the height of the header lines.
     */
    public void setHeaderLineHeight()
    {
        if (contentEdit != null)
        {
            for (Line line : contentEdit.getLineList()) 
            {
                if (line instanceof Line)
                {
                    if (line.getName().compareToIgnoreCase("HEADER")==0)
                    {
                        // The height is the last y plus 10; with nextY at 0 the header is 10 high.
                        line.setHeight(nextY.add(new BigDecimal (10)));
                    }
                }
            }
        }
    }
        /** Last x axis position of the item drawn from left to right.*/
    static BigDecimal nextX;
     /** Last y axis position of the item drawn from top to bottom*/
    static BigDecimal nextY;
     /** Left margin of with of the space used to label lines drawn vhen using line labeling*/
    static BigDecimal bdVLineLabelSize=new BigDecimal(60);
    /** left column width when using two column format for line level labeling.*/
    static BigDecimal bdLineLevelLabelSize=new BigDecimal(60);
    
    /**
     * Draws a label and then data column field.
     * @param selFields The selective list of field to add to the report
     * @param nHintValue optional hint count for the form field. Used with line level labeling.
     * @throws java.lang.Exception Any error
     */
    public void addColumnField(SelectedField selFields, int nHintValue) throws Exception {
        // For each of heading, content, group total and grand total, the model field's line is
        // used when one exists, else the line named header, content or footer. The first column is
        // placed at nextX, and nextX then advances by the content width plus a gap of 4. Example:
        // nextX 3 with width 50 gives 57. When the heading text is longer in characters than the
        // content width, the width becomes that length and nextX advances by length+4: "Amount
        // Due" (10) gives +14.
        IField field = selFields.getField();
        
        Line line;
        Field headerField=null;
        Field contentField=null;
        ArrayList<Element> al = contentEdit.getPage().getGlued("model");
        
        Field headerfM = findModelField(al,"Report Column Heading","");
        Field contentfM = findModelField(al,"Report Content","");
        Field grouptTotalfM = findModelField(al,"Group Total","");
        Field grandTotalfM = findModelField(al,"Grand Total","");
          
        if (headerfM != null)
        {
            line = headerfM.getLine();
            headerField = newField(line,headerfM,selFields,nHintValue);
            headerField.setText(field.getColumnName());
        }
        else 
        {
            Line lHeader = contentEdit.getFirstLineWithName("header");
            if (lHeader != null)
            {
                headerField = newField(lHeader,selFields);
                headerField.setText(field.getColumnName());
                headerField.setY(nextY);
            }
        }
        if (contentfM != null)
        {
            line = contentfM.getLine();
            contentField = newField(line,contentfM,selFields,nHintValue);
            
                    
            contentField.setData(field.getName());
  

            
        }
        else 
        {
            Line lContent = contentEdit.getFirstLineWithName("content");
            if (lContent != null)
            {
                contentField = newField(lContent,selFields);
                
                contentField.setData(field.getName());
            }
        }
        // Totals are added only for totalable fields.
        if (field.isTotalable())
        {
            if (grouptTotalfM != null)
            {
                line = grouptTotalfM.getLine();
                // The model line height is forced on every call (20 for the group, 36 for the
                // grand total), so repeated calls give the same result.
                line.setHeight(new BigDecimal(20));
                Field f = newField(line,grouptTotalfM,selFields,nHintValue);
                f.setData(field.getName());
                f.setY(new BigDecimal(10));

             }
            else 
            {
                Line lFooter = contentEdit.getFirstLineWithName("footer");
                if (lFooter != null)
                {
                    Field f =newField(lFooter,selFields);
                    // Only the footer fallback prefixes GROUPTOTAL_; the model-based group total
                    // uses the bare field name.
                    f.setData("GROUPTOTAL_"+field.getName());
                }
            }
            if (grandTotalfM != null)
            {
                line = grandTotalfM.getLine();
                line.setHeight(new BigDecimal(36));
                Field f = newField(line,grandTotalfM,selFields,nHintValue);
                f.setY(new BigDecimal(24));
                f.setData("GRANDTOTAL_"+field.getName());
            }
        }
        if (headerField != null && contentField != null
                && new BigDecimal(headerField.getText().length()).compareTo(contentField.getWidth()) > 0)
        {
            contentField.setWidth(new BigDecimal(headerField.getText().length()));
            nextX = nextX.add(new BigDecimal(headerField.getText().length()+4));
        }
        else if (contentField != null)
        {
           nextX = nextX.add(contentField.getWidth().add(new BigDecimal(4)));
        }
    }
    
    
   /**
    * Creates a 'Report Row' vline.
    * @return The vline
    */
    public VLine createReportRowLine() throws Exception {
        // A height-10 row whose data is the constant expression; it is appended after all existing
        // lines.
        VLine vline = new VLine(contentEdit);
        
        vline.setHeight(new BigDecimal(10));
        vline.setName("vline");
        vline.setData("{'X'}");
         vline.setLineType("Report Row");
        contentEdit.addLine(vline);
        
        return vline;
    }
    
      /**
       * Adds a report field (data and title) to a line.
     * @param vline The line that will hold the field.
     * @param selFields The report field
     * @param nX X axis position
     * @param nY Y axis position
     * @param nHint Count used for form sirection
     * @throws java.lang.Exception
     * @return The next x axis position for drawing the next item.
     */
    public int addReportRowField(VLine vline, SelectedField selFields,int nX,int nY, int nHint) throws Exception {
        // Requires a "Report Content" model field; its height, font and alignment are read below.
        IField field = selFields.getField();
        ArrayList<Element> alModelLines = contentEdit.getPage().getGlued("model");
        //Find the model for the field
        Field fContentModel = findModelField(alModelLines,"Report Content","");
        //Draw the field's text.
            
        Field fField = newField(vline,fContentModel,selFields,nHint);
         
        fField.setFontSize(fContentModel.getFontSize());
        // The glue is set to the field name, so it differs from the model's.
        fField.setOnce(Boolean.TRUE);
        fField.setGlue(field.getName());
        fField.setHeight(fContentModel.getHeight());
        fField.setX(new BigDecimal(nX));
        fField.setY(new BigDecimal(nY));
        int nWidth = selFields.getWidth();
        fField.setWidth(new BigDecimal(nWidth));
        // The label and value are joined into one expression. Column "Qty" with name QTY gives
        // {'Qty: '+QTY}.
        fField.setData("{'"+field.getColumnName()+": '+"+field.getName()+"}");
         fField.setHAlign(new BigDecimal(1));
        fField.setVAlign(fContentModel.getVAlign());
        // Returns the next start x: 20 plus width 40 plus ReportFormUtil.nColumnMargin.
        nX = nX + nWidth + ReportFormUtil.nColumnMargin;
        
        return nX;
    }
    
    /**
     * Draws a label and data field for a given table column.
     * @param selFields The column data to draw
     * @return The created line
     * @throws java.lang.Exception Any error
     */
    public VLine createSingleFieldReportRow(SelectedField selFields) throws Exception
    {
        IField field = selFields.getField();
        ArrayList<Element> alModelLines = contentEdit.getPage().getGlued("model");
        //Find the model for the field
        Field fContentModel = findModelField(alModelLines,"Report Content","");
        VLine vline = new VLine(contentEdit);
          
        vline.setHeight(new BigDecimal(10));
        vline.setName("vline");
        vline.setData(field.getName());
        vline.setLineType("Report Row");
        contentEdit.addLine(vline);
                            
        Field fLabel = newField(vline,fContentModel,selFields,0);
        
        fLabel.setText(field.getColumnName()+": ");
        fLabel.setFontSize(fContentModel.getFontSize());
        fLabel.setOnce(Boolean.TRUE);
       
        fLabel.setGlue(null);
        
        fLabel.setHeight(new BigDecimal(10));
        fLabel.setX(new BigDecimal(ReportFormUtil.nLeftmostRowStart));
        fLabel.setY(BigDecimal.ZERO);
        fLabel.setHAlign(new BigDecimal(1));
        // The label width is (name length + 2) * 3.75, rounded half up. "Name" gives 6 * 3.75 =
        // 22.5, so 23. 3.75 is exact in binary, so the double constructor adds no error.
        int nLabelWidth = field.getColumnName().length();
        //leave room for the ": " suffix
        nLabelWidth = nLabelWidth + 2;
        BigDecimal bdLabelWidth =new BigDecimal(nLabelWidth).multiply(new BigDecimal(3.75));
        bdLabelWidth = bdLabelWidth.setScale(0,BigDecimal.ROUND_HALF_UP);
        fLabel.setWidth(bdLabelWidth);

        fLabel.setHint("ss=00");
        
        // now the data field
        
        Field fData = newField(vline,fContentModel,selFields,0);
        fData.setData("LineText");
        // The data starts 5 past the label's right edge: labelX + labelWidth + 5.
        fData.setX(bdLabelWidth.add(fLabel.getX().add(new BigDecimal(5))));
        fData.setY(BigDecimal.ZERO);
        fData.setHAlign(new BigDecimal(1));
        fData.setOnce(Boolean.FALSE);
        // The data fills the rest of the page less 10. A 600 page with label width 23 at x 5 gives
        // 562.
        fData.setWidth(contentEdit.getPage().getWidth().subtract(bdLabelWidth).subtract(fLabel.getX()).subtract(new BigDecimal(10)));
        fData.setGlue(null);
        if (NString.blank(field.getSpecializedHint()))
        {
            fData.setHint("ss=01");
        }
        else
        {
            // A specialized hint is appended after ';'.
            fData.setHint("ss=01"+";"+field.getSpecializedHint());
        }
        // -1 means no special font; the model's font then stays.
        if (field.getSpecialFont()!=-1)
        {
            fData.setFont(new BigDecimal(field.getSpecialFont()));
        }
        return vline;
    }
    /**
     * Creates a 'CompareStatus' line appended to the content, unless one already exists.
     * @throws java.lang.Exception Any error
     */
    public void createCompareStatusVLine() throws Exception
    {
          // Idempotent: at most one CompareStatus line, matched case-insensitively on data.
          Line line = findContentVLineByName("CompareStatus");
            if (line != null)
            {
                return;
            }
             ArrayList<Element> alModelLines = contentEdit.getPage().getGlued("model");
             //Find the model for the field
             Field fContentModel = findModelField(alModelLines,"Report Content","");

            VLine vline = new VLine(contentEdit);

            vline.setHeight(new BigDecimal(12));
            vline.setName("vline");
            vline.setData("CompareStatus");
            vline.setLineType("CompareStatus");
            contentEdit.addLine(vline);

            // Built attribute by attribute from the model rather than through newField, so it
            // ignores nextX and has no SelectedField. It also needs the Report Content model.
            Field fData = new Field( vline);

            fData.setWidth(new BigDecimal(600));
		
            fData.setColor( fContentModel.getColor());
            fData.setDownSizeFont(  fContentModel.getDownSizeFont()) ;          
            fData.setFont(    fContentModel.getFont());         
            fData.setFontSize(new BigDecimal( 10));
            fData.setFontStyle(   fContentModel.getFontStyle()); 
            fData.setHeight(new BigDecimal(12));
            fData.setHint(     "ss=01");
            fData.setLineWrap(fContentModel.getLineWrap());
            fData.setLink(fContentModel .getLink());
            fData.setNLChar(fContentModel .getNLChar());
            fData.setName(  fContentModel.getName());
            fData.setOnce(  Boolean.TRUE);
            fData.setVAlign(fContentModel.getVAlign());
            fData.setX(new BigDecimal(2));
            fData.setY(BigDecimal.ZERO);
            fData.setHAlign(new BigDecimal(1));
            fData.setGlue(null);
            fData.setData("LineText");
            
            // Attached explicitly here, where newField would attach it itself.
            vline.addElement( fData);   
    }
    /**
     * Creates a report level header in a rectangle on a grey background that labels the record columns
     * @param alSelectedFields the fields to draw
     * @throws java.lang.Exception Any error.
     */
     
    public void createLineLevelHeader( ArrayList<SelectedField> alSelectedFields)
    throws Exception
    {
        // An empty selection adds no heading line at all.
        if (alSelectedFields.isEmpty())
        {
            return;
        }
        ArrayList<Element> alModelLines = contentEdit.getPage().getGlued("model");
        //Find the model for the field
        Field fContentModel = findModelField(alModelLines,"Report Content","");
        VLine vline = new VLine(contentEdit);
          
         
        vline.setName("vline");
        vline.setData("{'X'}");
		vline.setLineType("Report Heading");
        contentEdit.addLine(vline);
        Rectangle rectangle = new Rectangle(vline);
        Fill fill = new Fill(vline);
        //Draw a grey background
        fill.setColor(new BigDecimal(14540253));
        vline.addElement(fill);
        int nX = ReportFormUtil.nLeftmostHeadingStart;
        int nY = 0;
        int nHint = 0;
        for (SelectedField selectedfield : alSelectedFields) {
            // A row break restarts x at the heading start, moves down 10 and restarts the hint
            // count.
            if (ReportFormUtil.isRowBreak(selectedfield))
            {
                nX = ReportFormUtil.nLeftmostHeadingStart;
                nY  =nY + 10;
                nHint=0;
            }
            else
            {
                nX = addReportRowField(vline, selectedfield,nX,nY,nHint);
                // Hints step by 3 per field in a row: 0, 3, 6...
                nHint = nHint+3;
            }
        }
        // Height is the model height plus the row offset. Two breaks with a model height of 12
        // give 32.
        vline.setHeight(fContentModel.getHeight().add(new BigDecimal(nY)));
        // The rectangle is added after the fill and the fields, so it is last in the element
        // order.
        vline.addElement(rectangle); 
    }

    /**
     * Find the exact field by either line type and possibly spefic field type or simply a line type name.
     * Template fields used metadata to indicate the field type.
     * @param al Array to find the field in
     * @param strLineType The Line type
     * @param fieldTag Optional field type.
     * @return Returns the field if found otherwise null.
     */
    public Field findModelField(ArrayList<Element> al,String strLineType,String fieldTag)
    {
        // The first match in list order wins. VLines match on line type and other lines on name,
        // both ignoring case. A blank tag accepts any field, and non-Field elements are skipped.
        Field fM;
       
        for (Element e : al) {
            if (e instanceof Field)
            {
                fM = (Field) e;
                Line line = fM.getLine();
               
                if (line instanceof VLine)
                {
                    VLine vLine = (VLine)line;
                    if (!StringExtras.isBlankNULL(vLine.getLineType()))
                    {
                        if (vLine.getLineType().equalsIgnoreCase(strLineType))
                        {
                            if (!StringExtras.isBlankNULL(fieldTag))
                            {
                                if (fM.getData() != null)
                                {
                                    if (fM.getData().equalsIgnoreCase(fieldTag))
                                    {
                                        return fM;
                                    }
                                }
                            }
                            else
                                return fM;
                        }
                    }
                }
                else
                {
                    if (line instanceof Line)
                    {
                        if (!StringExtras.isBlankNULL(line.getName()))
                        {
                            if (line.getName().equalsIgnoreCase(strLineType))
                            {
                                if (!StringExtras.isBlankNULL(fieldTag))
                                {
                                    if (fM.getData() != null)
                                    {
                                        if (fM.getData().equalsIgnoreCase(fieldTag))
                                        {
                                            return fM;
                                        }
                                    }
                                }
                                else
                                    return fM;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Generate a new field to hold column data.
     * @param fM The model field whose attributes are copied, or null
     * @param sf The field
     * @param nHintValue Hint count. Used in form input sequencing.
     * @param line The line to hold the form field.
     * @return The newly created field
     */
	Field newField(Line line,Field fM,SelectedField sf,int nHintValue)
	{
        IField field = sf.getField();
		Field f = new Field(line);

		f.setWidth(new BigDecimal( sf.getWidth()));
		f.setGlue(field.getName()); 
                // Without a model the field gets only height 12; there is no hint, style or
                // position copy.
                if (fM == null){
                    f.setHeight(new BigDecimal(12));
                }
                else
                {
                    f.setColor(fM.getColor());
                    f.setDownSizeFont(fM.getDownSizeFont());
                    f.setFont(fM.getFont());
                    f.setFontSize(fM.getFontSize());
                    f.setFontStyle(fM.getFontStyle());
                    f.setHAlign(fM.getHAlign());
                    f.setHeight(fM.getHeight());
                    if (NString.blank(field.getSpecializedHint()))
                    {
                        f.setHint("ss="+nHintValue); 
                    }
                    else
                    {
                        f.setHint("ss="+nHintValue+";"+field.getSpecializedHint());
                    }
                    f.setLineWrap(fM.getLineWrap());
                    f.setLink(fM.getLink());
                    f.setNLChar(fM.getNLChar());
                    f.setName(fM.getName());
                    f.setOnce(fM.getOnce());
                    f.setVAlign(fM.getVAlign());
                    // x comes from the shared nextX; callers advance it afterwards.
                    f.setX(nextX);
                    f.setY(fM.getY());
                }

                // Justification 0/1/2 maps to alignment 1/2/3 and overrides the model's. Other
                // values keep it.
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
                    default:
                        break;
                }

		line.addElement(f);
                return f;
	}
    /**
     * Generate a new field without a model field.
     * @param line The line to hold the field.
     * @param sf The selected field
     * @return The newly created field
     */
    Field newField(Line line,SelectedField sf)
	{
        IField field = sf.getField();
        Field f = new Field(line);
	
	f.setGlue(field.getName()); 
        f.setHeight(new BigDecimal(12));
        f.setWidth(new BigDecimal( sf.getWidth()));
        f.setX(nextX);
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
            default:
                break;
        }
        line.addElement(f);
        return f;
   }

    /**
     * Sets the line level labels column size.
     * @param bdVal the width in points
     */
    public void setLineLevelLabelSize(BigDecimal bdVal)
    {
        // Scaled by 4.5 and rounded half up: 11 gives 49.5, so 50.
        bdLineLevelLabelSize = bdVal.multiply(new BigDecimal (4.50));
        //round to the nearest integer
        bdLineLevelLabelSize = bdLineLevelLabelSize.setScale(0,BigDecimal.ROUND_HALF_UP);

    }
    /**
     * Sets the row labels column size.
     * @param bdVal the width in points
     */
    public void setVlineLabelSize(BigDecimal bdVal)
    {
        // Scaled by 4: 15 gives the default 60.
        bdVLineLabelSize = bdVal.multiply(new BigDecimal (4.00));
        //round to the nearest integer
        bdVLineLabelSize = bdVLineLabelSize.setScale(0,BigDecimal.ROUND_HALF_UP);
    }
    /**
     * 
     * Sets the orientation of printed report.
     * @param bdHeight The page height in points.
     * @param bdWidth The page width in points.
     */
    public void setReportOrientation(BigDecimal bdHeight,BigDecimal bdWidth)
    {
        // Orientation is just height and width; swapping the two values turns the page.
        contentEdit.getPage().setHeight(bdHeight);
        contentEdit.getPage().setWidth(bdWidth);
                
    }
}
