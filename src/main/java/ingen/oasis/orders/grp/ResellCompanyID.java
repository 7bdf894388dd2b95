/*
 * Report column showing the referenced PO's BSID, the resell company ID. It works for a
 * transaction set directly, or for a row through its owning set. The result is null when there is
 * no referenced PO or the source is any other type.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class ResellCompanyID extends TextField
{
  @Override
  public String getName()
  {
    return "ResellCompanyID";
  }

  @Override
  public String getDisplayName()
  {
    return "Resell Company ID"; 
  }

  @Override
  public String getColumnName()
  {
    return "Resell Co.";
  }

  @Override
  public String getDescription()
  {
    return "Resell Company ID";
  }

  @Override
  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    String str = null;

    if (oSource instanceof ITransactionSet)
    {
      ITransactionSet tset = (ITransactionSet) oSource;
      if (tset.getReferencedPO() != null)
      {
        str = tset.getReferencedPO().getBSID();	// resell company ID
      }
    }
    else if (oSource instanceof ITransactionSetRow)
    {
      ITransactionSetRow row = (ITransactionSetRow) oSource;
      // A row always shows the same ID as its owning set; the set is used without a null check.
      ITransactionSet tset = row.getTransactionSet();
      if (tset.getReferencedPO() != null)
      {
        str = tset.getReferencedPO().getBSID();	// resell company ID
      }
    }

    return str;
  }

  @Override
  public int getDefaultWidth()
  {
    return 65;
  }

  @Override
  public Object getExampleValue()
  {
    // Sample text only, used to show the column format.
    return "BSID1000";
  }

}
