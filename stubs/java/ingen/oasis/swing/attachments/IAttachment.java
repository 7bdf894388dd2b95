// Stand-in for the host's attachment interface: a file attached to a record (report, order,
// quote, project). An attachment record that doesn't answer a member itself reads it from its
// table's column of that name (TYPE, NOTE, CREATEDATE, ...; the size is that of ATTACHMENT).
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.util.Date;

public interface IAttachment {
    String getFileName();
    void setFileName(String str);
    void setDescription(String str);
    void setAttachment(byte[] b);

    default String getDescription() {
        return ((DBObject) this).getString("DESCRIPTION");
    }

    default String getType() {
        return ((DBObject) this).getString("TYPE");
    }

    default String getNote() {
        return ((DBObject) this).getString("NOTE");
    }

    default String getDistributorID() {
        return ((DBObject) this).getString("DISTRIBUTORID");
    }

    default String getManufacturerID() {
        return ((DBObject) this).getString("MANUFACTURERID");
    }

    default String getContactDBID() {
        return ((DBObject) this).getString("CONTACTDBID");
    }

    default int getContactID() {
        return ((DBObject) this).getInt("CONTACTID");
    }

    default String getUpdateUserID() {
        return ((DBObject) this).getString("UPDATEUSERID");
    }

    default Date getCreateDate() {
        return (Date) ((DBObject) this).get("CREATEDATE");
    }

    default Date getUpdateDate() {
        return (Date) ((DBObject) this).get("UPDATEDATE");
    }

    /** The size in bytes of the attached file. */
    default int getSize(UserContext context) {
        byte[] b = (byte[]) ((DBObject) this).get("ATTACHMENT");
        return b == null ? 0 : b.length;
    }
}
