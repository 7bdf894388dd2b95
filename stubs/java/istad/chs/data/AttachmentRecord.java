// Stand-in for the common part of the host's attachment records (CHSC_PO_ATTACHMENTS and the like): a
// file attached to a record, with its name, description and content; the other members of IAttachment
// read the columns of the same names.
package istad.chs.data;

import ingen.oasis.swing.attachments.IAttachment;
import istad.sql.DBObject;

public abstract class AttachmentRecord extends DBObject implements IAttachment {
    protected AttachmentRecord(String strTable, String[] columns, int nKeys) {
        super(strTable, columns, nKeys);
    }

    public String getFileName() {
        return getString("FILENAME");
    }

    public void setFileName(String str) {
        set("FILENAME", str);
    }

    public void setDescription(String str) {
        set("DESCRIPTION", str);
    }

    public void setAttachment(byte[] b) {
        set("ATTACHMENT", b);
    }
}
