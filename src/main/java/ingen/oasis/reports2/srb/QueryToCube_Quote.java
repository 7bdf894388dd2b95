/*
 * Runs a query giving a DBID and a quote ID per row, and loads each quote. It reports percentage
 * progress and adds the quote's transaction set to the cube when the generator's transaction
 * filter selects it. No find panel is involved, so the query and the filter alone decide which
 * quotes are included. Looping stops at the last row or on the generator's stop flag.
 */
package ingen.oasis.reports2.srb;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.sql.Statement;

public class QueryToCube_Quote extends QueryToCube
{
    //-------------------------------------------------------------------------
    //- Constructor  
    //-------------------------------------------------------------------------
    public QueryToCube_Quote(ReportGenerator rg)
    	throws Exception
    {
    	super(rg);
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
            	String strDBID = rset.getString(1);
            	int    nQuoteID   = rset.getInt(2);
            	QUOTE quote = QUOTE_Factory.getInstance().getQuote(rg.getContext(), strDBID, nQuoteID);
            	
                if( gs != null )
                {
					nCount++;
					
					// For example, 5 rows of an estimate of 20 gives 500 / 20 = 25, and the update
					// goes out only when that value changes.
					int nThis = (int)(nCount * 100 / nTotalCount);
					if( nThis != nLast )
					{
						nLast = nThis;
						gs.setStatus("Processing quote " + quote.getProject() + " ...", nLast );
					}
                }

            	// Every fetched quote gets a transaction set built here, whether the filter keeps
            	// it or not.
            	IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, rg.getContext(), quote);
            	if( rg.getTransactionFilter().isSelected( rg.getContext(), qts ) )
            	{
            		cube.addRow( qts );
            	}
            }
        }
    }
}
