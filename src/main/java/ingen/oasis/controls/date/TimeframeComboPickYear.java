/*
 * Shows a modal dialog for picking a year, with a year chooser and Ok and Cancel buttons. activate
 * needs a component inside a JDialog or JFrame to serve as owner, sets the chooser to the current
 * year, and blocks in setVisible until a button disposes the dialog. On Ok it returns the year as
 * a string such as "2024"; otherwise it returns null.
 */
package ingen.oasis.controls.date;

import com.toedter.calendar.JYearChooser;

import istad.swing.DialogButtonReturn;
import istad.swing.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeframeComboPickYear extends JDialog implements DialogButtonReturn 
{
	JButton cmdCancel = new JButton();
	FlowLayout flowLayout3 = new FlowLayout();
	JButton cmdOk = new JButton();
	JPanel jPanel10 = new JPanel();
	/**
	 * 1 after Ok; 8 at start, after Cancel and after a window close.
	 */
	int nReturn = 8;
	JPanel jPanel1 = new JPanel();
	ButtonGroup bg = new ButtonGroup();
	JLabel jLabel1 = new JLabel();
	JYearChooser spin = new JYearChooser();
		
	/**
	 * This class has no ownerless constructor. When cmp has neither an enclosing dialog nor a
	 * frame, tfcpd stays null and null is returned without anything being shown.
	 */
	public static String activate(Component cmp) 
	{
		TimeframeComboPickYear tfcpd = null;
		if (GUI.locateJDialog(cmp) != null) 
		{
			tfcpd = new TimeframeComboPickYear(GUI.locateJDialog(cmp));
		}
		else 
		{
			if (GUI.locateJFrame(cmp) != null) 
			{
				tfcpd = new TimeframeComboPickYear(GUI.locateJFrame(cmp));
			}
		};

		if(tfcpd != null)
		{
			tfcpd.pack();
			GUI.centerWindowOnWindow(tfcpd,cmp);
			Calendar cal = GregorianCalendar.getInstance();
			// The chooser starts at the current year on each call.
			tfcpd.spin.setValue(cal.get(Calendar.YEAR));
			tfcpd.spin.setSize(80, 21);
			
			tfcpd.setVisible(true);
			if(tfcpd.nReturn == 1)
			{
				return ""+tfcpd.spin.getYear();
			};
		};
		return null;
	};
	
	/**
	 * The dialog is owned by dlg. A jbInit failure is printed, and construction continues.
	 */
	public TimeframeComboPickYear(JDialog dlg) 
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

	public TimeframeComboPickYear(JFrame dlg) 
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
		// Because the dialog is modal, activate waits in setVisible until Ok or Cancel disposes
		// it.
		this.setModal(true);
		this.setResizable(false);
		this.setTitle("Pick Date");
		jLabel1.setText("Year  ");
		jPanel10.add(cmdOk, null);
		jPanel10.add(cmdCancel, null);
		this.getContentPane().add(jPanel1,  BorderLayout.NORTH);
		jPanel1.add(jLabel1, null);
		jPanel1.add(spin, null);
		this.getContentPane().add(jPanel10,  BorderLayout.SOUTH);
	}

	void cmdCancel_actionPerformed(ActionEvent e) 
	{
		nReturn = 8;
		dispose();
	}

	void cmdOk_actionPerformed(ActionEvent e) 
	{
		// Setting 1 before dispose lets activate report success once setVisible returns.
		nReturn = 1;
		dispose();
	}
}
