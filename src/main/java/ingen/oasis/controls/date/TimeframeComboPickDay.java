/*
 * Shows a modal date picker built around a JCalendar with Ok and Cancel buttons. Each activate
 * method picks an owner (the component's enclosing JDialog, else its JFrame, else none), centers
 * the dialog and blocks in setVisible until a button disposes it. The buttons record the outcome
 * in nReturn, which activate then reads to return either the chosen day or its no-choice result.
 */
package ingen.oasis.controls.date;

import com.toedter.calendar.JCalendar;

import istad.swing.DialogButtonReturn;
import istad.swing.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TimeframeComboPickDay extends JDialog implements DialogButtonReturn 
{
	JButton cmdCancel = new JButton();
	FlowLayout flowLayout3 = new FlowLayout();
	JButton cmdOk = new JButton();
	JPanel jPanel10 = new JPanel();
	/**
	 * Outcome code that activate reads after the modal dialog closes. It is 1 after Ok and 8 at
	 * start and after Cancel, so closing the window from its frame also counts as Cancel.
	 */
	int nReturn = 8;
	JCalendar date = new JCalendar();
		
	/**
	 * Opens the picker with no owner component and discards the result.
	 */
	public static void main(String[] args)
	{
		TimeframeComboPickDay.activate(null);
	}

	/**
	 * Returns the chosen day as year-MM-dd, or null after Cancel or a window close.
	 */
	public static String activate(Component cmp) 
	{
		TimeframeComboPickDay tfcpd = null;
		if (GUI.locateJDialog(cmp) != null) 
		{
			tfcpd = new TimeframeComboPickDay(GUI.locateJDialog(cmp));
		}
		else 
		{
			if (GUI.locateJFrame(cmp) != null) 
			{
				tfcpd = new TimeframeComboPickDay(GUI.locateJFrame(cmp));
			}
			else 
			{
				tfcpd = new TimeframeComboPickDay();
			};
		};
		
		if(tfcpd != null)
		{
			tfcpd.pack();
			GUI.centerWindowOnWindow(tfcpd,cmp);
			tfcpd.setVisible(true);
			if(tfcpd.nReturn == 1)
			{
				Calendar cal = tfcpd.date.getCalendar();
				String str		= cal.get(Calendar.YEAR)+ "-";
				// MONTH is zero-based, so values 0 to 8 (January to September) get a leading zero:
				// 8 gives "09" and 9 gives "10". For example, 5 March 2024 yields "2024-03-05".
				boolean bZero = (cal.get(Calendar.MONTH) < (12-3));
				if(bZero) str = str + "0";
				str = str + ""+(cal.get(Calendar.MONTH)+1)+"-";
				bZero = (cal.get(Calendar.DAY_OF_MONTH) <= 9);
				if(bZero) str = str + "0";
				str = str + ""+cal.get(Calendar.DAY_OF_MONTH);
				return str;
			};
		};
		return null;
	};
	
	/**
	 * Preloads the calendar with date, or with the current time when date is null, and returns the
	 * picked date on Ok. Otherwise date comes back unchanged, possibly null.
	 */
	public static Date activate(Component cmp, Date date) 
	{
		TimeframeComboPickDay tfcpd = null;
		if (GUI.locateJDialog(cmp) != null) 
		{
			tfcpd = new TimeframeComboPickDay(GUI.locateJDialog(cmp));
		}
		else 
		{
			if (GUI.locateJFrame(cmp) != null) 
			{
				tfcpd = new TimeframeComboPickDay(GUI.locateJFrame(cmp));
			}
			else 
			{
				tfcpd = new TimeframeComboPickDay();
			};
		};
		
		if(tfcpd != null)
		{
			Calendar cal = GregorianCalendar.getInstance();
			if(date != null) cal.setTime(date);
			tfcpd.date.setCalendar(cal);
			tfcpd.pack();
			GUI.centerWindowOnWindow(tfcpd,cmp);
			tfcpd.setVisible(true);
			if(tfcpd.nReturn == 1)
			{
				return tfcpd.date.getCalendar().getTime();
			};
		};
		return date;
	};
	
	public TimeframeComboPickDay(JDialog dlg) 
	{
		// The dialog is owned by dlg. A jbInit failure is only printed, and construction
		// continues.
		super(dlg);
		try 
		{
			jbInit();

			getRootPane().setDefaultButton(cmdOk);
			this.pack();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public TimeframeComboPickDay(JFrame dlg) 
	{
		super(dlg);
		try 
		{
			jbInit();
			getRootPane().setDefaultButton(cmdOk);
			this.pack();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public TimeframeComboPickDay() 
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
							public void actionPerformed(ActionEvent e) {
								cmdCancel_actionPerformed(e);
							}
						});
		cmdCancel.setText("Cancel");
		flowLayout3.setAlignment(FlowLayout.LEFT);
		cmdOk.setText("Ok");
		cmdCancel.setText("Cancel");
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Because the dialog is modal, setVisible in activate does not return until one of the
		// buttons disposes it.
		this.setModal(true);
		this.setResizable(false);
		this.setTitle("Pick Date");
		jPanel10.add(cmdOk, null);
		jPanel10.add(cmdCancel, null);
		this.getContentPane().add(date, BorderLayout.CENTER);
		this.getContentPane().add(jPanel10,  BorderLayout.SOUTH);
	}

	void cmdCancel_actionPerformed(ActionEvent e) 
	{
		nReturn = 8;
		dispose();
	}

	void cmdOk_actionPerformed(ActionEvent e) 
	{
		// Setting 1 before dispose lets activate build the result once the modal wait ends.
		nReturn = 1;
		dispose();
	}
}
