/*
 * Keeps an ordered list of filters and hands out string IDs equal to their one-based positions, so
 * each filter can be found again by its ID.
 */
package ingen.oasis.reports2.srb.filter;

import ingen.oasis.interapp.reports.IFilter;

import istad.math.Intenger;

import java.util.ArrayList;

public class FilterRegistry
{
   ArrayList<IFilter> al;
   
   public FilterRegistry()
   {
      al = new ArrayList<IFilter>();
   }
   
   public void reset()
   {
      al.clear();
   }
   
   public String register(IFilter filter)
   {
      String strID = null;
      
      al.add(filter);
      int n = al.size();
      
      // The ID is the new list size, so the first filter gets "1"; registering one filter twice
      // yields two IDs.
      strID = ""+n;
      return strID;
   }
   
   public IFilter getFilter(String strID)
   {
      IFilter filter = null;
      int n = Intenger.parse(strID);
      // IDs below 1 or past the end give null; "3" maps to index 2.
      if (n > 0)
      {
         n--;
         if (n < al.size())
         {
            filter = al.get(n);
         }
      }
      return filter;
   }
}
