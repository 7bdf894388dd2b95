/*
 * Reports the months in which payments were received against an order, as a text column that can
 * also split and filter report rows by month. getValue collects payments from the invoices of the
 * referenced PO, and for sell or commissioned orders also from those of matching vendor POs. It
 * formats each received date as year-month and joins the distinct months with semicolons.
 * getSplitList re-reads that joined text to make one split per month, and the filter methods build
 * a month-range combo, read it back as a from/to pair, and test values against that pair by string
 * comparison.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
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

public class PaymentMonth extends TextField
  {
    /**
     * Shared by every getPaymentMonths call on this instance; the zero-padded year-month pattern
     * makes string order match date order, which isInFilter relies on.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
    public String getName()
      {
        return("PaymentMonth");
      }

    public String getDisplayName()
      {
        return "Payment Month";
      }

    public String getColumnName()
      {
        return "Pmt Month";
      }

    public String getDescription()
      {
        return "Payment date(s) by month";
      }

    /**
     * Returns null when the source is not a transaction set, has no referenced PO, or no payment
     * has a date; otherwise the distinct months in first-seen order, so payments in 2012-03 and
     * 2012-05 give "2012-03; 2012-05".
     */
    public Object getValue(UserContext context,Object o)
      throws Exception
      {
        String str=null;

        if (o instanceof ITransactionSet)
          {
            ITransactionSet tset=(ITransactionSet)o;

            
            ArrayList<String> alPaymentMonths = new ArrayList<String>();

            
            //Get Payments on Seller
            if (tset.getReferencedPO() != null)
            {
              CHSC_PO po=tset.getReferencedPO();
              // For sell or commissioned POs the matching vendor POs' months are gathered first
              // and the PO's own months after; any other PO contributes only its own months
              // through the else branch.
              if(po.isSell() || po.isCommissioned())
              {
                //Commissioned POs don't have Vendor POs
                if(!po.isCommissioned())
                {
                  CHSC_PO[] vendorPOs =CHSC_PO_Factory.getInstance().getMatchingRows(context,2,po.getDBID(),po.getPOID());
                
                  if(vendorPOs != null && vendorPOs.length > 0)
                  {
                    for(CHSC_PO vendorPO : vendorPOs)
                    {
                      alPaymentMonths =  getPaymentMonths(context,alPaymentMonths,vendorPO);
                    }  
                  }
                }               
              }
              else
              {
                alPaymentMonths =  getPaymentMonths(context,alPaymentMonths,po);
              }
              // Runs after the vendor loop, so the seller PO's months land after the vendor
              // months; a month already present is not repeated.
              if(po.isSell() || po.isCommissioned())
              {
                alPaymentMonths =  getPaymentMonths(context,alPaymentMonths,po);
              }
              for(String strPaymentMonth :alPaymentMonths )
              {
                // The first month starts the text without a separator, and each later one is
                // preceded by "; ", the delimiter getSplitList tokenizes on.
                if(str == null)
                {
                  str = "";
                }
                else if(! StringExtras.isBlankNULL( str ))
                {
                  str = str + "; ";
                }
                str = str + strPaymentMonth;
              }
              
            }
          }

        return str;
      }

    /**
     * Adds the year-month of each dated payment on every invoice matching the PO to alDates and
     * returns that same list, skipping months already present, so one list can be threaded through
     * several calls; payments without a received date are ignored.
     */
    public ArrayList<String> getPaymentMonths(UserContext context,ArrayList<String> alDates, CHSC_PO po) throws Exception
    {
      Date paymentDate;
      String strPaymentMonth;
      CHSC_INVOICE[] invoices  = CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context,2,po.getDBID(),po.getPOID());
      for(CHSC_INVOICE invoice: invoices)
      {
        CHSC_PAYMENT[] payments = invoice.getPayments(context);
     
        for(CHSC_PAYMENT payment : payments)
        {
          paymentDate = payment.getDateReceived();
          if(paymentDate != null && paymentDate instanceof Date)
          {
            strPaymentMonth =dateFormat.format(paymentDate);
            if(! alDates.contains(strPaymentMonth) )
            {
              alDates.add(strPaymentMonth);
            }
          }
        }
      }
      return alDates;
    }

    public boolean canSplit()
      {
        return(true);
      }

    /**
     * A payment-month split yields its own month string as the cell value; any other split leaves
     * the computed value unchanged.
     */
    public Object getSplitValue(UserContext context,Object oTransaction,Object oValue,ISplit split)
      throws Exception
      {
        if(split instanceof PaymentMonthValueSplit)
        {
          return split.getValue();
        }
        else
        {
          return oValue;
        }
      }

    /**
     * Recomputes getValue and splits its text on semicolons, trimming the space left by the "; "
     * separator, so 2012-03 and 2012-05 give two splits. With no months one split with a null
     * value is returned, so the transaction still appears in the split report.
     */
    public ISplit[] getSplitList(UserContext context,Object oTransaction)
      throws Exception
      {
        PaymentMonthValueSplit PaymentMonthSplit;
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

        if(oTransaction instanceof ITransactionSet)
        {
          ITransactionSet tset = (ITransactionSet)oTransaction;
          String strPaymentMonths = (String)getValue(context, tset);
          if(! NString.blank(strPaymentMonths))
          {
            for(String strPM : NString.tokenize(strPaymentMonths, ";"))
            {
              PaymentMonthSplit = new PaymentMonthValueSplit(this,strPM.trim());
              alISplits.add(PaymentMonthSplit);
            }
          }
        }
        if(alISplits.isEmpty())
        {
          PaymentMonthSplit = new PaymentMonthValueSplit(this,null);
          alISplits.add(PaymentMonthSplit);
        }
        ISplit [] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;

        for(ISplit splitTmp : alISplits)
        {
          arrISplits[nIndex]= splitTmp;
          ++nIndex;
        }

        return arrISplits;
      }

    public Object getExampleValue()
    {
      return("2012-04");
    }

    public boolean evaluatesFilter()
    {
      return(true);
    }

    public JPanel getFilterPanel(UserContext context,ArrayList alFilterValues)
        throws Exception
        {
          LabeledFTTimeframeComboMonth cmbMonth;
          JPanel pnl = new JPanel();
          pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

          cmbMonth=new LabeledFTTimeframeComboMonth();
          cmbMonth.setCaption("Payment Month ");
          // alFilterValues holds the from bound at index 0 and the to bound at index 1; after
          // getVisual and quote removal each must start with four year digits and two month
          // digits, so 201204 becomes 2012-04, and a shorter string makes substring throw.
          if((alFilterValues != null) && (!alFilterValues.isEmpty()))
          {
            String strFrom=(String)alFilterValues.get(0);
            String strTo=(String)alFilterValues.get(1);
            strFrom=TimeframeCombo.getVisual(strFrom,true);
            strTo=TimeframeCombo.getVisual(strTo,true);
            strFrom=NString.removeChars(strFrom,"\'");
            strTo=NString.removeChars(strTo,"\'");
            strFrom = strFrom.substring(0, 4) + "-" + strFrom.substring(4, 6);
            strTo = strTo.substring(0, 4) + "-" + strTo.substring(4, 6);
            cmbMonth.setValue(strFrom,strTo);
          }

          pnl.add(cmbMonth);

          return(pnl);
        }

        public ArrayList getFilterList(UserContext context,JPanel pnl)
            throws Exception
            {
              String strFrom;
              String strTo;
              String strRet;
              LabeledFTTimeframeComboMonth cmbMonth;
              ArrayList<Object> al = new ArrayList<Object>();
              // The panel's first component is taken to be the combo added by getFilterPanel.
              cmbMonth=(LabeledFTTimeframeComboMonth)pnl.getComponents()[0];

              // A non-blank message means the range is invalid: it is shown in a dialog and an
              // empty list, meaning no filter, is returned.
              strRet = cmbMonth.validateDateRange();

              if(! NString.blank(strRet)) {
                Message.msg(pnl, "Invalid Date Range", strRet);
              }else {
                strFrom = formatSortValue(context, cmbMonth.getValueFrom());
                strTo = formatSortValue(context, cmbMonth.getValueTo());
                // Both bounds must be non-blank and more than a lone separator; a half-filled
                // range also returns the empty list.
                if (   (!NString.blank(strFrom)) && strFrom.compareTo("-")!=0
                    && (!NString.blank(strTo)) && strTo.compareTo("-")!=0){
                  al.add(formatSortValue(context, cmbMonth.getValueFrom()));
                  al.add(formatSortValue(context, cmbMonth.getValueTo()));
                }

              }


              return al;
            }

        /**
         * Goes through getFilterList, so an invalid range shows its dialog here too; with no range
         * the superclass text is used, otherwise text naming both stored bounds.
         */
        public String getVisualFilter(UserContext context,JPanel pnl)
            throws Exception
            {
              ArrayList<Object> al = getFilterList(context,pnl);


              if(al.isEmpty())
              {
                return
                    (super.getVisualFilter(context,pnl));
              }
              else
              {
                return
                    (getName() + " From " + al.get(0) +" to " +al.get(1));
              }
            }

        /**
         * Bounds are converted exactly as in getFilterPanel; a value that is not a String compares
         * as the empty string.
         */
        public boolean isInFilter(UserContext context,Object oValue,ArrayList alFilterValues)
        {

          String strVal = "";
          if(oValue instanceof String)
          {
            strVal = (String)oValue;
          }

          String strFrom = (String)alFilterValues.get(0);
          String strTo = (String)alFilterValues.get(1);

          strFrom = TimeframeCombo.getVisual(strFrom,true);
          strTo = TimeframeCombo.getVisual(strTo,true);

          strFrom = NString.removeChars(strFrom,"\'");
          strTo = NString.removeChars(strTo,"\'");
          strFrom = strFrom.substring(0, 4) + "-" + strFrom.substring(4, 6);
          strTo = strTo.substring(0, 4) + "-" + strTo.substring(4, 6);


          // When both bounds reduce to blank or a lone separator, every value passes.
          if (NString.blank(strTo) || strTo.compareToIgnoreCase("-") == 0){
            if((NString.blank(strFrom) || strFrom.compareToIgnoreCase("-") == 0)){return true;}
          }

          // Inclusive lexicographic test, which orders zero-padded yyyy-MM text by date: 2012-04
          // passes for bounds 2012-01 and 2012-06, while 2012-07 fails.
          if( (strVal.compareToIgnoreCase(strFrom) >= 0) &&
              (strVal.compareToIgnoreCase(strTo) <= 0) ){

            return true;
          }
          return false;
        }

        public boolean evaluatesSplit()
        {
          return(true);
        }
    
  }
