package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

/**
 * Text field whose value comes from the quote's phase rather than from the quote itself.
 */
public class ExternalProjectNumber extends TextField
{
  /**
   *  Returns the internal name of the object
   *  Used to determine if the sql exists based on the table definition
   */
   public String getName()
   {
      return("ExternalProjectNumber");
   }

   /**
    * Returns the name of this field as shown to the user
    *
    * @return the display name of this field
    */
   public String getDisplayName()
   {
      return("External Project Number");
   }

   public String getColumnName()
   {
      return("External Project Number");
   }

   public String getDescription()
   {
      return("Place to denote the external website's identifier for this job");
   }

   public Object getValue(UserContext context, Object oSource) throws Exception
   {
     String strRetVal = null;

     IQuoteTransactionSet qt = super.getIQuoteTransactionSet(oSource);

     if (qt != null)
     {
       // Assumes every transaction set here is a QuoteTransactionSet; any other implementation
       // throws ClassCastException.
       QuoteTransactionSet qts = (QuoteTransactionSet) qt;

       IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);

       // A missing set, phase transaction set or phase each give null.
       if (phase != null)
       {
         if (phase.getPhase() != null)
         {
             strRetVal = phase.getPhase().getExternalProjectNubmer();
         }
       }
     }

     return strRetVal;
   }

   public Object getExampleValue()
   {
      return "12348";
   }

}
