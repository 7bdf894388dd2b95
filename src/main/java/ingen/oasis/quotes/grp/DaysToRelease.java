/*
 * Numeric report field giving the mean day count between the earliest bid date of quotes that
 * share the current quote's parent and the release date of each released part line on the
 * transaction set's purchase orders. getValue finds that earliest date with one SQL query, loads
 * order data into the transaction set, then sums and averages over the qualifying PO lines. It
 * returns null when there is no quote, no bid date, no PO data or no qualifying line.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.NumberField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import norian.util.DateUtil;

/**
 * NumberField that displays the average number of days between the original bid date and the release dates.
 */
public class DaysToRelease extends NumberField
{

    /*
     * (non-Javadoc)
     * 
     * @see ingen.oasis.interapp.reports.IField#getName()
     */
    @Override
    public String getName()
    {
        return("DaysToRelease");
    }

    @Override
    public String getColumnName()
    {
        return("Days to Release");
    }

    /**
     * Get the Descriptive name of this field.
     * 
     * @see ingen.oasis.interapp.reports.IField#getDisplayName()
     */
    @Override
    public String getDisplayName()
    {
        return("Days to Release");
    }

    public String getDescription()
    {
        return("Days between the original bid date and the release date - as an average.");
    }

    /*
     * (non-Javadoc)
     * 
     * @see ingen.oasis.interapp.reports.IField#getValue(istad.chs.UserContext, java.lang.Object)
     */
    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        Object oReturn = null;
        IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
        double nDays = 0;

        if(tset != null && tset.getQuote() != null)
        {
            // Matches every quote with the same parent type, parent database ID, parent ID and
            // parent sub ID. Only the database ID is passed through DBObject.quote; the other
            // values are inserted as they are.
            Date dateOriginal = SQL.getDate(tset.getConnection(),
                    "SELECT MIN(BidDate) " + " FROM CHSC_QUOTE " + " WHERE ParentType = " + tset.getQuote().getParentType() + " AND ParentDBID = " + DBObject.quote(tset.getQuote().getParentDBID()) + " AND ParentID = " + tset.getQuote().getParentID() + " AND ParentSubID = " + tset.getQuote().getParentSubID());

            if(dateOriginal != null)
            {
                // Order data must be loaded before getPOData is read, or the PO list below would
                // not reflect this quote's orders.
                tset.loadOrderData(0);
                ArrayList<IQTSPO> qPOs = tset.getPOData();
                if(qPOs != null)
                {
                    long nCount = 0;
                    for(IQTSPO qPO : qPOs)
                    {
                        CHSC_PO po = qPO.getPO();
                        if(po != null)
                        {
                            for(int nRow = 0; nRow < po.getRowCount(); nRow++)
                            {
                                CHSC_POLINE line = po.getLine(nRow);
                                // A line counts only if it is a part, has a released quantity
                                // above zero and carries a release date.
                                if(line.isPart() && line.getReleased() > 0 && line.getReleasedDate() != null)
                                {
                                    nCount++;
                                    nDays += DateUtil.daysBetweenDates(line.getReleasedDate(), dateOriginal);
                                }
                            }
                        }
                    }

                    if(nCount > 0)
                    {
                        // Example: two qualifying lines of 10 and 20 days give nDays 30 and nCount
                        // 2, so the value is 15. The BigDecimal is built from the double quotient.
                        oReturn = new BigDecimal(nDays / nCount);
                    }
                }
            }
        }

        return(oReturn);
    }

    /**
     * Determine if this Field Represents a Value which can be totaled on this report.
     * 
     * @return true if this field represents a Numeric Value.
     */
    @Override
    public boolean isTotalable()
    {
        // The value is an average per quote, so the report does not total it.
        return(false);
    }

    /**
     * Get the default width of this field
     * 
     * @return Width in Pixels
     */
    @Override
    public int getDefaultWidth()
    {
        return(45);
    }

    @Override
    public Object getExampleValue()
    {
        return("Apr 01, 2012");
    }
}
