/*
 * Provides a text report field listing the parent manufacturer IDs behind a transaction. It takes
 * the Manufacturer field's value for a set or row and maps it through ManufacturerUtil into a list
 * string. getSplitList breaks that list into one ParentManufacturerValueSplit per ID, and
 * getSplitValue reports the split's ID as the grouped value. For filtering, getFilter builds an IN
 * clause on ManufacturerID, while the panel, list and isInFilter methods work with manufacturer
 * objects. Saved filter values go back and forth through the manufacturer ID.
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

import javax.swing.JPanel;

import norian.util.NString;

public class ParentManufacturer extends TextField {
    public String getName() { return "ParentManufacturer"; }
    public String getDisplayName() { return "Parent Manufacturer"; }
    public String getColumnName() {return "Parent MFG";}
    public String getDescription() {return "Manufacturer or brand";}
    public int getDefaultWidth() { return 90; }

    public Object getValue(UserContext context, Object o) throws Exception
    {
        // For objects that are neither sets nor rows, the ID list stays null and still goes
        // through ManufacturerUtil.
        String strMfgIDs = null;
        ArrayList<String> alParentMfgIDs = new ArrayList<String>();
        if (o instanceof ITransactionSet || o instanceof ITransactionSetRow)
        {
            Manufacturer manufacturer = new Manufacturer();
            // The Manufacturer field's value is read as a String of manufacturer IDs in the form
            // ManufacturerUtil parses.
            strMfgIDs = (String)manufacturer.getValue(context, o);
        }

        alParentMfgIDs = ManufacturerUtil.getParentMFGIDs(context, strMfgIDs);
        return ManufacturerUtil.buildList(alParentMfgIDs);
    }
    
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String str = null;
        // A single manufacturer shows its name or ID. A list string shows each entry's name or ID
        // joined by "; ", for example two IDs give "NameA; NameB". An empty result shows "None
        // Selected".
        if (oValue != null && oValue instanceof CHSC_MANUFACTURERS)
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oValue;
            str = ManufacturerUtil.getMFGNameOrID(mfg);
        }
        else if (oValue != null && oValue instanceof String)
        {
            String strIDs = (String)oValue;
            ArrayList<String> alMfgIDs = ManufacturerUtil.getList(strIDs);
            for (String strMfgID : alMfgIDs)
            {
                // str stays null until the first ID arrives, so an empty list falls through to
                // "None Selected". The blank check keeps a separator off the front.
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
        return (str);
    }

    public boolean canSplit()
    {
        return true;
    }
    
    @Override
    public String formatShortValue(UserContext context, Object o)
    {
        // String.valueOf turns a null value into the text "null" rather than failing.
        return String.valueOf(o);
    }

    public Object getExampleValue() {return "Manufacturer";	}

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        // Only a split built for this field, matched by name, replaces the value with its own
        // manufacturer ID. A blank ID reads "None Selected", and splits from other fields pass the
        // value through unchanged.
        if (NString.equals(split.getField().getName(), getName()))
        {
            String strMFGID = (String)split.getValue();
            if (!NString.blank(strMFGID))
                return (strMFGID);
            else
                return("None Selected");
        }

        return (oValue);
    }

    public IFilter getFilter(UserContext context, ArrayList al) throws Exception
    {
        // Each entry is cast to String and passed through DBObject.quote, so list entries must be
        // IDs here. An empty list leaves the clause null when BasicFilter is built.
        String str = null;
        for (Object o : al)
        {
            if (str == null)
                str = "$T.ManufacturerID IN (";
            else
                str += ", ";
            str += DBObject.quote((String)o);
        }
        if (str != null)
            str += ")";
        return (new BasicFilter(context, this, al, str));
    }

    public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception
    {
        ISplit[] arrISplits = null;
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        String strMFGIDs = null;

        if (oTransaction instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet)oTransaction;
            CHSC_PO po = tset.getReferencedPO();
            // IDs are read only when a PO is referenced and there is either no parent split or the
            // parent split's group matches. Otherwise the list stays empty.
            if (po != null && (parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, po)))
                strMFGIDs = (String)getValue(context, tset);
        }
        else if (oTransaction instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow)oTransaction;
            ITransactionSet tset = row.getTransactionSet();
            CHSC_PO po = tset.getReferencedPO();
            if (po != null && (parentSplit == null || parentSplit.hasGroupMatch(context, oTransaction, po)))
                strMFGIDs = (String)getValue(context, row);
        }

        // one split per parent manufacturer
        ArrayList<String> alMfgIDs = ManufacturerUtil.getList(strMFGIDs);
        for (String strMfgID : alMfgIDs)
        {
            ParentManufacturerValueSplit MfgSplit =
                    new ParentManufacturerValueSplit(this, strMfgID, parentSplit);
            alISplits.add(MfgSplit);
        }

        // With no IDs there is still one split, holding a null ID, so the transaction is not
        // dropped from the grouping.
        if (alISplits.isEmpty())
        {
            ParentManufacturerValueSplit MfgSplit =
                    new ParentManufacturerValueSplit(this, null, parentSplit);
            alISplits.add(MfgSplit);
        }

        arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for (ISplit split : alISplits)
        {
            arrISplits[nIndex] = split;
            nIndex++;
        }

        return(arrISplits);
    }
    
    /**
     * Manufacturers already in the filter list are pre-selected; other entries are ignored.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
        MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();
        multiMFG.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiMFG.setCaption("Parent MFG  ");
        
        if (al != null && !al.isEmpty())
        {
            for (int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                if (al.get(nIndex) instanceof CHSC_MANUFACTURERS)
                {
                    CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)al.get(nIndex);
                    multiMFG.addManufacturer(mfg.getManufacturerID());
                }
            }
        }

        pnl.add(multiMFG);
        return (pnl);
    }    

    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = new ArrayList<Object>();
        // This relies on getFilterPanel adding the selector as the panel's only component.
        MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer)pnl.getComponents()[0];
        Object[] oMFGs = multiMFG.getItems();
        
        for (int nIndex = 0; nIndex < oMFGs.length; nIndex++)
        {
            // Every selector item is cast to a manufacturer, so the selector must hold nothing
            // else.
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oMFGs[nIndex];
            al.add(mfg);
        }
        
        return (al);
    }

    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = getFilterList(context, pnl);
        if (al.isEmpty())
            return (super.getVisualFilter(context, pnl));
        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++)
        {
            if (!StringExtras.isBlankNULL(str))
                str += ", ";
            // Each entry is quoted through its string form, so the text shown is whatever a
            // manufacturer object's toString returns.
            str += "'" + al.get(nIndex) + "'";
        }

        return (getName() + " IN (" + str + ")");
    }

    /**
     * Values and filter entries may each be an ID string or a manufacturer, and both are reduced
     * to IDs before comparing. The scan stops at the first match.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";

        if (oValue instanceof String)
            strValue = (String)oValue;
        else if (oValue instanceof CHSC_MANUFACTURERS)
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oValue;
            strValue = mfg.getManufacturerID();
        }
        while (!bMatchFound && nIndex < alValues.size())
        {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if (oFilterValue instanceof String)
                strFilterValue = (String)alValues.get(nIndex);
            else if (oFilterValue instanceof CHSC_MANUFACTURERS)
            {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oFilterValue;
                strFilterValue = mfg.getManufacturerID();
            }
            
            bMatchFound = NString.equals(strFilterValue, strValue);
            nIndex++;
        }
        
        return (bMatchFound);
    }
    
    public boolean evaluatesFilter()
    {
        return (true);
    }
    
    /**
     * Unlike a distributor lookup, an ID that no longer resolves yields null rather than the raw
     * string.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
    {
        CHSC_MANUFACTURERS mfg = 
                CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strVal);
        if (mfg != null)
            return (mfg);
        else
            return (null);
    }
    
    /**
     * This is the inverse of getSavedFilterValue, storing the manufacturer ID. Any other object is
     * saved as an empty string.
     */
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
    {
        if (oVal instanceof CHSC_MANUFACTURERS)
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)oVal;
            return (mfg.getManufacturerID());
        }
        
        return ("");
    }
    
    public boolean evaluatesSplit() {
    	return (true);
    }
}
