/*
 * Sorts report filters into two groups: those expressible in SQL and those checked against each
 * transaction. Filters are registered one at a time and merge into an existing entry of the same
 * group when one accepts them. getSQLFilter then builds the query condition from the SQL group,
 * isSelected tests each transaction against the calculated group, and getVisual describes both.
 * reset empties both groups.
 */
package ingen.oasis.reports2.srb.filter;

import ingen.oasis.interapp.reports.IFilter;

import istad.chs.UserContext;

import java.util.ArrayList;

public class TransactionFilter
{
   ArrayList<IFilter> alSQL;
   ArrayList<IFilter> alCalculated;
   
   public TransactionFilter()
   {
      alSQL        = new ArrayList<IFilter>();
      alCalculated = new ArrayList<IFilter>();
   }
   
   public void reset()
   {
      alSQL.clear();
      alCalculated.clear();
   }

   public String getVisual()
   {
      // Stays null when no filter is held; otherwise entries are joined with " AND ", SQL ones
      // first, as in "a AND b AND c".
      String str = null;
      
      for (IFilter f : alSQL)
      {
         if (str == null)
         {
            str = "";
         }
         else
         {
            str += " AND ";
         }
         str += f.getVisual();
      }
      
      for (IFilter f : alCalculated)
      {
         if (str == null)
         {
            str = "";
         }
         else
         {
            str += " AND ";
         }
         str += f.getVisual();
      }
      return str;
   }

   public void register(IFilter filter) throws Exception
   {
      // Each existing filter in the matching group is offered the new one; the first whose merge
      // returns true absorbs it and nothing is added, otherwise the result of cloneFilter is
      // appended.
      if (filter.isSQL())
      {
         //See if one of them merges with this one...fairly simple algorithm -----------
         boolean bMerged = false;

         for (IFilter f : alSQL)
         {
            if (f.merge(filter))
            {
               bMerged = true;
               break;
            }
         }
         
         if (!bMerged)
         {
            alSQL.add(filter.cloneFilter());
         }
      }
      else
      {
         //See if one of them merges with this one...fairly simple algorithm -----------
         boolean bMerged = false;
         IFilter fZap = null;

         for (IFilter f : alCalculated)
         {
            if (f.merge(filter))
            {
               bMerged = true;
               
               //Did merging with this one "clear" it out?
               if (f.isEmpty())
               {
                  fZap = f;
               }
               break;
            }
         }
         
         // A calculated filter that merging left empty is dropped, so it no longer takes part in
         // isSelected.
         if (fZap != null)
         {
            alCalculated.remove(fZap);
         }

         if (!bMerged)
         {
            alCalculated.add(filter.cloneFilter());
         }
      }
   }

   public String getSQLFilter(String strCM)
   {
      // Null when no SQL filter exists, which lets callers tell "no condition" from a real one;
      // strCM is passed unchanged to each filter.
      String strSQL = null;
      
      for (IFilter f : alSQL)
      {
         if (strSQL == null)
         {
            strSQL = "";
         }
         else
         {
            strSQL += " AND ";
         }
         strSQL += f.getSQLFilter(strCM);
      }

      return strSQL;
   }

   public boolean isSelected(UserContext context, Object oTransaction) throws Exception
   {
      // Starts true so a transaction passes when no calculated filter exists; the first filter
      // that rejects it ends the loop.
      boolean bSelected = true;

      for (IFilter f : alCalculated)
      {
         if (!f.isSelected(context, oTransaction))
         {
            bSelected = false;
            break;
         }
      }
      
      return bSelected;
   }
}
