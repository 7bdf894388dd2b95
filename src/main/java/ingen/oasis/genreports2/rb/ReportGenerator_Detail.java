/*
 * Detail report generator whose editForm opens the content editor on the custom form XML, falling
 * back to the base document XML when no custom form is set, and stores what the editor returns.
 */
package ingen.oasis.genreports2.rb;

import ingen.oasis.interapp.reports.IFieldFactory;
import ingen.oasis.reports2.ce.ContentEditor;

import istad.chs.UserContext;

import java.awt.Component;

public abstract class ReportGenerator_Detail extends ingen.oasis.genreports2.rb.ReportGenerator
{
    public ReportGenerator_Detail(
        UserContext context
        ) throws Exception
    { super(context); }

    @Override
    public void editForm(
        Component cmp
        ) throws Exception
    { 
        String strCustomForm = getDocumentGenerator().getCustomFormXML();
        if (strCustomForm == null)
        { strCustomForm = getDocumentGenerator().getBaseDocumentXML();
        }
        strCustomForm = ContentEditor.activate(
            cmp,
            context,
            (IFieldFactory)getFieldFactory(),
            strCustomForm
            );
        // A null result leaves the form untouched; otherwise the content fields are re-initialised
        // after the new XML is stored.
        if (strCustomForm != null)
        { getDocumentGenerator().setCustomFormXML(strCustomForm);
            initReportContentFields();
        }
    }
}
