/*
 * Reports the general contractor awarded on a quote's phase. getValue yields the awarded
 * contractor's distributor ID only when the phase's GC awarded flag is Y in either case and that
 * ID is not blank; otherwise it yields null. formatValue later turns the ID, or a list of IDs
 * joined by "; ", into distributor names through getCustomerName.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.StringExtras;

import norian.util.NString;

public class GCAwardedName extends TextField
{
    public String getName()
    {
        return "GCAwardedName";
    }

    public String getDisplayName()
    {
        return "General Contractor Awarded";
    }

    public String getColumnName()
    {
        return "GC Awarded";
    }

    public String getDescription()
    {
        return "General contractor awarded the job - displays name";
    }

    public int getDefaultWidth()
    {
        return 150;
    }

    @Override
    public Object getValue(UserContext context, Object oSource)
            throws Exception
    {
        String strRetVal = null;

        IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
        if(tset != null)
        {
            QuoteTransactionSet qts = (QuoteTransactionSet) tset;
            IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);
            // The flag is compared without regard to case, so "y" counts too. A blank distributor
            // ID gives null even when the flag is set.
            if(phase != null && phase.getPhase() != null && phase.getPhase().getGCAwarded().equalsIgnoreCase("Y") && !NString.blank(phase.getPhase().getGCDistributorID()))
            {
                strRetVal = phase.getPhase().getGCDistributorID();
            }
        }

        return strRetVal;
    }
    
    public String formatValue( UserContext context, Object oValue ) throws Exception
    {
        String str = null;
        
        // Values that are not strings, including null, go to the inherited formatShortValue.
        if ( oValue != null && oValue instanceof String )
        {
            String strID = (String) oValue;
            
            // A value joined by "; " is resolved one ID at a time and rejoined with the same
            // separator. For IDs A; B with known names, the result is the two distributor names
            // joined by "; ".
            if ( strID.contains( "; " ) )
            {
                String[] arrValues = strID.split( "; " );
                if ( arrValues != null )
                    for ( String s : arrValues )
                    {
                        if ( str == null )
                            str = "";
                        if ( !StringExtras.isBlankNULL(str) )
                            str += "; ";
        
                        str += getCustomerName( context, s );
                    }
            }
            else str = getCustomerName( context, strID );
            
            return str;
        }
        else return formatShortValue( context, oValue );
    }
    
    /**
     * Falls back to the ID itself when the distributor lookup gives a blank name, and gives "" for
     * a null ID.
     */
    private String getCustomerName( UserContext context, String strID ) throws Exception
    {
        if ( strID == null )
            return "";
        String strName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName( context, strID );
        if ( !NString.blank(strName) )
            return strName;
        return strID;
    }

    public Object getExampleValue()
    {
        return "Moss Contractors";
    }
}
