/*
 * Report text column describing the specification statuses of quote lines, with a Swing filter for
 * choosing statuses. For a single row it shows the name of that row's status. For a transaction
 * set it counts rows per status code, divides each count by the row total and lists name and
 * percentage in ascending code order. The filter panel holds a status multi-selector whose
 * selections become the filter list and an IN clause on the column name.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS;
import istad.chs.quotes.MultiSelectorSpecificationStatus;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import javax.swing.JPanel;

import norian.math.BDMath;

public class SpecificationStatus extends TextField
{
    public String getName()
    {
        return "SpecificationStatus";
    }
    public String getDisplayName()
    {
        return "Specification Status";
    }
    public String getDescription()
    {
        return "Specification Status";
    }

	public int getDefaultWidth()
	{
		return 150;
	}

    /**
     * The row check must come first, because getSpecStatus counts only transaction sets. Any other
     * source gives an empty map, no shares, a null string from getString and so the text No Quote
     * Lines.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {

        String str = "No Qoute Lines";

        if(oSource instanceof IQuoteTransactionSetRow)
        {
            Integer nt = getLineLevelSpecStatus(context, oSource);
            if(getSpecStatName(nt)!= null)
            {
                return getSpecStatName(nt);
            }
            else
            {
                return getSpecStatName(0);
            }
        }

        HashMap<Integer, Integer> hmSpecStat = getSpecStatus(context, oSource);
        if (hmSpecStat != null)
        {
            Integer nt = getTotalSpecStats(hmSpecStat);
            HashMap<Integer, BigDecimal> hmSpecStatWithPercentage = getSpecStatusMath(hmSpecStat, nt);
            if (hmSpecStatWithPercentage != null)
            {
                str = getString(hmSpecStatWithPercentage);
            }
        }

        if(str == null)
        {
            str = "No Quote Lines";
        }

        return str;
    }

    /**
     * Non-row sources report status code 0.
     */
    public Integer getLineLevelSpecStatus(UserContext context, Object oSource) throws Exception
    {
        if(oSource instanceof IQuoteTransactionSetRow)
        {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;

            return row.getSpecStat();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Turns counts into fractions of the total using BDMath.divide with 3 as its last argument.
     * Example: statuses 1, 1 and 2 give counts {1=2, 2=1} and a total of 3, so code 1 gets 2
     * divided by 3 and code 2 gets 1 divided by 3. An empty map returns an empty map without
     * dividing.
     */
    public HashMap<Integer, BigDecimal> getSpecStatusMath(HashMap<Integer, Integer> hmSpecStat, Integer ntTotalSpecs)
    {
        BigDecimal bdTotalSpec = new BigDecimal(ntTotalSpecs);
        HashMap<Integer, BigDecimal> hmSpecStatPercentages = new HashMap<>();

        for (Integer nIndex : new TreeSet<>(hmSpecStat.keySet()))
        {
            BigDecimal bdTotalPerCode = new BigDecimal(hmSpecStat.get(nIndex));
            BigDecimal bd = BDMath.divide(bdTotalPerCode, bdTotalSpec, 3);
            hmSpecStatPercentages.put(nIndex,bd);
        }

        return hmSpecStatPercentages;
    }

    /**
     * Sums the per-code counts, which equals the number of rows counted; a null map gives 0.
     */
    public Integer getTotalSpecStats(HashMap<Integer, Integer> hmSpecStat)
    {
        Integer ntTotalSpecs = 0;
        if(hmSpecStat != null)
        {
            for (Integer nIndex : new TreeSet<>(hmSpecStat.keySet()))
            {
                ntTotalSpecs=ntTotalSpecs+hmSpecStat.get(nIndex);
            }
        }
        return ntTotalSpecs;
    }

    /**
     * Maps each status code to the number of rows carrying it, so repeated codes increment one
     * entry. Sources other than a transaction set give an empty map.
     */
    public HashMap<Integer, Integer> getSpecStatus(UserContext context, Object oSource) throws Exception
    {
        HashMap<Integer,Integer> hmSpecStat = new HashMap<Integer, Integer>();
        ArrayList<Integer> ntList = new ArrayList<>();

        if (oSource instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
            for (IQuoteTransactionSetRow row:tset.getRows())
            {
                ntList.add(row.getSpecStat());
            }

            for(int num: ntList)
            {
                hmSpecStat.put(num,hmSpecStat.getOrDefault(num,0)+1);
            }

        }


        return hmSpecStat;
    }

    /**
     * Joins entries in ascending code order as name, colon and percent, separated by a comma and a
     * space. An empty map returns null, which getValue turns into No Quote Lines.
     */
    public String getString(HashMap<Integer, BigDecimal> hmSpecStatWithPercentage)
    {
        String str = null;

        for(Integer nIndex : new TreeSet<>(hmSpecStatWithPercentage.keySet()))
        {
            if(str == null)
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

    /**
     * Codes with no matching status show as No SpecStat.
     */
    public String getSpecStatName(Integer nSpecStat)
    {
        CHSC_QUOTE_SPECIFIER_STATUS stat = CHSC_QUOTE_SPECIFIER_STATUS.getByCode(nSpecStat);
        String str;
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

    /**
     * Multiplies the fraction by 100 as a double and appends a percent sign. An exact 100.0 is
     * written as 100%, because Double.toString would give 100.0%, while 0.5 becomes 50.0%.
     */
    public String getPercentageString(BigDecimal bd)
    {
        Double db = bd.doubleValue();
        Double dbPercentage = db*100;
        String strPercent="%";
        String str;
        if(dbPercentage == 100.0)
        {
            str ="100"+strPercent;
        }
        else
        {
            str = dbPercentage.toString()+strPercent;
        }
        return str;
    }

    /**
     * FlowLayout(0) is left alignment. Each entry of al must be a String, since it is cast before
     * being added; a null or empty list gives a selector with no added items.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(0));

        MultiSelectorSpecificationStatus SsSelector = new MultiSelectorSpecificationStatus();
        SsSelector.setFont(new Font("SansSerif", Font.BOLD, 11));
        SsSelector.setCaption("Specification Status  ");

        if (al != null && !al.isEmpty())
        {
            for (int nIndex=0; nIndex < al.size(); nIndex++)
            {
                SsSelector.addItem((String)al.get(nIndex));
            }

        }
        pnl.add(SsSelector);


        return pnl;
    }

    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = new ArrayList<Object>();

        MultiSelectorSpecificationStatus ssSelector;
        // Expects the panel built by getFilterPanel, with the selector as its first component; any
        // other component there fails this cast.
        ssSelector = (MultiSelectorSpecificationStatus) pnl.getComponents()[0];

        CHSC_QUOTE_SPECIFIER_STATUS[] arrSpecStatus = ssSelector.getSelectedSpecStats();
        for (CHSC_QUOTE_SPECIFIER_STATUS specStatus:arrSpecStatus)
        {
            al.add(formatSortValue(context, specStatus));
        }

        return al;
    }

    /**
     * With no selection it defers to the inherited filter. Otherwise it quotes each formatted
     * value and builds, for example, SpecificationStatus IN ('a', 'b'), adding a comma only once
     * str is no longer blank.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = getFilterList(context, pnl);

        if (al.isEmpty())
            return super.getVisualFilter(context, pnl);

        String str = "";
        for (int nIndex=0; nIndex < al.size();nIndex++)
        {
            if (!StringExtras.isBlankNULL(str))
                str = str + ", ";

            str = str + "'" + al.get(nIndex) + "'";
        }
        return getName() + " IN (" + str + ")";

    }
}
