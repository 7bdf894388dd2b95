/*
 * Builds text and splits from the contacts attached to a PO. Only contacts with a non-blank
 * free-form description are used. getSpecifiers joins them into one display string, while
 * getSplitList turns each into a zero-percent PercentageSplit labelled the same way. Each entry
 * reads role, colon, description, then the contact's full name and the responsible user ID in
 * parentheses when present.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POCONTACT;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 *
 * Field listing the contacts (specifiers) of the current PO and their split.
 * Each contact with a description becomes a split.
 */
public class RepSplits extends TextField
{
   public String getName()
   {
      return "RepSplits";
   }

   public String getDescription()
   {
      return "List of representatives and their split";
   }

   public int getDefaultWidth()
   {
      return 75;
   }

   /**
    * Only a PO source yields text. For a transaction set the lookups run but nothing is assigned,
    * so the result is null, as it is for any other source.
    */
   public Object getValue(UserContext context, Object o) throws Exception
   {
      String strRetVal = null;
      // The test is on _CHSC_PO but the cast is to CHSC_PO, so an instance that is not a CHSC_PO
      // would fail the cast.
      if (o instanceof _CHSC_PO)
      {
         strRetVal = getSpecifiers((CHSC_PO)o);
      }
      else if (o instanceof ITransactionSet)
      {
         ITransactionSet tset = (ITransactionSet)o;
         if (tset.getReferencedPO() != null)
         {
            tset.getReferencedPO().getAgencySplitString(tset.getConnection());
            tset.getRepresentatives(tset.getReferencedPO());
         }
      }
      return strRetVal;
   }

   /**
    * Every entry is prefixed with three spaces, and later entries with two more, e.g. "   A: x
    * (Name)     B: y". With no described contacts the result is the empty string.
    */
   public String getSpecifiers(CHSC_PO po) throws SQLException
   {
      String strSpecifiers = "";
      CHSC_POCONTACT[] poContacts = CHSC_POCONTACT.getPOContacts(po.getConnection(), po.getDBID(), po.getPOID());
      for(CHSC_POCONTACT poContact : poContacts)
      {
        if (!istad.util.StringExtras.isBlankNULL(poContact.getFreeFormDescription()))
        {
          if (!istad.util.StringExtras.isBlankNULL(strSpecifiers))
            strSpecifiers += "  ";
          strSpecifiers += "   " + poContact.getRole() + ": " + poContact.getFreeFormDescription();
          CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(po.getContext(), po.getDBID(), poContact.getContactID());
          if (contact != null)
            strSpecifiers += " (" + contact.getFullName() + ")";
          if (!istad.util.StringExtras.isBlankNULL(poContact.getResposibleUserID()))
          {
              strSpecifiers += " (" + poContact.getResposibleUserID() + ")";
          }
        }
      }
      if (strSpecifiers.equalsIgnoreCase("|"))
        strSpecifiers = "";
      return strSpecifiers;
   }

   /**
    * Yields one split per described contact, in the order getPOContacts returns them. The result
    * is an empty array when the source gives no PO.
    */
   public ISplit[] getSplitList(UserContext context, Object o) throws Exception
   {
      java.util.ArrayList<ISplit> alISplits = new java.util.ArrayList<>();
      CHSC_PO po = null;
      if(o instanceof CHSC_PO)
    	  po = (CHSC_PO)o;
      else if(o instanceof ITransactionSet)
      {
    	  ITransactionSet tset = (ITransactionSet)o;
    	  // A transaction set contributes its customer PO here, not the referenced PO used by
    	  // getValue.
    	  po = tset.getCustomerPO();
      }
      if(po!=null)
      {
          CHSC_POCONTACT[] poContacts = CHSC_POCONTACT.getPOContacts(po.getConnection(), po.getDBID(), po.getPOID());
          for(CHSC_POCONTACT poContact : poContacts)
          {
            if (!istad.util.StringExtras.isBlankNULL(poContact.getFreeFormDescription()))
            {
              String strSpecifiers = poContact.getRole() + ": " + poContact.getFreeFormDescription();
              CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(po.getContext(), po.getDBID(), poContact.getContactID());

              if (contact != null)
                  strSpecifiers += " (" + contact.getFullName() + ")";
              if (!istad.util.StringExtras.isBlankNULL(poContact.getResposibleUserID()))
              {
                  strSpecifiers += " (" + poContact.getResposibleUserID() + ")";
              }
              PercentageSplit split = new PercentageSplit(this, strSpecifiers);
              // Every split starts at a zero percentage.
              split.setPercentage(BigDecimal.ZERO.doubleValue());
              alISplits.add(split);
            }
         }
      }
      // The list is copied into an array of the same size, keeping its order.
      ISplit [] arrISplits = new ISplit[alISplits.size()];
      int nIndex = 0;
      for(ISplit split : alISplits)
      {
       arrISplits[nIndex] = split;
       nIndex++;
      }
      return arrISplits;
   }

   public boolean canSplit()
   {
      return true;
   }

   public Object getExampleValue()
   {
      return "US 100%";
   }
   public boolean evaluatesSplit()
   {
      return true;
   }
}
