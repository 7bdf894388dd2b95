/*
 * Panel around one JComboBox whose items are rebuilt by fillItems from the bDay, bWeek and bYear
 * switches, with "-" first. A TimeframeComboDocument is attached to the combo's editor. Choosing a
 * PICK entry opens the matching picker and writes its result back through setValue. setValue
 * raises the document's bSetByCombo flag so that text set by code skips auto-fill. getVisual is
 * static and turns any value, relative or typed, into a compact date string of matching precision.
 */
package ingen.oasis.controls.date;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Editable combo of a timeframe: "-" for none, a relative period (this or last day, week, month
 * or year), a picked one, or a typed date as yyyy, yyyy-MM or yyyy-MM-dd. The day, week and year
 * choices can be turned off; months always stay.
 */
public class TimeframeCombo extends JPanel
{
	/**
	 * cmb_actionPerformed compares values against these exact strings, while any value starting
	 * with "PICK" in any case counts as a picker request.
	 */
	static final String PICK_DAY = "PICK Day...";
	static final String PICK_MONTH = "PICK Month...";
	static final String PICK_YEAR = "PICK Year...";

	JComboBox<String> cmb = new JComboBox<String>();
	TimeframeComboDocument doc;
	boolean bDay = true;
	boolean bWeek = true;
	boolean bYear = true;

	public TimeframeCombo()
	{
		setLayout(new BorderLayout());
		add(cmb, BorderLayout.CENTER);
		fillItems();
		// Created after the first fillItems, which is why setValue has to handle a null doc.
		doc = new TimeframeComboDocument(cmb);
		cmb.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cmb_actionPerformed(e);
			}
		});
	}

	void fillItems()
	{
		// A refill keeps the current value and puts it back through setValue. On the first fill
		// there are no items yet, so "-" is used.
		String strValue = cmb.getItemCount() > 0 ? getValue() : "-";
		cmb.removeAllItems();
		cmb.addItem("-");
		if (bDay) { cmb.addItem("Today"); cmb.addItem("Yesterday"); cmb.addItem(PICK_DAY); }
		if (bWeek) { cmb.addItem("This Week"); cmb.addItem("Last Week"); }
		cmb.addItem("This Month"); cmb.addItem("Last Month"); cmb.addItem(PICK_MONTH);
		if (bYear) { cmb.addItem("This Year"); cmb.addItem("Last Year"); cmb.addItem(PICK_YEAR); }
		setValue(strValue);
	}

	/**
	 * Each switch rebuilds the item list at once.
	 */
	public void setDay(boolean b) { bDay = b; fillItems(); }

	public void setWeek(boolean b) { bWeek = b; fillItems(); }

	public void setYear(boolean b) { bYear = b; fillItems(); }

	public void setEdit(boolean b)
	{
		cmb.setEditable(b);
	}

	public JComboBox getCMB()
	{
		return cmb;
	}

	public JComponent getEditor()
	{
		return (JComponent)cmb.getEditor().getEditorComponent();
	}

	public TimeframeComboDocument getDocument()
	{
		return doc;
	}

	public String getValue()
	{
		// An editable combo reports the editor's text, which may be typed and not in the list; a
		// non-editable one reports its selection.
		Object o = cmb.isEditable() ? cmb.getEditor().getItem() : cmb.getSelectedItem();
		return o == null ? "-" : o.toString();
	}

	public void setValue(String strValue)
	{
		// The document takes the combo's own text as it is, with no mask filled in. The first
		// fillItems runs before the document is made.
		if (doc != null) doc.bSetByCombo = true;
		cmb.setSelectedItem(strValue);
		// Both the selection and the editor are set, so the value shows whether or not the combo
		// is editable.
		cmb.getEditor().setItem(strValue);
		if (doc != null) doc.bSetByCombo = false;
	}

	public void addActionListener(ActionListener l)
	{
		cmb.addActionListener(l);
	}

	public void removeActionListener(ActionListener l)
	{
		cmb.removeActionListener(l);
	}

	@Override
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		cmb.setEnabled(b);
	}

	/** A chosen PICK item opens its picker; the picked value, or "-" when cancelled, is set. */
	public void cmb_actionPerformed(ActionEvent e)
	{
		String strValue = getValue();
		// Arrow browsing over a PICK entry does not open a picker. The setValue call below fires
		// the combo's action again, and that call returns here because a picked value or "-" does
		// not start with "PICK".
		if (!strValue.toUpperCase().startsWith("PICK") || doc.isCausedByArrow()) return;
		String strPicked;
		if (strValue.equals(PICK_DAY)) strPicked = TimeframeComboPickDay.activate(this);
		else if (strValue.equals(PICK_YEAR)) strPicked = TimeframeComboPickYear.activate(this);
		else strPicked = TimeframeComboPickMonth.activate(this);
		setValue(strPicked == null ? "-" : strPicked);
	}

	/**
	 * The value as a sortable date of its own precision: "2012-04" gives 201204, "This Year" the
	 * current year, a week its first day; quoted when bQuote is set. "-" and any other text stay
	 * as they are.
	 */
	public static String getVisual(String strValue, boolean bQuote)
	{
		// Starts from the current moment in the default time zone and locale.
		Calendar cal = GregorianCalendar.getInstance();
		String strPattern = "yyyyMMdd";
		String str;
		switch (strValue)
		{
			case "Today": break;
			case "Yesterday": cal.add(Calendar.DAY_OF_MONTH, -1); break;
			// Cases fall through on purpose: the "Last" cases shift the calendar back by one unit,
			// then take the "This" case's handling. For a run in March 2024, "Last Month" formats
			// as "202402".
			case "Last Week": cal.add(Calendar.WEEK_OF_YEAR, -1);
			// Moves to the locale's first day of the week, which then formats with the full
			// yyyyMMdd pattern.
			case "This Week": cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek()); break;
			case "Last Month": cal.add(Calendar.MONTH, -1);
			case "This Month": strPattern = "yyyyMM"; break;
			case "Last Year": cal.add(Calendar.YEAR, -1);
			case "This Year": strPattern = "yyyy"; break;
			default: strPattern = null;
		}
		if (strPattern != null) str = new SimpleDateFormat(strPattern).format(cal.getTime());
		else if (strValue.matches("\\d{4}(-\\d{2}(-\\d{2})?)?")) str = strValue.replace("-", "");
		else return strValue;
		return bQuote ? "'" + str + "'" : str;
	}
}
