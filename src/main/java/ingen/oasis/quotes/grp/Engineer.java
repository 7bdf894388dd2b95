package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

/**
 * Text field listing the quote's specifiers whose role is Engineer. It splits values by each
 * engineer's sales influence and filters by distributor or by manually typed names.
 */
public class Engineer extends TextField
{
   /**
    *  Returns the internal name of the object
    *  Used to determine if the sql exists based on the table definition
    */
   public String getName()
   {
      return("Engineer");
   }

   public String getDescription()
   {
      return("Engineer(s) working on the project");
   }

   public int getDefaultWidth()
   {
     return(150);
   }


   /**
    * Always returns a list, empty when there are no specifiers or none has the Engineer role. The
    * role match ignores case.
    */
   public Object getValue(UserContext context, Object oSource) throws Exception
   {
     ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();

     //  Get specifiers object
     Specifiers specifiers = new Specifiers();
     ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) specifiers.getValue(context, oSource);

     if (alSpecifiers != null)
     {
      //  Run through the list and determine who is an 'engineer'
      for (ICustomerWithRole customer : alSpecifiers)
      {
        if (customer.getRole() != null && customer.getRole().equalsIgnoreCase("Engineer"))
        {
          alQualifiedSpecifiers.add(customer);
        }
      }
     }

     return alQualifiedSpecifiers;
   }

    /**
     *  Return an array of splits
     */

    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
    {
      ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) this.getValue(context, oTransaction);
      ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

      if (alSpecifiers != null)
      {
        //  We're now going to determine how many total points were assigned to the quote
        //  If none were assigned, every split gets a zero weight.
        //  Otherwise, we'll determine the weight of each specifier as a percentage of the
        //  total sales influence
        int nTotalInfluence = this.getTotalInfluence(context, oTransaction);

        // The total counts only the engineers with a name or description. Two engineers with
        // influence 3 and 7 give 3/10 = 0.3 and 0.7.
        if (nTotalInfluence > 0)
        {
          for (ICustomerWithRole customer : alSpecifiers)
          {
            // This sums every Engineer entry matching the customer, so two entries for the same
            // distributor with influence 2 and 3 each get 5.
            int nInfluence = this.getSpecifierInfluence(context, oTransaction, customer);

            // The cast keeps this from being integer division, where 3/10 would be 0.
            double db = ((double) nInfluence) / nTotalInfluence;

            PercentageSplit split = new PercentageSplit(this, customer);
            split.setPercentage(db);
            alISplits.add(split);
          }
        }
        else
        {
          //  No points were assigned to the quote, the split should be zero for those involved in the job.

          for (ICustomerWithRole customer : alSpecifiers)
          {
            double db = 0.0;

            PercentageSplit split = new PercentageSplit(this, customer);
            split.setPercentage(db);
            alISplits.add(split);
          }
        }
      }

      // Reached when the quote has no engineers. A single split with no customer carries the full
      // value so it still appears in the split list.
      if (alISplits.isEmpty())
      {
        //  The job has no 'specifiers'.  Assign the 100% split value to someone we can properly represent in the split list
        double db = 1.00;

        PercentageSplit split = new PercentageSplit(this, null);
        split.setPercentage(db);
        alISplits.add(split);
      }

      //  Convert to the ISplit array and return it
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
   *  Return the total sales influence of the quote's engineers so we can determine
   *  the weight factor we will assign
   */

  public int getTotalInfluence(UserContext context, Object oSource) throws Exception
  {
    // Only a transaction set or a row of one is understood; any other source gives 0.
    int nTotalInfluence = 0;

    IQuoteTransactionSet tset = null;

    if (oSource instanceof IQuoteTransactionSet)
    {
      tset = (IQuoteTransactionSet) oSource;
    }
    else
    if (oSource instanceof IQuoteTransactionSetRow)
    {
      IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;

      tset = row.getTransactionSet();
    }

    if (tset != null)
    {
      ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

      if (alSpecifiers != null)
      {
        for (ICustomerWithRole customer : alSpecifiers)
        {
          //  Only count engineers with a name or description
          if ("Engineer".equalsIgnoreCase(customer.getRole()) && (
              ! StringExtras.isBlankNULL(customer.getCustomerName()) ||
              ! StringExtras.isBlankNULL(customer.getFreeFormDescription()) ) )
          {
            nTotalInfluence += customer.getSalesInfluence();
          }
        }
      }
    }

    return nTotalInfluence;
  }

  /**
   *  Determine the influence factor for this particular specifier
   */

  public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception
  {
    // Only a transaction set or a row of one is understood; any other source gives 0.
    // compareCustomer must not be null. An entry matches on distributor ID, customer name or
    // free-form description, and a blank field on the entry never matches.
    int nInfluence = 0;

    IQuoteTransactionSet tset = null;

    if (oSource instanceof IQuoteTransactionSet)
    {
      tset = (IQuoteTransactionSet) oSource;
    }
    else
    if (oSource instanceof IQuoteTransactionSetRow)
    {
      IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;

      tset = row.getTransactionSet();
    }

    if (tset != null)
    {
      ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

      if (alSpecifiers != null)
      {
        for (ICustomerWithRole customer : alSpecifiers)
        {
          //  Match engineers that refer to the same specifier
          if ("Engineer".equalsIgnoreCase(customer.getRole()) && (
               (! StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))
            || (! StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))
            || (! StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()))
            ) )
          {
            nInfluence += customer.getSalesInfluence();
          }
        }
      }
    }

    return nInfluence;
  }

  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
  {
     //  Need to determine if the split is for this field or some other field
     IField splitField = split.getField();

     // A split made for another field leaves the engineer value unchanged.
     if (StringExtras.isEqualNULL(splitField.getName(), this.getName()))
     {
       //  This is our split so return the value
       return split.getValue();
     }
     else
     {
       return oValue;
     }
  }

   public boolean canSplit()
   {
      return(true);
   }



    /**
     * A list formats as names joined with "; ", a single customer as its name, and a String as
     * itself. Anything else, or a blank result, gives an empty string.
     */
    public String formatValue(UserContext context, Object oValue) throws Exception
    {
      String str = null;

      if (oValue != null && oValue instanceof ArrayList)
      {
        ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;

        if (! alSpecifiers.isEmpty())
        {
          for(ICustomerWithRole customer : alSpecifiers)
          {
            // The separator is added only once str is non-blank, so customers A and B give "A; B"
            // with no leading separator.
            if (str == null)
            {
              str = "";
            }

            if (! StringExtras.isBlankNULL(str))
            {
              str = str + "; ";
            }

            str = str + getCustomerName(context, customer);
          }
        }
      }

      if (oValue != null && oValue instanceof ICustomerWithRole)
      {
        ICustomerWithRole customer = (ICustomerWithRole) oValue;
        str = getCustomerName(context, customer);
      }

      if (oValue != null && oValue instanceof String)
      {
        if (str == null)
        {
          str = "";
        }

        if (! StringExtras.isBlankNULL(str))
        {
          str = str + "; ";
        }

        str = str + oValue;
      }


      if (StringExtras.isBlankNULL(str))
      {
        return "";
      }

      return str;
    }

    /**
     * Uses the customer name, falling back to the free-form description when the name is blank. A
     * null customer gives an empty string.
     */
    private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception
    {
      String strName = "";

      if (customer != null)
      {
        strName = customer.getCustomerName();

        if (StringExtras.isBlankNULL(strName))
        {
          //  Use the free form description
          strName = customer.getFreeFormDescription();
        }
      }

      return strName;
    }


   public Object getExampleValue()
   {
      return("Englewood Engineering");
   }

   public boolean evaluatesSplit()    { return(true); }


    /**
    *  Builds the filter panel: a distributor selector plus a text field for
    *  manually entered entries, preloaded from the given list of values.
    *  The values are read back in getFilterList()
    */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
      JPanel pnl = new JPanel();
      pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

      JPanel pnlMS = new JPanel();
      pnlMS.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

      MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
      multiSpec.setFilterByWorkgroup(false);
      multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
      multiSpec.setCaption("Engineer  ");
      pnlMS.add(multiSpec);

      JPanel pnlManual = new JPanel();
      pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
      JLabel label1 = new JLabel("Add engineer not in OASIS database (manually entered entries) ");
      JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");

      JTextField tf = new JTextField();

      // getFilterList reads these by position, so the text field must stay third in pnlManual.
      pnlManual.add(label1);
      pnlManual.add(label2);
      pnlManual.add(tf);

      // Distributors go to the selector by ID. Every other entry is cast to String and appended to
      // the text field, separated by semicolons.
      if (al != null && ! al.isEmpty())
      {
       for (int nIndex = 0; nIndex<al.size(); nIndex++)
       {
         if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
         {
          //  Real engineers (added to the MultiSelectorDistributor)
          CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);

          if (dist != null)
          {
            multiSpec.addDistributor(dist.getDistributorID());
          }
         }
         else
         {
          //  Add it to textual search
          if (! NString.blank(tf.getText()))
          {
            tf.setText(tf.getText() + ";");
          }

          tf.setText(tf.getText() + (String) al.get(nIndex));
         }
       }
      }

      // The selector panel must stay first and the manual panel second, since getFilterList reads
      // them by index.
      pnl.add(pnlMS);
      pnl.add(pnlManual);

        //  Set the border
      pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));


      return pnl;
    }

  /**
   *  Returns a list of values to compare against for the filter
   */

    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
      // Selected distributors come first, then each semicolon-separated manual entry, trimmed and
      // passed through formatSortValue.
      ArrayList<Object> al = new ArrayList<Object>();

      JPanel pnlMS = (JPanel) pnl.getComponents()[0];
      MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
      JPanel pnlManual = (JPanel) pnl.getComponents()[1];
      JTextField tfManual = (JTextField) pnlManual.getComponents()[2];

      CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();

      for(int nIndex = 0; nIndex<dists.length; nIndex++)
      {
        CHSC_DISTRIBUTORS dist = dists[nIndex];

        al.add(dist);
      }

      String strManualEntries = tfManual.getText();
      String[] arrManualEntries = NString.tokenize(strManualEntries, ";");

      for(String strManualEntry : arrManualEntries)
      {
        strManualEntry = strManualEntry.trim();

        al.add(this.formatSortValue(context, strManualEntry));
      }

       return al;
    }

  /**
   *  Return a readable description of the filter
   */
  public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
  {
      ArrayList<Object> al = this.getFilterList(context, pnl);

      // An empty filter falls back to the superclass description.
      if (al.isEmpty())
      {
        return super.getVisualFilter(context, pnl);
      }
      else
      {
        String str = "";

        for (int nIndex = 0; nIndex<al.size();nIndex++)
        {
          String strEntry = null;

          if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
          {
            CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);

            strEntry = dist.getDistributorName();
          }
          else
          {
            strEntry = (String) al.get(nIndex);
          }

          if (! StringExtras.isBlankNULL(str))
          {
            str = str + ", ";
          }

          str = str + "'" + strEntry + "'";
        }

        // Two entries give Engineer IN ('first', 'second'); distributors show by name and manual
        // entries as stored.
        return getName() + " IN (" + str + ")";
      }
  }

  /**
   * A customer is compared by distributor ID, or by customer name when the ID is blank. A String
   * value is compared as is, and any other value as an empty string. The loop stops at the first
   * match, and an empty filter list gives false.
   */
  public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
  {
   int nIndex = 0;
   boolean bMatchFound = false;
   String strValue = "";

   if (oValue instanceof String)
   {
    strValue = (String) oValue;
   }
   else if (oValue instanceof ICustomerWithRole)
   {
    ICustomerWithRole cust = (ICustomerWithRole) oValue;

    strValue = cust.getDistributorID();

    if (NString.blank(strValue))
    {
      //  See if we have a customer name.  If we don't we'll just have a blank value
      try
      {
        // If reading the name throws, the blank ID is kept.
        strValue = cust.getCustomerName();
      }
      catch (Exception e)
      { }
    }
   }

   while(! bMatchFound && nIndex<alValues.size())
   {
    String strFilterValue = "";

    Object oFilterValue = alValues.get(nIndex);
    // A filter entry of any other type is compared as an empty string.
    if (oFilterValue instanceof String)
    {
      strFilterValue = (String) alValues.get(nIndex);
    }
    else if (oFilterValue instanceof CHSC_DISTRIBUTORS)
    {
      CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;

      strFilterValue = dist.getDistributorID();
    }

    // Entries containing an asterisk are glob patterns; all others must match exactly.
    if (strFilterValue.contains("*"))
    {
      //  This is approximate match
      bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
    }
    else
    {
      //  Compare the value directly to see if there is a match
      bMatchFound = NString.equals(strFilterValue, strValue);
    }
    nIndex++;
   }

   return bMatchFound;
  }

  /**
   *  Returns the distributor for the saved value, or the value itself
   *  if no distributor matches it.
   */
  public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
  {
    // Inverse of setSavedFilterValue: a saved distributor ID comes back as that distributor, and a
    // manual entry stays a string. A manual entry equal to an existing distributor ID comes back
    // as that distributor.
    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);

    if (dist == null)
    {
      return strVal;
    }
    else
    {
      return(dist);
    }
  }

  /**
   * Distributors are saved by ID so getSavedFilterValue can look them up again. Null saves as an
   * empty string.
   */
  public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
  {
    if (oVal instanceof CHSC_DISTRIBUTORS)
    {
      CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;

      return dist.getDistributorID();
    }
    else
    if (oVal != null)
    {
      return String.valueOf(oVal);
    }

    return "";
  }

  public boolean evaluatesFilter()    { return true; }



}
