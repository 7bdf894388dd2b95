/*
 * Totals the territory sales credit from the invoices behind an order or order row whose
 * referenced PO is commissioned or a sell PO. For a transaction set it walks every row, reading
 * first the invoice lines of the row's split rows and then the row's own invoice lines; for a
 * single row it does the same for that row only. Each new qualifying invoice is turned into an
 * invoice transaction set by TransactionSet_Factory and valued by the invoices package's
 * TerritorySalesCredit. Each Currency result is added to a running total.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TerritoryInvoiceSalesCredit 
   extends CurrencyField
{
    public String getName() {
        return "TerritoryInvoiceSalesCredit";
    }
    
    public String getDisplayName() {
        return "Territory Invoice Sales Credit";
    }
    
    public String getColumnName() {
        return "Inv Sales Cr";
    }
    
    public String getDescription() {
        return "Invoice territory sales credit";
    }
    
    public Object getValue(UserContext context, Object oSource) throws Exception {
        // runningTotal starts at zero, so when no invoice qualifies, or when the source or the PO
        // fails the test, the result is a zero Currency rather than one wrapping null.
        Currency curRetVal=null,runningTotal=new Currency(BigDecimal.ZERO);
        Currency salesCredit = null;
        // Holds the invoice numbers already credited in this call. The list is local to the call,
        // so an invoice shared by two rows counts once in the set total but also once in each
        // row's own value.
        List <String> invoiceList=new ArrayList<String>();
        
        if (oSource instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oSource;
            CHSC_PO po = tset.getReferencedPO();

            // Only the PO is tested here. Each invoice is tested again below, so invoices that are
            // neither sell nor commissioned are skipped even under a commissioned PO.
            if (po != null && (po.isCommissioned() || po.isSell())) {
            	ArrayList<ITransactionSetRow>rows=tset.getRows();
                for(ITransactionSetRow row:rows){
	                // Split rows are visited before their parent row. An invoice reached both
	                // through a split row and through the parent row is credited on the first
	                // sighting and skipped on the second.
	                if(!row.getSplits().isEmpty()){
	            		ArrayList<ITransactionSetRow>splitRows=row.getSplits();

	                	for(ITransactionSetRow splitRow:splitRows){
                			ArrayList<CHSC_INVOICELINE> invoices = splitRow.getInvoices();
                			for(CHSC_INVOICELINE line:invoices){
                				CHSC_INVOICE invoice=line.getInvoice();
                				if(!invoice.isSell() && !invoice.isCommissioned()){
                					continue;
                				}
                				// The duplicate check uses the invoice number. For example, three
                				// lines of one invoice spread across a row add that invoice's
                				// sales credit once, on the first line.
                				String invoiceEntry=invoice.getInvoiceNumber();
                				if(invoiceList.contains(invoiceEntry)){
                					continue;
                				}
                        		// A new invoice transaction set is built for each invoice that
                        		// passes, with null passed as the factory's first argument.
                        		TransactionSet invSet=TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context,invoice);
                        		ingen.oasis.invoices.grp.TerritorySalesCredit territorySalesCredit=new ingen.oasis.invoices.grp.TerritorySalesCredit();
                        		Object oSalesCredit=territorySalesCredit.getValue(context,invSet);
                    			// A result that is not a Currency adds nothing and leaves the
                    			// number unrecorded, so a later line of the same invoice computes
                    			// it again.
                    			if (oSalesCredit instanceof Currency) {
                    				salesCredit = (Currency) oSalesCredit;
                    				runningTotal.add(salesCredit);
                    				invoiceList.add(invoiceEntry);
                    			}
	                        }
	                    }
                    }
	                // The row's own invoice lines go through the same filter, valuation and
	                // duplicate check as its split rows.
	                ArrayList<CHSC_INVOICELINE> invoices = row.getInvoices();
	                for(CHSC_INVOICELINE line:invoices){
	                	CHSC_INVOICE invoice=line.getInvoice();
	                    if(!invoice.isSell() && !invoice.isCommissioned()){
	                    	continue;
	                    }
	                    String invoiceEntry=invoice.getInvoiceNumber();
	                    if(invoiceList.contains(invoiceEntry)){
	                    	continue;
	                    }
	                    TransactionSet invSet=TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context,invoice);
	                    ingen.oasis.invoices.grp.TerritorySalesCredit territorySalesCredit=new ingen.oasis.invoices.grp.TerritorySalesCredit();
	                    Object oSalesCredit=territorySalesCredit.getValue(context,invSet);
	                    if (oSalesCredit instanceof Currency) {
	                    	salesCredit = (Currency) oSalesCredit;
	                    	runningTotal.add(salesCredit);
	                    	invoiceList.add(invoiceEntry);
	                    }
                	}
            	}
            }
        
        } else if(oSource instanceof ITransactionSetRow) {
        	
            ITransactionSetRow row  = (ITransactionSetRow) oSource;
            ITransactionSet tset = row.getTransactionSet(); 
            CHSC_PO po = tset.getReferencedPO();
            // Row path: the same PO test and the same order of split rows first, then own lines,
            // limited to this one row.
            if(po != null && (po.isCommissioned() || po.isSell())){
		        if(!row.getSplits().isEmpty()){
		            ArrayList<ITransactionSetRow> splitRows = row.getSplits();
		            for(ITransactionSetRow splitRow:splitRows){
		            	ArrayList<CHSC_INVOICELINE> invoices = splitRow.getInvoices();
		            	for(CHSC_INVOICELINE line:invoices){
		        			CHSC_INVOICE invoice = line.getInvoice();
		        			if(!invoice.isSell() && !invoice.isCommissioned()){
		        				continue;
		        			}
		        			String invoiceEntry=invoice.getInvoiceNumber();
		        			if(invoiceList.contains(invoiceEntry)){
		        				continue;
		        			}
		                    TransactionSet invSet=TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context,invoice);
		                    ingen.oasis.invoices.grp.TerritorySalesCredit territorySalesCredit=new ingen.oasis.invoices.grp.TerritorySalesCredit();
		                    Object oSalesCredit=territorySalesCredit.getValue(context,invSet);
		                    if (oSalesCredit instanceof Currency) {
		                    	salesCredit = (Currency) oSalesCredit;
		                    	runningTotal.add(salesCredit);
		                    	invoiceList.add(invoiceEntry);
		                    }
		                }
		            }
		        }
		        ArrayList<CHSC_INVOICELINE> invoices = row.getInvoices();  
		        for(CHSC_INVOICELINE line:invoices){
		        	CHSC_INVOICE invoice=line.getInvoice();
		            if(!invoice.isSell() && !invoice.isCommissioned()){
		            	continue;
		            }
		            String invoiceEntry=invoice.getInvoiceNumber();
		            if(invoiceList.contains(invoiceEntry)){
		            	continue;
		            }
		            TransactionSet invSet=TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context,invoice);
		            ingen.oasis.invoices.grp.TerritorySalesCredit territorySalesCredit=new ingen.oasis.invoices.grp.TerritorySalesCredit();
		            Object oSalesCredit=territorySalesCredit.getValue(context,invSet);
		            if (oSalesCredit instanceof Currency) {
		            	salesCredit = (Currency)oSalesCredit;
		            	runningTotal.add(salesCredit);
		            	invoiceList.add(invoiceEntry);
		            }
		        }
            }
        }
        // curRetVal is the running total object itself, not a copy.
        curRetVal = runningTotal;
        return curRetVal;
    }
    
    
    public boolean isTotalable()
    {
        return true;
    }
    
    public Object getExampleValue(){ 
    	return new Currency(new BigDecimal(100)); 
    }
	
}
