/*
 * Report text field that returns the bill-to state of the quote customer whose win/loss flag is 1.
 * Fixed name, display name, description and example value present the field in reports.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class BillToState extends TextField{
    public BillToState(){
        super();
    }
    public String getName() {
        return "BillToState";
    }

    public String getDisplayName() {
        return "Bill To State";
    }

    public String getDescription() {
        return "State line on Bill To";
    }
    public Object getValue(UserContext context, Object oSource)
                   throws Exception {

       IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
       // Starts as an empty string, so the field returns empty text rather than null when there is
       // no transaction set, no quote or no matching customer.
       String billState = "";

       String strRetVal = "";
       IQuoteTransactionSet transactionSet = getIQuoteTransactionSet(oSource);
       if (transactionSet != null){
          if (tset != null ){
              if (tset.getQuote() != null) {
                  // Each customer with flag 1 and a customer record overwrites the result, so when
                  // two customers match, the later one in the list is returned.
                  for (IQuoteCustomer qc : transactionSet.getCustomerList()) {
                      if ((qc.getWinLoss() == 1) && (qc.getCustomer() != null)) {
                          billState = qc.getCustomer().getBillState();  
                      }
                  }
              }
          }
       }
       return billState;
    }
    public Object getExampleValue() {
        return "Arkansas";
    }
}
