/*
 * A report text field for manufacturer IDs that filters and groups orders by manufacturer. Its
 * shown value comes from a Manufacturer field. Filters become a SQL IN clause over ManufacturerID.
 * Splitting produces one ManufacturerValueSplit per manufacturer found on a transaction set's
 * referenced PO, or on a single row. The filter panel holds one MultiSelectorManufacturer whose
 * items are CHSC_MANUFACTURERS records. Saved filters store only the manufacturer ID string and
 * look the record up again through CHSC_MANUFACTURERS_Factory when they are restored.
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

public class ManufacturerID extends TextField
{
    public String getName()
    {
        return "ManufacturerID";
    }

    public String getDisplayName()
    {
        return "Manufacturer ID (list)";
    }

    public String getColumnName()
    {
        return "MFG ID";
    }

    public String getDescription()
    {
        return "Manufacturer or brand - ID";
    }

    public int getDefaultWidth()
    {
        return 200;
    }

    /**
     * Builds a new Manufacturer field on each call and returns its value for the same source, so
     * this field shows what that field shows under its own name and column.
     */
    public Object getValue(UserContext ux, Object oSource) throws Exception
    {
        Manufacturer Manufacturer = new Manufacturer();
        return Manufacturer.getValue(ux, oSource);
    }

    public boolean canSplit()
    {
        return true;
    }

    public String formatShortValue(UserContext ux, Object oValue)
    {
        return String.valueOf(oValue);
    }

    public Object getExampleValue()
    {
        return "BA";
    }

    public Object getSplitValue(UserContext ux, Object oSource, Object oValue, ISplit split)
            throws Exception
    {
        // The value is only replaced when the split came from a field with this field's name;
        // splits on other fields pass the incoming value through unchanged.
        if (!NString.equals(split.getField().getName(), getName()))
            return oValue;

        String strMFGID = (String) split.getValue();
        if (!NString.blank(strMFGID))
            return strMFGID;

        // A split with a null or blank ID stands for rows with no manufacturer, and gets the same
        // "None Selected" label that ManufacturerValueSplit.hasGroupMatch uses when it matches
        // such a split.
        return "None Selected";
    }

    /**
     * Each element is cast to String and quoted with DBObject.quote, so ["BA", "XY"] gives
     * "$T.ManufacturerID IN (" + quote("BA") + ", " + quote("XY") + ")". For an empty list strSQL
     * stays null and BasicFilter receives a null clause.
     */
    public IFilter getFilter(UserContext ux, ArrayList alValues) throws Exception
    {
        String strSQL = null;
        for (Object oManufacturerID : alValues)
        {
            if (strSQL == null)
                strSQL = "$T.ManufacturerID IN (";
            else
                strSQL += ", ";
            strSQL += DBObject.quote((String) oManufacturerID);
        }

        if (strSQL != null)
            strSQL += ")";

        return new BasicFilter(ux, this, alValues, strSQL);
    }

    /**
     * For a transaction set this returns every ID that ManufacturerUtil reports for the referenced
     * PO. For a row it returns only that row's ID. Other sources, a missing PO, or a parent split
     * that does not match the PO all give no IDs.
     */
    public ISplit[] getSplitList(UserContext ux, Object oSource, ISplit parentSplit)
            throws Exception
    {
        ISplit[] arreturnSplits = null;
        ArrayList<ISplit> alreturnSplits = new ArrayList<ISplit>();
        ArrayList<String> alMFGIDs = new ArrayList<String>();

        if (oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet) oSource;
            CHSC_PO po = tset.getReferencedPO();
            if (po != null)
            {
                // When nested under another split, IDs are only gathered if the parent's group
                // matches this PO, so child splits never appear under a parent that excludes the
                // order.
                if ((parentSplit == null) || (parentSplit.hasGroupMatch(ux, oSource, po)))
                {
                    alMFGIDs = ManufacturerUtil.getMFGIDs(ux, po);
                }
            }
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow) oSource;
            ITransactionSet tset = row.getTransactionSet();
            CHSC_PO po = tset.getReferencedPO();
            if (po != null)
            {
                if ((parentSplit == null) || (parentSplit.hasGroupMatch(ux, oSource, po)))
                {
                    String strMfgID = ManufacturerUtil.getMFGID(ux, row);
                    alMFGIDs.add(strMfgID);
                }
            }
        }

        for (String strMfgID : alMFGIDs)
        {
            ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit(this, strMfgID, parentSplit);
            alreturnSplits.add(MfgSplit);
        }

        // The result is never empty: with no IDs, a single split with a null value is returned to
        // hold the unassigned amounts, and it is labelled "None Selected".
        if (alreturnSplits.isEmpty())
        {
            ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit(this, null, parentSplit);
            alreturnSplits.add(MfgSplit);
        }

        arreturnSplits = new ISplit[alreturnSplits.size()];
        int nIndex = 0;
        for (ISplit split : alreturnSplits)
        {
            arreturnSplits[nIndex] = split;
            nIndex++;
        }
       
        return arreturnSplits;
    }

    /**
     * Preloads the selector with the IDs of CHSC_MANUFACTURERS entries in alValues and skips
     * entries of any other type. The selector must stay the panel's first component, because
     * getFilterList reads component 0.
     */
    public JPanel getFilterPanel(UserContext ux, ArrayList alValues) throws Exception
    {
        JPanel pnlFilter = new JPanel();
        pnlFilter.setLayout(new FlowLayout(FlowLayout.LEFT));
        MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();
        multiMFG.setFont(new Font("SansSerif", 1, 11));
        multiMFG.setCaption("Manufacturer  ");

        if (alValues != null && !alValues.isEmpty())
        {
            for (int nIndex = 0; nIndex < alValues.size(); nIndex++)
            {
                if (alValues.get(nIndex) instanceof CHSC_MANUFACTURERS)
                {
                    CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) alValues.get(nIndex);
                    multiMFG.addManufacturer(mfg.getManufacturerID());
                }
            }
        }

        pnlFilter.add(multiMFG);
        return pnlFilter;
    }

    public ArrayList getFilterList(UserContext ux, JPanel pnlFilter) throws Exception
    {
        ArrayList<Object> alreturn = new ArrayList<Object>();
        // Depends on the layout built by getFilterPanel, and every selector item is cast to
        // CHSC_MANUFACTURERS.
        MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer) pnlFilter.getComponents()[0];
        Object oMFGs[] = multiMFG.getItems();
        for (int nIndex = 0; nIndex < oMFGs.length; nIndex++)
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oMFGs[nIndex];
            alreturn.add(mfg);
        }

        return alreturn;
    }

   /**
    * An empty selection falls back to the superclass text. Otherwise each item's string form is
    * single-quoted, giving e.g. "ManufacturerID IN ('a', 'b')". The separator is only added once
    * strValues is non-blank, so the first item has no leading comma.
    */
   public String getVisualFilter(UserContext ux, JPanel pnlFilter) throws Exception
    {
        ArrayList<Object> alvalues = getFilterList(ux, pnlFilter);
        if (alvalues.isEmpty())
        {
            return super.getVisualFilter(ux, pnlFilter);
        }
        else
        {
            String strValues = "";
            for (int x = 0; x < alvalues.size(); x++)
            {
                if (!StringExtras.isBlankNULL(strValues))
                {
                    strValues += ", ";
                }
                strValues += "'" + alvalues.get(x) + "'";
            }

            return getName() + " IN (" + strValues + ")";
        }
    }

    /**
     * Compares by manufacturer ID and accepts either a String or a CHSC_MANUFACTURERS record on
     * both sides; any other type compares as "". The loop stops at the first match, so a value of
     * "BA" matches a list holding a record with ID "BA".
     */
    public boolean isInFilter(UserContext ux, Object oValue, ArrayList alValues)
    {
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";

        if (oValue instanceof String)
        {
            strValue = (String) oValue;
        }
        else if (oValue instanceof CHSC_MANUFACTURERS)
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
            strValue = mfg.getManufacturerID();
        }

        for (; !bMatchFound && (nIndex < alValues.size()); nIndex++)
        {
            String strMatch = "";

            Object oMatch = alValues.get(nIndex);
            if (oMatch instanceof String)
            {
                strMatch = (String) alValues.get(nIndex);
            }
            else if (oMatch instanceof CHSC_MANUFACTURERS)
            {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oMatch;
                strMatch = mfg.getManufacturerID();
            }

            bMatchFound = NString.equals(strMatch, strValue);
        }

        return bMatchFound;
    }

    public boolean evaluatesFilter()
    {
        return true;
    }

    /**
     * Turns a stored ID back into its manufacturer record; an ID the factory does not know yields
     * null.
     */
    public Object getSavedFilterValue(UserContext ux, String strValue) throws Exception
    {
        CHSC_MANUFACTURERS_Factory factory = CHSC_MANUFACTURERS_Factory.getInstance();
        CHSC_MANUFACTURERS mfg = factory.getManufacturer(ux, strValue);
        if (mfg != null)
        {
            return (Object) mfg;
        }
        else
        {
            return null;
        }
    }

    /**
     * Stores a record as its ID. Anything that is not a CHSC_MANUFACTURERS record is saved as "".
     */
    public String setSavedFilterValue(UserContext ux, Object oValue) throws Exception
    {
        if (oValue instanceof CHSC_MANUFACTURERS)
        {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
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
