// Stand-in for the host's menu entry of its users report: hands the report to the report dialogs
// that the module registered (ReportDialogFactory), to print or edit.
package istad.chs.reports.users;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.reports.ReportDialogFactory;

import istad.chs.UserLogin;
import istad.swing.Message;

public class UsersReportFeature extends FeatureWrapper {
    public UsersReportFeature() {
        super("istad.chs.reports.users.UsersReportFeature", "Users (host report)", "1.0", "List the users", null);
    }

    public void action(FeatureAction action) {
        try {
            ReportDialogFactory.getInstance().printOrEdit(action.getComponent(), UserLogin.getContext(),
                new UsersReport(), null);
        } catch (Exception ex) {
            Message.msg(action.getComponent(), "Error opening the users report", ex);
        }
        action.getPanelListing().CMDRefresh();
    }
}
