/*
 * Report date field giving the estimated completion date of the project phase linked to a quote
 * transaction set, shown in a default column width of 62.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.util.Date;

public class CompletionDate extends DateField{

	public CompletionDate() {
	}

   public String getName() {
      return "CompletionDate";
   }

   public String getDisplayName() {
      return "Completion Date";
   }

   public String getColumnName() {
      return "Completion Date";
   }

   public String getDescription() {
      return "Date the project is slated for completion (estimate)";
   }

   public Object getValue(UserContext context, Object oSource) throws  Exception {
       Date date = null;
       IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
       if (tset != null) {
           // The cast to the concrete transaction set class reaches the phase lookup that takes a
           // context; any other implementation raises a ClassCastException here.
           QuoteTransactionSet qts = (QuoteTransactionSet) tset;
           IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);
           // A missing phase set or phase record leaves the date null.
           if ((phase != null) && (phase.getPhase() != null)){
               date = phase.getPhase().getCompletionDate();
           }
       }
       return date;
   }
   public int getDefaultWidth() {
      return 62;
   }
   public Object getExampleValue() {
       return "Apr 01, 2012";
   }
}
