package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.math.Currency;

import norian.util.NString;

/**
 * ISplit that represents a Distributor Quote and its Customer Value.
 */
public class DailyQuoteCustomerValueSplit extends ValueSplit
{
    /**
     * Constructor
     * 
     * @param field
     *            - Field that will be split
     * @param oValue
     *            - Value to split
     * @param parentSplit
     *            - Parent ISplit object
     */
    public DailyQuoteCustomerValueSplit(IField field, Object oValue, ISplit parentSplit)
    {
        super(field, oValue, parentSplit);
    }

    /*
     * (non-Javadoc)
     * 
     * @see ingen.oasis.interapp.reports.ISplit#getSplitValue(istad.chs.UserContext,
     * ingen.oasis.interapp.reports.IField, java.lang.Object, java.lang.Object,
     * ingen.oasis.interapp.reports.ISplit)
     */
    @Override
    public Object getSplitValue(UserContext context, IField field, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        // Currency values pass through unchanged; a non-null value must be a Currency, or the cast
        // fails.
        if(field instanceof CurrencyField)
        {
            if(oValue == null)
                return(oValue);

            Currency curVal = (Currency) oValue;
            return(curVal);
        }
        else if(field instanceof PercentageField)
        {
            return(oValue);
        }

        // Only currency and percentage fields can be split by customer value; every other field
        // type is rejected here.
        throw new UnsupportedOperationException("Requested value to split not supported");
    }

    @Override
    public boolean hasGroupMatch(UserContext context, Object oTransaction, Object oCandidate) throws Exception
    {
        // Only ever set to true, so a match from the candidate check or the transaction check is
        // kept.
        boolean bMatch = false;

        // If this Split does not hold a transaction set, there is nothing to match.
        if(!(getValue() instanceof IQuoteTransactionSet))
            return(bMatch);

        IQuoteTransactionSet splitTset = (IQuoteTransactionSet) getValue();

        if(oCandidate instanceof QUOTE)
        {
            QUOTE quote = (QUOTE) oCandidate;

            // If this is a Distributor Quote, then compare IDs
            if(quote.getQuoteType().equalsIgnoreCase("D"))
            {
                String strCurrentID = quote.getDistributorID();

                // If this Quote has the correct DistributorID, then add it.
                if(NString.equals(strCurrentID, splitTset.getQuote().getDistributorID()))
                    bMatch = true;
            }
        }

        // Checked independently of the candidate. Either check alone is enough to match the
        // split's distributor.
        if(oTransaction instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;

            if(tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase("D"))
            {
                String strCurrentID = tset.getQuote().getDistributorID();

                // If this Quote has the correct DistributorID, then add it.
                if(NString.equals(strCurrentID, splitTset.getQuote().getDistributorID()))
                    bMatch = true;
            }

        }

        return(bMatch);
    }

}
