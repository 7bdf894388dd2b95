package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

/**
 * Report text field that lists an invoice's specifiers, leaving out the direct and indirect
 * customer roles, and can split a row across them by sales influence.
 */
public class Specifiers extends TextField
{

  public Specifiers()
  {
  }

  @Override
  public String getName()
  {
    return "Specifiers";
  }

  @Override
  public String getDescription()
  {
    return "Specifier list not including direct and indirect customer";
  }

  @Override
  public int getDefaultWidth()
  {
    return 150;
  }

  @Override
  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    return getSpecifiers(context, oSource);
  }

  public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception
  {
    TransactionSet tset = null;
    if (oSource instanceof TransactionSet)
      tset = (TransactionSet)oSource;
    else if (oSource instanceof TransactionSetRow)
    {
      TransactionSetRow row = (TransactionSetRow)oSource;
      tset = (TransactionSet)row.getTransactionSet();
    }

    if (tset != null)
    {
      // Gather the specifiers for this invoice
      ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
      ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();

      if (alSpecifiers != null)
      {
        // Get the name of the Assigned To Direct Customer from System Configuration
        String strIgnoreDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
        // Get the name of the Assigned To Indirect Customer from System Configuration
        String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();

        for (ICustomerWithRole customer : alSpecifiers)
        {
          // If the specifier is NOT the direct customer
          if (!strIgnoreDirectCustomer.equalsIgnoreCase(customer.getRole()))
          {
            // and NOT the indirect customer
            if (!strIgnoreIndirectCustomer.equalsIgnoreCase(customer.getRole()))
            {
              // and either the specifier is NOT blank
              if (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription()))
              {
                // and not already in the list
                if (!inList(alQualifiedSpecifiers, customer))
                {
                  // add it
                  alQualifiedSpecifiers.add(customer);
                }
              }
            }
          }
        }
      }
      return alQualifiedSpecifiers;
    }
    // Returns null when the source is neither a TransactionSet nor a TransactionSetRow. It returns
    // an empty list when the set has no specifiers.
    return null;
  }




  // Returns whether the indicated ICustomerWithRole appears in the indicated list of ICustomerWithRole entries.
  // An entry matches if any of these exist on it and match:
  //      the distributor ID
  //      the customer name
  //      the free form description
  public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws SQLException
  {
    boolean bInList = false;
    Iterator iter = al.iterator();
    while (iter.hasNext())
    {
      ICustomerWithRole customer = (ICustomerWithRole)iter.next();

      // Blank keys on the list entry are skipped, so two entries with blank distributor IDs are
      // not treated as the same specifier.
      if (!StringExtras.isBlankNULL(customer.getDistributorID()))
      {
        if (NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))
          return true;
      }

      if (!StringExtras.isBlankNULL(customer.getCustomerName()))
      {
        if (NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))
          return true;
      }

      if (!StringExtras.isBlankNULL(customer.getFreeFormDescription()))
      {
        if (NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()))
          return true;
      }
    }

    return bInList;
  }

  public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
  {
    ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oTransaction);
    ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

    if (alSpecifiers != null)
    {
      // Get the total sales influence
      int nTotalInfluence = getTotalInfluence(context, oTransaction);
      if (nTotalInfluence > 0)
      {
        // For each specifier, determine their share and create a PercentageSplit for it
        for (ICustomerWithRole customer : alSpecifiers)
        {
          int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
          // Share of this specifier in the total, e.g. influences 30 and 10 out of 40 give 0.75
          // and 0.25. Like getSpecifiers, both leave out the direct and indirect customer entries.
          double db = (double)nInfluence / nTotalInfluence;
          PercentageSplit split = new PercentageSplit(this, customer);
          split.setPercentage(db);
          alISplits.add(split);
        }
      }
      else
      {
        // There were no sales influences assigned to any specifiers
        for (ICustomerWithRole customer : alSpecifiers)
        {
          double db = 0;
          PercentageSplit split = new PercentageSplit(this, customer);
          split.setPercentage(db);
          alISplits.add(split);
        }
      }
    }

    // Happens when getSpecifiers returned null or an empty list. A single null split at 100% keeps
    // the row in the report.
    if (alISplits.isEmpty())
    {
      // No specifiers; assign everything to the null value
      double db = 1;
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

  public int getTotalInfluence(UserContext context, Object oSource) throws SQLException
  {
    int nTotalInfluence = 0;

    TransactionSet tset = null;
    if (oSource instanceof TransactionSet)
      tset = (TransactionSet)oSource;
    else if (oSource instanceof TransactionSetRow)
    {
      TransactionSetRow row = (TransactionSetRow)oSource;
      tset = (TransactionSet)row.getTransactionSet();
    }

    if (tset != null)
    {
      // Gather the specifiers for this invoice
      ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

      if (alSpecifiers != null)
      {
        String strIgnoreDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
        String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();

        for (ICustomerWithRole customer : alSpecifiers)
        {
          // If the specifier is NOT blank, and NOT the direct or indirect customer
          if ((!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription()))
              && !strIgnoreDirectCustomer.equalsIgnoreCase(customer.getRole())
              && !strIgnoreIndirectCustomer.equalsIgnoreCase(customer.getRole()))
          {
            nTotalInfluence = nTotalInfluence + customer.getSalesInfluence();
          }
        }
      }
    }

    return nTotalInfluence;
  }


  public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws SQLException
  {
    int nInfluence = 0;

    TransactionSet tset = null;
    if (oSource instanceof TransactionSet)
      tset = (TransactionSet)oSource;
    else if (oSource instanceof TransactionSetRow)
    {
      TransactionSetRow row = (TransactionSetRow)oSource;
      tset = (TransactionSet)row.getTransactionSet();
    }

    if (tset != null)
    {
      // Gather the specifiers for this invoice
      ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

      if (alSpecifiers != null)
      {
        String strIgnoreDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
        String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();

        for (ICustomerWithRole customer : alSpecifiers)
        {
          // The direct and indirect customer entries do not count, as in the total
          if (strIgnoreDirectCustomer.equalsIgnoreCase(customer.getRole())
              || strIgnoreIndirectCustomer.equalsIgnoreCase(customer.getRole()))
            continue;
          // Compare distributor IDs, customer names and free form descriptions
          if ((!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))  ||
              (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName())) ||
              (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())))
            nInfluence = nInfluence + customer.getSalesInfluence();
        }
      }
    }

    return nInfluence;
  }

  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
  {
    IField splitField = split.getField();
    // Only a split made by this field replaces the value. Splits from other fields pass the value
    // through unchanged.
    if (StringExtras.isEqualNULL(splitField.getName(), this.getName()))
    {
      return split.getValue();
    }
    else
    {
      return oValue;
    }
  }

  public boolean canSplit()
  {
    return true;
  }

  // Applies whatever parsing/transforming, etc. is required to render a String representation of the object value that is passed to it.
  public String formatValue(UserContext context, Object oValue) throws Exception
  {
    String str = null;
    if (oValue != null && oValue instanceof ArrayList)
    {
      // Gather the specifiers for this field and format every one of them
      ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)oValue;

      if (!alSpecifiers.isEmpty())
      {
        for (ICustomerWithRole customer : alSpecifiers)
        {
          if (str == null)
            str = "";
          // Joins entries with "; ", e.g. "ABC Architecture; XYZ Engineering".
          if (!StringExtras.isBlankNULL(str))
            str = str + "; ";

          str = str + getCustomerName(context, customer);

        }
      }
    }

    if (oValue != null && oValue instanceof ICustomerWithRole)
    {
      ICustomerWithRole customer = (ICustomerWithRole)oValue;
      str = getCustomerName(context, customer);
    }

    if (oValue != null && oValue instanceof String)
    {
      if (str == null)
        str = "";
      if (!StringExtras.isBlankNULL(str))
        str = str + "; ";

      str = str + oValue;
    }

    // Never returns null; a null or empty value formats as "".
    if (StringExtras.isBlankNULL(str))
      return "";
    else
      return str;
  }

  private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception
  {
    String strName = "";
    if (customer != null)
    {
      strName = customer.getCustomerName();
      // Manually entered specifiers have no customer name, so the free form description is shown
      // instead.
      if (StringExtras.isBlankNULL(strName))
        strName = customer.getFreeFormDescription();
    }

    return strName;
  }

  // Try to find a distributor by the name or ID provided
  public CHSC_DISTRIBUTORS getDistByNameOrID(UserContext context, String strVal) throws Exception
  {
    CHSC_DISTRIBUTORS dist = null;

    // Lookups run in order: name, then display ID, then distributor ID. The first hit wins.
    if (strVal != null)
    {
      // Look up the value as a distributor name first
      dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strVal);

      // If we don't find a distributor by Name, try looking up this value as a DISPLAY ID
      if (dist == null)
      {
        dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strVal);
      }

      // Finally, try looking up by DISTRIBUTOR_ID
      if (dist == null)
      {
        dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
      }
    }

    return dist;
  }

  // GUI helper for searching functions
  public Object getExampleValue()
  {
    return "ABC Architecture; XYZ Engineering";
  }

  // Returns a Swing JPanel that the filter dialog will use as a UI component to solicit filtering criteria for this field.
  // Its contents will be converted to filter values through an invocation of getFilterList()
  public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
  {
    JPanel pnl = new JPanel();

    pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

    // getFilterList reads components by position: pnlMS must be the first child of pnl, and
    // multiSpec must be the first child of pnlMS. Adding components ahead of them breaks its
    // casts.
    JPanel pnlMS = new JPanel();
    pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
    MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
    multiSpec.setFilterByWorkgroup(false);
    multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
    multiSpec.setCaption("Specifiers  ");
    pnlMS.add(multiSpec);

    JPanel pnlManual = new JPanel();
    pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
    JLabel label1 = new JLabel("Add specifiers not in OASIS database (manually entered entries) ");
    JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
    // tf must stay the third child of pnlManual, after the two labels, for getFilterList to find
    // it.
    JTextField tf = new JTextField();
    pnlManual.add(label1);
    pnlManual.add(label2);
    pnlManual.add(tf);

    // Add distributors and unmatched names if we're showing a filter that's already been created
    if (al != null && !al.isEmpty())
    {
      for (int nIndex = 0; nIndex < al.size(); nIndex++)
      {
        if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
        {
          CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
          if (dist != null)
          {
            multiSpec.addDistributor(dist.getDistributorID());
          }
        }
        else
        {
          // Non-distributor values are joined with ";" so that getFilterList can split them again
          // when the panel is read back.
          if (!NString.blank(tf.getText()))
            tf.setText(tf.getText() + ";");

          tf.setText(tf.getText() + (String)al.get(nIndex));
        }
      }
    }

    pnl.add(pnlMS);
    pnl.add(pnlManual);

    pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    return pnl;
  }

  // Inspects the contents of a filter panel created with the getFilterPanel() method and returns value(s) that are suitable to include in a filter array.
  public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
  {
    ArrayList<Object> al = new ArrayList<Object>();

    JPanel pnlMS = (JPanel)pnl.getComponents()[0];
    MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];

    JPanel pnlManual = (JPanel)pnl.getComponents()[1];
    JTextField tfManual = (JTextField)pnlManual.getComponents()[2];

    // Distributors...
    CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
    for (int nIndex = 0; nIndex < dists.length; nIndex++)
    {
      CHSC_DISTRIBUTORS dist = dists[nIndex];
      al.add(dist);
    }

    // Unmatched Values...
    String strManualEntries = tfManual.getText();
    // Each entry separated by ";" becomes one filter value after trimming. Entries keep any "*"
    // for approximate matching in isInFilter.
    String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
    for (String strManualEntry : arrManualEntries)
    {
      strManualEntry = strManualEntry.trim();
      al.add(formatSortValue(context, strManualEntry));
    }

    return al;
  }

  // Returns a String describing the filtering criteria that the filter panel applies to this field.
  public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
  {
    ArrayList<Object> al = getFilterList(context, pnl);

    if (al.isEmpty())
      return super.getVisualFilter(context, pnl);

    String str = "";
    for (int nIndex = 0; nIndex < al.size(); nIndex++)
    {
      String strEntry;
      if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
      {
        CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
        strEntry = dist.getDistributorName();
      }
      else
      {
        strEntry = (String)al.get(nIndex);
      }
      if (!StringExtras.isBlankNULL(str))
        str = str + ", ";
      str = str + "'" + strEntry + "'";
    }
    // Produces text such as Specifiers IN ('ABC Architecture', 'XYZ*').
    return this.getName() + " IN (" + str + ")";
  }

  // Returns whether the indicated object can be said to match the criteria presented by the objects from the filter list.
  public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
  {
    // Check the objects to see if any have a match

    int nIndex = 0;
    boolean bMatchFound = false;

    String strValue = "";
    // Set the comparison value from the object that's been passed in as a parameter
    if (oValue instanceof String)
      strValue = (String)oValue;
    else if (oValue instanceof ICustomerWithRole)
    {
      ICustomerWithRole cust = (ICustomerWithRole)oValue;
      // A specifier is compared by distributor ID when it has one, and otherwise by customer name.
      strValue = cust.getDistributorID();
      if (NString.blank(strValue))
      {
        // If reading the name fails, the blank ID stays as the comparison value.
        try {strValue = cust.getCustomerName();} catch (SQLException e) {}
      }
    }

    // Stops at the first matching filter entry. An empty filter list matches nothing.
    while (!bMatchFound && nIndex < alValues.size())
    {
      // Set the comparison value for each object that's already in the filter
      String strFilterValue = "";
      Object oFilterValue = alValues.get(nIndex);

      // Filter entries of any other type compare as "".
      if (oFilterValue instanceof String)
        strFilterValue = (String)alValues.get(nIndex);
      else if (oFilterValue instanceof CHSC_DISTRIBUTORS)
      {
        CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
        strFilterValue = dist.getDistributorID();
      }

      // If the value that is manually put into the filter is an approximate
      // match
      // use the approximate matching algorithm to determine if the field should
      // be included in the output
      if (strFilterValue.contains("*"))
      {
        bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
      }
      // Otherwise the ID or names must match in order for the field to be
      // included in the output
      else
      {
        bMatchFound = (NString.equals(strFilterValue, strValue));
      }

      nIndex++;
    }

    return bMatchFound;
  }

  // Converts a saved filter value back into a distributor, or keeps it as text if no distributor has that ID.
  public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
  {
    // A saved text entry that happens to equal a distributor ID comes back as that distributor
    // rather than as text.
    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
    if (dist == null)
    {
      return strVal;
    }
    else
    {
      return dist;
    }
  }

  // Converts a filter value into the text to save: the distributor ID for distributors, otherwise the value as text.
  public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
  {
    // Distributors are saved by ID so that getSavedFilterValue can look them up again.
    if (oVal instanceof CHSC_DISTRIBUTORS)
    {
      CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
      return dist.getDistributorID();
    }
    else
    {
      if (oVal != null)
      {
        return String.valueOf(oVal);
      }
      else
      {
        // A null filter value saves as "".
        return "";
      }
    }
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
