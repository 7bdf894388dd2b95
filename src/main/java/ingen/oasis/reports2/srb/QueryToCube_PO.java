/*
 * Runs a query that gives a DBID and a PO ID per row, and loads each PO. It reports percentage
 * progress and adds the PO's transaction set to the cube only when the find panel keeps the PO and
 * the generator's transaction filter selects the set. Looping stops after the last row or when the
 * generator's stop flag is set, and try-with-resources closes the statement and result set.
 */
package ingen.oasis.reports2.srb;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.orders.POFindPanel;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import java.sql.ResultSet;
import java.sql.Statement;

public class QueryToCube_PO extends QueryToCube
{
	POFindPanel find;
	
    //-------------------------------------------------------------------------
    //- Constructor  
    //-------------------------------------------------------------------------
    public QueryToCube_PO(ReportGenerator rg, POFindPanel find)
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
        try (
        		Statement   stmt = context.getAnyConnection().createStatement();
        		ResultSet  rset = stmt.executeQuery(strQuery);)
        {
            long nCount  = 0;
            int  nLast = -1;
            // The stop flag is checked after each fetch, so one fetched row can be left
            // unprocessed when stopping.
            while( rset.next() && !(rg.isStop()) )
            {
            	String strDBID = rset.getString(1);
            	int    nPOID   = rset.getInt(2);
            	CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(rg.getContext(), strDBID, nPOID);
            	
                if( gs != null )
                {
					nCount++;
					
					// For example, 30 rows of an estimated 120 gives 3000 / 120 = 25. The long
					// math keeps the multiply from truncating.
					int nThis = (int)(nCount * 100 / nTotalCount);
					if( nThis != nLast )
					{
						nLast = nThis;
						gs.setStatus(strProgress + "Processing PO# " + po.getPONumber() + " ...", nLast );
					}
                }

                // The PO is loaded before this test because the progress text needs its number.
                if( find.isKeeper(rg.getContext(), po) )
                {
                	ITransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, rg.getContext(), po);
                	if( rg.getTransactionFilter().isSelected( rg.getContext(), tset ) )
                	{
                		cube.addRow( tset );
                	}
                }
            }
        }
    }
}
