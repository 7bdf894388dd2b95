/*
 * Reports the customer's account number from the PO that a transaction set references, or that a
 * row references through its set, and offers a text filter for it. getFilterPanel puts existing
 * filters into one comma-separated field. getFilterList splits that field back into values.
 * getVisualFilter turns those values into an "IN (...)" description. The last two rely on the
 * field being the first component of the panel.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.swing.LabeledField;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AccountNumber extends TextField
{
	public String getName()
	{
		return "AccountNumber";
	}

    public String getDisplayName()
    {
        return "Account Number";
    }

    public String getColumnName()
    {
		return "Acct No.";
	}
	
    public String getDescription()
    {
		return "Customer's account number with the Vendor";
	}
	
    public Object getValue(UserContext user, Object objT) throws Exception
    {
		// Stays null when the object is neither a set nor a row, or when no PO is referenced.
		String strValue = null;
		if(objT instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) objT;
			if(tset.getReferencedPO() != null)
			{
				strValue = tset.getReferencedPO().getAccountNumber();
			}
		}
		else if(objT instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) objT;
			if(row.getTransactionSet().getReferencedPO() != null)
			{
			    CHSC_PO po = row.getTransactionSet().getReferencedPO();
				strValue = po.getAccountNumber();
			}	
	    }
		return strValue;
	}
	public int getDefaultWidth()
	{
		return 65;
	}
	public Object getExampleValue()
	{
		return "123456";
	}

    public JPanel getFilterPanel(UserContext user, ArrayList alCurrentFilters) throws Exception
    {
        JPanel pnlFilter = new JPanel();
		pnlFilter.setLayout(new FlowLayout(FlowLayout.LEFT));
	    
	    LabeledField txtField = new LabeledField();
	    txtField.setFont(new Font("SansSerif", Font.PLAIN, 10 ));
	    txtField.setCaption("Account Number ");
	    
		// Joins the saved filters with ", " so getFilterList can split them back apart; for
		// example, ["123", "456"] becomes "123, 456".
		if((alCurrentFilters != null))
		{
			if(!alCurrentFilters.isEmpty())
			{
				String strFilters = "";
				for(int nIndex = 0; nIndex < alCurrentFilters.size(); nIndex++)
				{
					// The separator is skipped until something has been appended, so the text
					// never starts with ", ".
					if(!StringExtras.isBlankNULL(strFilters))
					{
						strFilters += ", ";
					}
					strFilters += alCurrentFilters.get(nIndex);
				}
				//Now add these filters to the filter panel...
				txtField.setValue(strFilters);
			}
		}
		
	    // The text field must be added first: getFilterList reads component 0 and casts it to
	    // LabeledField.
	    pnlFilter.add(txtField);
		
		JLabel lblInstruction = new JLabel("(separate multiple values with commas)");
	    lblInstruction.setFont(new Font("SansSerif", Font.PLAIN, 10 ));
	    pnlFilter.add(lblInstruction);
		
        return pnlFilter; 
    }
    
	public ArrayList getFilterList(UserContext user, JPanel pnlFilter) throws Exception
	{
	    ArrayList alFilter = new ArrayList();
	    
	    // Depends on the component order set in getFilterPanel; adding anything before the text
	    // field breaks this cast.
	    LabeledField txtField = (LabeledField) pnlFilter.getComponents()[0];
	    String strValue = txtField.getValue();
	    
	    String[] arrValues = StringExtras.tokenize(strValue, ",");
	    
	    for(String strV : arrValues)
	    {
		    // Each comma-separated token is trimmed and normalised through the inherited
		    // formatSortValue before it is stored.
		    alFilter.add(formatSortValue(user, strV.trim()));
	    }
	    
		return alFilter;
	}
	
	public String getVisualFilter(UserContext user, JPanel pnlFilter) throws Exception
	{
	    String strVisualFilter = "";
		ArrayList alFilter = this.getFilterList(user, pnlFilter);
		// An empty filter list means the user entered nothing, so the inherited description is
		// used.
		if(alFilter.isEmpty())
		{
			//This means no filter
			return super.getVisualFilter(user, pnlFilter);
		}
		else
		{
			for(int nIndex = 0; nIndex < alFilter.size(); nIndex++)
			{
				if(!StringExtras.isBlankNULL(strVisualFilter))
				{
					strVisualFilter += ", ";
				}
				strVisualFilter += "'" + alFilter.get(nIndex) + "'";
			}
			// For example, filters "123" and "456" give "AccountNumber IN ('123', '456')".
			return this.getName() + " IN (" + strVisualFilter + ")";
		}
	}
}
