/*
 * Exposes an order line's internal line UID as a groupable, non-totalable text column. The value
 * is read from the row's customer PO line and wrapped as a BigDecimal, and any other source gives
 * null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Internal unique OASIS number identifying an individual order line
 */
public class LineUID extends TextField
{
  public String getName()
  {
    return "LineUID";
  }

  public String getDescription()
  {
    return "Internal unique OASIS number identifying an individual order line";
  }

  public Object getValue(UserContext context, Object source) throws Exception
  {
    BigDecimal bd = null;

    // Only order lines have a line UID
    if (source instanceof ITransactionSetRow)
    {
      ITransactionSetRow row = (ITransactionSetRow) source;
      // The BigDecimal is built from whatever getLineUID returns, through the matching
      // constructor.
      bd = new BigDecimal(row.getCustomerPOLine().getLineUID());
    }

    return bd;
  }

  public int getDefaultWidth()
  {
    return 30;
  }

  public boolean canGroup()
  {
    return true;
  }

  public Object getExampleValue()
  {
    return "1";
  }

  public JPanel getFilterPanel(UserContext context, ArrayList values) throws Exception
  {
    // An empty panel is returned, so this column's filter panel has no inputs.
    return new JPanel();
  }

  public boolean isTotalable()
  {
    return false;
  }
}
