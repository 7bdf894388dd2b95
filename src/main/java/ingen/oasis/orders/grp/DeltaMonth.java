/*
 * Reports, for a whole purchase order or a single order line, the distinct year-month values of
 * the line deltas' change dates, and lets a report split and filter on them. getValue joins the
 * months into one text value, getSplitList turns the same months into one DeltaMonthValueSplit
 * each, and getSplitValue hands that split's month back as the cell value. The filter methods work
 * as a set: getFilterPanel builds a month-range combo, getFilterList reads it back, and isInFilter
 * compares a value against the stored bounds as text.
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
import ingen.oasis.controls.date.LabeledFTTimeframeComboMonth;
import ingen.oasis.controls.date.TimeframeCombo;
import norian.util.NString;

public class DeltaMonth extends TextField {

	/**
	 * Formats a change date as year and month only, so every delta in April 2012 becomes
	 * "2012-04", the same shape as getExampleValue; all month grouping, de-duplication and range
	 * checks in this class depend on that shape.
	 */
	SimpleDateFormat	dateFormat	= new SimpleDateFormat("yyyy-MM");
	
    public DeltaMonth() {
    }

	public String getName() {
		return "DeltaMonth";
	}

	public String getDisplayName() {
        return "Delta Month";
	}

	
	public String getColumnName() {
		return "Delta Month";
	}

	public String getDescription() {
		return "Delta date by month for line"; 
	}
	
	public boolean canSplit()
	{
		return true;
	}
	
    /**
     * Both branches walk the deltas in the order getDeltas fills the list: a set covers every line
     * of its referenced purchase order, a row only its customer PO line. Each month appears once,
     * in first-seen order.
     */
    public Object getValue(UserContext context, Object o)	throws Exception {
    	
    	String strDeltaDate 				= null;
    	String strDeltaDates 				= null;
       	CHSC_POLINE poLine					= null;
    	ArrayList<CHSC_POLINE_DELTA> poLineDeltas 	= null;
    	ArrayList<String> alDeltaDates 		= null;
    	

    	if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			
			alDeltaDates	= new ArrayList<String>();
			// Without a referenced PO the set yields no months and the method returns null.
			if (tset.getReferencedPO()!=null) {
				//
				// Retrieve deltas for each line in the PO:
				//
				CHSC_PO po	= tset.getReferencedPO();
				for (int nIndex=0; nIndex< po.getRowCount(); nIndex++) {
					
					poLine 		= po.getLine(nIndex);
					// A fresh empty list for each line, so deltas from one line are not read again
					// for the next.
					poLineDeltas	= new ArrayList<CHSC_POLINE_DELTA>();
					poLine.getDeltas(context, poLineDeltas);
					
					for (int mIndex=0; mIndex<poLineDeltas.size(); mIndex++) {

						CHSC_POLINE_DELTA poLineDelta = poLineDeltas.get(mIndex);
			            if (poLineDelta != null) {
							if (poLineDelta.getChangeDate() instanceof Date ) {
								strDeltaDate = dateFormat.format( poLineDelta.getChangeDate());
								
								//
								// add deltas dates found to the list but only if they are not actually there yet:
								//
								if(!alDeltaDates.contains(strDeltaDate)) {
									// The first month turns the text from null to empty and adds
									// no separator; later months are joined with "; ". For deltas
									// dated April, April and June 2012 the result is "2012-04;
									// 2012-06".
									if(strDeltaDates == null) {
										strDeltaDates="";
									} else if (!StringExtras.isBlankNULL(strDeltaDates)) {
										strDeltaDates+= "; ";
									}
	
									//
									// We will return a list of all Deltas in field:
									//
									strDeltaDates 	+= strDeltaDate;
									alDeltaDates.add(strDeltaDate);
								}	
								
							}
							
						}
					}				
				}
			}
			
        } else if (o instanceof ITransactionSetRow) {
        	
            ITransactionSetRow row = (ITransactionSetRow) o;
            if (row != null) {
           		poLineDeltas	= new ArrayList<CHSC_POLINE_DELTA>();
           		alDeltaDates	= new ArrayList<String>();
            	 // Row values come from the row's customer PO line only, not from other lines of
            	 // the order.
            	 row.getCustomerPOLine().getDeltas(context, poLineDeltas);
            	 if (poLineDeltas != null) {
            		 for ( int nIndex=0; nIndex<poLineDeltas.size(); nIndex++) {
	                     Date DeltaDate 	= poLineDeltas.get(nIndex).getChangeDate();
	                     if (DeltaDate != null && DeltaDate instanceof Date ) {
	 						strDeltaDate = dateFormat.format( DeltaDate);
	 						
							//
							// add deltas dates found to the list but only if they are not actually there yet:
							//
							if(!alDeltaDates.contains(strDeltaDate)) {
								if(strDeltaDates == null) {
									strDeltaDates="";
								} else if (!StringExtras.isBlankNULL(strDeltaDates)) {
									strDeltaDates+= "; ";
								}

								//
								// We will return a list of all Deltas in field:
								//
								strDeltaDates 	+= strDeltaDate;
								alDeltaDates.add(strDeltaDate);
							}
	                     }
	                 }
            	 }
            }
        }

        // Null when no delta carries a date, or when o is neither a transaction set nor a row.
        return strDeltaDates;
    }

    /**
     * A DeltaMonthValueSplit carries its month as its value, so the split row shows that month;
     * any other split leaves the computed value unchanged.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
    	if (split instanceof DeltaMonthValueSplit) {
    		return split.getValue();
    	} else {
    		return oValue;
    	}
    }

    /**
     * Mirrors the traversal in getValue, but creates one split per distinct month instead of
     * joining text, so the number of splits equals the number of distinct months found; a set
     * without a referenced PO yields an empty array.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
    	
    	String strDeltadDate 			= null;
    	String strDeltaDate 			= null;
       	CHSC_PO po						= null;
       	CHSC_POLINE poLine				= null;
    	ArrayList<CHSC_POLINE_DELTA> poLineDeltas 	= null;    	
    	DeltaMonthValueSplit DeltaMonthSplit 		= null;
    	ArrayList<String> alDeltadDates 		= null;

        ArrayList<ISplit> alISplits 	= new ArrayList<ISplit>();

    	if (oTransaction instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oTransaction;
			
			alDeltadDates						= new ArrayList<String>();	
			if (tset.getReferencedPO()!=null) {
				po		= tset.getReferencedPO();
				//
				// Retrieve deltas for each line in the PO:
				//

				for (int nIndex=0; nIndex< po.getRowCount(); nIndex++) {
					poLine 			= po.getLine(nIndex);
					poLineDeltas	= new ArrayList<CHSC_POLINE_DELTA>();
					poLine.getDeltas(context, poLineDeltas);
					
					//
					// Create a split for each delta date of this PO that is not yet in the split list:
					//
					if (poLineDeltas!=null) {
						for (CHSC_POLINE_DELTA poLineDelta:poLineDeltas) {
		                    Date DeltaDate 	= poLineDelta.getChangeDate();
		                    if (DeltaDate != null && DeltaDate instanceof Date ) {
								strDeltadDate 	= dateFormat.format( DeltaDate);
								if(!alDeltadDates.contains(strDeltadDate)) {
									
									DeltaMonthSplit = new DeltaMonthValueSplit(this, strDeltadDate);
									alISplits.add(DeltaMonthSplit);
									
									//
									// add split to known splits:
									//
									alDeltadDates.add(strDeltadDate);
								}
		                    }
						}					
					}
				}
			}
        } else if (oTransaction instanceof ITransactionSetRow) {
        	
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;
            if (row != null) {
           		poLineDeltas	= new ArrayList<CHSC_POLINE_DELTA>();
           		alDeltadDates	= new ArrayList<String>();
            	row.getCustomerPOLine().getDeltas(context, poLineDeltas);
            	if (poLineDeltas!=null) {
            		for (CHSC_POLINE_DELTA poLineDelta:poLineDeltas) {
	                    Date DeltaDate 	= poLineDelta.getChangeDate();
	                    if(DeltaDate!=null && DeltaDate instanceof Date ) {
							strDeltaDate  		= dateFormat.format( DeltaDate);
							// Skipping a month already seen keeps one split per month even when
							// the line has several deltas in it.
							if (alDeltadDates.contains(strDeltaDate)) {
								continue;
							}
							alDeltadDates.add(strDeltaDate);
	    					DeltaMonthSplit 	= new DeltaMonthValueSplit(this, strDeltaDate);
	    					alISplits.add(DeltaMonthSplit);               
	                    }
            		}
            	}
            }
        }

        // Copies the list into the array in insertion order, so splits keep the first-seen month
        // order.
        ISplit[] arrISplits 	= new ISplit[alISplits.size()];
        int nIndex 				= 0;

        for (ISplit split:alISplits) {
            arrISplits[nIndex] 	= split;    // Convert to array of the return value
            nIndex				= nIndex + 1;
        }

        return arrISplits;
    }

	public Object getExampleValue() {
		return "2012-04";
	}
	
	public boolean evaluatesFilter() {
		return true;
	}

	public boolean evaluatesSplit() {
		return true;
	}

    /**
     * alFilterValues, when present, holds the from and to bounds at positions 0 and 1, in the
     * order getFilterList adds them.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList alFilterValues) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

        LabeledFTTimeframeComboMonth cmbMonth = new LabeledFTTimeframeComboMonth();
        cmbMonth.setCaption("Delta Month " );

        if (alFilterValues != null && !alFilterValues.isEmpty()) {
            String strFrom 	= (String) alFilterValues.get(0);
            String strTo 	= (String) alFilterValues.get(1);
            strFrom 		= TimeframeCombo.getVisual(strFrom, true);
            strTo 			= TimeframeCombo.getVisual(strTo, true);
            strFrom 		= NString.removeChars(strFrom, "'");
            strTo 			= NString.removeChars(strTo, "'");
            // After quotes are removed, the first four characters are taken as the year and the
            // next two as the month, so "201204" becomes "2012-04"; a string shorter than six
            // characters makes substring throw.
            strFrom 		= strFrom.substring(0, 4) + "-" + strFrom.substring(4, 6);
            strTo 			= strTo.substring(0, 4) + "-" + strTo.substring(4, 6);
            
            cmbMonth.setValue(strFrom, strTo);
        }

        pnl.add(cmbMonth);

        return pnl;
    }

    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al 	= new ArrayList<Object>();

        // Relies on the combo being the panel's first component, as getFilterPanel adds it.
        LabeledFTTimeframeComboMonth cmbMonth = (LabeledFTTimeframeComboMonth) pnl.getComponents()[0];
        // A non-blank message means the range is invalid; the user is shown it and an empty list
        // is returned.
        String strRet 			= cmbMonth.validateDateRange();
        if (!NString.blank(strRet)) {
            Message.msg(pnl, "Invalid Date Range", strRet);
        } else {
            String strFrom 		= formatSortValue(context, cmbMonth.getValueFrom());
            String strTo 		= formatSortValue(context, cmbMonth.getValueTo());
            // Both bounds are kept only when neither is blank or a lone dash; otherwise the list
            // stays empty.
            if (!NString.blank(strFrom) && strFrom.compareTo("-") != 0 && !NString.blank(strTo) && strTo.compareTo("-") != 0) {
                al.add(formatSortValue(context, cmbMonth.getValueFrom()));
                al.add(formatSortValue(context, cmbMonth.getValueTo()));
            }
        }

        return al;
    }

    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = getFilterList(context, pnl);
        if (al.isEmpty())
            return super.getVisualFilter(context, pnl);
        // Reads as getName() followed by " From ", the lower bound, " to " and the upper bound, so
        // the internal name DeltaMonth appears rather than the display name.
        return getName() + " From " + al.get(0) + " to " + al.get(1);
    }

    /**
     * Expects alFilterValues to hold at least two entries; a value that is not a String is
     * compared as empty text.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues) {

        String strValue = "";
        
        if (oValue instanceof String) {
            strValue 	= (String) oValue;
        }
        
        String strFrom 	= (String) alFilterValues.get(0);
        String strTo 	= (String) alFilterValues.get(1);
        
        // The bounds get the same reshaping as in getFilterPanel, turning them into "yyyy-MM" text
        // comparable with the values from getValue.
        strFrom 		= TimeframeCombo.getVisual(strFrom, true);
        strTo 			= TimeframeCombo.getVisual(strTo, true);
        strFrom 		= NString.removeChars(strFrom, "'");
        strTo 			= NString.removeChars(strTo, "'");
        strFrom 		= strFrom.substring(0, 4) + "-" + strFrom.substring(4, 6);
        strTo 			= strTo.substring(0, 4) + "-" + strTo.substring(4, 6);

        if ((NString.blank(strTo) || strTo.compareToIgnoreCase("-") == 0) && (NString.blank(strFrom) || strFrom.compareToIgnoreCase("-") == 0)) {
            return true;
        } else if (strValue.compareToIgnoreCase(strFrom) >= 0 && strValue.compareToIgnoreCase(strTo) <= 0) {
            return true;
        } else
            return false;
    }
}
