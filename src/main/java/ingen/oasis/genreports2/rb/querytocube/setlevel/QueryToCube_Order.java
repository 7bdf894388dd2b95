/*
 * Adds purchase orders to a report cube as whole transaction sets, either from a report query or
 * from an array of orders. The query path first reads every database ID and order ID pair into a
 * list and closes the result set, then loads and processes each order. Both paths keep an order
 * only if the find panel keeps it and the report generator's transaction filter selects its set.
 * Each path runs on its own context with a transaction started, which is closed when the method
 * ends.
 */
package ingen.oasis.genreports2.rb.querytocube.setlevel;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.QueryToCube;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.orders.POFindPanel;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norian.util.Debug;

public class QueryToCube_Order extends QueryToCube
{
  POFindPanel find;

  public QueryToCube_Order(ReportGenerator rg, POFindPanel find) throws Exception
  {
    super(rg);
    this.find = find;
  }

  /**
   * Holds one query row's key, read from column 1 (database ID) and column 2 (order ID) of the
   * result set's current row.
   */
  public class DBID_POID
  {
    String strDBID;
    int nPOID;
    public DBID_POID(ResultSet rsetIDs) throws SQLException
    {
      strDBID = rsetIDs.getString(1);
      nPOID = rsetIDs.getInt(2);
    }
  }

  @Override
  public void queryToCube(IGeneratorStatus gs, String strProgress, Cube cube, String strQuery) throws Exception
  {
    long nTotalCount = rg.getCountEstimate();


    // Keys are collected before any order is loaded, so order loading runs after the query's
    // statement and result set are closed.
    ArrayList<DBID_POID> al = new ArrayList<DBID_POID>();

    try(UserContext context = rg.getContext().startTransaction())
    {
      try(Statement stmt = context.getAnyConnection().createStatement(); ResultSet rsetIDs = stmt.executeQuery(strQuery);)
      {
        // A stop request ends collection, and only the keys read so far are processed.
        while(rsetIDs.next() && !rg.isStop())
        {
          al.add(new DBID_POID(rsetIDs));
        }
      }
      
      long nCount = 0;
      int nLast = -1;
      
      for(DBID_POID dp : al)
      {
        CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(context, dp.strDBID, dp.nPOID);
        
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
            if(rg.getTransactionFilter().isSelected(context, tset))
            {
              cube.addRow(tset);
            }
          }
        }
      }
    }
  }

  @Override
  public void addToCube(Cube cube, Object[] arrTransactions) throws Exception
  {
    if(arrTransactions != null)
    {
      if(arrTransactions.length > 0)
      {
        // The array's runtime type must be CHSC_PO[]. A plain Object[] holding orders fails this
        // test too, and any such array is logged and rejected with an exception.
        if(!(arrTransactions instanceof CHSC_PO[]))
        {
          Debug.getInstance().log("O4 Customizable Reports - Attempt to process a Set-level order report without orders");
          throw new Exception("O4 Customizable Reports - Attempt to process a Set-level order report without orders");
        }

        try(UserContext context = rg.getContext().startTransaction())
        {
          CHSC_PO [] arrOrders = (CHSC_PO[]) arrTransactions;
          for(CHSC_PO po : arrOrders)
          {
            if(find.isKeeper(context, po))
            {
              ITransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po.getDBID(), po.getPOID());
              if(tset != null)
              { 
                if(rg.getTransactionFilter().isSelected(context, tset))
                {
                  cube.addRow(tset);
                }
              } 
            }
          }
        }
      }
    }
  }
}
