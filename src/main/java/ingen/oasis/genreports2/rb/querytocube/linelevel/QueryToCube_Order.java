/*
 * Runs a report query whose first two columns identify purchase orders by database ID and order
 * ID, loads each order, and adds its lines to the cube at line level. An order must pass the find
 * panel's keeper test, and then each row of its transaction set must pass the report generator's
 * transaction filter. A set with no rows is added whole instead. Progress goes to the optional
 * status sink, and the loop ends early once the generator reports a stop.
 */
package ingen.oasis.genreports2.rb.querytocube.linelevel;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.QueryToCube;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.orders.POFindPanel;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import java.sql.ResultSet;
import java.sql.Statement;

public class QueryToCube_Order extends QueryToCube
{
  /**
   * Find panel whose keeper test decides which loaded orders are reported.
   */
  POFindPanel find;

  public QueryToCube_Order(ReportGenerator rg, POFindPanel find) throws Exception
  {
    super(rg);
    this.find = find;
  }

  @Override
  public void queryToCube(IGeneratorStatus gs, String strProgress, Cube cube, String strQuery) throws Exception
  {
    long nTotalCount = rg.getCountEstimate();

    UserContext context = rg.getContext();

    try (
      Statement stmt = context.getAnyConnection().createStatement();
      ResultSet rset = stmt.executeQuery(strQuery);)
    {
      long nCount = 0;
      // Starts below every possible percentage so the first order always posts a status; with an
      // estimate of 400, orders 1 to 3 give 0 percent and order 4 gives 1, so the text changes
      // once per percent.
      int nLast = -1;
            
      while(rset.next() && !rg.isStop())
      {
        String strDBID = rset.getString(1);
        int nPOID = rset.getInt(2);
        CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(context, strDBID, nPOID);

        if(gs != null)
        {
          nCount ++;
          int nThis = (int) (nCount * 100 / nTotalCount);
          if(nThis != nLast)
          {
            nLast = nThis;
            gs.setStatus(strProgress + "Processing PO# " + po.getPONumber() + " ...", nLast);
          }
        }

        if(find.isKeeper(context, po))
        {
          ITransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po.getDBID(), po.getPOID());
          if(tset != null)
          {
            // A set with an empty row list still reaches the cube as a single set-level row.
            if(tset.getRows().size() > 0)
            {
              for(ITransactionSetRow row : tset.getRowsForTransaction(po))
              {
                if(rg.getTransactionFilter().isSelected(context, row))
                {
                  cube.addRowLineLevel(row, tset);
                }
              }
            }
            else //line-less
            {
              cube.addRow(tset);
            }
          }
        }
      }
    }
  }

}
