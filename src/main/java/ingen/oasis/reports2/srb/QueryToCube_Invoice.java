/*
 * Runs a query whose rows hold a DBID in column 1 and an invoice ID in column 2, and loads each
 * invoice. It reports percentage progress and adds the invoice's transaction set to the cube when
 * the find panel keeps the invoice and the generator's transaction filter selects the set. Looping
 * ends after the last row or once the generator's stop flag is set. Try-with-resources closes the
 * statement and the result set.
 */
package ingen.oasis.reports2.srb;

import ingen.oasis.invoices.InvoiceFindPanel;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;

import java.sql.ResultSet;
import java.sql.Statement;

public class QueryToCube_Invoice extends QueryToCube
{
	InvoiceFindPanel find;
	
    //-------------------------------------------------------------------------
    //- Constructor  
    //-------------------------------------------------------------------------
    public QueryToCube_Invoice(ReportGenerator rg, InvoiceFindPanel find)
    	throws Exception
    {
    	super(rg);
    	this.find = find;
    }

    public void queryToCube(IGeneratorStatus gs, String strProgress, Cube cube, String strQuery)
        throws Exception
    {
        long nTotalCount = rg.getCountEstimate();
        UserContext context = rg.getContext();
        try (Statement   stmt = context.getAnyConnection().createStatement();
        	 ResultSet  rset = stmt.executeQuery(strQuery);)
        {
            long nCount  = 0;
            int  nLast = -1;
            // rset.next() runs before the stop check, so a stop request is seen only after the
            // next row has been fetched.
            while( rset.next() && !(rg.isStop()) )
            {
            	String strDBID  = rset.getString(1);
            	int    nInvoiceID = rset.getInt(2);
            	CHSC_INVOICE invoice = CHSC_INVOICE_Factory.getInstance().getInvoice(rg.getContext(), strDBID, nInvoiceID);
            	
                if( gs != null )
                {
					nCount++;
					
					// The count is multiplied before dividing in long arithmetic. For example, 250
					// rows of an estimate of 1000 gives 25, whereas dividing first would give 0. A
					// row count above the estimate yields more than 100.
					int nThis = (int)(nCount * 100 / nTotalCount);
					// Sending only on change caps updates at about one per percentage point,
					// however many rows there are.
					if( nThis != nLast )
					{
						nLast = nThis;
						gs.setStatus(strProgress + "Processing Invoice# " + invoice.getInvoiceNumber() + " ...", nLast );
					}
                }

                // The invoice is loaded even when it is dropped here, because the progress message
                // above uses its number.
                if( find.isKeeper(rg.getContext(), invoice) )
                {
                	TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, rg.getContext(), invoice);
	            	if( rg.getTransactionFilter().isSelected( rg.getContext(), tset ) )
	            	{
	            		cube.addRow( tset );
	            	}
                }
            }
        }
    }
}
