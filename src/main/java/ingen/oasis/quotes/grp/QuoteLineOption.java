/*
 * Report field that gives, for each quote line, the code of the option it belongs to, and filters
 * on a fixed list of option labels. getFilterPanel builds a panel holding one multi-select preset
 * from a saved value list. getFilterList reads that same panel back into formatted values, and
 * getVisualFilter turns those values into readable IN (...) text. Any panel passed back must come
 * from getFilterPanel, because its first component is cast to the multi-select.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSetRow;

import istad.chs.UserContext;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import norian.iui.DefaultMultiSelectModel;
import norian.swing.LabeledMultiSelect;
import norian.util.NString;

public class QuoteLineOption extends TextField {
   
   public String getName() {
   
      return "QuoteLineOption";
   
   }
   
   public String getDisplayName() {
   
      return "Quote Line Option";
   
   }
   
   public String getDescription() {
   
      return "The option type of the quote line";
   
   }
   
   public String getColumnName() {
   
      return "Option";
   
   }
   
   /**
    * Needs the concrete QuoteTransactionSetRow, which supplies the option status and the option
    * parent; any other source, or a row whose set has no quote, gives null.
    */
   public Object getValue(UserContext context, Object oSource) throws Exception {
   
      String str;
   
      str = null;
   
      if (oSource instanceof QuoteTransactionSetRow) {
      
         QuoteTransactionSetRow row = (QuoteTransactionSetRow)oSource;
      
         if (row.getTransactionSet().getQuote() != null) {
            // An option row reports its own code; any other row reports its option parent's code,
            // or an empty string when it has none, and the filter panel also lists an empty entry
            // as a choice.
            if (row.isOptionAny()) {
            
               str = row.getCode();
            }
            else {
               IQuoteTransactionSetRow optionRow = row.getOptionRowParent();
            
               if (optionRow != null)
                  str = optionRow.getCode();
               else
                  str = "";
            }
         }
      
      }
   
      return str;
   
   }
   
   public int getDefaultWidth() {
   
      return 60;
   
   }
   
   public Object getExampleValue() {
   
      return "Option";
   
   }
   
   /**
    * Each entry of al is cast to String and marked selected before setModelValues runs, so al must
    * hold only Strings; a null or empty al leaves nothing selected.
    */
   public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
   
      JPanel pnl = new JPanel();
   
      pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
   
      LabeledMultiSelect ms = new LabeledMultiSelect();
      DefaultMultiSelectModel selectContent = new DefaultMultiSelectModel();
   
      selectContent.addAvailable("");
      selectContent.addAvailable("OPTION");
      selectContent.addAvailable("WIN OPTION");
      selectContent.addAvailable("Pending OPTION");
      selectContent.addAvailable("LOST OPTION");
      selectContent.addAvailable("ABANDONED OPTION");
   
      ms.setModel(selectContent);
   
   
      ms.setFont(new Font("SansSerif", Font.BOLD, 11));
      ms.setCaption("Quote Options  ");
   
      if (al != null && !al.isEmpty()) {
         for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            ms.getModel().addSelected((String)al.get(nIndex));
         }
      }
   
      ms.setModelValues();
      pnl.add(ms);
   
      return pnl;
   }
   
   /**
    * Selected entries pass through formatSortValue in the order the selection list returns them;
    * with nothing selected the result is an empty list.
    */
   public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
   
      ArrayList<Object> al = new ArrayList<Object>();
   
      LabeledMultiSelect optionSelector = (LabeledMultiSelect)pnl.getComponents()[0];
   
      ArrayList<String> alSelectedOptions = optionSelector.getModel().getSelectedList();
   
      Iterator<String> iTor = alSelectedOptions.iterator();
      while (iTor.hasNext()) {
      
         String strOption = iTor.next();
         al.add(formatSortValue(context, strOption));
      }
   
      return al;
   }
   
   /**
    * For formatted values A and B the result is QuoteLineOption IN ('A', 'B'). The first entry
    * gets no comma because str is still blank, and even an empty value adds two quote marks, so
    * every later entry is separated. With nothing selected, the superclass text is returned.
    */
   public String getVisualFilter(UserContext context,
                                 JPanel pnl) throws Exception {
   
      ArrayList<Object> al = getFilterList(context, pnl);
      if (al.isEmpty()) {
         return super.getVisualFilter(context, pnl);
      }
      else {
         String str = "";
         for (int nIndex = 0;nIndex < al.size(); nIndex++) {
            if (!NString.isBlank(str)) {
               str += ", ";
            }
         
            str += "'" + al.get(nIndex) + "'";
         }
      
         return this.getName() + " IN (" + str + ")";
      }
   }

}
