// Stand-in for the host's report filter interface: a restriction of a report's transactions, as
// SQL for the query or calculated on each transaction.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

public interface IFilter {
    boolean isSQL();
    String getSQLFilter(String strTable);
    boolean isSelected(UserContext context, Object oTransaction) throws Exception;
    String getVisual();
    boolean merge(IFilter filter) throws Exception;
    boolean isEmpty();
    IFilter cloneFilter();
}
