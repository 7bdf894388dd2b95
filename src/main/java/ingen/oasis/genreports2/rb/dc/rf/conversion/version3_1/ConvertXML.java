/*
 * Converts a report template so its group total and grand total lines carry report counts, and
 * decides whether to ask the user about it. showDialog reads a stored DoNotAskAgain preference
 * from XML, and askToUpdate gives the answer to apply. changeSubTotalLine finds the model fields
 * for the group and grand totals, removes their old labels and adds count fields in their place.
 */
package ingen.oasis.genreports2.rb.dc.rf.conversion.version3_1;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;

import istad.util.PreferencesXML;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Element;
import norian.print.templates.xml.Field;
import norian.util.NString;

public class ConvertXML {

    /**
     * Returns true for every call, without reading either argument.
     */
    public static boolean askToUpdate(Component cmp, ReportGenerator rg) throws Exception {
        return true;
    }
    
    /**
     * Returns false only when the DoNotAskAgain entry is Y in any case. A missing or blank entry,
     * or any other value such as N, gives true.
     */
    public static boolean showDialog(String strXML){
        PreferencesXML x = new PreferencesXML(strXML);
        String strOption = x.get("DoNotAskAgain");
        if(NString.blank(strOption))
            return true;
        else
            return ! strOption.equalsIgnoreCase("Y");
    }
    
    public static void changeSubTotalLine(ReportGenerator rg, Content cTemplate) throws Exception {

        if (cTemplate != null) {
            // Both model fields are looked up among the page's elements glued as model. Either may
            // be null, and each section below runs only for the one that was found.
            ArrayList<Element> al = cTemplate.getPage().getGlued("model");
            norian.print.templates.xml.Field grouptTotalfM = ReportDesign.getInstance().findModelField(al, "Group Total", "");
            norian.print.templates.xml.Field grandTotalfM = ReportDesign.getInstance().findModelField(al, "Grand Total", "");
            
            //Change the sub total line
            if(grouptTotalfM != null){
                al = grouptTotalfM.getLine().getElementList();
                // Walking from the end keeps the unvisited indices valid if removeElement shortens
                // this same list.
                for (int i = al.size() - 1; i >= 0; i--) {
                    Element element = al.get(i);
                    
                    if (element instanceof norian.print.templates.xml.Field) {
                        // Only a field whose data equals this exact expression, ignoring case, is
                        // removed; other fields on the line stay.
                        if ("{'Totals: '+SUBTOTAL}".equalsIgnoreCase(element.getData())) {
                            element.getLine().removeElement(element);
                        }
                    }
                }
                
                Field f = new Field(grouptTotalfM.getLine());
            
                f.setX(new java.math.BigDecimal(3));
                f.setY(new java.math.BigDecimal(0));
                f.setHeight(new java.math.BigDecimal(10));
                f.setWidth(new java.math.BigDecimal(280)); 
                f.setHAlign(new java.math.BigDecimal(1));
                f.setVAlign(new java.math.BigDecimal(3));
                f.setFontSize(new java.math.BigDecimal(7));
                f.setFontStyle(new java.math.BigDecimal(3));
                    f.setOnce(true);

                f.setHint("ss=01");
                // getFieldsFromDataElement in GetFields splits this into SUBTOTAL_COUNT and
                // SUBTOTAL, so both names can be looked up in the field factory.
                f.setData("{SUBTOTAL_COUNT+SUBTOTAL}");

                grouptTotalfM.getLine().addElement(f);
            }
            
            //Change the grand total line
            if(grandTotalfM != null){
                al = grandTotalfM.getLine().getElementList();
                for (int i = al.size() - 1; i >= 0; i--) {
                    Element element = al.get(i);
                    if (element instanceof Field) {
                        if (!NString.blank(element.getText())) {
                            // Only a field with static text of Grand Totals, in any case, is
                            // removed; fields with blank text are skipped before the comparison.
                            if (element.getText().equalsIgnoreCase("Grand Totals")) {
                                element.getLine().removeElement(element);
                            }
                        }
                    }
                }
                
                Field f = new Field(grandTotalfM.getLine());
            
                f.setX(new java.math.BigDecimal(5));
                f.setY(new java.math.BigDecimal(12));
                f.setWidth(new java.math.BigDecimal(280));
                f.setHAlign(new java.math.BigDecimal(1));
                f.setVAlign(new java.math.BigDecimal(3));
                f.setFontSize(new java.math.BigDecimal(8));
                f.setFontStyle(new java.math.BigDecimal(3));
                f.setOnce(true);
                f.setHint("ss=01");
                // Unlike the group total field, this one carries only the count, and no height is
                // set on it.
                f.setData("{SUBTOTAL_COUNT}");

                grandTotalfM.getLine().addElement(f);
            }
        }
    }
}
