/*
 * Text column that gives the manufacturer contact recorded on the purchase order a transaction set
 * references; a row uses the PO of the set it belongs to. The result is null when there is no
 * referenced PO, when the contact cannot be found, or when the contact's display name and full
 * name are both blank.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.orders.CHSC_PO;
import istad.util.StringExtras;

import java.sql.SQLException;

public class ManufacturerContact extends TextField
{
    public ManufacturerContact()
    {
        super();
    }

    public String getName()
    {
        return "ManufacturerContact";
    }

    public String getDisplayName()
    {
        return "Manufacturer Contact";
    }

    public String getColumnName()
    {
        return "MFG Contact";
    }

    public String getDescription()
    {
        return "Contact person at the manufacturer";
    }
     public int getDefaultWidth()
    {
        return 90;
    }

    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        String str = null;

        if(oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet)oSource;
            if(tset.getReferencedPO() != null)
                str = getContact(context, tset.getReferencedPO());
        }
        else if(oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow)oSource;
            // Assumes every row returns its owning transaction set.
            if(row.getTransactionSet().getReferencedPO()!= null)
                str = getContact(context, row.getTransactionSet().getReferencedPO());
        }

        return str;
    }

    /**
     * Looks the contact up by the PO's contact database ID and contact ID together, preferring the
     * display name and falling back to the full name.
     */
    public String getContact(UserContext context, CHSC_PO po) throws SQLException
    {
        String strContact = null;

        CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, po.getMFGContactDBID(), po.getMFGContactID());
        if(contact!= null)
        {
            if(!StringExtras.isBlankNULL(contact.getDisplayName()))
                strContact = contact.getDisplayName();
            else if(!StringExtras.isBlankNULL(contact.getFullName()))
                strContact = contact.getFullName();
        }

        return strContact;
    }


    public Object getExampleValue()
    {
        return "Name";
    }
}
