/*
 * Computes earnings as a percentage of sell for a report column. getValue asks the Sell and
 * SellEarnings fields for their currency amounts and puts earnings over sell in a PercentTotaller.
 * getSplitValue hands that totaller to a ValueSplit to share it out, and formatValue turns it into
 * display text.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.orders.grp.CanceledValueSplit;

import istad.chs.UserContext;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

public class EarningsPercent extends PercentageField
{
  /**
   * Set to true only while a CanceledValueSplit is computing this field's share; getSplitValue
   * sets it before that call and clears it afterwards.
   */
  private boolean bIncludeCanceledLines = false;

  /**
   *  Returns the internal name of the object
   *  Used to determine if the sql exists based on the table definition
   */
   public String getName()
   {
      return("EarningsPercent");
   }
   /**
    * Returns the name of this field as shown to the user
    *
    * @return the display name of this field
    */
   public String getDisplayName()
   {
      return("Earnings %");
   }

   public String getColumnName()
   {
      return "Earn%";
   }

   public String getDescription()
   {
      return("Percentage of the Earnings");
   }


   public Object getValue(UserContext context, Object oSource) throws Exception
   {
     PercentTotaller pct = new PercentTotaller();
     
     Sell sell = new Sell();
     Currency curSell = (Currency) sell.getValue(context, oSource);
     BigDecimal bdSell = curSell.getValue();

     SellEarnings se = new SellEarnings();
     Currency curSellEarnings = (Currency) se.getValue(context, oSource);
     BigDecimal bdSellEarnings = curSellEarnings.getValue();

     // If either amount is missing, the result is null rather than a totaller.
     if (bdSellEarnings == null || bdSell == null)
     {
       pct = null;
     }
     else
     {
       // A zero amount on either side also gives null, so nothing is ever divided by zero.
       if (bdSellEarnings.compareTo(BigDecimal.ZERO) == 0 || bdSell.compareTo(BigDecimal.ZERO) == 0)
       {
         pct = null;
       }
       else
       {
         // For example, earnings of 250 on a sell of 1000 load a numerator of 250 and a
         // denominator of 1000.
         pct.addNumerator(bdSellEarnings);
         pct.addDenominator(bdSell);
       }
     }

     return pct;
   }

   public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
   {
     PercentTotaller pct = null;

     // A null value passes through as null without any split being applied.
     if (oValue != null)
     {
       if (! (oValue instanceof PercentTotaller) )
       {
         throw (new java.lang.UnsupportedOperationException("Requested value to split not supported"));
       }

       pct = (PercentTotaller) oValue;

       // The cast below shows a CanceledValueSplit is also a ValueSplit, so this test must come
       // before the general ValueSplit branch or it would never be reached.
       if (split instanceof CanceledValueSplit)
       {
         bIncludeCanceledLines = true;

         ValueSplit vs = (ValueSplit) split;
         // Passing this field lets the split call back into it while computing the share.
         pct = (PercentTotaller) vs.getSplitValue(context, this, oTransaction, oValue, split);

         bIncludeCanceledLines = false;
       }
       else
       if (split instanceof ValueSplit)
       {
         ValueSplit vs = (ValueSplit) split;
         pct = (PercentTotaller) vs.getSplitValue(context, this, oTransaction, oValue, split);
       }
       else
       {
         throw (new java.lang.UnsupportedOperationException("Requested split operation not supported"));
       }
     }

     return pct;
   }

   public String formatValue(UserContext context, Object oValue) throws Exception
   {
    // Null and any value that is not a PercentTotaller both format as an empty string.
    if (oValue instanceof PercentTotaller)
    {
      PercentTotaller pct = (PercentTotaller) oValue;

      return pct.format();
    }
    else
    {
      return "";
    }
   }

   public Object getExampleValue()
   {
      return "10%";
   }


}
