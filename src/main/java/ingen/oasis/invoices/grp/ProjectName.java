/*
 * Supplies a text report column that holds the project of the invoice a transaction set
 * references, and lets users filter on it. getValue reads the project from the referenced invoice,
 * whether it is given a set or one of its rows. Filtering has two sides: getFilter turns the
 * chosen names into a SQL IN clause, while isInFilter matches values in memory and treats entries
 * with asterisks as glob patterns. getFilterPanel and getFilterList must agree on component
 * positions, because the entries are read back from the panel by index.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.sql.DBObject;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

public class ProjectName
    extends TextField
{

    @Override
    public String getName()
    {
        return "ProjectName";
    }

    @Override
    public String getDisplayName()
    {
        return "Project Name";
    }

    @Override
    public String getColumnName()
    {
        return "Project Name";
    }

    @Override
    public String getDescription()
    {
        return "Name of the related project";
    }

    @Override
    public int getDefaultWidth()
    {
        return 150;
    }

    /**
     * A row is resolved to its parent set, so every row of a set reports the same project. Any
     * other source type, or a set with no referenced invoice, yields null.
     */
    @Override
    public Object getValue(UserContext context, Object oSource)
        throws Exception
    {
        String projectName = null;

        if (oSource instanceof TransactionSet)
        {
            TransactionSet tset = (TransactionSet) oSource;

            if (tset.getReferencedInvoice() != null)
            {
                CHSC_INVOICE invoice = tset.getReferencedInvoice();
                projectName = invoice.getProject();
            }
        }
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow) oSource;
            TransactionSet tset = (TransactionSet) row.getTransactionSet();
            if (tset.getReferencedInvoice() != null)
            {
                projectName = tset.getReferencedInvoice().getProject();
            }
        }
        return projectName;
    }

    @Override
    public Object getExampleValue()
    {
        return "New Mall";
    }

    /**
     * Builds one IN clause from all values, each passed through DBObject.quote and cast to String.
     * For Mall and Park the text is "$T.Project IN (" + quote(Mall) + ", " + quote(Park) + ")". An
     * empty list leaves the filter text null when it is handed to BasicFilter.
     */
    @Override
    public IFilter getFilter(UserContext context, ArrayList values)
        throws Exception
    {
        String filter = null;
        for (Object value : values)
        {
            if (filter == null)
            {

                filter = "$T.Project IN (";
            }
            else
            {
                filter += ", ";
            }
            filter += DBObject.quote((String) value);
        }
        if (filter != null)
        {
            filter += ")";
        }

        return new BasicFilter(context, this, values, filter);
    }

    /**
     * pnlManual holds two labels and then the text field, and it is the first child of the
     * returned panel. getFilterList reads pnlManual as child 0 and the text field as its child 2,
     * so adding or reordering components here breaks that lookup.
     */
    @Override
    public JPanel getFilterPanel(UserContext context, ArrayList values)
        throws Exception
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JPanel pnlManual = new JPanel();
        pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
        JLabel label1 = new JLabel("Project Name:");
        JLabel label2 = new JLabel(
            "Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
        JTextField manualField = new JTextField();
        pnlManual.add(label1);
        pnlManual.add(label2);
        pnlManual.add(manualField);
        if (values != null && !values.isEmpty())
        {
            for (int nIndex = 0; nIndex < values.size(); nIndex++)
            {
                // A semicolon goes in only once the field already holds text, so values A and B
                // become A;B with no leading separator.
                if (!NString.blank(manualField.getText()))
                {
                    manualField.setText(manualField.getText() + ";");
                }
                manualField.setText(manualField.getText()
                    + (String) values.get(nIndex));
            }
        }
        panel.add(pnlManual);
        panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return panel;
    }

    /**
     * Splits the text field on semicolons, trims each piece and stores it through formatSortValue,
     * so " North ; South*" yields entries for North and South*.
     */
    @Override
    public ArrayList getFilterList(UserContext context, JPanel panel)
        throws Exception
    {
        ArrayList<Object> list = new ArrayList<Object>();

        JPanel pnlManual = (JPanel) panel.getComponents()[0];
        JTextField tfManual = (JTextField) pnlManual.getComponents()[2];
        String strManualEntries = tfManual.getText();
        String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
        for (String strManualEntry : arrManualEntries)
        {
            strManualEntry = strManualEntry.trim();
            list.add(formatSortValue(context, strManualEntry));
        }
        return list;
    }

    /**
     * With no entries the superclass text is used. Otherwise the entries are quoted, joined with
     * commas and placed behind the field name, for example ProjectName IN ('A', 'B').
     */
    @Override
    public String getVisualFilter(UserContext context, JPanel panel)
        throws Exception
    {
        ArrayList list = getFilterList(context, panel);

        if (list.isEmpty())
        {
            return super.getVisualFilter(context, panel);
        }
        String joined = "";
        for (int nIndex = 0; nIndex < list.size(); nIndex++)
        {
            if (!StringExtras.isBlankNULL(joined))
            {
                joined += ", ";
            }
            joined += "'" + (String) list.get(nIndex) + "'";
        }
        return getName() + " IN (" + joined + ")";
    }

    /**
     * A value that is not a String is compared as the empty string. The loop stops at the first
     * matching entry, and an empty value list gives false.
     */
    @Override
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        String strValue = "";
        if (oValue instanceof String)
        {
            strValue = (String) oValue;
        }
        // Filter values containing '*' are matched as glob patterns
        boolean bMatchFound = false;
        for (int nIndex = 0; !bMatchFound && nIndex < alValues.size(); nIndex++)
        {
            String strFilterValue = (String) alValues.get(nIndex);
            // For example, entry New* goes to StringGlobbing.isMatch against New Mall, while entry
            // New Mall with no asterisk is compared through NString.equals.
            if (strFilterValue.contains("*"))
            {
                bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
            }
            else
            {
                bMatchFound = NString.equals(strFilterValue, strValue);
            }
        }
        return bMatchFound;
    }

    @Override
    public boolean evaluatesFilter()
    {
        return true;
    }
}
