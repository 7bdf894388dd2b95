// Stand-in for the host's shipment line record (CHSC_SHIPMENTLINE): reads its columns from
// the database; DATETYPE 2 means DATESHIPPED is the actual ship date (else a scheduled one).
package istad.chs.shipments;

import istad.sql.DBObject;

import java.util.Date;

public class CHSC_SHIPMENTLINE extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "POID", "LINEUID", "SHIPMENTID", "DATETYPE", "MFGORDER", "MFGWHSEID", "PRONUMBER",
        "SCAC", "QUANTITYSHIPPED", "DATESHIPPED", "CURRENTTARGET", "SCHEDULEDATE" };

    public CHSC_SHIPMENTLINE() {
        super("CHSC_SHIPMENTLINE", COLUMNS, 4);
    }

    public int getDateType() {
        return getInt("DATETYPE");
    }

    public String getMFGOrder() {
        return getString("MFGORDER");
    }

    public String getMFGWHSEID() {
        return getString("MFGWHSEID");
    }

    public String getProNumber() {
        return getString("PRONUMBER");
    }

    public String getSCAC() {
        return getString("SCAC");
    }

    public int getQuantityShipped() {
        return getInt("QUANTITYSHIPPED");
    }

    public Date getDateShipped() {
        return getDate("DATESHIPPED");
    }

    public Date getCurrentTarget() {
        return getDate("CURRENTTARGET");
    }

    public Date getScheduleDate() {
        return getDate("SCHEDULEDATE");
    }

    /** A line that tells nothing: no order, warehouse, tracking, carrier, quantity or date. */
    public boolean isBlank() {
        return getMFGOrder() == null && getMFGWHSEID() == null && getProNumber() == null && getSCAC() == null
            && getQuantityShipped() == 0 && getDateShipped() == null && getCurrentTarget() == null && getScheduleDate() == null;
    }
}
