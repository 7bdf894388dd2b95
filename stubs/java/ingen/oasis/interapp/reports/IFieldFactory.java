// Stand-in for the host's report field factory interface: the fields a report offers.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

import java.util.ArrayList;

public interface IFieldFactory {
    ArrayList<IField> getAllFields(UserContext context);
}
