/*
 * Text field that joins a payment's deduction descriptions with commas and filters payments by
 * them. getFilterPanel builds a text box of semicolon-separated patterns, and getFilterList reads
 * that box back by component position. getVisualFilter renders the patterns as an IN list, and
 * isInFilter matches a value against them case-insensitively. The field evaluates filters but
 * cannot split.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;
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

public class AdjustmentDescription extends TextField
{
	public AdjustmentDescription()
	{
	}

	public String getName()
	{
		return "AdjustmentDescription";
	}

	public String getColumnName()
	{
		return "Adjust Description";
	}

	public String getDisplayName()
	{
		return "Adjustment Description";
	}

	public String getDescription()
	{
		return "Payment adjustment description";
	}

	public int getDefaultWidth()
	{
		return 80;
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		String str = null;

		if(oSource instanceof CHSC_PAYMENT)
		{
			CHSC_PAYMENT payment = (CHSC_PAYMENT) oSource;
			// Blank descriptions are skipped: descriptions A and B give "A, B", and a payment with
			// no non-blank description yields null.
			CHSC_PAYMENT_DEDUCTION[] payDesc = CHSC_PAYMENT_DEDUCTION.getPaymentDeductions(context,payment.getDBID(),payment.getPaymentID());

			for(CHSC_PAYMENT_DEDUCTION adj : payDesc)
			{
				if(!StringExtras.isBlankNULL(adj.getDescription()))
				{
					if(str == null)
					{
						str = adj.getDescription();
					}
					else
					{
						str += ", " + adj.getDescription();
					}
				}
			}
		}
		else if(oSource instanceof CHSC_PAYMENTLINK)
		{
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
			// A payment link reads the deductions of its payment, found by the link's database id
			// and payment id.
			CHSC_PAYMENT_DEDUCTION[] payDesc = CHSC_PAYMENT_DEDUCTION.getPaymentDeductions(context,pmtLink.getDBID(),pmtLink.getPaymentID());

			for(CHSC_PAYMENT_DEDUCTION adj : payDesc)
			{
				if(!StringExtras.isBlankNULL(adj.getDescription()))
				{
					if(str == null)
					{
						str = adj.getDescription();
					}
					else
					{
						str += ", " + adj.getDescription();
					}
				}
			}
		}

		return str;
	}

	/**
	 * Note that this version is assuming the past filter will always be
	 * a Manual one.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl,BoxLayout.Y_AXIS));

		JPanel pnlManual = new JPanel();
		pnlManual.setLayout(new BoxLayout(pnlManual,BoxLayout.Y_AXIS));
		JLabel label1 = new JLabel("Adjustment Description");
		JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
		JTextField tf = new JTextField();

		pnlManual.add(label1);
		pnlManual.add(label2);
		pnlManual.add(tf);

		if(al != null && !al.isEmpty())
		{
			for(int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				// Prior filter values are joined with semicolons, so [fee, late*] gives fee;late*.
				if(!NString.blank(tf.getText())) tf.setText(tf.getText() + ";");
				tf.setText(tf.getText() + (String)al.get(nIndex));
			}
		}

		pnl.add(pnlManual);

		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return pnl;
	}

	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();

		// Relies on getFilterPanel's layout: the manual panel is the first child, and the text
		// field is its third component, after the two labels.
		JPanel pnlManual = (JPanel)pnl.getComponents()[0];
		JTextField tfManual = (JTextField)pnlManual.getComponents()[2];
		String strManualEntries = tfManual.getText();
		String[] arrManualEntries = NString.tokenize(strManualEntries,";");

		for(String strManualEntry : arrManualEntries)
		{
			// Each entry is trimmed and passed through formatSortValue before it is stored.
			strManualEntry = strManualEntry.trim();
			al.add(formatSortValue(context,strManualEntry));
		}

		return al;
	}

	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = getFilterList(context, pnl);
		if(al.isEmpty())
		{
			// With no entries, the base class's visual filter is used.
			return super.getVisualFilter(context,pnl);
		}

		String str = "";
		for(int nIndex = 0; nIndex < al.size(); nIndex++)
		{
			if(!StringExtras.isBlankNULL(str))
			{
				str += ", ";
			}

			str += "'" + ((String)al.get(nIndex)) + "'";
		}

		// For example, entries fee and late* give AdjustmentDescription IN ('fee', 'late*').
		return getName() + " IN (" + str + ")";
	}

	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		String strValue = "";
		// A non-String value is compared as an empty string.
		if(oValue instanceof String)
		{
			strValue = (String)oValue;
			strValue = strValue.toUpperCase();
		}

		boolean bMatchFound = false;
		for(int nIndex = 0; !bMatchFound && nIndex < alValues.size(); nIndex++)
		{
			String strFilterValue = (String)alValues.get(nIndex);
			strFilterValue = strFilterValue.toUpperCase();

			// Both sides are upper-cased. A pattern with an asterisk must glob-match the value;
			// otherwise a substring match is enough, so fee matches Late Fee Charged. The loop
			// stops at the first match.
			if(strFilterValue.contains("*"))
			{
				bMatchFound = (StringGlobbing.isMatch(strFilterValue,strValue));
			}
			else
			{
				bMatchFound = strValue.contains(strFilterValue);
			}
		}

		return bMatchFound;
	}

	public boolean canSplit()
	{
		return false;
	}

	public boolean evaluatesFilter()
	{
		return true;
	}

	public boolean evaluatesSplit()
	{
		return false;
	}
}
