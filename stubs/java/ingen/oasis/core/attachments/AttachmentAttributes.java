// Stand-in for the host's attachment attributes: the names of the category and the colour that
// an attachment's CATEGORYID and COLORID columns point at (CHSC_ATTACHMENT_CATEGORY,
// CHSC_ATTACHMENT_COLORS); null when it has none.
package ingen.oasis.core.attachments;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AttachmentAttributes {
    final DBObject att;

    public AttachmentAttributes(IAttachment att) {
        this.att = (DBObject) att;
    }

    public String getCategoryName(UserContext context) throws SQLException {
        return getName(context, "SELECT CATEGORYNAME FROM CHSC_ATTACHMENT_CATEGORY WHERE CATEGORYID = ?", att.get("CATEGORYID"));
    }

    public String getAttachmentColorName(UserContext context) throws SQLException {
        return getName(context, "SELECT COLORNAME FROM CHSC_ATTACHMENT_COLORS WHERE COLORID = ?", att.get("COLORID"));
    }

    static String getName(UserContext context, String strSQL, Object id) throws SQLException {
        if (id == null) {
            return null;
        }
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement(strSQL)) {
            ps.setObject(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }
}
