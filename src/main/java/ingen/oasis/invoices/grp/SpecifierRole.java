/*
 * Report field that takes a transaction set, or the set behind one of its rows, and yields the
 * specifiers whose role is neither of the configured direct and indirect customer roles and who
 * have a customer name or free-form description, with duplicates removed. getValue and
 * getSplitList both go through getSpecifiers. getSplitList turns the list into one percentage
 * split per distinct role, weighted by sales influence, and getSplitValue then replaces the row
 * value with that split's role. formatValue renders either form as text. The filter methods depend
 * on the panel layout built by getFilterPanel.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.specialization.Specialization;
import istad.chs.swing.MultiSelectorRole;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class SpecifierRole extends TextField
{
   public String getName()
   {
      return "SpecifierRole";
   }
   
   public String getDisplayName()
   {
      return "Specifier Role";
   }
   
   public String getColumnName()
   {
      return "Specifier Role";
   }  
   public String getDescription()
   {
      return "Specifier role list not including direct and indirect customer";
   }
   
   public int getDefaultWidth()
   {
      return 150;
   }
   
   /**
    * Returns the qualified list from getSpecifiers, or null when the source is neither a
    * TransactionSet nor a TransactionSetRow.
    */
   public Object getValue(UserContext context, Object oSource) throws Exception
   {
      return getSpecifiers(context, oSource);
   }

   /**
    * Keeps qualifying specifiers in their original order, and the first of any duplicates wins.
    * Returns an empty list when the set has no specifiers and null when no set was resolved, so
    * callers must handle both.
    */
   public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception
   {
      TransactionSet tset = null;

      if (oSource instanceof TransactionSet)
         tset = (TransactionSet) oSource;
      else if (oSource instanceof TransactionSetRow)
      {
         TransactionSetRow row = (TransactionSetRow) oSource;
         tset = (TransactionSet) row.getTransactionSet();
      }
      if (tset != null)
      {
         ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) tset.getSpecifiers();
         
         ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();
         
         if(alSpecifiers != null)
         {

            // Both configured names are upper-cased, as is each role below, so the exclusion
            // ignores letter case.
            String strIgnoreDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
            String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
                        
            for (ICustomerWithRole customer : alSpecifiers)
            {
               // Keeps a specifier only if it has a role, that role is neither configured customer
               // role, and it has a customer name or a free-form description.
               if (customer.getRole() != null && !StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreDirectCustomer) && !StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreIndirectCustomer) && (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())))
               {
                  if(!inList(alQualifiedSpecifiers, customer))//Skip customers already in the list
                     alQualifiedSpecifiers.add(customer);
               }
            }
            
         }
         return alQualifiedSpecifiers;            
      }
      else
         return null;         
   }
   /**
    * Reports a duplicate as soon as any kept entry shares with the candidate a non-blank
    * distributor ID, a non-blank customer name or a non-blank free-form description; one match is
    * enough. Blank fields on the kept entry never count as a match. Returns false for an empty
    * list.
    */
   public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws SQLException
   {
      boolean bInList = false;
      for(ICustomerWithRole customer: al)
      {
         if(!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(),compareCustomer.getDistributorID()))
            return true;
         if(!StringExtras.isBlankNULL(customer.getCustomerName())  && NString.equals(customer.getCustomerName(),compareCustomer.getCustomerName()))
            return true;
         if(!StringExtras.isBlankNULL(customer.getFreeFormDescription())  && NString.equals(customer.getFreeFormDescription(),compareCustomer.getFreeFormDescription()))
            return true;
      }
      
      return bInList;
   }

   /**
    * Emits one PercentageSplit per distinct role in first-appearance order, sized by that role's
    * share of sales influence. Example: Architect 30, Engineer 10 and Architect 20 give a total of
    * 60, so Architect gets 50/60 ≈ 0.833 and Engineer gets 10/60 ≈ 0.167.
    */
   public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
   {      
      ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oTransaction);
     
      ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
      
      if (alSpecifiers != null)
      {
         ArrayList<String> alRoles = new ArrayList<String>();
         
         // Both the denominator and the numerator count only the listed specifiers with a role.
         int nTotalInfluence = 0;
         for (ICustomerWithRole customer : alSpecifiers)
         {
            if (!NString.blank(customer.getRole()))
               nTotalInfluence += customer.getSalesInfluence();
         }
         
         if (nTotalInfluence > 0)
         {
            for (ICustomerWithRole customer : alSpecifiers)
            {
               String strRole = customer.getRole();
               
               // alRoles stops a role held by several specifiers from yielding more than one
               // split.
               if (!NString.blank(strRole) && !alRoles.contains(strRole))
               {
                  int nInfluence = 0;
                  // Sums the influence of every specifier with this role, so each split carries
                  // the combined share.
                  for (ICustomerWithRole other : alSpecifiers)
                  {
                     if (NString.equals(other.getRole(), strRole))
                        nInfluence += other.getSalesInfluence();
                  }
               
                  // The cast comes before the division; integer division would turn every partial
                  // share into 0.
                  double db = (double) nInfluence / nTotalInfluence;               
                  
                  PercentageSplit split = new PercentageSplit(this, strRole);
                  
                  split.setPercentage(db);
                  alISplits.add(split);
                  alRoles.add(strRole);
               }
            }
            
         }
         else //No sales Influence allocated
         {
            // When the total is not positive, each role still gets a split, at 0 percent, and no
            // division takes place.
            for (ICustomerWithRole customer : alSpecifiers)
            {
               double db = 0;
               String strRole = customer.getRole();               
               if (!NString.blank(strRole) && !alRoles.contains(strRole))
               {                  
                  PercentageSplit split = new PercentageSplit(this, strRole);
                  
                  split.setPercentage(db);
                  alISplits.add(split);
                  alRoles.add(strRole);
               }
            }
         }
      }
      
      if(alISplits.isEmpty())//No Specifier listed then making one split as 100%
      {
         double db = 1.00;
         
         // This split has a null value. It covers an unresolvable source, an empty list, or roles
         // that are all blank.
         PercentageSplit split = new PercentageSplit(this, null);
         
         split.setPercentage(db);         
         alISplits.add(split);
      }
      ISplit[] arrISplits = new ISplit[alISplits.size()];
      
      int nIndex = 0;
      for (ISplit split : alISplits)
      {
         arrISplits[nIndex] = split;
         nIndex++;
      }

      return arrISplits;
   }
   
   
   /**
    * For this field's own splits, the split's role string replaces the row value, so formatValue
    * and isInFilter see a single role and not the list. Splits of other fields pass the value
    * through unchanged.
    */
   public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
   {
      IField splitField = split.getField();
      
      if (StringExtras.isEqualNULL(splitField.getName(), getName()))
         return split.getValue();
      else
         return oValue;
   }
   
   public boolean canSplit()
   {
      return true;
   }

   /**
    * A list becomes its distinct non-blank roles joined by "; ", for example Architect, Engineer,
    * Architect gives "Architect; Engineer". A String, as a split produces, is returned as it is.
    * Null or any other type gives "", never null.
    */
   public String formatValue(UserContext context, Object oValue) throws Exception
   {
      String str = null;

      if (oValue != null && oValue instanceof ArrayList)
      {
         ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;
         
         if (!alSpecifiers.isEmpty())
         {
            ArrayList<String> alRoles = new ArrayList<String>();            
            
            for (ICustomerWithRole customer : alSpecifiers)
            {
               String strRole = customer.getRole();
              
               if (!NString.blank(strRole) && !alRoles.contains(strRole))
               {
                  if (str == null)
                     str = "";
                  
                  if (!StringExtras.isBlankNULL(str))
                     str += "; ";
                  
                  str += strRole;
                  alRoles.add(strRole);
               }
            }
         }
      }     
      
      if (oValue != null && oValue instanceof String)
      {
         
         if (str == null)
            str = "";
         
         if (!StringExtras.isBlankNULL(str))
            str += "; ";
         
         str += (String) oValue;
      }     
         
      if (StringExtras.isBlankNULL(str))
         return "";
      else
         return str;      
   }
   
   public Object getExampleValue()
   {
      return "Architect; Engineer";
   }

   
   /**
    * getFilterList reads the selector as component 0 of component 0 of this panel, so putting
    * anything ahead of either breaks its casts. Non-blank entries of the prior filter list are
    * passed to addItem.
    */
   public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
   {
      JPanel pnl = new JPanel();

      pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

      JPanel pnlMS = new JPanel();
      
      pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

      MultiSelectorRole multiRole = new MultiSelectorRole();

      multiRole.setFont(new Font("SansSerif", Font.BOLD, 11));
      multiRole.setCaption("Specifier Role  ");
      pnlMS.add(multiRole);
      
      if (al != null && !al.isEmpty())
      {
         for (int nIndex = 0; nIndex < al.size(); nIndex++)
         {
            
            if (!NString.blank((String) al.get(nIndex)))
            {              
               
               multiRole.addItem((String) al.get(nIndex));
            } 
         }          
      }

      pnl.add(pnlMS);
            
      
      pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

      return pnl;
   }

   /**
    * Runs each selected role through the inherited formatSortValue. It works only on a panel built
    * by getFilterPanel.
    */
   public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
   {
      ArrayList al = new ArrayList();

      JPanel pnlMS = (JPanel) pnl.getComponents()[0];
      
      MultiSelectorRole multiSpec = (MultiSelectorRole)pnlMS.getComponents()[0];
      
      CHSC_PROJECTROLE[] arrSelectedRoles = multiSpec.getRoles();        
      for(CHSC_PROJECTROLE role: arrSelectedRoles)
      {
         al.add(formatSortValue(context,role.getRole()));
      }
      
      return al;      
   }
   
   /**
    * With Architect and Engineer selected, it returns "SpecifierRole IN ('Architect',
    * 'Engineer')". With nothing selected, it defers to the superclass.
    */
   public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
   {
      ArrayList al = getFilterList(context, pnl);
     
      if (al.isEmpty())
         return super.getVisualFilter(context, pnl);
      else
      {
         String str = "";
        
         for (int nIndex = 0; nIndex < al.size(); nIndex++)
         {
            if (!StringExtras.isBlankNULL(str) )
               str += ", ";
           
            str += "'" + (String) al.get(nIndex) + "'";
         }
        
         return getName() + " IN (" + str + ")";
      }
   }
   /**
    * Only a non-blank String value, such as a split's role, can match; a list or null never does.
    * The loop stops at the first equal entry, for example "Engineer" against Architect and
    * Engineer matches on the second.
    */
   public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
   {
      String strValue = "";
      if (oValue instanceof String)
         strValue = (String) oValue;
     
      boolean bMatchFound = false;
     
      for (int nIndex = 0; !bMatchFound && nIndex < alValues.size(); nIndex++)
      {
         String strFilterValue = (String) alValues.get(nIndex);
        
         if (!NString.blank(strValue))
            bMatchFound = NString.equals(strFilterValue, strValue);
         
      }
     
      return bMatchFound;
   }
   
   public boolean evaluatesFilter()
   {
      return true;
   }
   
   public boolean evaluatesSplit()
   {
      return true;
   }
}
