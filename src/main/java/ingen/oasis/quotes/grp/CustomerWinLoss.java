/*
 * A text report field that groups quote transactions by each customer's win/loss status. getValue
 * joins the customer keys (distributor ID, else representative ID) with "; ". getSplitList builds
 * one CustomerWinLossValueSplit per keyed customer, or one "Daily" split for a "D" quote without
 * customers, or else a single "None Selected" split. Each candidate is first checked with the
 * parent split's hasGroupMatch. getSplitValue returns the status kept in the split's lookup, and
 * getWinLossStatus works that status out against the WinningCustomer field. The filter panel and
 * getFilterList/getVisualFilter pass the chosen statuses through a Swing JList.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import norian.util.NString;

public class CustomerWinLoss extends TextField {

	public String getName() {
		return "CustomerWinLoss";
	}
	
	public String getDisplayName() {
		return "Customer Win/Loss Status ";
	}
	
	public String getColumnName() {
		return "Cust Status";
	}
	
	public String getDescription() {
		return "Customer's win or loss status";
	}

    public int getDefaultWidth() {
        return 100;
    }

    /**
     * Example: customers with distributor "A", representative-only "R" and no IDs give "A; R". The
     * result is null when there is no transaction set or no keyed customer, including a "D" quote
     * whose customer list is empty or null.
     */
    public Object getValue(UserContext context, Object oSource ) throws Exception {
    	String str = null;

    	IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
    	if ( tset!=null && ((tset.getCustomerList() !=null && !tset.getCustomerList().isEmpty()) || (tset.getQuote()!=null && tset.getQuote().getQuoteType().equalsIgnoreCase("D"))) ) {
    		if ( tset.getCustomerList() != null ) for (IQuoteCustomer qc : tset.getCustomerList() ) {
    			if ( !StringExtras.isBlankNULL(qc.getDistributorID())) {
    				// str starts as null, so it is set to "" before concatenation to avoid a
    				// leading "null". The separator goes in only once something is already
    				// present.
    				if ( str == null) str= "";
        			if ( !StringExtras.isBlankNULL(str)) str += "; ";
        			str += qc.getDistributorID();
    			} else if ( !StringExtras.isBlankNULL(qc.getRepresentativeID())) {
    				if ( str == null) str = "";
        			if ( !StringExtras.isBlankNULL(str)) str += "; ";
        			str += qc.getRepresentativeID();
    			}
    		}
    		
    	} 
    	
    	return str;
    }

    public String formatValue( UserContext context, Object oValue ) throws Exception {
    	return super.formatValue( context, oValue );
    }
    
    public boolean canSplit() {
        return true;
    }

    /**
     * For a split built by this field (names equal), the value is the status string from its
     * lookup; under any other field's split the incoming value passes through unchanged.
     */
    public Object getSplitValue( UserContext context, Object oTransaction, Object oValue, ISplit split ) throws Exception {
        IField splitField = split.getField();
        if( StringExtras.isEqualNULL( splitField.getName(), this.getName() ) ) {
        	CustomerWinLossSplitLookup splitLookup = (CustomerWinLossSplitLookup) split.getValue();
        	return splitLookup.getCustomerStatus();

        } else
            return oValue;
    }

    @SuppressWarnings("unchecked")
	public ISplit[] getSplitList( UserContext context, Object oTransaction, ISplit parentSplit ) throws Exception {
        // Stays null when the transaction is not a quote transaction set.
        ISplit[] arrISplits = null;

        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        if (oTransaction instanceof IQuoteTransactionSet) {

        	IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
        	if ( tset.getCustomerList() !=null && !tset.getCustomerList().isEmpty() ) {
        		for (IQuoteCustomer qc : tset.getCustomerList() ) {
		        	// If a parentSplit is passed, we must test it for a match
		        	if ( parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, qc) ) {
		        		String strQCID = null;
		    			if ( !StringExtras.isBlankNULL(qc.getDistributorID())  ) {
		    				strQCID = qc.getDistributorID();
		    			} else if ( !StringExtras.isBlankNULL(qc.getRepresentativeID()) ) {
		    				strQCID = qc.getRepresentativeID();
		    			}

		    			// Customers with neither ID get no split of their own.
		    			if ( !StringExtras.isBlankNULL(strQCID)) {
		    				String strWinLossStatus = getWinLossStatus(context,oTransaction,qc);
		    				CustomerWinLossSplitLookup splitLookup  = new CustomerWinLossSplitLookup(strWinLossStatus, qc  );
		    				CustomerWinLossValueSplit WinLossSplit = new CustomerWinLossValueSplit(this, splitLookup, parentSplit );
		    				alISplits.add(WinLossSplit );
		    			}
		        	}
	        	}
        	} else if ( tset.getQuote()!=null && tset.getQuote().getQuoteType().equalsIgnoreCase("D")) {
	        	// If a parentSplit is passed, we must test it for a match
	        	if ( parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, tset.getQuote() )  ) {
	        		// For a "D" quote the lookup holds the QUOTE itself, so getCustomerID reads
	        		// the quote's distributor ID. The fixed "Daily" status is what
	        		// CustomerWinLossValueSplit tests for.
	        		CustomerWinLossSplitLookup splitLookup  = new CustomerWinLossSplitLookup("Daily", tset.getQuote());
	        		CustomerWinLossValueSplit WinLossSplit = new CustomerWinLossValueSplit(this, splitLookup, parentSplit );
		    		alISplits.add(WinLossSplit );
	        	}
        	}
        	
    		// Guarantees at least one split for every transaction set. Its lookup has no source
    		// object, so its customer ID is "".
    		if ( alISplits.isEmpty() ) {
				CustomerWinLossSplitLookup splitLookup  = new CustomerWinLossSplitLookup("None Selected", null  );
				CustomerWinLossValueSplit WinLossSplit = new CustomerWinLossValueSplit(this, splitLookup, parentSplit );
				alISplits.add(WinLossSplit );
    		}

        	/* 
        	 * Convert ArrayList to an Array
        	 */
        	arrISplits = new ISplit[alISplits.size()];
            // Array order follows the customer list order.
            int nIndex = 0;
            for (ISplit split : alISplits ) {
            	arrISplits[nIndex] = split;
                nIndex++;
            }

        }
       
        
        return arrISplits;
    }
    
    /**
     * Example: with winning ID "D1", a customer with distributor "D1" is "Win" and one with "D2"
     * is "Loss". Only the distributor ID is compared with the winner, never the representative
     * key. With no winner, the stored flag -1 gives "Loss" and anything else "Unknown". A customer
     * with no key gets "".
     */
    public static String getWinLossStatus(UserContext context, Object oTransaction, IQuoteCustomer qc ) throws Exception {
    	
		String strWinLossStatus = "";
		WinningCustomer WinningCustomer1 = new WinningCustomer();
    	// A new WinningCustomer field is built on every call, and its value for the transaction is
    	// taken as the winning key.
    	String strWinningID = (String) WinningCustomer1.getValue(context, oTransaction);
		
		String strQCID = null;
		if ( !StringExtras.isBlankNULL(qc.getDistributorID())  ) {
			strQCID = qc.getDistributorID();
		} else if ( !StringExtras.isBlankNULL(qc.getRepresentativeID()) ) {
			strQCID = qc.getRepresentativeID();
		}
		
		// If this is a valid QC then we continue
		if ( !StringExtras.isBlankNULL(strQCID)) {
			if ( !NString.blank(strWinningID)) {
				if ( NString.equals(strWinningID, qc.getDistributorID()) ) {
					strWinLossStatus = "Win";
				} else {
					strWinLossStatus = "Loss";
				}
			} else {
				if ( qc.getWinLoss() == -1 ) {
					strWinLossStatus = "Loss";
				} else {
					strWinLossStatus = "Unknown";
				}
			}
			
		}
		return strWinLossStatus;
    }
    
    
	public Object getExampleValue() {
		return "Win";
	}

    public boolean evaluatesSplit() {
        return false;
    }

	/**
	 * Builds a vertical panel of two rows: a label, then a multi-select list of statuses.
	 * getFilterList finds the list by this layout.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al ) throws Exception {
		JPanel pnl = new JPanel();
	    pnl.setLayout(new BoxLayout( pnl, BoxLayout.Y_AXIS) );
	    
	    JPanel subPnl1 = new JPanel();
	    subPnl1.setLayout(new FlowLayout(FlowLayout.LEFT) );
	    JLabel label1 = new JLabel("Customer's Win/Loss Status:    ");
	    subPnl1.add(label1);
	    pnl.add(subPnl1);
	    
	    JPanel subPnl2 = new JPanel();
	    subPnl2.setLayout(new FlowLayout(FlowLayout.LEFT) );
	    ArrayList<String> alChoices = new ArrayList<String>();
	    // The blank first choice gives a selectable empty entry, which getFilterList drops.
	    alChoices.add("   ");
	    alChoices.add("Win");
	    alChoices.add("Loss");
	    alChoices.add("Unknown");
	    JList list = new JList( alChoices.toArray() );
	    list.setVisibleRowCount(4);
	    list.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
	    
        // Apply filter settings if any
        if ( al != null && !al.isEmpty() ) {
            for ( int nIndex=0; nIndex < al.size(); nIndex++ ) {
                if (al.get(nIndex) instanceof String ) {
                	String strChoice = (String) al.get(nIndex);
                	// A saved value not among the choices gives index -1, which the default
                	// selection model ignores.
                	int nChoice = alChoices.indexOf(strChoice);
                	list.addSelectionInterval( nChoice, nChoice );
    		    }
            }
        }

        list.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        list.setBackground(new Color(248,248,248));
	    
	    subPnl2.add(list);
	    
	    // Re-adding subPnl1 to the same parent removes it and appends it again, so the list row
	    // ends up at index 1, where getFilterList looks.
	    pnl.add( subPnl1 );
	    pnl.add( subPnl2 );
	    pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return pnl;
	}	 
    
	public ArrayList getFilterList( UserContext context, JPanel pnl ) throws Exception {
        ArrayList<Object> al = new ArrayList<Object>();
        // Relies on getFilterPanel's layout: child 1 is the list row and its child 0 is the JList.
        JPanel listPnl = (JPanel) pnl.getComponents()[1];
        JList list = (JList) listPnl.getComponents()[0];
        Object[] selectArr = list.getSelectedValues();
        for (Object oSelected : selectArr ) {
        	if (!NString.blank((String)oSelected))
        		al.add( oSelected );
        }
        return al;
    }

    /**
     * Example: selecting "Win" and "Loss" gives "CustomerWinLoss = 'Win' or 'Loss'". With nothing
     * chosen, the superclass text is used.
     */
    public String getVisualFilter( UserContext context, JPanel pnl ) throws Exception {
        ArrayList<Object> al = getFilterList(context, pnl);
        
        if ( al.isEmpty() )
        	return super.getVisualFilter(context, pnl);
        
        if ( al.size()==1 && NString.blank((String) al.get(0)) )
        	return super.getVisualFilter(context, pnl);
        
        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++ ) {
            if (al.get(nIndex) instanceof String ) {
            	String strChoice = (String) al.get(nIndex);
            	if ( !NString.blank(strChoice) ) {
                	if ( !NString.blank(str)) str += " or ";
                	str += "'" + strChoice + "'";
            	}
            }
        }
    	
        return getName() + " = " + str;
    }	

    public String getReportSectionType() {
        return "Grouping";
    }
	
    /**
     * Inner class carried as the value of each CustomerWinLossValueSplit. It pairs a status with
     * its source: a customer, a "D" quote, or null for "None Selected".
     */
    public class CustomerWinLossSplitLookup {
    	private String strCustomerStatus;
    	private Object dbo;
    	
    	public CustomerWinLossSplitLookup( String strCustomerStatus, Object dbo ) {
    		this.strCustomerStatus = strCustomerStatus;
    		this.dbo = dbo;
    	}
    	
    	public String getCustomerStatus() {
    		return strCustomerStatus;
    	}
    	
    	/**
    	 * Gives the same key used elsewhere for customers, the distributor ID for a "D" quote, and
    	 * "" for anything else, including null.
    	 */
    	public String getCustomerID() {
    		String strCustomerID = "";
    		
    		if ( dbo instanceof IQuoteCustomer ) {
    	    	IQuoteCustomer qc = (IQuoteCustomer) dbo;
    			if ( !NString.blank(qc.getDistributorID()) ) {
    				strCustomerID = qc.getDistributorID();
    			} else if ( !NString.blank(qc.getRepresentativeID()) ) {
    				strCustomerID = qc.getRepresentativeID();
    			}
    		} else if ( dbo instanceof QUOTE ) {
    			QUOTE quote = (QUOTE) dbo;
    			if ( quote.getQuoteType().equalsIgnoreCase("D") ) {
    				strCustomerID = quote.getDistributorID();
    			}
    		}
    		
    		return strCustomerID;
    	}
    }
	
}
