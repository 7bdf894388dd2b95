/*
 * Shows a modal dialog for choosing a month: a year chooser on top, twelve month toggle buttons in
 * a two-by-six grid, and Ok and Cancel at the bottom. activate finds an owner (enclosing JDialog,
 * else JFrame, else none), preselects January and the current year, and blocks in setVisible until
 * a button disposes the dialog. After Ok it turns the year and the selected toggle into a year-MM
 * string; otherwise it returns null. All toggles share one ButtonGroup, so only one month can be
 * selected at a time.
 */
package ingen.oasis.controls.date;

import com.toedter.calendar.JYearChooser;

import istad.swing.DialogButtonReturn;
import istad.swing.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class TimeframeComboPickMonth extends JDialog implements DialogButtonReturn 
{
	JButton cmdCancel = new JButton();
	FlowLayout flowLayout3 = new FlowLayout();
	JButton cmdOk = new JButton();
	JPanel jPanel10 = new JPanel();
	/**
	 * 1 after Ok; 8 at start and after Cancel, so closing the window from its frame reads as
	 * Cancel.
	 */
	int nReturn = 8;
	JPanel jPanel1 = new JPanel();
	/**
	 * Makes the twelve month toggles mutually exclusive.
	 */
	ButtonGroup bg = new ButtonGroup();
	JPanel jPanel2 = new JPanel();
	JToggleButton tbJul = new JToggleButton();
	JToggleButton tbOct = new JToggleButton();
	JToggleButton tbMay = new JToggleButton();
	JToggleButton tbFeb = new JToggleButton();
	JToggleButton tbAug = new JToggleButton();
	JToggleButton tbMar = new JToggleButton();
	JToggleButton tbSep = new JToggleButton();
	JToggleButton tbApr = new JToggleButton();
	JToggleButton tbNov = new JToggleButton();
	/**
	 * jbInit sets this to 2 rows by 6 columns. Because the buttons are added in calendar order,
	 * January to June fill the first row and July to December the second.
	 */
	GridLayout gridLayout1 = new GridLayout();
	JToggleButton tbDec = new JToggleButton();
	JToggleButton tbJan = new JToggleButton();
	JToggleButton tbJun = new JToggleButton();

	JPanel jPanel3 = new JPanel();
	JLabel jLabel1 = new JLabel();
	/**
	 * Supplies the year part of the result; activate sets it to the current year on each call.
	 */
	JYearChooser spin = new JYearChooser();

	public static String activate(Component cmp) 
	{
		TimeframeComboPickMonth tfcpd = null;
		if (GUI.locateJDialog(cmp) != null) 
		{
			tfcpd = new TimeframeComboPickMonth(GUI.locateJDialog(cmp));
		}
		else 
		{
			if (GUI.locateJFrame(cmp) != null) 
			{
				tfcpd = new TimeframeComboPickMonth(GUI.locateJFrame(cmp));
			}
			else tfcpd = new TimeframeComboPickMonth();
		};
		if(tfcpd != null)
		{
			tfcpd.pack();
			GUI.centerWindowOnWindow(tfcpd,cmp);

			// January is preselected before the dialog is shown, so Ok without touching the grid
			// returns January of the shown year.
			tfcpd.tbJan.setSelected(true);
			Calendar cal = GregorianCalendar.getInstance();
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			tfcpd.spin.setYear(cal.get(Calendar.YEAR));
			tfcpd.spin.setSize(80, 21);
			
			tfcpd.setVisible(true);
			if(tfcpd.nReturn == 1)
			{
				// Example: year 2024 with Mar selected gives "2024-03". The chain appends a
				// two-digit month for the first selected toggle it finds.
				String str = tfcpd.spin.getYear() + "";
				if(tfcpd.tbJan.isSelected()) str = str + "-01";
				else if(tfcpd.tbFeb.isSelected()) str = str + "-02";
				else if(tfcpd.tbMar.isSelected()) str = str + "-03";
				else if(tfcpd.tbApr.isSelected()) str = str + "-04";
				else if(tfcpd.tbMay.isSelected()) str = str + "-05";
				else if(tfcpd.tbJun.isSelected()) str = str + "-06";
				else if(tfcpd.tbJul.isSelected()) str = str + "-07";
				else if(tfcpd.tbAug.isSelected()) str = str + "-08";
				else if(tfcpd.tbSep.isSelected()) str = str + "-09";
				else if(tfcpd.tbOct.isSelected()) str = str + "-10";
				else if(tfcpd.tbNov.isSelected()) str = str + "-11";
				else if(tfcpd.tbDec.isSelected()) str = str + "-12";
				return str;
			};
		};
		// Null means Cancel or a window close.
		return null;
	};
	
	/**
	 * The constructors differ only in owner. A jbInit failure is printed, and construction
	 * continues.
	 */
	public TimeframeComboPickMonth(JDialog dlg) 
	{
		super(dlg);
		try 
		{
			jbInit();
			getRootPane().setDefaultButton(cmdOk);
			GUI.addESCListener(this,cmdCancel);
			this.pack();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	public TimeframeComboPickMonth(JFrame dlg) 
	{
		super(dlg);
		try 
		{
			jbInit();
			getRootPane().setDefaultButton(cmdOk);
			GUI.addESCListener(this,cmdCancel);
			this.pack();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public TimeframeComboPickMonth() 
	{
		try 
		{
			jbInit();
			getRootPane().setDefaultButton(cmdOk);
			GUI.addESCListener(this,cmdCancel);
			this.pack();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds only the layout and wiring; activate sets the initial month and year after
	 * construction.
	 */
	private void jbInit() throws Exception 
	{
		jPanel10.setLayout(flowLayout3);
		cmdOk.setText("Ok");
		cmdOk.addActionListener(new ActionListener() 
			{
							@Override
							public void actionPerformed(ActionEvent e) 
							{
								cmdOk_actionPerformed(e);
							}
						});
		flowLayout3.setAlignment(FlowLayout.LEFT);
		cmdCancel.addActionListener(new ActionListener() 
						{
							@Override
							public void actionPerformed(ActionEvent e) 
							{
								cmdCancel_actionPerformed(e);
							}
						});
		cmdCancel.setText("Cancel");
		flowLayout3.setAlignment(FlowLayout.LEFT);
		cmdOk.setText("Ok");
		cmdCancel.setText("Cancel");
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setModal(true);
		this.setResizable(false);
		this.setTitle("Pick Date");
		tbJul.setBorder(null);
		// Each toggle gets the same borderless 55 by 30 size so the grid cells match.
		tbJul.setPreferredSize(new Dimension(55,30));
		tbJul.setText("Jul");
		tbOct.setBorder(null);
		tbOct.setPreferredSize(new Dimension(55,30));
		tbOct.setText("Oct");
		tbMay.setBorder(null);
		tbMay.setPreferredSize(new Dimension(55,30));
		tbMay.setText("May");
		tbFeb.setBorder(null);
		tbFeb.setPreferredSize(new Dimension(55,30));
		tbFeb.setText("Feb");
		tbAug.setBorder(null);
		tbAug.setPreferredSize(new Dimension(55,30));
		tbAug.setText("Aug");
		tbMar.setBorder(null);
		tbMar.setPreferredSize(new Dimension(55,30));
		tbMar.setText("Mar");
		tbSep.setBorder(null);
		tbSep.setPreferredSize(new Dimension(55,30));
		tbSep.setText("Sep");
		tbApr.setBorder(null);
		tbApr.setPreferredSize(new Dimension(55,30));
		tbApr.setText("Apr");
		tbNov.setBorder(null);
		tbNov.setPreferredSize(new Dimension(55,30));
		tbNov.setText("Nov");
		gridLayout1.setColumns(6);
		gridLayout1.setRows(2);
		tbDec.setBorder(null);
		tbDec.setPreferredSize(new Dimension(55,30));
		tbDec.setText("Dec");
		tbJan.setText("Jan");
		tbJan.setBorder(null);
		tbJan.setPreferredSize(new Dimension(55,30));
		tbJun.setBorder(null);
		tbJun.setPreferredSize(new Dimension(55,30));
		tbJun.setText("Jun");
		jPanel3.setLayout(gridLayout1);
		jLabel1.setText("Year  ");
		jPanel10.add(cmdOk, null);
		jPanel10.add(cmdCancel, null);
		this.getContentPane().add(jPanel2,  BorderLayout.CENTER);
		jPanel2.add(jPanel3, null);
		jPanel3.add(tbJan, null);
		jPanel3.add(tbFeb, null);
		jPanel3.add(tbMar, null);
		jPanel3.add(tbApr, null);
		jPanel3.add(tbMay, null);
		jPanel3.add(tbJun, null);
		jPanel3.add(tbJul, null);
		jPanel3.add(tbAug, null);
		jPanel3.add(tbSep, null);
		jPanel3.add(tbOct, null);
		jPanel3.add(tbNov, null);
		jPanel3.add(tbDec, null);
		this.getContentPane().add(jPanel1,  BorderLayout.NORTH);
		jPanel1.add(jLabel1, null);
		jPanel1.add(spin, null);
		this.getContentPane().add(jPanel10,  BorderLayout.SOUTH);
		bg.add(tbJan);
		bg.add(tbFeb);
		bg.add(tbMar);
		bg.add(tbApr);
		bg.add(tbMay);
		bg.add(tbJun);
		bg.add(tbJul);
		bg.add(tbAug);
		bg.add(tbSep);
		bg.add(tbOct);
		bg.add(tbNov);
		bg.add(tbDec);
	}

	void cmdCancel_actionPerformed(ActionEvent e) 
	{
		nReturn = 8;
		dispose();
	}

	void cmdOk_actionPerformed(ActionEvent e) 
	{
		// Setting 1 before dispose lets activate build the result once setVisible returns.
		nReturn = 1;
		dispose();
	}
}
