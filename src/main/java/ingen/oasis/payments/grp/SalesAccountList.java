/*
 * Report text column that lists the sales accounts and commission percentages behind a payment or
 * payment link, such as "BOB 60%; JANE 40%". getValue goes from the payment to its invoices, from
 * each invoice to its PO, and hands each PO to getSplits. getSplits reads the PO's split records
 * and turns each usable one into an "ID N%" entry. One list of entries already written is shared
 * across all invoices of a payment, so an entry repeated on several POs appears only once. merge
 * joins two such strings into one list without repeats, keeping first-seen order.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class SalesAccountList extends TextField
{

    public String getName()
    {
        return "SalesAccountList";
    } /* getName() */

    public String getDisplayName()
    {
        return "Sales Account(List)";
    }

    public String getColumnName()
    {
        return "Sales Acct";
    }

    public String getDescription()
    {
        return "Sales account on the invoice (including %)";
    } /* getDescription() */

    public int getDefaultWidth()
    {
        return 80;
    } /* getDefaultWidth() */

    public Object getValue(UserContext context, Object oSource)
        throws Exception
    {
        String strRetVal = null;

        // For a payment, the text from each invoice's PO is joined with "; " in invoice order.
        // Invoices without a PO, or whose splits add no new entry, are skipped.
        if (oSource instanceof CHSC_PAYMENT)
        {
            CHSC_PAYMENT payment = (CHSC_PAYMENT) oSource;
            CHSC_INVOICE[] invoices = payment.getInvoices(context);

            // One list serves the whole payment, so getSplits leaves out entries an earlier
            // invoice already produced; e.g. POs with BOB 60%, JANE 40% and BOB 60%, TOM 40% give
            // "BOB 60%; JANE 40%; TOM 40%".
            ArrayList<String> alUniqueIDs = new ArrayList<String>();

            if (invoices != null)
            {
                for (CHSC_INVOICE invoice: invoices)
                {
                    CHSC_PO po = invoice.getPO(context);

                    if (po != null)
                    {
                        String strSplits = getSplits(po, alUniqueIDs);

                        if (!NString.blank(strSplits))
                        {
                            // strRetVal stays null until some PO yields text, so a payment with no
                            // usable splits returns null rather than an empty string.
                            if (strRetVal == null)
                            {
                                strRetVal = "";
                            } else
                            {
                                if (!StringExtras.isBlankNULL(strRetVal))
                                {
                                    strRetVal = strRetVal + "; ";
                                }
                            }

                            strRetVal = strRetVal + strSplits;
                        }
                    }
                }
            }
        } else if (oSource instanceof CHSC_PAYMENTLINK)
        {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oSource;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);
            CHSC_PO po = invoice.getPO(context);

            if (po != null)
            {
                ArrayList<String> alUniqueIDs = new ArrayList<String>();

                String strSplits = getSplits(po, alUniqueIDs);

                if (!NString.blank(strSplits))
                {
                    if (strRetVal == null)
                    {
                        strRetVal = "";
                    } else
                    {
                        if (!StringExtras.isBlankNULL(strRetVal))
                        {
                            strRetVal = strRetVal + "; ";
                        }
                    }

                    strRetVal = strRetVal + strSplits;
                }
            }
        }

        return strRetVal;
    } /* getValue() */

    /**
     * Builds the "; "-separated entries for one PO and adds each new one to alUniqueIDs, which the
     * caller owns and may reuse across POs. Returns null when the PO yields no entry that is not
     * already in that list.
     */
    public String getSplits(CHSC_PO po, ArrayList<String> alUniqueIDs)
        throws SQLException
    {
        String strRet = null;
        CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(po.getContext(),
                po);

        for (int nIndex = 0; nIndex < splits.length; nIndex++)
        {
            String strID = splits[nIndex].getAccountID();

            // Splits with no account ID or no commission percentage are left out.
            if ((strID != null) && (strID.length() > 0) &&
                    (splits[nIndex].getPercentOfCommission() != null))
            {
                // The key is the account ID plus the percentage from intValue, which drops any
                // fraction, so 33.5 shows as "33%". The same account at two different percentages
                // gives two entries.
                String strAcctEntry = (strID + " " +
                    splits[nIndex].getPercentOfCommission().intValue() +
                    "%");

                if (!alUniqueIDs.contains(strAcctEntry))
                {
                    if (strRet == null)
                    {
                        strRet = "";
                    } else
                    {
                        if (!StringExtras.isBlankNULL(strRet))
                        {
                            strRet = strRet + "; ";
                        }
                    }

                    strRet = strRet + strAcctEntry;
                    alUniqueIDs.add(strAcctEntry);
                }
            }
        }

        return strRet;
    } /* getSplits() */

    public boolean canGroup()
    {
        return false;
    } /* canGroup() */

    /**
     * Both values are cast to String, as built by getValue or by earlier merges. A blank side
     * returns the other side unchanged. Otherwise both are split on ";", trimmed, and each entry
     * is kept once in first-seen order, so "BOB 60%; JANE 40%" and "JANE 40%; TOM 40%" merge to
     * "BOB 60%; JANE 40%; TOM 40%".
     */
    public Object merge(Object oValue1, Object oValue2)
    {
        String strValue1 = (String) oValue1;
        String strValue2 = (String) oValue2;

        if (NString.blank(strValue1) && NString.blank(strValue2))
        {
            return oValue1;
        }

        if (NString.blank(strValue1))
        {
            return oValue2;
        }

        if (NString.blank(strValue2))
        {
            return oValue1;
        }

        ArrayList<String> alSalesAccts = new ArrayList<String>();
        String[] arrAccts;

        arrAccts = NString.tokenize(strValue1.trim(), ";");

        for (String strAcct : arrAccts)
        {
            strAcct = strAcct.trim();

            if (!alSalesAccts.contains(strAcct))
            {
                alSalesAccts.add(strAcct);
            }
        }

        arrAccts = NString.tokenize(strValue2.trim(), ";");

        for (String strAcct : arrAccts)
        {
            strAcct = strAcct.trim();

            if (!alSalesAccts.contains(strAcct))
            {
                alSalesAccts.add(strAcct);
            }
        }

        String strRet = "";

        for (String strAcct : alSalesAccts)
        {
            if (!StringExtras.isBlankNULL(strRet))
            {
                strRet = strRet + "; ";
            }

            strRet = strRet + strAcct;
        }

        return strRet;
    } /* merge() */

    public Object getExampleValue()
    {
        return "BOB 60%; JANE 40%";
    }
}
