// Stand-in for the host's data control: a panel that a ControlFactory holds, binds to a record
// and moves values between the screen and the record.
package ingen.oasis.swing.dc;

import istad.sql.DBObject;

public interface IControl {
    void adjust();
    void bind(DBObject dbo);
    void commit();
    Object doFind(String strKey, int nIndex, Object value);
    String getValue();
    void getValues();
    boolean isDataValid();
    void setCaption(String strCaption);
    void setControlFactory(ControlFactory cf);
    void setEditable(int nMode);
    void setParameters(String strParameters);
    void setValues();
    void setup(String strKey, String strValue);
}
