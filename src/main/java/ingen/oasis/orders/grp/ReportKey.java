/*
 * Exposes one user-defined search key of an order as a text report column and filter. setKey binds
 * the CHSC_ATTACHMENT_KEYS entry, whose key name forms the field name "SearchKey_" plus the name
 * and the PO attribute "KEY_" plus the name. getFilterPanel shows a UserTags picker for the key
 * when it applies. getFilterList reads the picker back, and getVisualFilter turns the chosen
 * values into filter text.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.genreports2.rb.dc.rf.filter.UserTags;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

public class ReportKey extends TextField
{
   /**
    * Both are set together by setKey; the name is copied out of the key at that moment.
    */
   CHSC_ATTACHMENT_KEYS key;
   String strKeyName;

   /**
    * Must be called before the other methods, because until then strKeyName is null and names
    * concatenate as "SearchKey_null" and "KEY_null".
    */
   public void setKey(CHSC_ATTACHMENT_KEYS key)
   {
      this.strKeyName = key.getKeyName();
      this.key = key;
   }

   public String getName()
   {
      return "SearchKey_"+strKeyName;
   }

   public String getColumnName()
   {
      return strKeyName;
   }

   public String getDescription()
   {
      return "User search key for orders";
   }

   /**
    * Reads the key from the referenced PO for both a set and a row. With no PO, or any other
    * source type, it returns the empty string.
    */
   public Object getValue(UserContext context, Object oSource) throws Exception
   {
      String strVal = "";
      if (oSource instanceof ITransactionSet)
      {
         ITransactionSet tset = (ITransactionSet)oSource;
         if (tset.getReferencedPO() != null)
         {
            CHSC_PO po = tset.getReferencedPO();
            strVal = po.get("KEY_" + strKeyName);
         }
      }
      else if (oSource instanceof ITransactionSetRow)
      {
         ITransactionSetRow row = (ITransactionSetRow)oSource;
         ITransactionSet tset = row.getTransactionSet();
         if (tset.getReferencedPO() != null)
         {
            CHSC_PO po = tset.getReferencedPO();
            strVal = po.get("KEY_" + strKeyName);
         }
      }
      return strVal;
   }

   public Object getExampleValue()
   {
      return "Key: Value";
   }

   /**
    * When the key yields tags, the panel holds only the UserTags component; otherwise the
    * superclass panel replaces it and is given no prior values.
    */
   public javax.swing.JPanel getFilterPanel(UserContext context, java.util.ArrayList al)
      throws Exception
   {
      javax.swing.JPanel pnl = new javax.swing.JPanel();
      pnl.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
      UserTags userTag = new UserTags(context);
      userTag.addKey(key, al);
      if (userTag.hasKey())
        pnl.add(userTag);
      else
        pnl = super.getFilterPanel(context, null);
      return pnl;
   }

   /**
    * Expects at least one component in the panel, since the first one is indexed directly to tell
    * a UserTags picker from a superclass panel.
    */
   public java.util.ArrayList getFilterList(UserContext context, javax.swing.JPanel pnl) throws Exception
   {
      java.util.ArrayList al;
      if (pnl.getComponents()[0] instanceof UserTags)
       {
          UserTags userTag = (UserTags)pnl.getComponents()[0];
          al = userTag.getValues();
       }
      else
        al = super.getFilterList(context, pnl);
      return al;
   }

   /**
    * Several values are quoted and joined, e.g. "SearchKey_Color IN('red', 'blue')". A single
    * value is written unquoted, as "SearchKey_Color = red".
    */
   public String getVisualFilter(UserContext context, javax.swing.JPanel pnl) throws Exception
   {
      java.util.ArrayList al = getFilterList(context, pnl);
      if (al.isEmpty())
      {
         return super.getVisualFilter(context, pnl);
      }
      else if (al.size() > 1)
      {
         String str = "";
         for (int nIndex=0; nIndex < al.size(); nIndex++)
         {
            if (!norian.util.NString.blank(str))
               str += ", ";
            str += "'" + al.get(nIndex) +"'";
         }
         return getName() + " IN(" + str + ")";
      }
      else
         return getName() + " = " + al.get(0);
   }
}
