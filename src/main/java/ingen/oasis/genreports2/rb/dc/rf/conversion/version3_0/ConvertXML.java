/*
 * Inserts a "Group By:" line into a report template's page header, right after the first header
 * line that holds a "Filter:" text element. addGroupingHeader builds a new line holding a fixed
 * label and a LineText data field. It then scans the header's lines for the filter label and adds
 * the new line at the following index. It does nothing when the template is null.
 */
package ingen.oasis.genreports2.rb.dc.rf.conversion.version3_0;

import ingen.oasis.genreports2.rb.ReportGenerator;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Element;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.Page;
import norian.print.templates.xml.VLine;
import norian.util.NString;

public class ConvertXML {

    public static void addGroupingHeader(ReportGenerator rg, Content cTemplate) throws Exception {

        if (cTemplate != null) {
            //Add the group by section
            Page page = cTemplate.getPage();

            Content chTemplate = page.getHeader();

            VLine vHeader = new VLine(chTemplate);
            vHeader.setData("Grouping");
            vHeader.setHeight(new BigDecimal(12));
            vHeader.setDataWidth(new BigDecimal(550));
            vHeader.setHardSpace("_");

            Field f = new Field(vHeader);
            f.setX(new java.math.BigDecimal(3));

                f.setY(new java.math.BigDecimal(0));
                f.setHeight(new java.math.BigDecimal(10));
                f.setWidth(new java.math.BigDecimal(58));
                f.setFontSize(new java.math.BigDecimal(10));
                f.setFontStyle(new java.math.BigDecimal(3));
                f.setOnce(true);
                f.setText("Group By:");
                vHeader.addElement(f);

            f = new Field(vHeader);
            f.setX(new java.math.BigDecimal(65));

                f.setY(new java.math.BigDecimal(0));
                f.setHeight(new java.math.BigDecimal(10));
                f.setWidth(new java.math.BigDecimal(506));
                f.setHAlign(new java.math.BigDecimal(1));
                f.setVAlign(new java.math.BigDecimal(3));
                f.setFontSize(new java.math.BigDecimal(10));
                f.setOnce(true);
                // getContentFields in GetFields skips any field whose data contains LineText, so
                // this element never becomes a selected field there.
                f.setData("LineText");
                vHeader.addElement(f);


            ArrayList<Line> alLines = chTemplate.getLineList();

            int nFilterLocation = 0;

            boolean bFilterFound = false;
            // The flag stops the outer loop and the break stops the inner one, so only the first
            // line holding a "Filter:" element counts.
            for(int nIndex = 0; ! bFilterFound && nIndex < alLines.size(); nIndex++){
                Line line = alLines.get(nIndex);

                ArrayList<Element> alElements = line.getElementList();
                for(Element element : alElements){
                    if(NString.equals(element.getText(), "Filter:")){
                        bFilterFound = true;
                        nFilterLocation = nIndex;
                        break;
                    }
                }
            }

        // With no filter line found, the index stays 0 and the header goes in at position 1, after
        // the first line. This needs the list to hold at least one line, or add throws
        // IndexOutOfBoundsException.
        alLines.add(nFilterLocation + 1, vHeader);
        }
    }

}
