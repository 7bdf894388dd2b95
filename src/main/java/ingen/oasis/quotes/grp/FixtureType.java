/*
 * Report field for item fixture types. A single quote row gives its own type. Any other source is
 * resolved to its transaction set, and the distinct types of all its rows are joined with "; " in
 * the order they are first seen.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.util.StringExtras;

import java.util.ArrayList;

public class FixtureType extends TextField
{
  /**
   *  Returns the internal name of the object
   *  Used to determine if the sql exists based on the table definition
   */
   public String getName()
   {
      return("FixtureType");
   }

   public String getColumnName()
   {
      return("Fixture Type");
   }

   public String getDescription()
   {
      return("Item fixture type");
   }

   public Object getValue(UserContext context, Object oSource) throws Exception
   {
    String str = null;

    // A row source yields only that row's type, with no joining or removal of repeats.
    if (oSource instanceof IQuoteTransactionSetRow)
    {
       IQuoteTransactionSetRow tsr = (IQuoteTransactionSetRow) oSource;

       str = tsr.getType();
    }
    else
    {
      IQuoteTransactionSet tset = (IQuoteTransactionSet) super.getIQuoteTransactionSet(oSource);

      if(tset != null)
      {
         // Holds the types already added so that each type appears only once; for example, rows
         // A1, B2, A1 give "A1; B2".
         ArrayList<String> alFixtureTypes = new ArrayList<String>();

         for (IQuoteTransactionSetRow row : tset.getRows())
         {
            String strFixtureType = row.getType();

            //  Verify that we have not seen it so far
            if (! alFixtureTypes.contains(strFixtureType))
            {
              //  Has not been seen so far
              if (str == null)
              {
               str = "";
              }
              else
              {
               // If only blank types have been added so far, no separator is added, so the result
               // never starts with "; ".
               if (! StringExtras.isBlankNULL(str))
               {
                 str = str + "; ";
               }
              }

              str = str + strFixtureType;

              alFixtureTypes.add(strFixtureType);
            }
         }
      }
    }

    // This is null when no transaction set is found or the set has no rows.
    return str;
   }

   public Object getExampleValue()
   {
      return "A1";
   }

}
