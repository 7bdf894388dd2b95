/*
 * Report column listing manufacturer sales-order numbers. A resell TransactionSet collects
 * distinct non-blank MFG order numbers from every shipment line of every row. Other transaction
 * sets supply them through getSONumbers(null), and a row uses its own shipment lines. Every list
 * goes through toList, which removes duplicates and joins with "; ". Any other source, including a
 * _CHSC_PO, returns null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.orders.resell.TransactionSet;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.util.StringExtras;

import java.util.ArrayList;

public class SONumber extends TextField
{
  @Override
  public String getName()
  {
    return "SONumber";
  }

  @Override
  public String getDisplayName()
  {
    return "SONumber (List)";
  }

  @Override
  public String getColumnName()
  {
    return "SO No.";
  }

  @Override
  public String getDescription()
  {
    return "Manufacturer sales order number";
  }

  @Override
  public int getDefaultWidth()
  {
    return 90;
  }

  @Override
  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    _CHSC_PO po;
    String str = null;

    if (oSource instanceof _CHSC_PO)
    {
      po = (_CHSC_PO) oSource;
    }
    else if (oSource instanceof ITransactionSet)
    {
      ITransactionSet tset = (ITransactionSet) oSource;
      String[] astr = null;
      // Resell sets build the list from shipment lines instead of asking the set for SO numbers.
      if (tset instanceof TransactionSet)
      {
        ArrayList<String> alSONumbers = new ArrayList<String>();
        for(ITransactionSetRow row : tset.getRows())
        {
          for(CHSC_SHIPMENTLINE sl : row.getShipments())
          {
            // Keeps first-seen order and skips repeats, so the same order shipped on several lines
            // appears once.
            if(!StringExtras.isBlankNULL(sl.getMFGOrder()) && !alSONumbers.contains(sl.getMFGOrder()))
            {
              alSONumbers.add(sl.getMFGOrder());
            }
          }
        }

        astr = new String[alSONumbers.size()];
        astr = alSONumbers.toArray(astr);
      }
      else
      {
        astr = tset.getSONumbers(null);
      }
      str = toList(astr);
    }
    else if (oSource instanceof ITransactionSetRow)
    {
      ITransactionSetRow row = (ITransactionSetRow) oSource;

      ArrayList<String> alValues = new ArrayList<String>();
      // The row list may hold duplicates; toList removes them.
      for(CHSC_SHIPMENTLINE sl : row.getShipments())
      {
        if(!StringExtras.isBlankNULL(sl.getMFGOrder()))
        {
          alValues.add(sl.getMFGOrder());
        }
      }

      String[] arrValues = new String[alValues.size()];
      int nIndex=0;
      for(String value : alValues)
      {
        arrValues[nIndex] = value;
        nIndex++;
      }

      str = toList(arrValues);
    }

    return str;
  }

  /**
   * Joins distinct values in first-seen order; {"A","B","A"} gives "A; B". A null or empty array
   * gives null, not "".
   */
  String toList(String[] astr)
  {
    String str = null;
    if ((astr != null) && (astr.length > 0))
    {
      ArrayList<String> alValues = new ArrayList<String>();
      for (String s : astr)
      {
        if (!alValues.contains(s))
        {
          if (str == null)
            str = "";
          else
            str += "; ";
          str += s;
          alValues.add(s);
        }

      }
    }
    return str;
  }

  @Override
  public Object getExampleValue()
  {
    return "SO253928";
  }

}
