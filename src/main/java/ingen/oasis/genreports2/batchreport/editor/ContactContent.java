/*
 * Holds one recipient row as plain strings: first and last name, e-mail, an ID, a type label, and
 * three recipient-kind flags. The To, CC and BCC flags are stored as text and read back as
 * booleans by isTO, isCC and isBCC. Those checks treat only "Y", in any letter case, as true. A
 * new instance starts as a To recipient, and its empty CC and BCC flags read as false.
 */
package ingen.oasis.genreports2.batchreport.editor;

public class ContactContent {
    private String strFirstName="";
    private String strLastName="";
    private String strEMail="";
    private String strID="";
    private String strType="";
    /**
     * Defaults to "Y", so a row added without any flag edits already counts as a To recipient.
     */
    private String strTo="Y";
    private String strCC="";
    private String strBCC="";

    //Get attributes
    public String getFirstName() { return strFirstName; }
    public String getLastName() { return strLastName; }
    public String getEMail() { return strEMail; }
    public String getID() { return strID; }
    public String getType() { return strType; }
    public String getTo() { return strTo; }
    public String getCC() { return strCC; }
    public String getBCC() { return strBCC; }

    //Set attributes
    public void setFirstName (String strVal) { strFirstName=strVal; }
    public void setLastName (String strVal) { strLastName=strVal; }
    public void setEMail(String strVal) { strEMail=strVal; }
    public void setType(String strVal) { strType=strVal; }
    public void setID(String strVal) { strID=strVal; }
    public void setTo(String strVal) { strTo=strVal; }
    public void setCC(String strVal) { strCC=strVal; }
    public void setBCC(String strVal) { strBCC=strVal; }

    //Recipient kind checks ("Y" means selected)
    public boolean isTO() {
        // The comparison is called on the field itself, so a null passed to setTo throws
        // NullPointerException here; "y" also counts as selected.
        if (strTo.equalsIgnoreCase("Y"))
            return true;
        return false;
    }
    public boolean isCC() {
        // Same rule as isTO; the empty default gives false.
        if (strCC.equalsIgnoreCase("Y"))
            return true;
        return false;
    }
    public boolean isBCC() {
        if (strBCC.equalsIgnoreCase("Y"))
            return true;
        return false;
    }
}
