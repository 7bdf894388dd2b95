// Stand-in for the host's ISalesAccountCredit: a sales account's share of a transaction.
package ingen.oasis.interapp.supervisor;

import java.math.BigDecimal;

public interface ISalesAccountCredit {
    String getAccountID();

    BigDecimal getSalesPercentage();
}
