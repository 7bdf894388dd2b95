/*
 * Opens the report's form in a content editor. It starts from the saved custom form or, when there
 * is none, the generator's base document, and stores the edited result as the custom form.
 */
package ingen.oasis.reports2.srb;

import ingen.oasis.interapp.reports.IFieldFactory;
import ingen.oasis.reports2.ce.ContentEditor;

import istad.chs.UserContext;

import java.awt.Component;

public abstract class ReportGenerator_Detail extends ReportGenerator
{
	public ReportGenerator_Detail(UserContext context) throws Exception
	{
		super(context);
	}
	
	@Override
	public void editForm(Component cmp) throws Exception
	{
		String strCustomForm = getDocumentGenerator().getCustomFormXML();
		if (strCustomForm==null)
			strCustomForm = getDocumentGenerator().getBaseDocumentXML();
		strCustomForm = ContentEditor.activate(cmp,context,(IFieldFactory)getFieldFactory(),strCustomForm);
		// A null result leaves the existing custom form as it was.
		if (strCustomForm != null)
			getDocumentGenerator().setCustomFormXML(strCustomForm);
	}
}
