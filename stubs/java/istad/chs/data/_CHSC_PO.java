// Stand-in for the host's generated order base (_CHSC_PO): the columns of a CHSC_PO row.
// RELEASESTATUS is H (hold), P (partial release),
// R (released) or C (canceled); PARENTTYPE 1 is a quote, 2 a PO.
package istad.chs.data;

import java.math.BigDecimal;
import java.util.Date;

public class _CHSC_PO extends TransactionRecord {
    static final String[] COLUMNS = {
        "DBID", "POID", "PONUMBER", "BUYSELL", "STATUS", "ORDERTYPE", "RELEASESTATUS", "PARENTTYPE",
        "PARENTDBID", "PARENTID", "BSID", "DISTRIBUTORID", "MANUFACTURERID", "ACCOUNTNUMBER",
        "AGENTQUOTE", "MFGQUOTE", "PROJECT", "BIDNAME", "CSRUSERID", "QUOTERUSERID", "CREATEUSERID",
        "UPDATEUSERID", "CREATETERRITORYID", "ENTRYDATE", "CREATEDATE", "UPDATEDATE", "TRANSMITDATE",
        "DONOTSHIPBEFORE", "REQUIREDONSITE", "PONOTES", "INTERNALNOTES", "ENDCUSTOMERPONUMBER",
        "DSTCONTACTDBID", "DSTCONTACTID", "MFGCONTACTDBID", "MFGCONTACTID", "SHIPNAME", "SHIPLINE1",
        "SHIPLINE2", "SHIPCITY", "SHIPSTATE", "SHIPZIP", "SHIPCOUNTY", "SHIPCOUNTRY", "SOLDCITY",
        "SOLDSTATE", "SOLDZIP", "SOLDCOUNTY", "SOLDCOUNTRY", "ASO", "BILLNOW", "CLOSECOMMISSIONS",
        "CLOSEINVOICING", "LOTPRICEORDER", "CHANGECOUNT", "AGENCYSALESPERCENTAGE",
        "AGENCYCOMMISSIONPERCENTAGE", "AGENCYOVERAGEPERCENTAGE", "CONSOLIDATION", "FORCECOLLECT",
        "FORCEPREPAIDANDADD", "LOTINVOICED" };

    public _CHSC_PO() {
        super("CHSC_PO", COLUMNS, 2);
    }

    public int getPOID() {
        return getInt("POID");
    }

    public String getPONumber() {
        return getString("PONUMBER");
    }

    public int getStatus() {
        return getInt("STATUS");
    }

    public int getOrderType() {
        return getInt("ORDERTYPE");
    }

    public int getParentType() {
        return getInt("PARENTTYPE");
    }

    public String getParentDBID() {
        return getString("PARENTDBID");
    }

    public int getParentID() {
        return getInt("PARENTID");
    }

    public String getBSID() {
        return getString("BSID");
    }

    public String getDistributorID() {
        return getString("DISTRIBUTORID");
    }

    public String getManufacturerID() {
        return getString("MANUFACTURERID");
    }

    public String getAccountNumber() {
        return getString("ACCOUNTNUMBER");
    }

    public String getAgentQuote() {
        return getString("AGENTQUOTE");
    }

    public String getMFGQuote() {
        return getString("MFGQUOTE");
    }

    public String getProject() {
        return getString("PROJECT");
    }

    public String getBidName() {
        return getString("BIDNAME");
    }

    public String getCSRUserID() {
        return getString("CSRUSERID");
    }

    public String getQuoterUserID() {
        return getString("QUOTERUSERID");
    }

    public String getCreateUserID() {
        return getString("CREATEUSERID");
    }

    public String getUpdateUserID() {
        return getString("UPDATEUSERID");
    }

    public String getCreateTerritoryID() {
        return getString("CREATETERRITORYID");
    }

    public Date getEntryDate() {
        return getDate("ENTRYDATE");
    }

    public Date getCreateDate() {
        return getDate("CREATEDATE");
    }

    public Date getUpdateDate() {
        return getDate("UPDATEDATE");
    }

    public Date getTransmitDate() {
        return getDate("TRANSMITDATE");
    }

    public Date getDoNotShipBefore() {
        return getDate("DONOTSHIPBEFORE");
    }

    public Date getRequiredOnSite() {
        return getDate("REQUIREDONSITE");
    }

    public String getPONotes() {
        return getString("PONOTES");
    }

    public String getInternalNotes() {
        return getString("INTERNALNOTES");
    }

    public String getEndCustomerPONumber() {
        return getString("ENDCUSTOMERPONUMBER");
    }

    public String getDSTContactDBID() {
        return getString("DSTCONTACTDBID");
    }

    public int getDSTContactID() {
        return getInt("DSTCONTACTID");
    }

    public String getMFGContactDBID() {
        return getString("MFGCONTACTDBID");
    }

    public int getMFGContactID() {
        return getInt("MFGCONTACTID");
    }

    public String getShipName() {
        return getString("SHIPNAME");
    }

    public String getShipLine1() {
        return getString("SHIPLINE1");
    }

    public String getShipLine2() {
        return getString("SHIPLINE2");
    }

    public String getShipCity() {
        return getString("SHIPCITY");
    }

    public String getShipState() {
        return getString("SHIPSTATE");
    }

    public String getShipZip() {
        return getString("SHIPZIP");
    }

    public String getShipCounty() {
        return getString("SHIPCOUNTY");
    }

    public String getShipCountry() {
        return getString("SHIPCOUNTRY");
    }

    public String getSoldCity() {
        return getString("SOLDCITY");
    }

    public String getSoldState() {
        return getString("SOLDSTATE");
    }

    public String getSoldZip() {
        return getString("SOLDZIP");
    }

    public String getSoldCounty() {
        return getString("SOLDCOUNTY");
    }

    public String getSoldCountry() {
        return getString("SOLDCOUNTRY");
    }

    public String getASO() {
        return getString("ASO");
    }

    public String getBillNow() {
        return getString("BILLNOW");
    }

    public String getCloseCommissions() {
        return getString("CLOSECOMMISSIONS");
    }

    public String getCloseInvoicing() {
        return getString("CLOSEINVOICING");
    }

    public String getLotPriceOrder() {
        return getString("LOTPRICEORDER");
    }

    public int getChangeCount() {
        return getInt("CHANGECOUNT");
    }

    public BigDecimal getAgencySalesPercentage() {
        return getBigDecimal("AGENCYSALESPERCENTAGE");
    }

    public BigDecimal getAgencyCommissionPercentage() {
        return getBigDecimal("AGENCYCOMMISSIONPERCENTAGE");
    }

    public BigDecimal getAgencyOveragePercentage() {
        return getBigDecimal("AGENCYOVERAGEPERCENTAGE");
    }

    public boolean isConsolidation() {
        return isYes("CONSOLIDATION");
    }

    public boolean isForceCollect() {
        return isYes("FORCECOLLECT");
    }

    public boolean isForcePrePaidAndAdd() {
        return isYes("FORCEPREPAIDANDADD");
    }

    public boolean isLotInvoicedOrder() {
        return isYes("LOTINVOICED");
    }
}
