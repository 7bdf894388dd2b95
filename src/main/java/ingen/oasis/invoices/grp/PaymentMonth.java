package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;

import norian.swing.Message;
import ingen.oasis.controls.date.LabeledFTTimeframeComboMonth;
import ingen.oasis.controls.date.TimeframeCombo;
import norian.util.NString;

/** PaymentMonth can filter and split on date the invoice was paid within month granularity.
 * 
 */
public class PaymentMonth extends TextField
{
    /**
     * Month keys are zero-padded year-month text, so text order matches calendar order; the filter
     * range test relies on this.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

    /** return the name of this field
     * @return PaymentMonth
     */
    public String getName()
    {
        return "PaymentMonth";
    }

    public String getDisplayName()
    {
        return "Payment Month";
    }

    /** field column name
     * @return Pmt Month
     */
    public String getColumnName()
    {
        return "Pmt Month";
    }

    /** field description
     * @return Payment date(s) by month
     */
    public String getDescription()
    {
        return "Payment date(s) by month";
    }

    /** return the default width of this field
     * @return default width
     */
    public int getDefaultWidth()
    {
        return 40;
    }

    /** return the value of this field for the given object
     * Returns a string list of all payment months separated by semicolon
     * 
     * @param context user context
     * @param oSource object being exported
     * @return String: month
     * @throws java.lang.Exception
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        // str stays null when the source is not a TransactionSet, there is no invoice, or no
        // payment has a check date.
        String str = null;
        String strPaymentMonth = null;
        CHSC_PAYMENT[] payments;

        ArrayList<String> alPaymentMonths = new ArrayList<String>();

        // transaction set
        if ( oSource instanceof TransactionSet )
        {
            TransactionSet tset = (TransactionSet) oSource;
            if ( tset.getReferencedInvoice() != null )
            {
                CHSC_INVOICE invoice = tset.getReferencedInvoice();
                payments = invoice.getPayments(context);

                for (CHSC_PAYMENT payment : payments)
                {
                    // This uses the check date, whereas PaymentDate uses the received date.
                    Date paymentDate = payment.getCheckDate();
                    if ( paymentDate != null && paymentDate instanceof Date)
                    {
                        synchronized(dateFormat) { strPaymentMonth = dateFormat.format(paymentDate); }
                        // Months are kept distinct, in the order their first payment appears.
                        if ( !alPaymentMonths.contains(strPaymentMonth) )
                        {
                            alPaymentMonths.add(strPaymentMonth);
                        }
                    }
                }
            }
            
            for (String strPaymentMonth2 : alPaymentMonths)
            {
                strPaymentMonth = strPaymentMonth2;
                // The first month is added without a separator and each later one after "; ".
                if ( str == null )
                {
                    str = "";
                }
                else if ( !StringExtras.isBlankNULL(str))
                {
                    str += "; ";
                }
                str += strPaymentMonth;
            }
        }
        
        return str;
    }

    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        // Inside one of this field's own month splits, the cell takes the split's value instead of
        // the semicolon-joined list.
        if ( split instanceof PaymentMonthValueSplit )
        {
            return split.getValue();
        }
        return oValue;
    }

    /**
     * Builds one split per distinct check month of the set's invoice, built the same way getValue
     * collects them.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
    {
        CHSC_PAYMENT[] payments;
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

        if ( oTransaction instanceof TransactionSet )
        {

            TransactionSet tset = (TransactionSet) oTransaction;

            ArrayList<String> alPaymentMonths = new ArrayList<String>();

            if ( tset.getReferencedInvoice() != null )
            {
                CHSC_INVOICE invoice = tset.getReferencedInvoice();
                payments = invoice.getPayments(context);

                for (CHSC_PAYMENT payment : payments)
                {
                    Date paymentDate = payment.getCheckDate();
                    if ( paymentDate != null && paymentDate instanceof Date)
                    {
                        String strPaymentMonth;
                        synchronized(dateFormat) { strPaymentMonth = dateFormat.format(paymentDate); }
                        if ( !alPaymentMonths.contains(strPaymentMonth) )
                        {
                            alPaymentMonths.add(strPaymentMonth);
                        }
                    }
                }

                for (String strPaymentMonth : alPaymentMonths)
                {
                    PaymentMonthValueSplit PaymentMonthSplit = new PaymentMonthValueSplit(this, strPaymentMonth);
                    alISplits.add(PaymentMonthSplit);
                }
            }
        }
        // A non-set source, a missing invoice, or no dated payments still yields one split with a
        // null value, so the array is never empty.
        if (alISplits.isEmpty())
        {
            PaymentMonthValueSplit PaymentMonthSplit = new PaymentMonthValueSplit(this, null);
            alISplits.add(PaymentMonthSplit);
        }
        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for( ISplit split : alISplits )
        {
            arrISplits[nIndex] = split;
            nIndex++;
        }
        return arrISplits;
    }

    /**
     * @return true
     */
    @Override
    public boolean canSplit()
    {
        return true;
    }

    @Override
    public Object getExampleValue()
    {
        return "2012-04";
    }

    /** return filter panel.  Called by the engine to show the filter dialogue before generating the report
     * from results of getFilter.
     * @param context user context
     * @param alFilterValues list of values from previous completion of the filter
     * @return panel with filter dialogues
     * @throws java.lang.Exception error generating panel
     */
    @Override
    public JPanel getFilterPanel(UserContext context, ArrayList alFilterValues) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

