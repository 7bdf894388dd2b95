/*
 * Prints a stored report to a file from the command line. It scans the arguments for "Report=" and
 * "File=", and a later argument of either kind replaces an earlier one. If either is missing it
 * prints a message and returns. The report is looked up by name, and the file extension chooses a
 * printer prefix. That prefix is joined to the file path and passed to ReportPicker.print with no
 * parent component. Any exception is logged through Debug.log rather than rethrown.
 */
package ingen.oasis.reports2.interapp;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;
import istad.chs.reports.ReportPicker;
import istad.util.Debug;
import istad.util.StringExtras;

public class CLI {
    public static void main(String[] args) {
        // append writes no newline, so the first echoed argument continues this line.
        System.out.append("Run report ...");
        String strReport = null;
        String strFile = null;

        for(String str: args){
            System.out.println("->" + str);
            if(str.startsWith("Report=")){
                strReport = StringExtras.replace(str, "Report=", "");
            }
            if(str.startsWith("File=")){
                strFile = StringExtras.replace(str, "File=", "");
            }
        }
        if(strReport == null){
            System.out.println("'Report=' not given.");
            return;
        }
        if(strFile == null){
            System.out.println("'File=' not given.");
            return;
        }
        try{
            UserContext context = UserLogin.getContext();
            // try to find the report
            strReport = strReport.replace('_', '%');
            CHSC_REPORT rpt = CHSC_REPORT_Factory.getInstance().getReportByName(
                context,strReport);
            if(rpt == null){
                System.out.println("Report '" + strReport + "' not found.");
            }else{
                String strPrinter = "";
                // The extension check ignores case, so "out.Pdf" selects "file:pdf2:".
                String strFileUC = strFile.toUpperCase();
                if(strFileUC.endsWith(".PDF")){
                    strPrinter = "file:pdf2:";
                } else if(strFileUC.endsWith(".XLS")){
                    strPrinter = "file:excel:";
                } else if(strFileUC.endsWith(".XML")){
                    strPrinter = "file:xml:";
                } else{
                    // Any other extension stops the run here; the catch below logs it.
                    throw new Exception(
                        "Unknown file type for file " + strFile);
                }
                ReportPicker.print(
                    context, null, strPrinter + strFile, rpt);
            }
        } catch (Exception ex) {
            Debug.log(ex);
        }


    }
}
