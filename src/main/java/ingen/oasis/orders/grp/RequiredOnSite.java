/*
 * Report column showing the date material is required on site, taken from the referenced PO of a
 * transaction set, or of a row's transaction set. The Date is turned into text by formatValue, and
 * the result is null when there is no PO or no date.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.util.Date;

public class RequiredOnSite extends TextField
{
  @Override
  public String getName()
  {
    return "RequiredOnSite";
  }

  @Override
  public String getColumnName()
  {
    return "Required On Site";
  }


  @Override
  public String getDescription()
  {
    return "Date Material is Required on Site";
  }

  @Override
  public int getDefaultWidth()
  {
    return 75;
  }

  @Override
  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    CHSC_PO po;
    String str = null;
    Date ROSDate = null;

    if (oSource instanceof ITransactionSet)
    {
      ITransactionSet tset = (ITransactionSet) oSource;
      if (tset.getReferencedPO() != null)
      {
        po = tset.getReferencedPO();
        ROSDate = po.getRequiredOnSite();
        // The instanceof test alone already excludes null.
        if ((ROSDate != null) && (ROSDate instanceof Date))
        {
          str = formatValue(context,ROSDate);
        }
      }
    }
    else if (oSource instanceof ITransactionSetRow)
    {
      ITransactionSetRow row = (ITransactionSetRow) oSource;
      // A row reaches its PO through its owning set; the set itself is not null-checked.
      po = row.getTransactionSet().getReferencedPO();
      ROSDate = (po != null) ? po.getRequiredOnSite() : null;
      if ((ROSDate != null) && (ROSDate instanceof Date))
      {
        str = formatValue(context,ROSDate);
      }
    }

    return str;
  }

  @Override
  public String formatValue(UserContext context, Object oValue) throws Exception
  {
   // For a Date, the text kept is everything in Date.toString() before the first space.
   if ((oValue != null) &&(oValue instanceof Date))
    {
      String str = oValue.toString().trim();
      if ((str !=null) &&  !str.isEmpty())
      {
        str = str.substring(0,str.indexOf(" "));
        return str;
     }

    }
    // Non-Date values and empty Date text fall back to formatShortValue.
    return formatShortValue(context,oValue);
  }

  @Override
  public Object getExampleValue()
  {
    return "YYYY/MM/DD";
  }

}
