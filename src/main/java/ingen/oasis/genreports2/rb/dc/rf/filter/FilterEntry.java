package ingen.oasis.genreports2.rb.dc.rf.filter;

import ingen.oasis.interapp.reports.IField;

import istad.chs.UserContext;

import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Defines an entry in the hashmap of filter values for the field value and the panel used to select
 * them.
 */
public class FilterEntry {
    
    IField field;
    JPanel pnl;
    /**
     * Starts empty. setValues replaces it with the caller's list itself, not a copy.
     */
    ArrayList alFilterValues;
    
    /** Creates a new instance of FilterEntry */
    public FilterEntry(IField field, JPanel pnl) {
        this.field = field;
        this.pnl = pnl;
        this.alFilterValues = new ArrayList();
    }
    
    public IField getField() {
        return field;
    }
    
    public JPanel getFieldPanel() {
        return pnl;
    }
    
    public ArrayList getFilterValues() {
        return alFilterValues;
    }
    
    public void setFilterValues(ArrayList al) {
        alFilterValues = al;
    }
    
    /**
     * Checks if a value belongs in the filter.  Any error while comparing
     * values is treated as the value not being in the filter.
     */
    public boolean isInFilter(UserContext context, Object oValue) {
        boolean bFilterValueFound = false;
        
        // A null list matches nothing.
        if (alFilterValues != null) {
            
            // Such a field does its own matching against the stored values.
            if(field.evaluatesFilter()) {
                bFilterValueFound = field.isInFilter(context, oValue, alFilterValues);
                
            } else {
                
                /* Format the value the same way as the stored filter values */
                try {
                    // Matching compares formatted sort values, ignoring case. For example, "ABC"
                    // matches a stored "abc". Stored values are expected to be Strings in that
                    // same format.
                    String strVal = field.formatSortValue(context, oValue);
                    /*For each stored object in our filter values
                     *check equalsIgnoreCase(value to check)  */

                    for (Object oFilterValue : alFilterValues) {
                        String strFilterValue = (String)oFilterValue;
                        if (strFilterValue.equalsIgnoreCase(strVal)) {
                            bFilterValueFound = true;
                            break;
                        }
                    } 
                } catch(Exception e) {
                }
            }
        }
        return bFilterValueFound;
    }
    
}
