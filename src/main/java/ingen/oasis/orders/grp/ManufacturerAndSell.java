/*
 * Builds a report column pairing each manufacturer named on a transaction set or row with the sell
 * value of the rows for that manufacturer. getValue reads a semicolon-separated list from the
 * Manufacturer field and looks up each name through the manufacturer factory. It then sums
 * SellPrice over the matching rows with getMFGValue and returns a list of pairs, which formatValue
 * lays out as aligned name and amount lines. getSplitValue rescales or filters that list by split
 * type. Around a ValueSplit it raises the shared bSplitCall flag, and any getValue call made while
 * the flag is raised returns the summed total Currency instead of the list.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import norian.util.NString;

public class ManufacturerAndSell extends CurrencyField
{
    /**
     * When true, getValue tells SellPrice to include cancelled lines; it is set for good by
     * setEvaluateCancelledLines and only for the duration of a value split under
     * CanceledValueSplit.
     */
    private boolean bIncludeCanceledLines = false;
    /**
     * Package-visible; while true, getValue returns one summed Currency rather than the list of
     * pairs.
     */
    boolean bSplitCall = false;

    public ManufacturerAndSell()
    {
        super();
    }

    public String getName()
    {
        return "ManufacturerAndSell";
    }

    public String getDisplayName()
    {
        return "Manufacturer And Sell";
    }

    public String getColumnName()
    {
        return "MFG / Sell";
    }

    public String getDescription()
    {
        return "Manufacturer and its sell value on the order";
    }
    public int getDefaultWidth()
    {
        return 250;
    }

    //returns a list of ManufacturerAndSellType objects, or the total sell during a split call
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        ArrayList<ManufacturerAndSellType> alReturn = new ArrayList<ManufacturerAndSellType>();
        Currency curTotalSell = new Currency();
        String strMfgs = null;
        CHSC_MANUFACTURERS mfg = null;

        //First get the MFG's field and then the sell value field
        Manufacturer fldManufacturer = new Manufacturer();
        // The Manufacturer field's value is cast to String; a blank or null list skips all
        // lookups, giving an empty list, or the untouched total during a split call.
        strMfgs = (String)fldManufacturer.getValue(context, oSource);
        
        if(!StringExtras.isBlankNULL(strMfgs))
        {
	        SellPrice fldSell = new SellPrice();
	        if(bIncludeCanceledLines)
	        {
	        	fldSell.setEvaluateCancelledLines();
	        }        

	        // For example "Acme; Brand A" gives "Acme" and "Brand A" after trimming; a name listed
	        // twice yields two entries and adds its sell to the total twice.
	        String[] arrValues = StringExtras.tokenize(strMfgs, ";");
	        for(String strMfg:arrValues)
	        {
	        	strMfg = strMfg.trim();
	            mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMfg.trim());
	            // Names the factory cannot resolve are dropped, so every entry in the result has a
	            // non-null manufacturer.
	            if(mfg == null )
	                continue;

	            // Only rows whose manufacturer ID matches this manufacturer contribute to its
	            // sell.
	            Currency curSell = getMFGValue(context, fldSell, mfg.getManufacturerID(), oSource);
	            ManufacturerAndSellType value = new ManufacturerAndSellType(mfg, curSell);
	            alReturn.add(value);

	            curTotalSell.add(curSell);

	        }
        }
        if(bSplitCall)
        	return curTotalSell;
        return alReturn;
    }

    /**
     * Sums fld's Currency value over the rows of a set, or over the single row, whose manufacturer
     * ID matches strManufacturerID; rows with a null field value add nothing, and any other kind
     * of source returns the freshly constructed Currency untouched.
     */
    public Currency getMFGValue(UserContext context, IField fld, String strManufacturerID, Object oTransaction)throws Exception
    {
         Currency curMfgValue = new Currency();
         if(oTransaction instanceof ITransactionSet)
         {
             ITransactionSet tset = (ITransactionSet)oTransaction;

             for(ITransactionSetRow row:tset.getRows())
             {
                 if(row == null || !StringExtras.isEqualNULL(row.getManufacturerID(), strManufacturerID))
                     continue;
               if(fld.getValue(context, row)!= null)
                 curMfgValue.add((Currency)fld.getValue(context, row));

             }

         }
         else if(oTransaction instanceof ITransactionSetRow)
         {
             ITransactionSetRow row = (ITransactionSetRow)oTransaction;

             if(row == null || !StringExtras.isEqualNULL(row.getManufacturerID(), strManufacturerID))
                     return curMfgValue;
             if(fld.getValue(context, row) != null)
            	 curMfgValue.add((Currency)fld.getValue(context, row));
         }
         return curMfgValue;
    }

    /**
     * Two passes are needed: the first finds the widest name and the widest formatted amount, the
     * second pads each line to those widths. Example: "Acme" and "Brand A" with "$5.00" and
     * "$250.00" give a name width of 7 + 3 = 10, so "Acme" is followed by 6 spaces, then 2 more
     * spaces before "$5.00", which right-aligns the amounts.
     */
    public String formatValue(UserContext context, Object oValue) throws Exception
    {
        String strRetValue = "";

        // oValue must be the list produced by getValue or getSplitValue; the cast fails on
        // anything else.
        final ArrayList<ManufacturerAndSellType> al = (ArrayList<ManufacturerAndSellType>)oValue;
        
        int nNameLength = 0;
        int nSellLength = 0;
        for(ManufacturerAndSellType value:al)
        {
        		CHSC_MANUFACTURERS mfg = value.getMfg();
        		String strMFGName = getMFGNameOrID(mfg);
        		// When measuring width, a blank name counts as "None Selected".
        		if(StringExtras.isBlankNULL(strMFGName))
        			strMFGName = "None Selected";
        		if(nNameLength < strMFGName.length())
        			nNameLength = strMFGName.length();
        		
        		Currency curSell = value.getSell();
        		String strCurValue = super.formatValue(context, curSell);
        		if(nSellLength < strCurValue.length())
        			nSellLength = strCurValue.length();
        }
        
        // Three extra columns keep a gap between the longest name and its amount.
        nNameLength += 3;

        for(ManufacturerAndSellType value:al)
        {
            CHSC_MANUFACTURERS mfg = value.getMfg();
            Currency curSell = value.getSell();

            // Entries are separated by newlines, with none after the last.
            if(!NString.blank(strRetValue))
                strRetValue += "\n";
            
            String strMFGName = getMFGNameOrID(mfg);
            strRetValue += strMFGName;

            for(int nIndex=0;nIndex<nNameLength - strMFGName.length();nIndex++)
            	strRetValue += " ";
            
            String strCurValue = super.formatValue(context, curSell);
    		for(int nIndex=0;nIndex<nSellLength - strCurValue.length();nIndex++)
    			strRetValue += " ";
    		
            strRetValue +=  super.formatValue(context, curSell) ;
        }

        return strRetValue;
    }

    /**
     * Falls back from the manufacturer name to the display ID and then to the manufacturer ID,
     * taking the first that is not blank; returns null when mfg is null.
     */
    public String getMFGNameOrID(CHSC_MANUFACTURERS mfg)throws Exception
    {
        String str = null;

        if(mfg != null)
        {
            str = mfg.getManufacturerName();
            if(StringExtras.isBlankNULL(str))
                str = mfg.getDisplayID();
            if(StringExtras.isBlankNULL(str))
                str = mfg.getManufacturerID();
        }
        
        return str;
    }
    public String formatSortValue(UserContext context, Object oValue) throws Exception
    {
        return formatValue(context, oValue);
    }

     public String formatShortValue(UserContext context, Object oValue) throws Exception
    {
        return formatValue(context, oValue);
    }


    public int getDefaultJustification()
    {
        return 0;
    }

    /**
     * A null value gives an empty list and anything other than an ArrayList throws. The split type
     * chooses between rescaling every entry and keeping only the entries that match the split's
     * manufacturer or parent manufacturer.
     */
    public Object getSplitValue(final UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        final ArrayList<ManufacturerAndSellType> alReturn = new ArrayList<ManufacturerAndSellType>();
        if(oValue == null)
            return alReturn;

        if(!(oValue instanceof ArrayList))
            throw new UnsupportedOperationException("Requested value to split not supported");

        final ArrayList<ManufacturerAndSellType> al = (ArrayList<ManufacturerAndSellType>)oValue;
        
        // Applies the percentage or value rule when the split is also one of those types;
        // otherwise each sell is copied unchanged.
        if(split instanceof CanceledValueSplit)
        {
        	for(ManufacturerAndSellType value:al)
            {
                CHSC_MANUFACTURERS mfg = value.getMfg();
                Currency curSell = value.getSell();
                if(split instanceof PercentageSplit)
                {
                    PercentageSplit pSplit = (PercentageSplit)split;
                    curSell = curSell.getPercentOf(pSplit.getPercentage());
                }
                else if(split instanceof ValueSplit)
                {
                    ValueSplit vs = (ValueSplit)split;
                    // Cancelled lines are forced on for the callback and afterwards set back to
                    // their earlier state, so a column that already included them keeps doing so.
                    boolean bPrevIncludeCanceledLines = bIncludeCanceledLines;
                    bSplitCall = true;
                    bIncludeCanceledLines = true;
                    curSell = (Currency)vs.getSplitValue(context, this, oTransaction, curSell, split);
                    bSplitCall = false;
                    bIncludeCanceledLines = bPrevIncludeCanceledLines;
                }

                ManufacturerAndSellType newValue = new ManufacturerAndSellType(mfg, curSell);
                alReturn.add(newValue);
            }       	
        }
        else if(split instanceof ManufacturerValueSplit)
        {
            // Keeps just the first entry whose manufacturer ID equals the split's value; a blank
            // value yields an empty list.
            String strSplitMfgID = (String)split.getValue(); 
            if(!NString.blank(strSplitMfgID))
            {
                for(ManufacturerAndSellType value:al)
                {
                    CHSC_MANUFACTURERS mfg = value.getMfg();
                    Currency curSell = value.getSell();

                    if(!NString.equals(strSplitMfgID, mfg.getManufacturerID()))
                        continue;

                    ManufacturerAndSellType newValue = new ManufacturerAndSellType(mfg, curSell);
                    alReturn.add(newValue);
                    break;
                }
            }
        }
        else if(split instanceof ParentManufacturerValueSplit)
        {
            // Keeps every entry whose top-level parent matches, so two manufacturers under the
            // same parent both survive.
            String strSplitMfgID = (String)split.getValue();
            if(!NString.blank(strSplitMfgID))
            {
                for(ManufacturerAndSellType value:al)
                {
                    CHSC_MANUFACTURERS mfg = value.getMfg();
                    String strMFGParentID = getParentMFGID(context, mfg);
                    Currency curSell = value.getSell();

                    if(!NString.equals(strSplitMfgID, strMFGParentID))
                        continue;

                    ManufacturerAndSellType newValue = new ManufacturerAndSellType(mfg, curSell);
                    alReturn.add(newValue);
                }
            }
        }
        else
        {
	        for(ManufacturerAndSellType value:al)
	        {
	            CHSC_MANUFACTURERS mfg = value.getMfg();
	            Currency curSell = value.getSell();
	
	            if(split instanceof PercentageSplit)
	            {
	                PercentageSplit pSplit = (PercentageSplit)split;
	                curSell = curSell.getPercentOf(pSplit.getPercentage());
	            }
	            else if(split instanceof ValueSplit)
	            {
	                ValueSplit vs = (ValueSplit)split;
	                // Raised so that a getValue call made during the value split returns the
	                // summed total instead of the list.
	                bSplitCall = true;
	                curSell = (Currency)vs.getSplitValue(context, this, oTransaction, curSell, split);
	                bSplitCall = false;
	            }
	
	            ManufacturerAndSellType newValue = new ManufacturerAndSellType(mfg, curSell);
	            alReturn.add(newValue);
	        }
        }

        

        return alReturn;
    }

    /**
     * Walks the parent chain to the top. It stops when a parent does not resolve, names itself or
     * was already visited (IDs compared ignoring case), as ManufacturerUtil.getParentMFGID does, so
     * A -> B -> A gives "B". Returns mfg's own ID when it has no parent, and null when mfg is null.
     */
    public String getParentMFGID(UserContext context, CHSC_MANUFACTURERS mfg)throws SQLException
    {
        String strMFGParentID = null;
        TreeSet<String> setVisited = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

        while(mfg != null && !StringExtras.isBlankNULL(mfg.getParentCompany()))
        {
            // Recording the current ID before looking up its parent lets a chain that loops back
            // be caught on the next step.
            setVisited.add(mfg.getManufacturerID());
            CHSC_MANUFACTURERS parentMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfg.getParentCompany());
            if(parentMfg == null || parentMfg.getManufacturerID().equalsIgnoreCase(mfg.getManufacturerID())
                    || setVisited.contains(parentMfg.getManufacturerID()))
                break;
            else
                mfg = parentMfg;
        }

        if(mfg != null)
            strMFGParentID = mfg.getManufacturerID();

        return strMFGParentID;
    }

    public boolean isTotalable()
    {
        return false;
    }

    public boolean canGroup()
    {
        return false;
    }

    public int getSpecialFont()
    {
        return 1;
    }

    /**
     * Immutable pair of a manufacturer and its sell value, used as the element type of every list
     * this column produces.
     */
    private class ManufacturerAndSellType
    {
        private final CHSC_MANUFACTURERS Manufacturer;
        private final Currency curSell;

        private ManufacturerAndSellType()
        {
            Manufacturer = null;
            curSell = new Currency();
        }

        /**
         * Wraps the BigDecimal in a new Currency.
         */
        private ManufacturerAndSellType(CHSC_MANUFACTURERS mfg, BigDecimal bd)
        {
            Manufacturer = mfg;
            curSell = new Currency(bd);
        }

        private ManufacturerAndSellType(CHSC_MANUFACTURERS mfg, Currency cur)
        {
            // Stores the caller's Currency reference itself, so the pair and the caller share it.
            Manufacturer = mfg;
            curSell = cur;
        }

        private CHSC_MANUFACTURERS getMfg()
        {
            return Manufacturer;
        }

        private Currency getSell()
        {
            return curSell;
        }
    }

    /**
     * Sample of the aligned name and amount layout that formatValue produces.
     */
    public Object getExampleValue()
    {
        return "Brand A    $250.00";
    }

	/**
	 * Once set, every later getValue on this instance includes cancelled lines, and nothing in
	 * this class clears the flag again.
	 */
	public void setEvaluateCancelledLines()
	{
		bIncludeCanceledLines = true;
	}
}
