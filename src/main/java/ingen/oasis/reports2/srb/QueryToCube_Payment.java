/*
 * Builds a payment straight from each row of the query and reports percentage progress. It adds
 * the payment itself to the cube when the find panel keeps it and the transaction filter selects
 * it. Looping stops at the last row or on the generator's stop flag.
 */
package ingen.oasis.reports2.srb;

import ingen.oasis.payments.PaymentFindPanel;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.sql.ResultSet;
import java.sql.Statement;

public class QueryToCube_Payment extends QueryToCube
{
	// fields
	PaymentFindPanel find;
	
    //-------------------------------------------------------------------------
    //- Constructor  
    //-------------------------------------------------------------------------
    public QueryToCube_Payment(ReportGenerator rg, PaymentFindPanel find)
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
            while( rset.next() && !(rg.isStop()) )
            {
            	// The payment is built from the current row, not looked up by ID, so the query
            	// must return the columns this constructor reads.
            	CHSC_PAYMENT payment = new CHSC_PAYMENT(context, rset);
                if( gs != null )
                {
					nCount++;
					
					// For example, 7 rows of an estimate of 700 gives 700 / 700 = 1.
					int nThis = (int)(nCount * 100 / nTotalCount);
					if( nThis != nLast )
					{
						nLast = nThis;
						gs.setStatus(strProgress + "Processing Payment# " + payment.getCheckNumber() + " ...", nLast );
					}
                }

                // && short-circuits, so the transaction filter runs only for payments the find
                // panel keeps.
                if( find.isKeeper(context, payment) &&
                	rg.getTransactionFilter().isSelected( rg.getContext(), payment ) )
                {
            		cube.addRow( payment );
                }
            }
        }
    }
}
