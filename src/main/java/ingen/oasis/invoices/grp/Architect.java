/*
 * Turns the Architect-role specifiers on a transaction into a report field that can group, split
 * and filter. getValue takes the list from Specifiers and keeps only Architect entries.
 * getSplitList divides the transaction among those entries by sales influence, using
 * getTotalInfluence and getSpecifierInfluence, and getSplitValue hands each split's value back as
 * the field value. formatValue turns lists, single customers or strings into display text. The
 * filter methods build a panel holding a distributor selector and a semicolon-separated text box,
 * read it back into a list of distributors and strings, and match values against that list in
 * isInFilter; saved filters round-trip through getSavedFilterValue and setSavedFilterValue.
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

public class Architect extends TextField {
  
  public String getName() {
    return "Architect";
  }
  
  public String getDescription() {
    return "Name of Architect(s) on the Job";
  }
  
  public int getDefaultWidth() {
    return 150;
  }
  
  /**
   * Returns a new list, empty rather than null when Specifiers gives null or has no Architect; the
   * role test ignores case, so "architect" also qualifies.
   */
  public Object getValue(UserContext context, Object o) throws Exception {
    ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();
    Specifiers specifiers = new Specifiers();
    ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) specifiers.getValue(context, o);
    if (alSpecifiers != null)
      for (ICustomerWithRole customer : alSpecifiers)
        if ("Architect".equalsIgnoreCase(customer.getRole()))
          alQualifiedSpecifiers.add(customer);
    return alQualifiedSpecifiers;
  }
  
  /**
   * Each architect's share is its own influence over the total: influences 30 and 10 give a total
   * of 40 and splits of 0.75 and 0.25.
   */
  public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
    ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) getValue(context, oTransaction);
    ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

    if (alSpecifiers != null) {
      int nTotalInfluence = getTotalInfluence(context, oTransaction);
      // A total of zero or less gives every architect an equal share.
      if (nTotalInfluence > 0) {
        for (ICustomerWithRole customer : alSpecifiers) {
          int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
          // The cast keeps the division in floating point; integer division would give 0 for any
          // share below the whole.
          double db = ((double) nInfluence) / nTotalInfluence; 
          PercentageSplit split = new PercentageSplit(this, customer);
          split.setPercentage(db);
          alISplits.add(split);
        }
      }
      else {
        for (ICustomerWithRole customer : alSpecifiers) {
          // Three architects give 1/3 each, about 0.333.
          double db = 1d / alSpecifiers.size(); 
          PercentageSplit split = new PercentageSplit(this, customer);
          split.setPercentage(db);
          alISplits.add(split);
        }
      }
    }
    
    // With no architects the result is one split at 100% with a null customer, so the array
    // returned is never empty.
    if (alISplits.isEmpty()) {
      double db = 1d;
      PercentageSplit split = new PercentageSplit(this, null);
      split.setPercentage(db);
      
      alISplits.add(split);
    }
    
    // Copies the splits into an array in list order.
    ISplit[] arrISplits = new ISplit[alISplits.size()];
    int nIndex = 0;
    for (ISplit split : alISplits) {
      arrISplits[nIndex] = split;
      nIndex++;
    }
    
    return arrISplits;
  }  
  
  /**
   * The source may be a TransactionSet or a row of one. Any other type, or null specifiers, gives
   * 0. The sum covers every Architect entry and skips entries with neither a name nor a free-form
   * description.
   */
  public int getTotalInfluence(UserContext context, Object oSource) throws SQLException {
    int nTotalInfluence = 0;
    TransactionSet tset = null;
    
    if (oSource instanceof TransactionSet)
      tset = (TransactionSet) oSource;
    else if (oSource instanceof TransactionSetRow) {
      TransactionSetRow row = (TransactionSetRow) oSource;
      // A row is resolved to its parent set, so a row and its set give the same total.
      tset = (TransactionSet) row.getTransactionSet();
    }
    
    if (tset != null) {
      ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
      if (alSpecifiers != null) {
        for (ICustomerWithRole customer : alSpecifiers) {
          if (StringExtras.isBlankNULL(customer.getCustomerName()) && StringExtras.isBlankNULL(customer.getFreeFormDescription()))
            continue;
          
          if ("Architect".equalsIgnoreCase(customer.getRole()))
            nTotalInfluence += customer.getSalesInfluence();
        }
      }
    }
    return nTotalInfluence;
  }
  
  /**
   * Sums the influence of every Architect entry that matches compareCustomer on distributor ID,
   * customer name or free-form description, testing each only where the entry's own value is
   * non-blank. Two matching entries add both influences, and a source that is neither a set nor a
   * row gives 0.
   */
  public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws SQLException {
    int nInfluence = 0;
    TransactionSet tset = null;

    if (oSource instanceof TransactionSet)
      tset = (TransactionSet) oSource;
    else if (oSource instanceof TransactionSetRow) {
      TransactionSetRow row = (TransactionSetRow) oSource;
      tset = (TransactionSet) row.getTransactionSet();
    }

    if (tset != null) {
      ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
      if (alSpecifiers != null) {
        for (ICustomerWithRole customer : alSpecifiers) {
          if ("Architect".equalsIgnoreCase(customer.getRole())) {
            // An entry with a blank distributor ID but the same customer name still matches
            // through the second test.
            if ((!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))
              || (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))
              || (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())))
              nInfluence += customer.getSalesInfluence();
          }
        }
      }
    }

    return nInfluence;
  }
  
  /**
   * When the split was made by this field, the split's own value replaces the transaction's value;
   * splits made by other fields leave oValue unchanged.
   */
  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
    IField splitField = split.getField();
    
    if (StringExtras.isEqualNULL(splitField.getName(), getName())) 
      return split.getValue();
    else
      return oValue;
  }
  
  public boolean canSplit() {
    return true;
  }
  
  /**
   * A list of customers "A" and "B" gives "A; B", a single customer gives its name, and a string
   * is appended after any text already built; a null, empty or blank result becomes "" rather than
   * null.
   */
  public String formatValue(UserContext context, Object oValue) throws Exception {

    String str = null;
    
    //list of specifiers
    
    if (oValue != null && oValue instanceof ArrayList) {
      ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;
      if (!alSpecifiers.isEmpty()) {
        for (ICustomerWithRole customer : alSpecifiers) {
          // str starts as null and gains "; " only once it holds text, so a blank first name adds
          // no leading separator.
          if (str == null)
            str = "";
          if (!StringExtras.isBlankNULL(str))
            str += "; ";
          str += getCustomerName(context, customer);
        }
      }
    }

    //one specifier
    
    if (oValue != null && oValue instanceof ICustomerWithRole) {
      ICustomerWithRole customer = (ICustomerWithRole) oValue;
      str = getCustomerName(context, customer);
    }
    
    //string
    
    if (oValue != null && oValue instanceof String) {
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
  
 /**
  * Falls back to the free-form description when the name is blank; a null customer gives "".
  */
 private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception {
  String strName = "";
  
  if (customer != null) {
    strName = customer.getCustomerName();
    if (StringExtras.isBlankNULL(strName))
      strName = customer.getFreeFormDescription();
  } 

    return strName;
  }
 
  /**
   * Tries the value as a distributor name, then as a display ID, then as a distributor ID, keeping
   * the first non-null result; null input returns null.
   */
  public CHSC_DISTRIBUTORS getDistByNameOrID(UserContext context, String strVal) throws Exception {
    CHSC_DISTRIBUTORS dist = null;
    
    if (strVal != null) {
      // maybe it's a name?
      dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strVal);
      if (dist == null)
        // maybe it's a display ID?
        dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strVal);
      if (dist == null)
        // maybe it's a dist id
        dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
    }
    
    return dist;
  }

  public Object getExampleValue() {
    return "ABC Architecture";
  }
  
  public boolean evaluatesSplit() {
    return true;
  }
    
  /**
   * getFilterList finds the controls by position: the selector is child 0 of child 0, and the text
   * field is child 2 of child 1, so the order of the add calls below must stay as it is.
   */
  public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
    JPanel pnl = new JPanel();
    pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
    
    // MultiSelector with list of architects
    JPanel pnlMS = new JPanel();
    pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
    MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
    multiSpec.setFilterByWorkgroup(false);
    multiSpec.setFont(new Font("SansSerif", 1, 11));
    multiSpec.setCaption("Architect  ");
    pnlMS.add(multiSpec);
    
    // TextField for manual entries
    JPanel pnlManual = new JPanel();
    pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
    JLabel lab1 = new JLabel("Add architect not in OASIS database (manually entered entries) ");
    JLabel lab2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
    JTextField tf = new JTextField();

    pnlManual.add(lab1);
    pnlManual.add(lab2);
    pnlManual.add(tf);
    
    // Restores a saved filter: distributors go into the selector by ID, and every other entry is
    // cast to String and appended to the text box, with entries joined by ";".
    if (al != null && !al.isEmpty()) {
      for (int x = 0; x < al.size(); x++) {
        if (al.get(x) instanceof CHSC_DISTRIBUTORS) {
          CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(x);
          if (dist != null)
            multiSpec.addDistributor(dist.getDistributorID());
        } else {
          if (!NString.blank(tf.getText()))
            tf.setText(tf.getText() + ";");
          tf.setText(tf.getText() + (String) al.get(x));
        }
      }
    }

    pnl.add(pnlMS);
    pnl.add(pnlManual);
    
    pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    
    return pnl;
  }

  /**
   * Returns the selected distributors first, then each manual entry split on ";", trimmed and
   * passed through formatSortValue.
   */
  public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
    ArrayList<Object> al = new ArrayList<Object>();
    
    // MultiSelector with list of architects
    
    JPanel pnlMS = (JPanel) pnl.getComponents()[0];
    MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
    
    JPanel pnlManual = (JPanel) pnl.getComponents()[1];
    JTextField tfManual = (JTextField) pnlManual.getComponents()[2];
     
    CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
    for(int x = 0; x < dists.length; x++) {
      CHSC_DISTRIBUTORS dist = dists[x];
      al.add(dist);      
    }
    
    String strManualEntries = tfManual.getText();
    String[] arrManualEntries = NString.tokenize(strManualEntries, ";");    
    for (String strManualEntry : arrManualEntries) {
      strManualEntry = strManualEntry.trim();
      al.add(formatSortValue(context, strManualEntry));
    }
    
    return al;
  }
  
  /**
   * With a distributor named X and a manual entry whose filter value is Y, the result is Architect
   * IN ('X', 'Y'); an empty list defers to the inherited text.
   */
  public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
    ArrayList al = getFilterList(context, pnl);
    
    if (al.isEmpty())
      return super.getVisualFilter(context, pnl);
    
    String str = "";
    
    for(int x = 0; x < al.size(); x++) {
      String strEntry;
      
      if (al.get(x) instanceof CHSC_DISTRIBUTORS) {
        CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(x);
        strEntry = dist.getDistributorName();
      } else 
        strEntry = (String) al.get(x);

      if (!StringExtras.isBlankNULL(str))
        str += ", ";
      
      str += ("'" + strEntry + "'");
    }
    
    return (getName() + " IN (" + str + ")");
  }

  /**
   * The value to match is a string as given, or a customer's distributor ID, with the customer
   * name used when the ID is blank; any other type matches as "". Each filter entry is a string or
   * a distributor's ID. An entry containing "*" is matched as a glob pattern and any other by
   * exact equality, and the loop stops at the first match. An empty filter list returns false.
   */
  public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
    int x = 0;
    boolean bMatchFound = false;
    String strValue = "";
    
    if (oValue instanceof String)
      strValue = (String) oValue;
    else if (oValue instanceof ICustomerWithRole) {
      ICustomerWithRole cust = (ICustomerWithRole) oValue;
      strValue = cust.getDistributorID();
      if (NString.blank(strValue)) {
        try {
          strValue = cust.getCustomerName();
        } catch (SQLException e) {
          // keep the blank distributor ID as the value to match
        }
      }          
    }
    
    while(!bMatchFound && x < alValues.size()) {
      String strFilterValue = "";
      
      Object oFilterValue = alValues.get(x);
      if (oFilterValue instanceof String)
        strFilterValue = (String) alValues.get(x);
      else if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
        CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
        strFilterValue = dist.getDistributorID();
      }

      if (strFilterValue.contains("*"))
        bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
      else
        bMatchFound = NString.equals(strFilterValue, strValue);

      x++;
    }
    
    return bMatchFound;
  }

  /**
   * A saved string that is a known distributor ID comes back as that distributor; anything else,
   * such as a manual entry, stays a string.
   */
  public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
    if (dist == null)
      return strVal;
    else
      return dist;
  }

  /**
   * Inverse of getSavedFilterValue: distributors are stored by ID, other values through
   * String.valueOf, and null as "".
   */
  public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
    if (oVal instanceof CHSC_DISTRIBUTORS) {
      CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
      return dist.getDistributorID();
    } else if (oVal != null)
      return String.valueOf(oVal);
    else
      return "";
  }
  
  public boolean evaluatesFilter() {
    return true;
  }

}
