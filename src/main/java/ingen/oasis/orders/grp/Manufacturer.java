/*
 * Report field that groups, filters and labels transactions by the manufacturers behind their
 * purchase orders. getValue collects manufacturer IDs through ManufacturerUtil (all of a purchase
 * order's IDs for a set, one for a row) and packs them with buildList, while formatValue unpacks a
 * string value with getList and joins the display names. getSplitList turns the same IDs into one
 * ManufacturerValueSplit each, and getSplitValue reads the ID back from the split. The filter
 * panel holds a single MultiSelectorManufacturer whose chosen manufacturer objects become the
 * filter list, are matched by ID in isInFilter and are saved and restored by ID.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.orders.grp.util.ManufacturerUtil;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.MultiSelectorManufacturer;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import norian.util.NString;

public class Manufacturer extends TextField {

	public Manufacturer()
	{
    }

    public String getName()
    {
        return "Manufacturer";
    }

    public String getDisplayName()
    {
        return "Manufacturer (list)";
    }

    public String getDescription()
    {
        return "Manufacturer or brand";
    }

    public int getDefaultWidth()
    {
        return 200;
    }

    /**
     * A set contributes every manufacturer ID from its referenced purchase order and a row only
     * its own; any other object yields an empty ID list before buildList.
     */
    public Object getValue(UserContext context, Object o)
            throws Exception
    {
        ArrayList<String> alMfgIDs = new ArrayList<String>();

        if (o instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet) o;
            CHSC_PO po = tset.getReferencedPO();
            alMfgIDs = ManufacturerUtil.getMFGIDs(context, po);
        }
        else if (o instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow) o;
            String strMfgID = ManufacturerUtil.getMFGID(context, row);
            alMfgIDs.add(strMfgID);
        }

        return ManufacturerUtil.buildList(alMfgIDs);
    }

    /**
     * Accepts either one manufacturer object or the packed ID string from getValue. For two IDs
     * the names are joined as "name1; name2"; the separator is added only once str is non-blank,
     * so the first name has none. A null value or an empty result shows "None Selected".
     */
    public String formatValue(UserContext context, Object oValue)
            throws Exception
    {
        String str = null;
        if (oValue != null && oValue instanceof CHSC_MANUFACTURERS)
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
            str = ManufacturerUtil.getMFGNameOrID(mfg);
        }
        else if (oValue != null && oValue instanceof String)
        {
            String strIDs = (String) oValue;
            ArrayList<String> alMfgIDs = ManufacturerUtil.getList(strIDs);
            for (String strMfgID : alMfgIDs)
            {
                if (str == null)
                {
                    str = "";
                }
                if (!StringExtras.isBlankNULL(str))
                {
                    str += "; ";
                }
                str += ManufacturerUtil.getMFGNameOrID(context, strMfgID);
            }
        }

        if (StringExtras.isBlankNULL(str))
        {
            str = "None Selected";
        }

        return str;
    }

    public boolean canSplit()
    {
        return true;
    }

    public String formatShortValue(UserContext context, Object o)
    {
        return String.valueOf(o);
    }

    public Object getExampleValue()
    {
        return "Brand";
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
            throws Exception
    {
        // Only a split made on this field carries a manufacturer ID; splits on other fields pass
        // the incoming value through unchanged. A blank ID, as in the catch-all split from
        // getSplitList, reads "None Selected".
        if (NString.equals(split.getField().getName(), getName()))
        {
            String strMFGID = (String) split.getValue();
            if (!NString.blank(strMFGID))
                return strMFGID;
            else
                return "None Selected";
        }
        else
        {
            return oValue;
        }
    }

    public IFilter getFilter(UserContext context, ArrayList al)
            throws Exception
    {
        String str = null;
        Object o;
        // The loop update runs after each body pass, so the prefix or separator is added before
        // each quoted entry: entries A and B give $T.ManufacturerID IN (A, B) with each ID quoted
        // by DBObject.quote. Each entry is cast to String. An empty list leaves str null, and that
        // null goes to BasicFilter.
        for (Iterator iterator = al.iterator(); iterator.hasNext(); str += DBObject.quote((String) o))
        {
            o = iterator.next();
            if (str == null)
                str = "$T.ManufacturerID IN (";
            else
                str += ", ";
        }

        if (str != null)
            str += ")";
        return new BasicFilter(context, this, al, str);
    }
     

    public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit)
            throws Exception
    {
    	
        ISplit arrISplits[] = null;
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        ArrayList<String> alMfgIDs = new ArrayList<String>();
   
        if (oTransaction instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet) oTransaction;
            CHSC_PO po = tset.getReferencedPO();
            // The purchase order must exist and, under a parent split, belong to that split's
            // group; otherwise no IDs are gathered.
            if (po != null && (parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, po)))
                alMfgIDs = ManufacturerUtil.getMFGIDs(context, po);
        }
        else if (oTransaction instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;
            ITransactionSet tset = row.getTransactionSet();
            CHSC_PO po = tset.getReferencedPO();
            if (po != null && (parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, po)))
            {
                String strMfgID = ManufacturerUtil.getMFGID(context, row);
                alMfgIDs.add(strMfgID);
            }
        }

        for (String strMfgID : alMfgIDs)
        {
            ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit(this, strMfgID, parentSplit);
            alISplits.add(MfgSplit);
        }
        // When no ID was gathered a single split with a null ID is still returned, so the
        // transaction is never left out of the split list.
        if (alISplits.isEmpty())
        {
            ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit(this, null, parentSplit);
            alISplits.add(MfgSplit);
        }

        arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for (ISplit split : alISplits)
        {
            arrISplits[nIndex] = split;
            nIndex++;
        }
    
        return arrISplits;
    }

    public ArrayList getFilterList(UserContext context, JPanel pnl)
            throws Exception
    {
        ArrayList<Object> al = new ArrayList<Object>();
        // Relies on the panel from getFilterPanel, whose first and only component is the
        // manufacturer selector; any other panel fails the cast. Each selected item is kept as a
        // manufacturer object, not as an ID.
        MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer) pnl.getComponents()[0];
        Object oMFGs[] = multiMFG.getItems();
        for (int nIndex = 0; nIndex < oMFGs.length; nIndex++)
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oMFGs[nIndex];
            al.add(mfg);
        }
        return al;
    }

    public JPanel getFilterPanel(UserContext context, ArrayList al)
            throws Exception
    {
        JPanel pnl = new JPanel();
        // FlowLayout 0 is left alignment and font style 1 is bold, matching the LotPriceOrder
        // filter panel.
        pnl.setLayout(new FlowLayout(0));
        MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();
        multiMFG.setFont(new Font("SansSerif", 1, 11));
        multiMFG.setCaption("Manufacturer  ");
        // Only manufacturer objects in the saved list are preselected, by their ID; other entries
        // are skipped.
        if (al != null && !al.isEmpty())
        {
            for (int nIndex = 0; nIndex < al.size(); nIndex++)
                if ((al.get(nIndex) instanceof CHSC_MANUFACTURERS))
                {
                    CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) al.get(nIndex);
                    multiMFG.addManufacturer(mfg.getManufacturerID());
                }

        }
        pnl.add(multiMFG);
        return pnl;
    }

    public String getVisualFilter(UserContext context, JPanel pnl)
            throws Exception
    {
        ArrayList al = getFilterList(context, pnl);
        if (al.isEmpty())
        {
            return super.getVisualFilter(context, pnl);
        }
        else //else -- Create filter from selected values
        {
            String str = "";
            // Each entry is written as its string form in quotes, comma-separated after the first,
            // giving Manufacturer IN ('a', 'b') for two entries.
            for (int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                if (!StringExtras.isBlankNULL(str))
                {
                    str += ", ";
                }
                str += "'" + al.get(nIndex) + "'";
            }

            return getName() + " IN (" + str + ")";
        }
       
    }

    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        // Both the value and each filter entry are reduced to a manufacturer ID string, with any
        // other type treated as the empty string; the loop stops at the first equal pair, and an
        // empty filter list gives false.
        boolean bMatchFound = false;

        int nIndex = 0;
        String strValue = "";
        if ((oValue instanceof String))
        {
            strValue = (String) oValue;
        }
        else if ((oValue instanceof CHSC_MANUFACTURERS))
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
            strValue = mfg.getManufacturerID();
        }
        for (; !bMatchFound && nIndex < alValues.size(); nIndex++)
        {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if ((oFilterValue instanceof String))
            {
                strFilterValue = (String) alValues.get(nIndex);
            }
            else if ((oFilterValue instanceof CHSC_MANUFACTURERS))
            {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oFilterValue;
                strFilterValue = mfg.getManufacturerID();
            }
            bMatchFound = NString.equals(strFilterValue, strValue);
        }

        return bMatchFound;
    }

    public boolean evaluatesFilter()
    {
        return true;
    }

    public Object getSavedFilterValue(UserContext context, String strVal)
            throws Exception
    {
        // Saved filters store only the manufacturer ID (see setSavedFilterValue); the object is
        // looked up again here, and null is returned when the factory has none.
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strVal);
        if (mfg != null)
            return mfg;
        else
            return null;
    }

    public String setSavedFilterValue(UserContext context, Object oVal)
            throws Exception
    {
        // Anything that is not a manufacturer object is saved as an empty string.
        if ((oVal instanceof CHSC_MANUFACTURERS))
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oVal;
            return mfg.getManufacturerID();
        }
        else
        {
            return "";
        }
    }

    public boolean evaluatesSplit()
    {
        return true;
    }

    
}
