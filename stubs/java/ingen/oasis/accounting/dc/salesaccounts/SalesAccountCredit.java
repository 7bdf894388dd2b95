// Stand-in for the host's SalesAccountCredit: a sales account's share (percent) of a transaction,
// as an order's or quote's splits give it.
package ingen.oasis.accounting.dc.salesaccounts;

import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import java.math.BigDecimal;

public class SalesAccountCredit implements ISalesAccountCredit {
    final String strAccountID;
    final BigDecimal bdSalesPercentage;

    public SalesAccountCredit(String strAccountID, BigDecimal bdSalesPercentage) {
        this.strAccountID = strAccountID;
        this.bdSalesPercentage = bdSalesPercentage;
    }

    public String getAccountID() {
        return strAccountID;
    }

    public BigDecimal getSalesPercentage() {
        return bdSalesPercentage;
    }
}
