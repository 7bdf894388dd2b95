// Stand-in for the host's report interface: a report module that the report dialogs edit and run.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

import javax.swing.JComponent;

public interface IReport {
    String getName();
    String getTitle();
    void setTitle(String str);
    JComponent getContent();
    String getParameters();
    void setParameters(String str);
    void setPrinterOption(String str);
    String getCustomForm();
    void setCustomForm(String str);
    int getFormEditorFlags();
    String getDefaultFormFileName();
    void process(UserContext context, IStatus status) throws Exception;
}
