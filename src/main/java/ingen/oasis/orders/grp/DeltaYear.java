/*
 * Reports the distinct years in which a purchase order's line deltas changed, as a text field that
 * can also be split and filtered by year. getValue and getSplitList both format each delta's
 * change date as a four-digit year and drop repeats. getValue joins the years into one string,
 * while getSplitList makes one DeltaYearValueSplit per year, and getSplitValue later hands back
 * that split's value. getFilterPanel builds a year-range combo, and getFilterList reads it back
 * into a from/to pair. getVisualFilter and isInFilter then consume that pair, so the list must
 * hold two strings or be empty.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_POLINE_DELTA;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;

import norian.swing.Message;
import ingen.oasis.controls.date.LabeledFTTimeframeComboYear;
import ingen.oasis.controls.date.TimeframeCombo;
import norian.util.NString;

public class DeltaYear  extends TextField {

   	/**
   	 * Pattern "yyyy" turns each change date into a year string such as "2012"; this one formatter
   	 * instance serves every method of the field.
   	 */
   	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");

   	//	===========================================================================
   	@Override
    public String getName() {
        return "DeltaYear";
    }
   	
   	//===========================================================================
	@Override
	public String getDisplayName() {
		return "Delta Year";
	}
    
	//===========================================================================
	@Override
	public String getColumnName() {
		return "Delta Year";
	}
	
	//===========================================================================
   	@Override
    public String getDescription() {
        return "Delta date by month for line";
    }
   	 
   	//===========================================================================
	@Override
	public Object getValue(UserContext context, Object o) throws Exception {
	    
		// Stays null when no delta has a change date, so the field is then null rather than an
		// empty string.
		String str =null; 

		if (o instanceof ITransactionSet) {
        	
    		ITransactionSet tset = (ITransactionSet) o;
            // Years already written; compared as strings, so two deltas in the same year add it
            // once.
            ArrayList<String> alDeltaDates = new ArrayList<String>();
            if(tset.getReferencedPO() != null) {
            	CHSC_PO po = tset.getReferencedPO();
                
                for(int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
                	CHSC_POLINE poLine = po.getLine(nIndex);
                	ArrayList<CHSC_POLINE_DELTA>poLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
                	poLine.getDeltas(context, poLineDeltas);
                	
                	for(int mIndex = 0; mIndex < poLineDeltas.size(); mIndex++) {
                		CHSC_POLINE_DELTA poLineDelta = poLineDeltas.get(mIndex);
                		// Deltas that are null or whose change date is not a Date are skipped.
                		if(poLineDelta != null && (poLineDelta.getChangeDate()instanceof Date)) {
                			String strDeltaDate = dateFormat.format(poLineDelta.getChangeDate());
                			if(!alDeltaDates.contains(strDeltaDate)) {
                			 // The first year is appended to an empty string, and each later one
                			 // is preceded by "; ". Example: deltas dated 2011, 2012, 2011 give
                			 // "2011; 2012".
                			 if (str==null)
 			            		str="";
 			            	 else if (!StringExtras.isBlankNULL(str))
 			             		str+="; ";
 			            	 str=str+strDeltaDate;
                			 alDeltaDates.add(strDeltaDate);
                			}
                		}
                	}
                }
            }
		}
		else if (o instanceof ITransactionSetRow) { 
			
			ITransactionSetRow row = (ITransactionSetRow) o;
            if (row != null) {
            	
            	ArrayList<CHSC_POLINE_DELTA>poLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
            	ArrayList<String> alDeltaDates = new ArrayList<String>();
	            
            	// The row branch reads only the deltas of the row's customer PO line, in list
            	// order.
            	row.getCustomerPOLine().getDeltas(context, poLineDeltas);
	            if(poLineDeltas!= null) {
	            	for(int nIndex = 0; nIndex <  poLineDeltas.size(); nIndex++){
	        			Date DeltaDate = poLineDeltas.get(nIndex). getChangeDate();
	        			if(DeltaDate != null && (DeltaDate instanceof Date)) {
	        				String strDeltaDate = dateFormat.format(DeltaDate);
	        				if(!alDeltaDates.contains(strDeltaDate)) {
	        					 if (str==null)
		 			            		str="";
		 			            	 else if (!StringExtras.isBlankNULL(str))
		 			             		str+="; ";
		 			            	 str=str+strDeltaDate;
	        				     alDeltaDates.add(strDeltaDate);
	        				}
	        			}
	        		}
	            }
        	}
		}	
		// Null for other object types and for inputs with no dated deltas.
		return str; 
	}
	       
	//===========================================================================
	/**
     * @param context current user context
     * @param oTransaction ITransactionList current record
     * @param oValue current field value for clause
     * @param split ISplit current split
     * @return Object
     * @throws Exception 
     */
	@Override

    public Object getSplitValue(UserContext context, 
    						    Object oTransaction, 
						        Object oValue,
						        ISplit split) throws Exception {
		
        // Splits made by getSplitList carry their own year, so the split's value replaces the
        // field value; other split types leave oValue unchanged.
        if (split instanceof DeltaYearValueSplit) {
            return split.getValue();
        } else 
        	return oValue; 
	}
	
	//===========================================================================
   /**
     * @param context UserContext
     * @param oTransaction Object
      * @return ISplit []
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {

		
		 // Collects one split per distinct year, in the order the years are first met.
		 ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		 
		 if (oTransaction instanceof ITransactionSet) {
			 ITransactionSet tset = (ITransactionSet) oTransaction;
	         ArrayList<String> alDeltadDates = new ArrayList<String>();

	         if(tset.getReferencedPO() != null) {
	         	CHSC_PO po = tset.getReferencedPO();
	             
	             for(int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
	             	CHSC_POLINE poLine = po.getLine(nIndex);
	             	ArrayList<CHSC_POLINE_DELTA>poLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
	             	    poLine.getDeltas(context, poLineDeltas);
	             	if(poLineDeltas != null) {
	             		for(CHSC_POLINE_DELTA poLineDelta :  poLineDeltas){
	             			
	             			Date DeltaDate = poLineDelta. getChangeDate();
	             			if(DeltaDate != null && (DeltaDate instanceof Date)) {
	             				String strDeltadDate = dateFormat.format(DeltaDate);
	             				if(!alDeltadDates.contains(strDeltadDate)) {
	             					DeltaYearValueSplit DeltaYearSplit = new DeltaYearValueSplit(this, strDeltadDate);
	             					alISplits.add(DeltaYearSplit);
	             					alDeltadDates.add(strDeltadDate);			        		
	             				}
	             			}	
	             		}
	             	} 
	             }
	         }
		 }
	     else if (oTransaction instanceof ITransactionSetRow) {
		 
	         ITransactionSetRow row = (ITransactionSetRow) oTransaction;
	        
	         if (row != null) {
	        	 ArrayList<CHSC_POLINE_DELTA>poLineDeltas = new ArrayList<CHSC_POLINE_DELTA>();
	            	    row.getCustomerPOLine().getDeltas(context, poLineDeltas);
	            	ArrayList<String> alDeltaDates = new ArrayList<String>();
	            	if(poLineDeltas != null) {
	            		for(CHSC_POLINE_DELTA poLineDelta :  poLineDeltas){
	            			
	            			Date DeltaDate = poLineDelta. getChangeDate();
	            			if(DeltaDate != null && (DeltaDate instanceof Date)) {
	            				String strDeltaDate = dateFormat.format(DeltaDate);
	        					// Here years are deduplicated too: two deltas dated in the same
	        					// year give one split.
	        					if(alDeltaDates.contains(strDeltaDate))
	        						continue;
	        					alDeltaDates.add(strDeltaDate);
	        					DeltaYearValueSplit DeltaYearSplit = new DeltaYearValueSplit(this, strDeltaDate);
	        					alISplits.add(DeltaYearSplit);			        		
	            			}	
	            		}
	            	}
	         }
	                
	     } 
	     // Copies the list into an array of the same size in the same order; an input with no
	     // dated deltas yields an empty array.
	     ISplit[] arrISplits = new ISplit[alISplits.size()];

	     int nIndex = 0;
	     for (ISplit split : alISplits) {
	            arrISplits[nIndex] = split;
	            nIndex++;
	     }
	     return arrISplits;
	  }
  
	//===========================================================================
	/**
	 * Does this field have valid splits
	 * 
	 * @return true
	 */
	@Override
    public boolean canSplit() {
	       return true;
     }
	//===========================================================================
	@Override
    public Object getExampleValue() {
        // Sample year shown as an example value.
        return "2012";
    }

 //===========================================================================
	@Override
	public JPanel getFilterPanel(UserContext context, ArrayList alFilterValues)
	        throws Exception {
		// Left empty unless stored filter values exist; the combo then keeps its defaults.
		String            strFrom = new String();
		String            strTo = new String();
	    
	    JPanel pnl = new JPanel();
	    
	    pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
	    
	    LabeledFTTimeframeComboYear cmbYear = new LabeledFTTimeframeComboYear();
	    cmbYear.setCaption("Delta Year ");
	   
	    
	    // Expects the list built by getFilterList: element 0 is the from value and element 1 the
	    // to value.
	    if (alFilterValues != null && !alFilterValues.isEmpty()) {
		        strFrom = (String)alFilterValues.get(0);
		        strTo = (String)alFilterValues.get(1);
		        // Each bound is converted to its visual form and stripped of single quotes. It is
		        // then rebuilt as characters 0-3, a dash and characters 4-5, so "201203" becomes
		        // "2012-03". Strings shorter than six characters would throw here.
		        strFrom = TimeframeCombo.getVisual(strFrom,true);
		        strTo = TimeframeCombo.getVisual(strTo,true);
		        strFrom = NString.removeChars(strFrom, "'");
		        strTo = NString.removeChars(strTo, "'");
		        strFrom = strFrom.substring(0,4) + "-" + strFrom.substring(4,6);
		        strTo = strTo.substring(0,4) + "-" + strTo.substring(4,6);
		        
		        cmbYear.setValue(strFrom, strTo);
	    	   }
		   pnl.add(cmbYear);
	    
	    return pnl;
	    
	}

	//===========================================================================
	/**
	 * getFilterList
	 * 
	 * @param context UserContext
	 * @param pnl computes filter list from filter panel
	 * @return ArrayList filter values
	 * @throws Exception 
	 */
	@Override
    @SuppressWarnings("unchecked")
    public ArrayList getFilterList(UserContext context, 
                                   JPanel pnl) throws Exception {
        
//      get the date range defined
        ArrayList<Object>                al = new ArrayList<Object>();
        // Relies on the panel built by getFilterPanel, whose first component is the year combo.
        LabeledFTTimeframeComboYear cmbYear = (LabeledFTTimeframeComboYear)pnl.getComponents()[0];

        String strRet=cmbYear.validateDateRange();
        // An invalid range shows a message and returns the empty list, which callers treat as no
        // filter.
        if (!NString.blank(strRet))
        	  Message.msg(pnl, "Invalid Date Range", strRet);
        else  {
	      String strFrom = formatSortValue(context, 
	    		  cmbYear.getValueFrom());
	      String strTo = formatSortValue(context, 
	    		  cmbYear.getValueTo());
	      
	      // Both bounds must be non-blank and not the bare "-" separator; otherwise nothing is
	      // added and the filter stays off.
	      if (!NString.blank(strFrom) && strFrom.compareTo("-")!=0 && !NString.blank(strTo) && strTo.compareTo("-")!=0) {
	          al.add(formatSortValue(context, 
	        		  cmbYear.getValueFrom()));
	          al.add(formatSortValue(context, 
	        		  cmbYear.getValueTo()));
	          
	      }
        }
        
        return al;
    }

    //===========================================================================
	/** 
	 * getVisualFilter
	 * 
	 * @param context UserContext
	 * @param pnl computes visual filter from filter panel
	 * @return String
	 * @throws Exception 
	 */
	@Override
    @SuppressWarnings("unchecked")
	public String getVisualFilter(UserContext context, 
	                              JPanel pnl) throws Exception {
	    
        // Calls getFilterList again, so an invalid range shows its message box from here too.
        ArrayList<Object> al = getFilterList(context, pnl);
        
        if (al.isEmpty())
            return super.getVisualFilter(context, pnl);
        
        // Example: bounds "A" and "B" produce "DeltaYear From A to B".
        return getName() + " From " + al.get(0) + " to " + al.get(1);
	}
	
    //===========================================================================
	@Override
	@SuppressWarnings("unchecked")
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues) {
        // Non-string values compare as the empty string.
        String strValue = "";
        if (oValue instanceof String)
           strValue = (String) oValue;
        
        // Assumes alFilterValues holds at least two strings.
        String strFrom = (String)alFilterValues.get(0);
        String strTo = (String)alFilterValues.get(1);
        
        strFrom = TimeframeCombo.getVisual(strFrom,true);
        strTo = TimeframeCombo.getVisual(strTo,true);
        strFrom = NString.removeChars(strFrom, "'");
        strTo = NString.removeChars(strTo, "'");
        // Same reformatting as in getFilterPanel, so strTo has the form "yyyy-mm".
        strFrom = strFrom.substring(0,4) + "-" + strFrom.substring(4,6);
        strTo = strTo.substring(0,4) + "-" + strTo.substring(4,6);
        
        // && binds tighter than ||, so the range test runs when either bound is set. The value is
        // checked against the year part of strFrom and against the whole strTo. Example: from
        // "2011-01", to "2012-06". Here "2012" passes, because it is a prefix of "2012-06" and so
        // sorts below it. "2013" fails as greater than strTo, and "2010" fails as lower than
        // "2011".
        if (!NString.blank(strTo) && strTo.compareToIgnoreCase("-")!=0
                || !NString.blank(strFrom) && strFrom.compareToIgnoreCase("-")!=0)
            if (strValue.compareToIgnoreCase(strFrom.substring(0,4)) < 0)
                return false;
            else if (strValue.compareToIgnoreCase(strTo) > 0)
                return false;
            else
                return true;
        else
            return true;
    }
	  //===========================================================================
	/**
	 * @return boolean true
	 *  
	 */
	@Override
    public boolean evaluatesFilter() {
	    // Tells the framework to call isInFilter for this field's values.
	    return true;
	}
	//===========================================================================
   /**
	 * @return boolean true
	 *  
	 */
	@Override
    public boolean evaluatesSplit() {
		// Tells the framework to use getSplitList and getSplitValue for this field.
		return true;
	}
}
