/*
 * Builds set-level report rows for quotes. A report query supplies database ID and quote ID pairs,
 * and each quote is loaded and checked by the find panel. A kept quote's transaction set is added
 * to the cube as one row when the report generator's transaction filter selects it. Progress goes
 * to the optional status sink, naming the quote's project, and the loop ends early once the
 * generator reports a stop. Reads share one context with a transaction started, which is closed
 * after the loop.
 */
package ingen.oasis.genreports2.rb.querytocube.setlevel;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.QueryToCube;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteFindPanel;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.sql.Statement;

public class QueryToCube_Quote extends QueryToCube
{
  QuoteFindPanel find;

  public QueryToCube_Quote(ReportGenerator rg, QuoteFindPanel find) throws Exception
  {
    super(rg);
    this.find = find;
  }

  @Override
  public void queryToCube(IGeneratorStatus gs, String strProgress, Cube cube, String strQuery) throws Exception
  {
    long nTotalCount = rg.getCountEstimate();

    try(UserContext context = rg.getContext().startTransaction())
    {
      try(
              Statement stmt = context.getAnyConnection().createStatement();
              ResultSet rset = stmt.executeQuery(strQuery);)
      {
        long nCount = 0;
        int nLast = -1;
        
        while(rset.next() && !rg.isStop())
        {
          String strDBID = rset.getString(1);
          int nQuoteID = rset.getInt(2);
          QUOTE quote = QUOTE_Factory.getInstance().getQuote(context, strDBID, nQuoteID);
          
          if(gs != null)
          {
            nCount ++;
            // Percent of the estimated count, posted only on change; because the last value starts
            // at -1, the first quote always posts.
            int nThis = (int) (nCount * 100 / nTotalCount);
            if(nThis != nLast)
            {
              nLast = nThis;
              gs.setStatus("Processing quote " + quote.getProject() + " ...", nLast);
            }
          }
          
          if(find.isKeeper(context, quote))
          {
            IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, context, quote);
            if(rg.getTransactionFilter().isSelected(context, qts))
            {
              cube.addRow(qts);
            }
          }
        }
      }
    }
  }
}
