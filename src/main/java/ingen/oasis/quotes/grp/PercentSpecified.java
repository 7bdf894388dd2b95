package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import norian.math.BDMath;

/**
 * Text column that lists each spec status with its share of the quote's lines, e.g. "Name: 75.0%,
 * Name: 25.0%".
 */
public class PercentSpecified extends TextField 
{
	ArrayList<String> spareList = new ArrayList<String>();
		
	@Override
	public String getName() 
	{
		return "PercentSpecified";
	}
	
	@Override
	public String getDisplayName()
	{
		return "Percent Specified";
	}
	
	@Override
	public String getDescription() 
	{
		return "";
	}
	
	@Override
	public int getDefaultWidth()
	{
		return 150;
	}
	
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception 
	{
		String str = "" ;
		
		//Call this method to get the status of each item with it's total value.
		HashMap<Integer,Integer> hmSpecStat = getSpecStatus(context,oSource);
		if (hmSpecStat != null)
		{
			//Nt = will hold the total number of items found in the hash map.
			Integer nt = getTotalSpecStats(hmSpecStat);
			
			HashMap<Integer,BigDecimal> hmSpecStatWithPercentage = getSpecStatusMath(hmSpecStat,nt);
			if(hmSpecStatWithPercentage != null)
			{
				str = getString(hmSpecStatWithPercentage);
			}
		}
		
		// A source that is not a quote set, or a set with no rows, gives an empty status map, and
		// getString then returns null.
		if(str == null)
		{
			str = "No Quote Lines";
		}
		
		return str;
	}
	
	/**
	 * Each ratio is the status count over the total count, e.g. counts {0:3, 1:1} give 3/4 and
	 * 1/4. With an empty map the loop never runs, so the zero total is never used as a divisor.
	 */
	public HashMap<Integer,BigDecimal> getSpecStatusMath(HashMap<Integer,Integer> hmSpecStat, Integer ntTotalSpecs)
	{
		BigDecimal bdTotalSpec = new BigDecimal(ntTotalSpecs);
		BigDecimal bdTotalPerCode;
		BigDecimal bd;
		
		//This is for returning percentages of specstats.
		HashMap<Integer,BigDecimal> hmSpecStatPercentages = new HashMap<Integer,BigDecimal>();
		
		// The map's own keys are walked in ascending order, so gaps between codes are skipped.
		for(Integer nIndex : new TreeSet<Integer>(hmSpecStat.keySet()))
		{
			bdTotalPerCode = new BigDecimal(hmSpecStat.get(nIndex));
			bd = BDMath.divide(bdTotalPerCode, bdTotalSpec, 3);
			
			hmSpecStatPercentages.put(nIndex, bd);	
		}
		
		return hmSpecStatPercentages;
	}
	
	//This will total all the items in the hmSpecStat map.
	public Integer getTotalSpecStats(HashMap<Integer,Integer> hmSpecStat)
	{
		Integer ntTotalSpecs = 0;
		if(hmSpecStat != null)
		{
			for(Integer nIndex : new TreeSet<Integer>(hmSpecStat.keySet()))
			{
				ntTotalSpecs = ntTotalSpecs + hmSpecStat.get(nIndex);	
			}
		}
		return ntTotalSpecs;
	}
	
	//Returns a Map, with Key = Spec Status ID, and the value = total for that status.
	public HashMap<Integer,Integer> getSpecStatus (UserContext context, Object oSource) throws Exception
	{
		// Keys are the codes from each row's getSpecStat() and values are row counts. Non-set
		// sources give an empty map.
		HashMap<Integer,Integer> hmSpecStat = new HashMap<Integer,Integer>();	 
		ArrayList<Integer> ntList=new ArrayList<Integer>();
		if (oSource instanceof IQuoteTransactionSet) 
    	{
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
			
			for(IQuoteTransactionSetRow row : tset.getRows()) {
				ntList.add(row.getSpecStat());	//populating the array list with full spec stat tags
			}
			
			for (int num: ntList)			//iterating through the array-list to see which tags are here
				hmSpecStat.put(num,hmSpecStat.getOrDefault(num,0)+1);	    
		}
		
		return hmSpecStat;
	}

	//Builds a comma separated list of spec status names with their percentages.
	public String getString(HashMap<Integer,BigDecimal> hmSpecStatWithPercentage)
	{
		String str = null;
		
		// Uses the same key walk as getSpecStatusMath; entries are joined with ", " in code
		// order.
		for(Integer nIndex : new TreeSet<Integer>(hmSpecStatWithPercentage.keySet()))
		{
			if(str==null)
			{
				str = getSpecStatName(nIndex) + ": " + getPercentageString(hmSpecStatWithPercentage.get(nIndex));
			}
			else
			{
				str = str + ", " + getSpecStatName(nIndex) + ": " + getPercentageString(hmSpecStatWithPercentage.get(nIndex));
			}
			
		}
		return str;
	}
	
	
	//This gets the SpecStatus Name from the SpecStat ID.
	public String getSpecStatName(Integer nSpecStat)
	{
		CHSC_QUOTE_SPECIFIER_STATUS stat = CHSC_QUOTE_SPECIFIER_STATUS.getByCode(nSpecStat);
		String str;
		// A code with no matching status prints as "No SpecStat".
		if(stat != null) 
		{
			str = stat.getDescription();
		}
		else
		{
			str = "No SpecStat";
		}
		return str;
	}
	
	public String getPercentageString(BigDecimal bd)
	{
		//Construct the percent Strings here.
		String str;
			
		Double db = bd.doubleValue();
		Double dbPercentage= db *100 ;
		String strPercent = "%";
				
		// Exactly 100 prints as "100%". Any other value uses Double.toString, so 0.75 becomes
		// "75.0%".
		if(dbPercentage == 100) {
			str = "100" + strPercent;
		}
		else {
			str = dbPercentage.toString() + strPercent;
		}
			
		return str;
	}
}
