/*
 * Report text field that returns the bill-to zip code of the quote customer whose win/loss flag is
 * 1. Fixed name, display name, description and example value present the field in reports.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class BillToZip extends TextField{
    public BillToZip(){
        super();
    }
    public String getName() {
        return "BillToZip";
    }

    public String getDisplayName() {
        return "Bill To Zip Code";
    }

    public String getDescription() {
        return "Zip code line on Bill To";
    }
    public Object getValue(UserContext context, Object oSource)
                   throws Exception {

       IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
       // An empty default means a missing transaction set, quote or matching customer yields empty
       // text, not null.
       String billZip = "";
       String strRetVal = "";
       IQuoteTransactionSet transactionSet = getIQuoteTransactionSet(oSource);
       if (transactionSet != null){
          if (tset != null ){
              if (tset.getQuote() != null) {
                  for (IQuoteCustomer qc : transactionSet.getCustomerList()) {
                      // Matches are not cut short, so each customer with flag 1 and a customer
                      // record replaces the zip, and the last such customer in list order decides
                      // the value.
                      if ((qc.getWinLoss() == 1) && (qc.getCustomer() != null)) {
                          billZip = qc.getCustomer().getBillZip();  
                      }
                  }
              }
          }
       }
       return billZip;
    }
    public Object getExampleValue() {
        return "72032";
    }
}
