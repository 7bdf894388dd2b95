// Stand-in for the host's IAssignedRepresentative: a representative assigned to an order for one
// opportunity (Order, Spec, Dest, ...), with the shares of sales, commission and overage.
package ingen.oasis.interapp.supervisor;

import java.math.BigDecimal;

public interface IAssignedRepresentative {
    String getRepresentativeID();

    String getOpportunityID();

    BigDecimal getSalesPercent();

    BigDecimal getCommissionPercent();

    BigDecimal getOveragePercent();
}
