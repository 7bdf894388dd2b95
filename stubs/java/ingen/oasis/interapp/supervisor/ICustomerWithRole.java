// Stand-in for the host's ICustomerWithRole: a customer named on an order or quote with its role
// (architect, engineer, contractor, ...), its influence on the sale and its contact.
package ingen.oasis.interapp.supervisor;

import java.sql.SQLException;

public interface ICustomerWithRole {
    String getRole();

    String getDistributorID();

    String getCustomerName() throws SQLException;

    String getFreeFormDescription();

    int getSalesInfluence();

    String getSalesUserID();

    String getContactDBID();

    int getContactID();
}
