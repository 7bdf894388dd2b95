/*
 * Reports the most recent submission date among the submittals matched to an order's referenced
 * PO, looked up by the PO's database ID and PO ID. A source the inherited helper cannot turn into
 * an order transaction set, an order without a PO, or no matches, all give null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

import java.util.Date;

/**
 * Date of last submittal
 */
public class LastSubmittalDate extends DateField
{
  public String getName()
  {
    return "LastSubmittalDate";
  }

  public String getDisplayName()
  {
    return "Last Submittal Date";
  }

  public String getColumnName()
  {
    return "Last Submittal Date";
  }

  public String getDescription()
  {
    return "Date of last submittal";
  }

  public Object getValue(UserContext context, Object source) throws Exception
  {
    // Default return value
    Date date = null;

    ITransactionSet tset = super.getOrderITransactionSet(source);

    if (tset != null && tset.getReferencedPO() != null)
    {
      CHSC_SUBMITTAL[] subs = CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals(context, 2, tset.getReferencedPO().getDBID(), tset.getReferencedPO().getPOID());

      // If there were submittals
      if (subs != null)
      {
        // Accumulate the last date
        Date last = null;

        for (CHSC_SUBMITTAL sub : subs)
        {
          if (sub != null)
          {
            // While last is still null, each non-null submittal's date is taken as is, so a
            // submittal without a date is replaced by the next one; dates null, Mar 3, Mar 1 end
            // as Mar 3.
            if (last == null)
            {
              last = sub.getSubmitedOn();
            }
            else
            {
              // Check to see if the date is more recent
              if (sub.getSubmitedOn() != null && sub.getSubmitedOn().after(last))
              {
                last = sub.getSubmitedOn();
              }
            }
          }
        }

        // Set the return value
        date = last;
      }
    }

    return date;
  }

  public int getDefaultWidth()
  {
    return 55;
  }

  public Object getExampleValue()
  {
    // The sample is a preformatted string, not the Date that getValue returns.
    return "Apr 01, 2012";
  }
}
