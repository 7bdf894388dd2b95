/*
 * Report column for an order's representatives. It reads the representatives assigned to a
 * transaction set's referenced PO and adds up their sales percent per rep ID. It exposes the
 * result in two ways: as a "; "-joined list of rep names, and as percentage splits for split
 * reports. Both paths go through getRepSet. That returns null for any source that is not an
 * ITransactionSet, or that has no referenced PO, so those sources give an empty string or a null
 * split array.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.util.StringExtras;

import java.util.ArrayList;

import norian.math.BDMath;
import norian.util.NString;

public class Representative extends TextField
{
  @Override
  public String getName()
  {
    return "Representative";
  }

  @Override
  public String getColumnName()
  {
    return "Representative";
  }


  @Override
  public String getDescription()
  {
    return "Representative";
  }

  @Override
  public int getDefaultWidth()
  {
    return 90;
  }

  @Override
  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
  {
    return split.getValue();
  }

  /**
   * Builds one PercentageSplit per distinct rep ID, in sorted key order. Returns null rather than
   * an empty array when getRepSet gives null.
   */
  public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
  {
    ISplit[] arrISplits = null;

    java.util.HashMap<String, java.math.BigDecimal> hm = getRepSet(context, oTransaction);
    if (hm != null)
    {
      arrISplits = new ISplit[hm.size()];
      int n = 0;
      for (String strRepID : norian.util.HashMap.getAndSortKeys(hm))
      {
        PercentageSplit split = new PercentageSplit(this, strRepID);
        // The summed percent is stored as a fraction, so a rep total of 60 becomes a split
        // percentage of 0.6.
        double d = hm.get(strRepID).doubleValue() / 100.0;
        split.setPercentage(d);
        arrISplits[n++] = split;
      }
    }

    return arrISplits;
  }

  @Override
  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    String str = "";

    java.util.HashMap<String, java.math.BigDecimal> hm = getRepSet(context, oSource);
    if (hm != null)
    {
      for (String strRepID : norian.util.HashMap.getAndSortKeys(hm))
      {
        // A blank ID adds no name and no separator.
        if (StringExtras.isBlankNULL(strRepID)) continue;
        String strRepName = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeName(context, strRepID);

        // str starts as "" here, so "; " is added only once a name is already present; reps A and
        // B give "A; B".
        if (str == null)
          str = "";
        else if (!StringExtras.isBlankNULL(str))
          str += "; ";
        str += strRepName;
      }
    }

    return str;
  }

  /**
   * Returns a map from rep ID to combined sales percent, or null when the source is not an
   * ITransactionSet or has no referenced PO. Blank rep IDs are left out.
   */
  java.util.HashMap<String, java.math.BigDecimal> getRepSet(UserContext context, Object oSource) throws Exception
  {
    java.util.HashMap<String, java.math.BigDecimal> hm = null;

    if (oSource instanceof ITransactionSet)
    {
      ITransactionSet tset = (ITransactionSet) oSource;

      if (tset.getReferencedPO() != null)
      {
        tset.getReferencedPO().getAgencySplitString(tset.getConnection());
        ArrayList<IAssignedRepresentative> v = tset.getRepresentatives(tset.getReferencedPO());
        hm = new java.util.HashMap<String, java.math.BigDecimal>();
        for (int nIndex = 0; nIndex < v.size(); nIndex++)
        {
          IAssignedRepresentative rep = v.get(nIndex);
          String strRepID = rep.getRepresentativeID();
          if (NString.blank(strRepID)) continue;

          // Duplicate rep entries are summed into one map entry; entries of 30 and 20 for the same
          // ID give 50. The first entry for an ID passes the absent (null) map value to
          // BDMath.add.
          java.math.BigDecimal bd = BDMath.add(hm.get(strRepID), rep.getSalesPercent());
          hm.put(strRepID, bd);
        }
      }
    }

    return hm;
  }

  @Override
  public String getExampleValue()
  {
    return "Representative";
  }

}
