/*
 * Supplies a report field named QuoteID that reads the quote ID from the source object it is given
 * and returns it as a BigDecimal, or null when no quote is reachable. It marks itself as not
 * totalable and returns an empty panel when a filter panel is requested, so it offers no filter
 * controls.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JPanel;

public class QuoteID extends TextField {
   
   public String getName() {
   
      return "QuoteID";
   
   }
   
   public String getDisplayName() {
   
      return "Quote ID";
   
   }
   
   public String getColumnName() {
   
      return "Quote ID";
   
   }
   
   public String getDescription() {
   
      return "Behind the scenes ID for the Quote in OASIS";
   
   }
   
   /**
    * Null unless the inherited lookup finds a transaction set that has a quote; in that case the
    * quote's ID is wrapped in a new BigDecimal.
    */
   public Object getValue(UserContext context, Object oSource) throws Exception {
   
      BigDecimal bd = null;
   
      IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
   
      if (tset != null && tset.getQuote() != null)
         bd = new java.math.BigDecimal(tset.getQuote().getQuoteID());
   
      return bd;
   
   }
   
   public boolean isTotalable() {
   
      return false;
   
   }
   
   public Object getExampleValue() {
   
      return "11235";
   
   }
   
   public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
   
      return new JPanel();
   
   }

}
