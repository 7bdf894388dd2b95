/*
 * Shows the generator's selection text, abridged or word-wrapped as HTML depending on the report
 * template. On click, it lets the generator edit the selection and then calls rp.setValues.
 */
package ingen.oasis.reports2.srb.dc.rp;

import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.reports2.srb.dc.rp.util.ReportDesign;
import ingen.oasis.reports2.srb.dc.rp.util.XMLParser;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.swing.Message;

import norian.util.NString;

public class Select extends SettingBase {
    public Select() {
        setClickText("Select");
    }

    public void setValues() {
        String strSelect = rp.getReportGenerator().getSelectionText();
        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        DocumentGenerator dg = rp.getReportGenerator().getDocumentGenerator();
        String strXML = dg.getCustomFormXML(); // check for custom xml
        try {
            if (NString.blank(strXML)) {
                strXML = dg.getBaseDocumentXML(); // no custom template, use the default template
            }
            // Parses the chosen template into the shared ReportDesign instance, so that instance
            // can then be checked for the Parameters line.
            rd.setContent(parser.getReportContent(strXML));
            // If Parameters passes this check, the select text is abridged with a limit of 100.
            // Otherwise it is word-wrapped at 100 and put inside html tags with leading spaces.
            if (rd.isOnceInVLine("Parameters")) {
                String strVisualParameters = ReportFormUtil.abridgeSelectStatement(strSelect, 100);
                setInformationText(strVisualParameters);
            } else {
                String str = ReportFormUtil.wordWrapContentHTML(strSelect, 100);
                setInformationText("<html>   " + str + "</html>");
            }
        } catch (Exception ex) {
            // Any failure while reading or parsing the template falls back to the same
            // word-wrapped HTML form.
            String str = ReportFormUtil.wordWrapContentHTML(strSelect, 100);
            setInformationText("<html>   " + str + "</html>");
        }
    }

    public void click() {
        try {
            rp.getReportGenerator().editSelection(this);
            rp.setValues();
        } catch (Exception ex) {
            Message.msg(this, "Error editing selection", ex);
        }
    }
}
