/*
 * Computes a quote report value by summing the amount invoiced to customers over the purchase
 * orders placed from the quote. getValue accepts a whole quote transaction set, a customer split,
 * a customer-customer split, or a single quote row. Each path loads the quote's order data,
 * resolves each linked PO to its order transaction set through TransactionSet_Factory, and lets
 * the orders-side CustomerInvoiced field price that set or row, adding the results into one
 * Currency. The split paths keep only POs whose distributor ID matches the quoting customer, and
 * the row path keeps only PO rows with the same part number and manufacturer.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.orders.grp.CustomerInvoiced;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.util.NString;

/**
 * Amount invoiced to the customer for the purchase orders placed from a quote
 */
public class POCustomerInvoiced extends CurrencyField {

  @Override
  public String getName() {
    return "POCustomerInvoiced";
  }

  @Override
  public String getDisplayName() {
    return "Customer Invoiced";
  }

  @Override
  public String getColumnName() {
    return "Customer Inv";
  }

  @Override
  public String getDescription() {
    return "Amount invoiced of customer orders";
  }

  @Override
  public Object getValue(UserContext context, Object oSource) throws Exception {
    // Running total for all branches; a source of any other type gets this newly constructed
    // Currency back unchanged.
    Currency totalCurr = new Currency();
    if(oSource instanceof IQuoteTransactionSet) {
      IQuoteTransactionSet tset=(IQuoteTransactionSet)oSource;
      // Order data is loaded before the PO list is read; each branch repeats this step on its own
      // quote set.
      tset.loadOrderData(0);
      ArrayList<IQTSPO> qPOs=tset.getPOData();
      if(qPOs!=null) {
        // Every PO that resolves to a transaction set adds its whole-order invoiced amount: orders
        // invoiced at 100 and 50 give 150.
        for(IQTSPO qPO:qPOs) {
          CHSC_PO po=qPO.getPO();
          if(po!=null) {
            ITransactionSet poSet=TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
            if(poSet!=null) {
              CustomerInvoiced orderCustomerInvoiced=new CustomerInvoiced();
              Currency orderCurr=(Currency)orderCustomerInvoiced.getValue(context, poSet);
              // add is called for its effect on totalCurr; its return value is not kept.
              totalCurr.add(orderCurr);
            }
          }
        }
      }
    }
    else if(oSource instanceof QuoteCustomerSplit) {
      QuoteCustomerSplit qcSplit=(QuoteCustomerSplit)oSource;
      IQuoteTransactionSet tset=qcSplit.getQuoteTransactionSet();
      tset.loadOrderData(0);
      ArrayList<IQTSPO> qPOs=tset.getPOData();
      if(qPOs!=null) {
        String strQuoteCustID="";
        // Distributor ID wins; the representative ID is used only when the distributor ID is blank
        // or null.
        if(!StringExtras.isBlankNULL(qcSplit.getQuoteCustomer().getDistributorID())) {
          strQuoteCustID=qcSplit.getQuoteCustomer().getDistributorID();
        }
        else if(!StringExtras.isBlankNULL(qcSplit.getQuoteCustomer().getRepresentativeID())) {
          strQuoteCustID=qcSplit.getQuoteCustomer().getRepresentativeID();
        }
        for(IQTSPO qPO:qPOs) {
          CHSC_PO po=qPO.getPO();
          if(po!=null) {
            ITransactionSet poSet=TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
            if(poSet!=null) {
              String strPOCustomerID=po.getDistributorID();
              // The chosen quote ID is always compared with the PO's distributor ID, so a quote
              // customer known only by representative ID R1 counts POs whose distributor ID is R1.
              if(NString.equals(strQuoteCustID, strPOCustomerID)) {
                CustomerInvoiced orderCustomerInvoiced=new CustomerInvoiced();
                Currency orderCurr=(Currency)orderCustomerInvoiced.getValue(context, poSet);
                totalCurr.add(orderCurr);
              }
            }
          }
        }
      }
    }
    else if(oSource instanceof QuoteCustomerCustomerSplit) {
      QuoteCustomerCustomerSplit qccSplit=(QuoteCustomerCustomerSplit)oSource;
      IQuoteTransactionSet tset=qccSplit.getQuoteTransactionSet();
      tset.loadOrderData(0);
      ArrayList<IQTSPO> qPOs=tset.getPOData();
      if(qPOs!=null) {
        String strQuoteCustID="";
        // Same selection as the customer split, with the quoting customer taken from the
        // customer-customer pair.
        if(!StringExtras.isBlankNULL(qccSplit.getCustomerCustomer().getQuotingCustomer().getDistributorID())) {
          strQuoteCustID=qccSplit.getCustomerCustomer().getQuotingCustomer().getDistributorID();
        }
        else if(!StringExtras.isBlankNULL(qccSplit.getCustomerCustomer().getQuotingCustomer().getRepresentativeID())) {
          strQuoteCustID=qccSplit.getCustomerCustomer().getQuotingCustomer().getRepresentativeID();
        }
        for(IQTSPO qPO:qPOs) {
          CHSC_PO po=qPO.getPO();
          if(po!=null) {
            ITransactionSet poSet=TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
            if(poSet!=null) {
              String strPOCustomerID=po.getDistributorID();
              if(NString.equals(strQuoteCustID, strPOCustomerID)) {
                CustomerInvoiced orderCustomerInvoiced=new CustomerInvoiced();
                Currency orderCurr=(Currency)orderCustomerInvoiced.getValue(context, poSet);
                totalCurr.add(orderCurr);
              }
            }
          }
        }
      }
    }
    else  if(oSource instanceof IQuoteTransactionSetRow) {
      IQuoteTransactionSetRow quoteRow=(IQuoteTransactionSetRow)oSource;
      //first get the PO for this quote
      IQuoteTransactionSet quoteTSet=quoteRow.getTransactionSet();
      quoteTSet.loadOrderData(0);
      ArrayList<IQTSPO> alQuotePOs=quoteTSet.getPOData();
      if(alQuotePOs!=null) {
        for(IQTSPO qPO:alQuotePOs) {
          CHSC_PO po=qPO.getPO();
          if(po!=null) {
            //check to see if the item is on this po
            ITransactionSet poSet=TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
            if(poSet!=null) {
              for(ITransactionSetRow poRow:poSet.getRows()) {
                // A row whose match or invoiced lookup throws adds nothing, and the remaining rows
                // are still checked.
                try {
                  //match by part number and manufacturer
                  if(NString.equals(quoteRow.getPartNumber(), poRow.getPartNumber()) &&
                    NString.equals(poRow.getManufacturerID(), quoteRow.getManufacturerID())) {
                    //found the matching item so add up the invoiced amount
                    CustomerInvoiced orderCustomerInvoiced=new CustomerInvoiced();
                    // CustomerInvoiced is priced on a single PO row here; a part that appears on
                    // two POs adds both rows.
                    Currency orderCurr=(Currency)orderCustomerInvoiced.getValue(context, poRow);
                    totalCurr.add(orderCurr);

                  }
                }
                catch(Exception e) {}
              }
            }
          }
        }
      }
    }
    return(totalCurr);
  }

  @Override
  public boolean isTotalable() {
    // Reports this field to CurrencyField callers as one whose values can be totalled.
    return true;
  }

  public Object getExampleValue() {
    // Fixed sample amount of 150, independent of any quote.
    return new Currency(new BigDecimal(150));
  }

}
