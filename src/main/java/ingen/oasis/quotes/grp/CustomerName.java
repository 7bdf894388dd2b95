/*
 * Renders a report column that lists the customers on a quote and lets reports group and filter by
 * customer. getValue builds a "; "-joined string of each customer's distributor or representative
 * ID, and formatValue turns each ID back into a distributor name for display. getSplitList makes
 * one split per customer, a daily-quote split, or a single empty split, and getSplitValue reads
 * the grouping value back from those split objects. getFilterPanel, getFilterList,
 * getVisualFilter, isInFilter and the saved-filter pair share a distributor multi-selector whose
 * layout the readers depend on.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class CustomerName extends TextField
{
  public String getName()
  {
    return "CustomerName";
  }
  
   public String getDisplayName()
  {
    return "Customer Name";
  }

  public String getColumnName()
  {
    return "Cust Name";
  }

  public String getDescription()
  {
    return "Customer Name (List)";
  }

  public int getDefaultWidth()
  {
    return 100;
  }

  /**
   *  Returns the distributor or representative IDs of the quote's customers,
   *  separated by "; ".
   */
  public Object getValue(UserContext context, Object oSource)
    throws Exception
  {
    // str stays null until the first ID is found, so a quote with no usable customer IDs yields
    // null rather than an empty string.
    String str = null;
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
    if (tset != null &&
                    ((tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) ||
                    (tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase("D"))))
    {
      if (tset.getCustomerList() != null)
      for (IQuoteCustomer qc : tset.getCustomerList())
      {
        // The distributor ID wins over the representative ID, and a customer with neither adds
        // nothing; customers with distributor "A1", representative "R7", and no IDs give "A1; R7".
        if (!StringExtras.isBlankNULL(qc.getDistributorID()))
        {
          if (str == null) str = "";
          // The separator is added only once something is already in str, so there is no leading
          // "; ".
          if (!StringExtras.isBlankNULL(str)) str = str + "; ";
          str = str + qc.getDistributorID();
          continue;
        }
        if (!StringExtras.isBlankNULL(qc.getRepresentativeID()))
        {
          if (str == null) str = "";
          if (!StringExtras.isBlankNULL(str)) str = str + "; ";
          str = str + qc.getRepresentativeID();
          continue;
        }
      }
    }
    return str;
  }
  
  public String formatValue(UserContext context, Object oValue) throws Exception
  {
    String str = null;
    if (oValue != null && oValue instanceof String)
    {
      String strID = (String)oValue;
      // A value from getValue with several IDs is split on the same "; " separator it was joined
      // with, and each piece is resolved on its own; "A1; R7" becomes the name for A1, then "; ",
      // then the name for R7.
      if (strID.contains("; "))
      {
        String[] arrValues = strID.split("; ");
        if (arrValues != null)
        {
          for (String s : arrValues)
          {
            if (str == null) str = "";
            if (!StringExtras.isBlankNULL(str)) str = str + "; ";
            str = str + getCustomerName(context, s);
          }
        }
      }
      else
      {
        str = getCustomerName(context, strID);
      }
    }
    // A null, non-String or blank value is shown as "None Selected".
    if (StringExtras.isBlankNULL(str)) return "None Selected";
    
    return str;
  }
  
  /**
   * Looks up the distributor name for an ID and falls back to the ID itself when no name is found,
   * so unknown IDs still appear; a blank ID gives an empty string.
   */
  private String getCustomerName(UserContext context, String strID) throws Exception
  {
    String strName = "";
    if (!StringExtras.isBlankNULL(strID))
    {
      String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID);
      if (!StringExtras.isBlankNULL(str))
        strName = str;
      else
        strName = strID;
    }
    return strName;
  }
  
  public boolean canSplit()
  {
    return true;
  }

  public Object getSplitValue(UserContext context, Object oTransaction, 
                              Object oValue, ISplit split) throws Exception
  {
    IField splitField = split.getField();
    // Only splits made on this field are read; for other fields the incoming value passes through
    // unchanged.
    if (StringExtras.isEqualNULL(splitField.getName(), this.getName()))
    {
      if (split instanceof CustomerValueSplit)
      {
        // A CustomerValueSplit carries a QuoteCustomerSplit, whose customer may be null for the
        // fallback split built in getSplitList; in that case neither ID branch runs.
        QuoteCustomerSplit qcSplit = (QuoteCustomerSplit)split.getValue();
        IQuoteCustomer qc = qcSplit.getQuoteCustomer();
        if (qc != null)
        {
          if (!StringExtras.isBlankNULL(qc.getDistributorID()))
            return qc.getDistributorID();
          else if (!StringExtras.isBlankNULL(qc.getRepresentativeID()))
            return qc.getRepresentativeID();
        }
      }
      else if (split instanceof DailyQuoteCustomerValueSplit)
      {
        // A daily-quote split carries the whole transaction set, so its group value is the quote's
        // own distributor ID.
        IQuoteTransactionSet tset = (IQuoteTransactionSet)split.getValue();
        if (tset != null && tset.getQuote() != null)
          return tset.getQuote().getDistributorID();
      }
      
      // An ArrayList value or a blank string reaches here when no ID was found above, and is
      // labelled "None Selected" to match formatValue.
      if (oValue instanceof ArrayList && (oValue == null || ((ArrayList)oValue).size() >= 0))
        return "None Selected";
      else if (oValue instanceof String && StringExtras.isBlankNULL((String)oValue))
        return "None Selected";

      return oValue;
    }
    return oValue;
  }
  
  /**
   * Returns null when the transaction is not a quote transaction set; otherwise always returns at
   * least one split.
   */
  public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception
  {
    ISplit arrISplits[] = null;
    ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
    if (oTransaction instanceof IQuoteTransactionSet)
    {
      IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
      
      if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty())
      {
        for (IQuoteCustomer qc : tset.getCustomerList())
        {
          // With a parent split, a customer only gets its own split when the parent's group also
          // matches that customer, so nested groupings stay consistent.
          if (parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, qc))
          {
            if (!StringExtras.isBlankNULL(qc.getDistributorID()))
            {
              QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, qc);
              CustomerValueSplit CustSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
              alISplits.add(CustSplit);
            }
            else if (!StringExtras.isBlankNULL(qc.getRepresentativeID()))
            {
              QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, qc);
              CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
              alISplits.add(qcValueSplit);
            } 
          }
        }
      }
      else if (tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase("D"))
      {
        if (parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, tset.getQuote()))
        {
          DailyQuoteCustomerValueSplit DQSplit = new DailyQuoteCustomerValueSplit(this, oTransaction, parentSplit);
          alISplits.add(DQSplit);
        }
      }
      
      // When nothing qualified, one split with a null customer is added so the transaction still
      // lands in some group; getSplitValue then reports it as "None Selected".
      if (alISplits.isEmpty())
      {
        QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, null);
        CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
        alISplits.add(qcValueSplit);
      }
      
      arrISplits = new ISplit[alISplits.size()];
      int nIndex = 0;
      for (ISplit split : alISplits)
      {
        arrISplits[nIndex] = split;
        nIndex++;
      }
    }
    return arrISplits;
  }
  
  public Object getExampleValue()
  {
    return "Branch";
  }
  
  public boolean evaluatesSplit()
  {
    return true;
  }
  
  /**
   * Builds a vertical panel holding one left-aligned row with a distributor multi-selector,
   * preselecting any distributors already in the saved filter list; other entries in the list are
   * ignored.
   */
  public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
  {
    JPanel pnl = new JPanel();
    pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
    JPanel pnlMS = new JPanel();
    pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
    MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
    multiSpec.setFilterByWorkgroup(false);    
    multiSpec.setFont(new java.awt.Font("SansSerif", 1, 11));
    multiSpec.setCaption("Customer  ");
    pnlMS.add(multiSpec);
    if (al != null && !al.isEmpty())
    {
      for (int nIndex = 0; nIndex < al.size(); nIndex++)
      {
        if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
        {
          CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
          if (dist != null)
            multiSpec.addDistributor(dist.getDistributorID());
        }
      }
    }
    pnl.add(pnlMS);
    pnl.setBorder(BorderFactory.createLineBorder(java.awt.Color.BLACK));
    return pnl;
  }
 
  public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
  {
    ArrayList<Object> al = new ArrayList<Object>();
    // Relies on the exact nesting built in getFilterPanel: the row panel is the first child of pnl
    // and the selector is its first child, so changing that layout breaks this cast.
    JPanel pnlMS = (JPanel)pnl.getComponents()[0];
    MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];
    CHSC_DISTRIBUTORS dists[] = multiSpec.getDistributors();            
    al.addAll(Arrays.asList(dists));

    return al;
  }
  
     /**
      * Describes the filter by distributor name; two selected distributors named North and South
      * give "CustomerName IN ('North', 'South')", and an empty selection falls back to the
      * parent's text.
      */
     public String getVisualFilter(UserContext context, JPanel pnl)
        throws Exception
    {
        ArrayList<Object> al = getFilterList(context, pnl);
        if (al.isEmpty())
            return super.getVisualFilter(context, pnl);
        String str = "";
        for (int nIndex = 0; nIndex < al.size(); ++nIndex){
            if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS){
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
                String strEntry = dist.getDistributorName();

                if (!StringExtras.isBlankNULL(str))
                    str = str + ", ";
                str = str +"'"+ strEntry+"'";
            }
        }
        return getName() + " IN (" + str + ")";
    }
    
      public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";
        if (oValue instanceof String)
            strValue = (String)oValue;
        // Stops at the first match; filter entries may be distributor objects (compared by ID) or
        // plain strings, and a non-String value is compared as "".
        for (; !bMatchFound && nIndex < alValues.size(); nIndex++)
        {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
             if (oFilterValue instanceof CHSC_DISTRIBUTORS){
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
                 strFilterValue = dist.getDistributorID();
            }
            else if (oFilterValue instanceof String) 
                strFilterValue = String.valueOf(oFilterValue);
            bMatchFound = NString.equals(strFilterValue, strValue);
        }
        return bMatchFound;
    }
    
    /**
     * Restores a saved ID as a distributor object when one exists, otherwise keeps the raw string,
     * which isInFilter also accepts.
     */
    public Object getSavedFilterValue(UserContext context, String strVal)
        throws Exception
    {
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
        if (dist == null)
            return strVal;
        else
            return dist;
    }
    
    /**
     * Saves a distributor by its ID so getSavedFilterValue can look it up again; null is saved as
     * "".
     */
    public String setSavedFilterValue(UserContext context, Object oVal)
        throws Exception
    {
        if (oVal instanceof CHSC_DISTRIBUTORS)
        {
            CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
            return dist.getDistributorID();
        }
        if (oVal != null)
            return String.valueOf(oVal);
        else
            return "";
    }  
    
    public boolean evaluatesFilter(){
        return true;
    }
}
