/*
 * Report text field naming the agency a quote was lost to, reported only when that name matches a
 * known split agency and differs from the licensee name. getValue and getSplitValue both scan
 * every agency for the quote's lost-to name. getSplitList builds one customer split per quote
 * customer when that test passes, or else a single split with no customer, and getSplitValue
 * yields the name for splits that carry a customer. A multi-selector panel supplies filter values,
 * which getFilterList reads back, getVisualFilter renders as an IN clause and isInFilter matches
 * exactly or by glob.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.supervisor.CHSC_SPLIT_AGENCIES;
import istad.chs.swing.MultiSelectorCompetition;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class Competition extends TextField {
    public Competition() {
    }
   public String getName() {
      return "Competition";
   }

    public String getDisplayName() {
    return "Competition";
    }
   public String getColumnName() {
      return "Competition";
   }

   public String getDescription() {
      return "Competition who won the job";
   }

   public int getDefaultWidth() {
      return (150);
   }

   public Object getValue(UserContext context, Object oSource) throws  Exception {
       // Stays null when the project lookup finds nothing, so a quote with no project yields null
       // rather than empty text.
       String competition = null;
       if (oSource instanceof IQuoteTransactionSet) {
           IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
           _CHSC_QUOTE quote = tset.getQuote();
           // Looks up the quote's project by parent DBID and ID. The agency scan below runs only
           // if that project exists.
           CHSC_PROJECT proj = CHSC_PROJECT.getProject(context, quote.getParentDBID(),
                                                       quote.getParentID());
           // Licensee name; a lost-to match equal to it is reported as empty text.
           String current = DBLogin.getLicensedTo();
           CHSC_SPLIT_AGENCIES[] agencies =
               CHSC_SPLIT_AGENCIES.getAll(context.getAnyConnection());
           if (proj != null) {
               for (CHSC_SPLIT_AGENCIES agent : agencies){
                   if (NString.equals(agent.getAgencyName(), quote.getLostTo())){
                       competition = agent.getAgencyName();
                   }
               }
               // Example: the lost-to is "Agency B", an agency with that name exists and the
               // licensee is "Agency A", so "Agency B" is returned. A lost-to equal to the
               // licensee, or one matching no agency, gives empty text.
               if (!StringExtras.isBlankNULL(competition) && !NString.equals(competition, current)){
                   competition = quote.getLostTo();
               }
               else{
                       competition = "" ;
               }
               
           }
       }
       else{
           // Sources that are not a transaction set get this fixed text instead of a lookup.
           competition = "No win status";
       }
       return competition;
   }

   public String formatValue(UserContext context,
                             Object oValue) throws Exception {
       String result = null;
       // A value may hold several IDs joined by "; ". Each is formatted on its own and rejoined
       // with the same separator, so "X; Y" becomes name(X) + "; " + name(Y).
       if (oValue != null && (oValue instanceof String)) {
           String strID = (String)oValue;
           if (strID.contains("; ")) {
               String[] arrValues = strID.split("; ");
               if (arrValues != null) {
                   for (String s : arrValues) {
                       if (result == null) {
                           result = "";
                       }
                       // The separator is added only once result holds text, so a leading entry
                       // that formats to blank adds no leading separator.
                       if (!StringExtras.isBlankNULL(result)) {
                           result += "; ";
                       }
                       result += getCustomerDisplayID(context, s);
                   }
               }
           } else {
               result = getCustomerDisplayID(context, strID);
           }
       }
       // Null, non-string and all-blank input end up as empty text, never null.
       if (StringExtras.isBlankNULL(result)) {
           result = "";
       }
       return result;
   }

   private String getCustomerDisplayID(UserContext context,
                                       String strID) throws Exception {
       String strName = "";
       // Resolves one ID to its agency name and falls back to the ID itself when that name is
       // blank. A blank ID gives empty text.
       if (!StringExtras.isBlankNULL(strID)) {
           CHSC_SPLIT_AGENCIES agent = CHSC_SPLIT_AGENCIES
               .getAgency(context.getAnyConnection(), strID);
           String agencyName = agent.getAgencyName();
           if (!StringExtras.isBlankNULL(agencyName)) {
               strName = agencyName;
           } else {
               strName = strID;
           }
       }
       return strName;
   }

   public boolean canSplit() {
      return true;
   }

   public Object getSplitValue(UserContext context, Object oTransaction,
                               Object oValue,
                               ISplit split) throws Exception {
       String competition = null;
       String current = DBLogin.getLicensedTo();
       IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
       _CHSC_QUOTE quote = tset.getQuote();
       IField splitField = split.getField();
       CHSC_SPLIT_AGENCIES[] agencies = CHSC_SPLIT_AGENCIES.getAll(context.getAnyConnection());
       // Acts only when the split is on this field; splits on other fields get the incoming value
       // unchanged.
       if (StringExtras.isEqualNULL(splitField.getName(), getName())){
            // For a customer split, the same lost-to scan as getValue runs. The agency name is
            // returned only when the split carries a customer, so the customer-less split from
            // getSplitList falls through.
            if (split instanceof CustomerValueSplit){
                for (CHSC_SPLIT_AGENCIES agent : agencies){
                    if (NString.equals(agent.getAgencyName(), quote.getLostTo())){
                        competition = agent.getAgencyName();
                    }
                }
                QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) split.getValue();
                IQuoteCustomer qc = qcSplit.getQuoteCustomer();
                if (qc != null && !StringExtras.isBlankNULL(competition) && !NString.equals(current,competition)){
                    return competition;
                }
            }
        // Otherwise a null or blank incoming value becomes empty text.
        if (StringExtras.isBlankNULL((String)oValue)) {
            oValue = "";
        }
        return oValue;
      }
      return oValue;
   }

   public ISplit[] getSplitList(UserContext context, Object oTransaction,
                                ISplit parentSplit) throws Exception {
       String competition = null;
      ISplit[] arrISplits = null;
      ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
      if(oTransaction instanceof IQuoteTransactionSet){
         IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
          _CHSC_QUOTE quote = tset.getQuote();
          CHSC_SPLIT_AGENCIES[] agencies =
              CHSC_SPLIT_AGENCIES.getAll(context.getAnyConnection());
          // With no customers the list stays empty, and only the customer-less split below is
          // added.
          if (tset.getCustomerList() == null || tset.getCustomerList().isEmpty()){
              //do nothing
          } 
          else {
              String current = DBLogin.getLicensedTo();
              for (CHSC_SPLIT_AGENCIES agent : agencies) {
                  if (NString.equals(agent.getAgencyName(), quote.getLostTo())) {
                      competition = agent.getAgencyName();
                  }
              }
            // The competition test does not depend on the customer, so either every customer gets
            // a split or none does. For example, three customers and a valid lost-to agency give
            // three splits.
            for (IQuoteCustomer qc : tset.getCustomerList()) {
              if (!StringExtras.isBlankNULL(competition) && !NString.equals(current,competition)) {
                  QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, qc);
                  CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
                  alISplits.add(qcValueSplit);
              }
            }
         }
          // Ensures every transaction set gets at least one split even when no customer split
          // qualifies.
          if (alISplits.isEmpty()) {
              //add in no customer split
              QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, null);
              CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
              alISplits.add(qcValueSplit);
          }
         // Copies the list into the array. A source that is not a transaction set returns null
         // instead.
         arrISplits = new ISplit[alISplits.size()];
         int nIndex = 0;
         for (ISplit split: alISplits) {
            arrISplits[nIndex] = split;
            nIndex += 1;
         }
      }
      return arrISplits;
   }
    public Object getExampleValue() {
        return "Northwind Controls";
    }
    public boolean evaluatesSplit() {
        return true;
    }
    /**
     * Builds a vertical panel holding one left-aligned row with the competition multi-selector,
     * preselecting any names passed in al. getFilterList depends on this exact nesting.
     */
    public JPanel getFilterPanel(UserContext context,  ArrayList al) throws Exception { 
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
        JPanel pnlMS = new JPanel(); 
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT)); 
        MultiSelectorCompetition multiSpec = new MultiSelectorCompetition();
        multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiSpec.setCaption("Competition");
        pnlMS.add(multiSpec); 
        if (al != null && !al.isEmpty()) {
          for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            multiSpec.addCompetition((String)al.get(nIndex));
          }
        } 
        pnl.add(pnlMS); 
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return pnl;
    }

    public ArrayList getFilterList(UserContext context,
                                   JPanel pnl) throws Exception {
       
       ArrayList<Object> al = new ArrayList<Object>();
        // Reads the selector back by position, as the first child of the outer panel's first
        // child, so pnl must come from getFilterPanel.
        JPanel pnlMS = (JPanel)pnl.getComponents()[0]; 
        MultiSelectorCompetition multiSpec = (MultiSelectorCompetition)pnlMS.getComponents()[0]; 
        CHSC_SPLIT_AGENCIES[] reps = multiSpec.getCompetition(); 
        for (int nIndex = 0; nIndex < reps.length; nIndex++) {
          CHSC_SPLIT_AGENCIES rep = reps[nIndex]; 
          // Stores agency names, not IDs, as the filter values.
          al.add(rep.getAgencyName()); 
        }
       return al;
   }
    public String getVisualFilter(UserContext context,
                                  JPanel pnl) throws Exception { 
        ArrayList<Object> al = this.getFilterList(context, pnl); 
        if (al.isEmpty()) { 
          // With nothing selected, the inherited filter text is used.
          return super.getVisualFilter(context, pnl); 
        } 
        
        String filterText = ""; 
        for (int nIndex = 0; nIndex < al.size(); nIndex++) {
          // format values 
          if (!StringExtras.isBlankNULL(filterText)) {
            filterText += ", "; 
          }
          filterText += "'" + formatValue(context, (String)al.get(nIndex)) + 
            "'"; 
        }
        // With selections A and B this gives Competition IN ('fa', 'fb'), where fa and fb are what
        // formatValue returns for each.
        return getName() + " IN (" + filterText + 
          ")"; 
    }
    public boolean isInFilter(UserContext context, Object oValue,
                              ArrayList alValues) {
        int nIndex = 0; 
        boolean bMatchFound = false;
        String strValue = "";
        // A non-string value is matched as empty text.
        if (oValue instanceof String) {
          strValue = (String)oValue; 
        }
        while (!bMatchFound && nIndex < alValues.size()) { 
          String strFilterValue = (String)alValues.get(nIndex); 
          // Values containing an asterisk go to the glob matcher as patterns; others need an exact
          // match. The loop stops at the first match, and an empty filter list matches nothing.
          if (strFilterValue.contains("*")) {
            bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue); 
          } else {
            bMatchFound = NString.equals(strFilterValue, strValue); 
          }
          nIndex++; 
        }
        return bMatchFound; 
    }
    public boolean evaluatesFilter() {
        return true;
    }
}