        LabeledFTTimeframeComboMonth cmbMonth = new LabeledFTTimeframeComboMonth();
        cmbMonth.setCaption("Payment Month ");

        // Restores a previous filter and expects the from and to values at indexes 0 and 1, as
        // getFilterList stores them.
        if ( alFilterValues != null && !alFilterValues.isEmpty() )
        {
            String strFrom = (String) alFilterValues.get(0);
            String strTo = (String) alFilterValues.get(1);
            strFrom = TimeframeCombo.getVisual(strFrom, true);
            strTo = TimeframeCombo.getVisual(strTo, true);
            strFrom = NString.removeChars(strFrom, "'");
            strTo = NString.removeChars(strTo, "'");
            // The text left after getVisual and quote removal is cut as yyyyMM into yyyy-MM. Fewer
            // than 6 characters throws StringIndexOutOfBoundsException.
            strFrom = strFrom.substring(0, 4) + "-" + strFrom.substring(4, 6);
            strTo = strTo.substring(0, 4) + "-" + strTo.substring(4, 6);
            cmbMonth.setValue(strFrom, strTo);
        }

        pnl.add(cmbMonth);

        return pnl;
    }

    /** get the filter as an array list from the given panel
     * @param context user context
     * @param pnl panel returned by getFilterPanel
     * @return list with the from and to months, empty for no filter
     * @throws java.lang.Exception error getting filter
     */
    @Override
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = new ArrayList<Object>();

        // Relies on getFilterPanel having added the month combo as the panel's first component.
        LabeledFTTimeframeComboMonth cmbMonth = (LabeledFTTimeframeComboMonth)(pnl.getComponents()[0]);

        // An invalid range shows a message and returns an empty list, which means no filter.
        String strRet = cmbMonth.validateDateRange();
        if ( !NString.blank(strRet) )
        {
            Message.msg(pnl,"Invalid Date Range",strRet);
        }
        else
        {
            String strFrom = formatSortValue(context,cmbMonth.getValueFrom());
            String strTo = formatSortValue(context,cmbMonth.getValueTo());

            // A bare "-" counts as unset. Both ends must be set, otherwise nothing is stored and
            // no filter applies.
            if (!NString.blank(strFrom) && strFrom.compareTo("-")!=0
                    && !NString.blank(strTo) && strTo.compareTo("-")!=0)
            {
                al.add(formatSortValue(context,cmbMonth.getValueFrom()));
                al.add(formatSortValue(context,cmbMonth.getValueTo()));
            }
        }

        return al;
    }

    /** get the visual of the filter list
     * @param context user context
     * @param pnl panel returned by getFilterPanel
     * @return visual filter, or null to not show filter
     * @throws java.lang.Exception error getting filter
     */
    @Override
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        // Rebuilding the list from the panel means an invalid range shows its message here too.
        ArrayList<Object> al = getFilterList(context,pnl);
        if (al.isEmpty())
        {
            return super.getVisualFilter(context, pnl);
        }
        else
        {
            return this.getName() + " From " + al.get(0) + " to " + al.get(1);
        }
    }

    /** is the given value in the filter value list?
     * @param context user context
     * @param oValue value to check
     * @param alFilterValues list returned by getFilterList
     * @return true if value is in the given filter list
     */
    @Override
    public boolean isInFilter(UserContext context,Object oValue,ArrayList alFilterValues)
    {
        // A non-string value compares as an empty string, which sorts before any month, so it
        // fails whenever a range is set.
        String strVal = "";
        if ( oValue instanceof String )
        {
            strVal = (String) oValue;
        }
        // Expects exactly the two entries written by getFilterList; an empty list throws here.
        String strFrom = (String) alFilterValues.get(0);
        String strTo = (String) alFilterValues.get(1);
        strFrom = TimeframeCombo.getVisual(strFrom, true);
        strTo = TimeframeCombo.getVisual(strTo, true);
        strFrom = NString.removeChars(strFrom, "'");
        strTo = NString.removeChars(strTo, "'");
        strFrom = strFrom.substring(0, 4) + "-" + strFrom.substring(4, 6);
        strTo = strTo.substring(0, 4) + "-" + strTo.substring(4, 6);
        // The range applies if either end is set.
        if ( (!NString.blank(strTo) && strTo.compareToIgnoreCase("-") != 0) 
                || (!NString.blank(strFrom) && strFrom.compareToIgnoreCase("-") != 0) )
        {
            // Both ends are inclusive. Plain text comparison works because both sides are
            // zero-padded yyyy-MM.
            if ( strVal.compareToIgnoreCase(strFrom) >= 0 && strVal.compareToIgnoreCase(strTo) <= 0 )
            {
                return true;
            }
            return false;
        }

        // With no usable range, every value passes.
        return true;
    }

    /** do we evaluate filters ourself?
     * @return true if we evaluate filters ourself, false for the calling engine to
     * do a simple comparison <b>between</b>
     */
    @Override
    public boolean evaluatesFilter()
    {
        return true;
    }

    /** do we evaluate splits ourself?
     * @return true
     */
    @Override
    public boolean evaluatesSplit()
    {
    	return true;
    }
}
