package ingen.oasis.genreports2.rb.dc.rf.conversion.version2_0;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.orders.grp._RowSeparator;

import istad.util.StringExtras;

import java.util.ArrayList;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Element;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.VLine;
import norian.util.NString;

/**
 *
 * This class is used to retrieve the Fields used by the Content of a report template
 *
 */
public class GetFields{
    /**
     * Used to get the Fields known to the report's FieldFactory
     * that need to be in our ArrayList of fields
     *
     * This methos retrieves the Fields from the Contents, SUbTotals, or TotalsContent
     * XML Objects
     * The string strLineType should be given as one of the following:
     *    "content" to retrieve fields from the Contents
     *    "summary" to retrieve fields from the SubTotals
     *    "report" to retrive fields from the TotalsContent
     *
     * @param rg generator
     * @param content The "Contents", "SUbTotals", or "TotalsContent" of a Report
     * @param strLineType String Describing what type of content items are being passed
     * @return ArrayList of SelectedField items that are needed for the report
     */
    public static ArrayList<SelectedField> getContentFields(ReportGenerator rg, Content content, String strLineType)
            throws Exception{

        // Returns an empty list, never null, when content is null or nothing matches. rg must not
        // be null, since its FieldFactory is fetched before content is checked.
        ArrayList<SelectedField> alFields = new ArrayList<SelectedField>();

        FieldFactory fieldFactory = rg.getFieldFactory();

        if(content != null){
            for(Line line : content.getLineList()){
                if(line instanceof VLine){
                    VLine vLine = (VLine)line;

                    // Only VLine lines whose type equals strLineType are read. Other Line kinds
                    // are ignored.
                    if(NString.equals(vLine.getLineType(), strLineType)){
                        for(Element element : line.getElementList()){
                            // Only Field elements with non-blank data are read. Data containing
                            // "model" or "LineText" anywhere, even inside a longer string, is
                            // skipped, so the "LineText" field added by the grouping header never
                            // becomes a selected field.
                            if(element instanceof Field && !StringExtras.isBlankNULL(element.getData()) && !element.getData().contains("model") && !element.getData().contains("LineText")){
                                
                                ArrayList<String> alData = getFieldsFromDataElement(element.getData());
                                if( alData != null && ! alData.isEmpty() ){

                                    for(String str : alData){

                                        // Names the FieldFactory does not know are dropped without
                                        // error.
                                        if(  fieldFactory.getField( str ) != null ){
                                            
                                            IField field = fieldFactory.getField( str );
                                            int nWidth = 0;

                                            // The element's own width wins. The field's default
                                            // width applies only when the template gives none.
                                            if (element.getWidth() != null) {
                                                nWidth = element.getWidth().intValue();
                                            } else {
                                                nWidth = field.getDefaultWidth();
                                            }

                                            // X falls back to 1 when the element has no position.
                                            int nX = 1;
                                            if (element.getX() != null) {
                                                nX = element.getX().intValue();
                                            }

                                            SelectedField selectedField = new SelectedField(field, nWidth, nX);

                                            // Duplicates are judged by SelectedField equality, and
                                            // the first occurrence keeps its place in the list.
                                            if(!alFields.contains(selectedField)){
                                                alFields.add(selectedField);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return alFields;
    }
    
    /**
     * Used to get the Fields known to the report's FieldFactory
     * that need to be in our ArrayList of fields
     *
     * This methos retrieves the Fields from the data of the matching lines of the
     * Contents, SUbTotals, or TotalsContent XML Objects, with a row separator
     * placed between consecutive fields
     * The string strLineType should be given as one of the following:
     *    "content" to retrieve fields from the Contents
     *    "summary" to retrieve fields from the SubTotals
     *    "report" to retrive fields from the TotalsContent
     *
     * @param rg generator
     * @param content The "Contents", "SUbTotals", or "TotalsContent" of a Report
     * @param strLineType String Describing what type of content items are being passed
     * @return ArrayList of SelectedField items that are needed for the report
     */
    public static ArrayList<SelectedField> getContentRowFields(ReportGenerator rg, Content content, String strLineType)
            throws Exception{

        ArrayList<SelectedField> alFields = new ArrayList<SelectedField>();

        FieldFactory fieldFactory = rg.getFieldFactory();

        if(content != null){
            for(Line line : content.getLineList()){
                if(line instanceof VLine){
                    VLine vLine = (VLine)line;

                    if(NString.equals(vLine.getLineType(), strLineType)){
                        // Field names come from the line's own data, not from its elements, and
                        // every field gets its default width at X 1.
                        if(!NString.blank(vLine.getData())){
                            ArrayList<String> alData = getFieldsFromDataElement(vLine.getData());
                            if( alData != null && ! alData.isEmpty() ){

                                for(String str : alData){

                                    if(  fieldFactory.getField( str ) != null ){
                                        
                                        IField field = fieldFactory.getField( str );
                                        
                                        SelectedField selectedField = new SelectedField(field, field.getDefaultWidth(), 1);
                                        if(!alFields.contains(selectedField)){
                                            alFields.add(selectedField);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // Fields from all matching lines are merged first. Then a _RowSeparator of width 0 at X 0
        // goes between each pair, so A, B, C becomes A, sep, B, sep, C. No separator leads or
        // trails, and no fields gives an empty list.
        ArrayList<SelectedField> alReturnFields = new ArrayList<SelectedField>();

        if( ! alFields.isEmpty() ){
            boolean bFirstEntry = true;
            
            for(SelectedField selectedField : alFields){
                if( ! bFirstEntry ){
                    SelectedField newSelectedField = new SelectedField( new _RowSeparator(), 0, 0);
                    alReturnFields.add(newSelectedField);
                }else{
                    bFirstEntry = false;
                }

                alReturnFields.add(selectedField);
            }
        }

        return alReturnFields;
    }
    

    /**
     * Used to get the Fields out of a data item
     * When Custom Fields are Concatenated, they are in the format:
     * {'fieldName1' + fieldName2 + 'fieldName3'}
     * So this method breaks out the 'Word' Function Field Names into an ArrayList so
     * we can determine the Fields used in the 'word'
     *
     * The string should be a single field,
     * with all function stuff and single quotes removed, it should be something like:
     *   CUSTOM_FIELD_NAME
     * this will be entered into an array as CUSTOM_FIELD_NAME
     *
     * The string can be made up of multiple fields like:
     *   CUSTOM_FIELD_NAME_1 + CUSTOM_FIELD_NAME_2 + CUSTOM_FIELD_NAME_3
     * each field name will be entered into the array, or
     *   'This is a string' + CUSTOM_FIELD_NAME_1
     * only the fields will be entered into the array
     *
     * @param strData The items to search for Fields
     * @return ArrayList of Strings containing Custom Fields
     */
    public static ArrayList<String> getFieldsFromDataElement(String strData){

        // strData must not be null, since contains is called before the blank check.
        ArrayList<String> Fields = new ArrayList<String>();

        //If the string is a section like: {Cust_Name} + Cust_Code + {'This in the field'}
        if( strData.contains("{") && strData.contains("}") ){
            // Splitting needs both "{" and "}". All braces are removed, the rest is split on "+",
            // and any section holding a quote is a literal and is skipped. For example, "{'Totals:
            // '+SUBTOTAL}" gives [SUBTOTAL], and "{SUBTOTAL_COUNT+SUBTOTAL}" gives
            // [SUBTOTAL_COUNT, SUBTOTAL].
            strData = StringExtras.replaceAll(strData, "{", "");
            strData = StringExtras.replaceAll(strData, "}", "");

            String[] sections = StringExtras.tokenize(strData, "+");

            for(String section : sections){
                if( ! section.contains("'") ){
                    Fields.add(section.trim());
                }
            }
        }else{
            // Without braces the whole string is one name, untrimmed and not split, even if it
            // holds "+".
            if(!StringExtras.isBlankNULL(strData))
                Fields.add(strData);
        }

        return Fields;
    }


}
