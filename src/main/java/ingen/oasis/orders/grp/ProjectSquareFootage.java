/*
 * Supplies a numeric report column with the square footage of the project bid package behind an
 * order. getValue reads the referenced PO's parent ids as a quote key, then the quote's parent ids
 * and sub id as the bid package key. It returns null if any piece is missing or the source is not
 * a transaction set, and formatValue turns the result into text.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.NumberField;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.print.Styles;

import java.math.BigDecimal;

public class ProjectSquareFootage extends NumberField
{

    public ProjectSquareFootage()
    {
    }

    public String getName()
    {
        return "ProjectSquareFootage";
    }

    public String getDisplayName()
    {
        return "Project Square Footage";
    }

    public String getColumnName()
    {
        return "Project SQFT";
    }

    public String getDescription()
    {
        return "User entered Square Footage for the job";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        BigDecimal bd = null;

        if (oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet) oSource;
            if (tset.getReferencedPO() != null)
            {
                CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, tset.getReferencedPO().getParentDBID(), (tset.getReferencedPO().getParentID()));
                if (quote != null)
                {
                    CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
                    if (phase != null)
                        bd = BigDecimal.valueOf((double) phase.getSquareFootage());
                }
            }
        }

        return bd;
    }

    public int getDefaultWidth()
    {
        return 50;
    }

    /**
     * Null, and any value that is neither BigDecimal nor Integer, formats as an empty string; a
     * BigDecimal goes through the shared number style, and an Integer prints as plain digits.
     */
    public String formatValue(UserContext context, Object oValue) throws Exception
    {
        if (oValue == null)
            return "";

        if (oValue instanceof BigDecimal)
        {
            BigDecimal bd = (BigDecimal) oValue;
            return Styles.getInstance().NFormat(bd);
        }
        else if (oValue instanceof Integer)
        {
            int n = ((Integer) oValue).intValue();
            return String.valueOf(n);
        }

        return "";
    }


    public Object getExampleValue()
    {
        return BigDecimal.ZERO;
    }

    public boolean isTotalable()
    {
        return true;
    }

    /**
     * Hands back the value unchanged, so each split of a transaction carries the full footage
     * rather than a share of it.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        return oValue;
    }
}
