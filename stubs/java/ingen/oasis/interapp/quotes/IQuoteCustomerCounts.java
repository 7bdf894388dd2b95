// Stand-in for the host's IQuoteCustomerCounts: how many of each quote line a customer takes.
package ingen.oasis.interapp.quotes;

import ingen.oasis.quotes2.data.QUOTELINE;

import java.math.BigDecimal;

public interface IQuoteCustomerCounts {
    BigDecimal getCount(QUOTELINE line);
}
