/*
 * Holds one report's listing data: its short name, the users who created and last updated it with
 * the matching dates, a numeric report ID and a database ID string. ReportsTable fills these
 * fields through the setters and reads them back through the getters. Until they are set, the
 * names are empty strings, the dates and database ID are null, and the report ID is -1.
 */
package ingen.oasis.genreports2.batchreport.editor;

import java.util.Date;

public class ReportContent {
    private String strReportName="";
    private String strCreateUser="";
    private Date dateCreateDate=null;
    private String strUpdateUser="";
    private Date dateUpdateDate=null;
    private int nReportID=-1;
    /**
     * Left null by default, unlike the other strings, so getReportDBID can return null and
     * getColumnClass in ReportsTable can then report Object for that column.
     */
    private String strReportDBID;

    //Get attributes
    public String getReportName() { return strReportName; }
    public String getCreateUser() { return strCreateUser;}
    public Date getCreateDate() { return dateCreateDate; }
    public String getUpdateUser() { return strUpdateUser; }
    public Date getUpdateDate() { return dateUpdateDate; }
    public int getReportID() { return nReportID; }
    public String getReportDBID() { return strReportDBID; }

    //Set attributes
    public void setReportName(String strVal) { strReportName=strVal; }
    public void setCreateUser(String strVal) { strCreateUser=strVal; }
    public void setCreateDate(Date dateVal) { dateCreateDate=dateVal; }
    public void setUpdateUser(String strVal) { strUpdateUser=strVal; }
    public void setUpdateDate(Date dateVal) { dateUpdateDate=dateVal; }
    public void setReportID(int nVal) { nReportID=nVal; }
    public void setReportDBID(String strVal) { strReportDBID=strVal; }

}
