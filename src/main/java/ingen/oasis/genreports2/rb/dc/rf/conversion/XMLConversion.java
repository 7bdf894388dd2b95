/*
 * Brings a report's stored layout XML up to the 3.2 layout, reading its version from the document
 * of the parsed content. Construction parses the generator's current custom form into content and
 * hands it to the shared ReportDesign. convertXML then edits that content, writes the design's
 * custom XML back into the generator's document generator, and reports whether anything changed.
 * Older layouts have their column and row fields collected first, because the content is then
 * replaced by a fresh parse of the base form before the fields are re-added.
 */
package ingen.oasis.genreports2.rb.dc.rf.conversion;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.conversion.version1_0.GetFields;
import ingen.oasis.genreports2.rb.dc.rf.conversion.version3_1.ConvertXML;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;

import java.awt.Component;
import java.util.ArrayList;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.VLine;
import norian.util.NString;

/**
 * Upgrades a report's stored layout XML towards generation 3.2. Each call advances at most one
 * step: below 3.0 is rebuilt on the base form and takes its version, 3.0 goes to 3.1, then 3.1 to
 * 3.2.
 */
public class XMLConversion
{
    /**
     * Static and overwritten by each getInstance or setFactory call, so only the most recently set
     * converter is held.
     */
    static XMLConversion fact;
    ReportGenerator rg;
    XMLParser parser;
    ReportDesign rd;
    Content content;


    public void setFactory(XMLConversion factory)
    {
        fact = factory; 
    }

    public static XMLConversion getInstance(ReportGenerator rg)
            throws Exception
    {
        fact = new XMLConversion(rg);
        return fact;
    }

    public XMLConversion(ReportGenerator rg)
            throws Exception
    {
        this.rg = rg;
        parser = XMLParser.getInstance();
        rd = ReportDesign.getInstance();

        content = parser.getReportContent(this.rg);
        rd.setContent(content);
    }

    /**
     * A blank version reads as 0.0, which is handled as an oldest layout; a non-numeric version
     * throws NumberFormatException from parsing.
     */
    public double getGenerationNumber()
            throws Exception
    {
        double generation = 0.0;
        String strVersion = content.getPage().getDocument().getVersion();
        if (!NString.blank(strVersion))
        {
            generation = Double.parseDouble(strVersion.trim());
        }
        return generation;
    }

    public void setGenerationNumber(String strVersion)
            throws Exception
    {
        content.getPage().getDocument().setVersion(strVersion);
    }


    public boolean convertXML(Component cmp)
            throws Exception
    {
        boolean bConverted=false;
        double dGenerationNumber = this.getGenerationNumber();
        // A 3.2 layout returns false untouched.
        if((dGenerationNumber!=3.2))
        {
            if((dGenerationNumber==3.1))
            {
                // 3.1 is only upgraded for a report loaded from edit whose user agrees; otherwise
                // it returns false and the content is left as is.
                if(rg.isLoadedFromEdit())
                {
                    if(ConvertXML.askToUpdate(cmp, rg))
                    {
                        ConvertXML.changeSubTotalLine(rg,content);
                        this.setGenerationNumber("3.2");
                        if(rd.getCustomXML()!=null)
                            rg.getDocumentGenerator().setCustomFormXML(rd.getCustomXML());
                        bConverted=true;
                    }
                }
                return bConverted;
            }
            else
            if((dGenerationNumber==3.0))
            {
                // add the grouping header and move on to 3.1
                ingen.oasis.genreports2.rb.dc.rf.conversion.version3_0.ConvertXML.addGroupingHeader(rg, content);
                setGenerationNumber("3.1");
				if(rd.getCustomXML()!=null)
					rg.getDocumentGenerator().setCustomFormXML(rd.getCustomXML());
                bConverted=true;
                return bConverted;
            }
            // Reached for versions below 3.0 and for any other value not matched above, for
            // example 2.5 or 4.0, which take the 2.0 field readers in the last branch.
            ArrayList<SelectedField> alReportFields;
            ArrayList<SelectedField> alReportRowFields;

            // if generation boils down earlier than 2.0, get fields from old style DocumentXML
            if(dGenerationNumber<2.0)
            {
                alReportFields = GetFields.getContentFields(content, rg,parser);
                alReportRowFields = GetFields.getVLineFields(content, rg,parser);
            } else
            // else if generation 2.0, get the fields from that style
            if(dGenerationNumber==2.0)
            {
                alReportFields = ingen.oasis.genreports2.rb.dc.rf.conversion.version2_0.GetFields.getContentFields(rg, content, "Report Content");
                alReportRowFields = ingen.oasis.genreports2.rb.dc.rf.conversion.version2_0.GetFields.getContentRowFields(rg, content, "Report Row");
            } else
            // else default to 3.0 of DocumentXML
            {
                alReportFields = ingen.oasis.genreports2.rb.dc.rf.conversion.version2_0.GetFields.getContentFields(rg, content, "Report Content");
                alReportRowFields = ingen.oasis.genreports2.rb.dc.rf.conversion.version2_0.GetFields.getContentRowFields(rg, content, "Report Row");
            }

            // initialise DocumentGenerator, and XML parsers
            // - set DocumentGenerator to use the base document XML
            // - get Content
            String strBaseXML = rg.getDocumentGenerator().getBaseDocumentXML();
            rg.getDocumentGenerator().setCustomFormXML(strBaseXML);
            content = parser.getReportContent(rg);
            rd.setContent(content);
            // clear ReportDesign Content

            rd.clearReportContent();
            // populate Content with the old fields
            int nLabelWidth = 0;
            int nCol = 0;
            // Columns are numbered from 1 in the order the fields were read.
            for(SelectedField field : alReportFields)
            {
                nCol++;

                rd.addColumnField(field,nCol);
            }

            if(!alReportRowFields.isEmpty())
            {
                // One row line is open from the start, so fields before the first row break land
                // on it.
                VLine vLine = rd.createReportRowLine();
                int nX= ReportFormUtil.nLeftmostRowStart;
                int nHint = 0;
                for(SelectedField selectedfield : alReportRowFields)
                {
                    // A row break opens a new line and restarts both the x position and the hint;
                    // fields A, break, B put A and B at the leftmost start of separate lines.
                    if(ReportFormUtil.isRowBreak(selectedfield))
                    {
                        vLine = rd.createReportRowLine();
                        nX= ReportFormUtil.nLeftmostRowStart;
                        nHint = 0;
                    } else
                    {
                        // addReportRowField returns the next x position, which the following field
                        // on the same line starts from, while the hint grows 0, 3, 6 along the
                        // line.
                        nX = rd.addReportRowField(vLine, selectedfield, nX, 0, nHint);
                        nHint = nHint + 3;
                    }
                }
            }
            if(rd.getCustomXML()!=null)
                rg.getDocumentGenerator().setCustomFormXML(rd.getCustomXML());
            bConverted=true;
        }
        return bConverted;
    }

}
