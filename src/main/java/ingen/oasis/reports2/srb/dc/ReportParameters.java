/*
 * Swing panel for setting up a report. A Generator sub-panel owns the current ReportGenerator, and
 * the Select, Columns, Rows, Showing, GroupBy and layout sub-panels sit beside a title field,
 * month/year pickers and output-type controls. bind gives each sub-panel a back-reference to this
 * panel, installs the generator and refreshes the screen. After that, update copies the
 * generator's state into the controls and getValues copies the title and month/year back.
 * Visibility follows the generator's type: month/year appear only for ReportGenerator_MOM, and the
 * chart, columns, rows and showing parts are hidden for ReportGenerator_Detail.
 */
package ingen.oasis.reports2.srb.dc;

import ingen.oasis.reports2.srb.ReportGenerator;
import ingen.oasis.reports2.srb.ReportGenerator_Detail;
import ingen.oasis.reports2.srb.ReportGenerator_MOM;
import ingen.oasis.reports2.srb.dc.rp.Columns;
import ingen.oasis.reports2.srb.dc.rp.Generator;
import ingen.oasis.reports2.srb.dc.rp.GroupBy;
import ingen.oasis.reports2.srb.dc.rp.RowCounter;
import ingen.oasis.reports2.srb.dc.rp.Rows;
import ingen.oasis.reports2.srb.dc.rp.SRBLayoutClick;
import ingen.oasis.reports2.srb.dc.rp.Select;
import ingen.oasis.reports2.srb.dc.rp.Showing;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.math.Intenger;
import istad.sql.DBObject;
import istad.swing.LabeledField;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Constructor;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ReportParameters extends JPanel implements IControl
{
   /**
    * Stored by bind and passed to the constructor of a generator loaded by class name, so bind
    * must come before setReportGenerator(String).
    */
   UserContext   context;
   /**
    * Built with a back-reference to this panel; update(true) is the only place here that asks it
    * to count.
    */
   RowCounter    counter  = new RowCounter(this);
   /**
    * Set by setControlFactory; focusLost_ReportTitle dereferences it, so it must be set before the
    * title field can lose focus.
    */
   ControlFactory cf;
   
   /**
    * Sub-panels receive this panel before the generator is installed; setReportGenerator already
    * runs update(false), so the closing update(false) refreshes a second time, again without
    * counting rows.
    */
   public void bind(UserContext context, ReportGenerator rg)
   {
      this.context = context;
      generator1.setValues(this);
      select1.setValues(this);
      columns1.setValues(this);
      rows1.setValues(this);
      showing1.setValues(this);
      groupby1.setValues(this);
      srblayout1.setValues(this);
      setReportGenerator(rg);   
      update(false);
   }
   /**
    * Hands the generator to the Generator sub-panel, which getReportGenerator reads from, then
    * refreshes every control from it; rows are not counted, so the count label falls back to
    * "...".
    */
   public void setReportGenerator(ReportGenerator rg)
   {
      generator1.setReportGenerator(rg);
      update(false);
   }
   /**
    * Loads the named class through this class's loader and needs a public constructor taking a
    * UserContext; the bound context is passed, so call after bind. Failures in loading,
    * constructor lookup, construction or the cast to ReportGenerator are thrown to the caller
    * before the current generator is replaced.
    */
   public void setReportGenerator(String strClass) throws Exception
   {
      Class c = getClass().getClassLoader().loadClass(strClass);
      Constructor constructor = c.getConstructor(new Class[] {UserContext.class});
      ReportGenerator rg = (ReportGenerator)constructor.newInstance(context);
      setReportGenerator(rg);
   }   
   @Override public void adjust()
   {
   }
   public void bind(DBObject dbo)
   {
      
   }   
   /**
    * Commits by writing the title and, for a ReportGenerator_MOM, the month and year into the
    * generator.
    */
   public void commit()
   {
      getValues();
   }
   /**
    * True unless Clickable is chosen; the two radio buttons share one group and PDF starts
    * selected.
    */
   public boolean isPDF()
   {
      return rbPDF.isSelected();
   }
   /**
    * One of "None", "Bar", "Pie" or "Line"; the first is selected when the model is built.
    */
   public String getChartType()
   {
      return (String)cmbChartType.getSelectedItem();
   }
   public Object doFind(String key, int index, Object value)
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }
   public String getValue()
   {
      return "ReportParameters";
   }
   /**
    * Writes control state into the current generator. Called on commit, on title focus loss and on
    * every month or year combo action, including those fired while update sets the combos.
    */
   public void getValues()
   {
      getReportGenerator().setReportTitle(tfTitle.getValue());
      
      if (getReportGenerator() instanceof ReportGenerator_MOM)
      {
         ReportGenerator_MOM mom = (ReportGenerator_MOM)getReportGenerator();
         int nYear = Intenger.parse((String)cbYear.getSelectedItem());
         // Combo indexes start at 0 while months start at 1: index 0, "1 - January", becomes month
         // 1, and index 11 becomes 12.
         mom.setMonthAndYear(this.cbMonth.getSelectedIndex() + 1, nYear);
      }
   }
   public boolean isDataValid( )
   {
      return true;
   }
   public void setCaption(String caption)
   {
      
   }   
   public void setControlFactory(ControlFactory cf)
   {
      this.cf = cf;
   }
   public void setEditable(int mode)
   {
      
   }
   public void setParameters(String params)
   {
      
   }
   /**
    * Full refresh that also runs the row counter, unlike the refreshes done by bind and
    * setReportGenerator.
    */
   public void setValues()
   {
      update(true);
   }
   /**
    * Copies generator state into every control and sets visibility by generator type; bDoCount
    * chooses between running the row counter and showing the "..." placeholder.
    */
   public void update(boolean bDoCount)
   {
      // The title goes in first: selecting the month below fires getValues, which writes tfTitle
      // back into the generator, so a stale title would otherwise overwrite the new generator's
      // own.
      tfTitle.setValue(getReportGenerator().getReportTitle());
      generator1.setValues();
      select1.setValues();
      columns1.setValues();
      rows1.setValues();
      showing1.setValues();
      groupby1.setValues();
      srblayout1.setValues();
      this.lblFilter.setText(getReportGenerator().getTransactionFilter().getVisual());
      if (getReportGenerator() instanceof ReportGenerator_MOM)
      {
         ReportGenerator_MOM mom = (ReportGenerator_MOM)getReportGenerator();
         this.pnlMOM.setVisible(true);
         // Read first: selecting the month hands both combos' choices to the generator.
         int nYear = mom.getYear();
         this.cbMonth.setSelectedIndex(mom.getMonth() - 1);
         // Matched as a string against the year list. A year outside the listed ten is not found,
         // so the non-editable combo keeps its previous selection, which the generator then has.
         cbYear.setSelectedItem("" + nYear);
      }
      else
      {
         this.pnlMOM.setVisible(false);
      }
      // Detail generators get no column, row, showing or chart settings; every other type has all
      // four shown again, since the same panel is reused when the generator changes.
      if (getReportGenerator() instanceof ReportGenerator_Detail)
      {
         this.pnlSummaryChartType.setVisible(false);
         columns1.setVisible(false);
         rows1.setVisible(false);
         showing1.setVisible(false);
      }
      else
      {
         this.pnlSummaryChartType.setVisible(true);
         columns1.setVisible(true);
         rows1.setVisible(true);
         showing1.setVisible(true);
      }
      if (bDoCount)
      {
         counter.count();
      }
      else
      {
         // Marks any earlier count as out of date after a refresh that did not recount.
         setRowCountStatus("...");
      }
   }
   /**
    * Writes the row-count label, which update(false) resets to "...".
    */
   public void setRowCountStatus(String status)
   {
      lblAprox.setText(status);
   }
   /**
    * The Generator sub-panel owns the current generator; this panel keeps no copy of its own.
    */
   public ReportGenerator getReportGenerator()
   {
      return generator1.getGenerator();
   }
   @Override public void setup(String key, String value)
   {
   }

   public ReportParameters()
   {
      initComponents();
      
      cmdShowTransactions.setVisible(false);
   }
   public void showTransactions()
   {
   }
   /** This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents() {
      bgType = new ButtonGroup();
      jPanel2 = new JPanel();
      jPanel8 = new JPanel();
      generator1 = new Generator();
      jPanel4 = new JPanel();
      jPanel6 = new JPanel();
      jPanel1 = new JPanel();
      rows1 = new Rows();
      columns1 = new Columns();
      select1 = new Select();
      jPanel3 = new JPanel();
      lblAprox = new JLabel();
      jPanel13 = new JPanel();
      lblFilter = new JLabel();
      pnlMOM = new JPanel();
      jPanel14 = new JPanel();
      jPanel15 = new JPanel();
      jLabel2 = new JLabel();
      cbMonth = new JComboBox<>();
      jPanel16 = new JPanel();
      jLabel3 = new JLabel();
      cbYear = new JComboBox<>();
      jPanel7 = new JPanel();
      jPanel5 = new JPanel();
      jPanelShowing = new JPanel();
      tfTitle = new LabeledField();
      showing1 = new Showing();
      groupby1 = new GroupBy();
      srblayout1 = new SRBLayoutClick();
      cbxShowTotalsOnly = new JCheckBox();
      cbxShowTotalsOnly.setText("Show Totals Only");
      cbxShowTotalsOnly.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cbxShowTotalsOnlyActionPerformed(evt);
         }
      });
      pnlSummaryChartType = new JPanel();
      jPanel9 = new JPanel();
      jPanel10 = new JPanel();
      rbPDF = new JRadioButton();
      rbClickable = new JRadioButton();
      jPanel11 = new JPanel();
      jLabel1 = new JLabel();
      cmbChartType = new JComboBox<>();
      jPanel12 = new JPanel();
      cmdShowTransactions = new JButton();

      // Layout: a vertical stack with the generator row on top and, below it, a horizontal row of
      // four bordered groups: columns and select with the count and filter labels, month/year,
      // title with showing, group-by and layout, then output type with chart type.
      setLayout(new FlowLayout(FlowLayout.LEFT));

      jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

      jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
      jPanel8.add(generator1);

      jPanel2.add(jPanel8);

      jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.X_AXIS));

      jPanel6.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

      jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
      jPanel1.add(columns1);
      jPanel1.add(select1);

      jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

      lblAprox.setText(" ...");
      jPanel3.add(lblAprox);

      jPanel1.add(jPanel3);

      jPanel13.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

      lblFilter.setText(" ...");
      jPanel13.add(lblFilter);

      jPanel1.add(jPanel13);

      jPanel6.add(jPanel1);

      jPanel4.add(jPanel6);

      pnlMOM.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

      jPanel14.setLayout(new BoxLayout(jPanel14, BoxLayout.Y_AXIS));

      jPanel15.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

      jLabel2.setText("Month:  ");
      jPanel15.add(jLabel2);

      cbMonth.setModel(new DefaultComboBoxModel<>(
            new String[] { "1 - January", "2 - February", "3 - March", "4 - April", "5 - May", "6 - June", "7 - July", "8 - August", "9 - September", "10 - October", "11 - November", "12 - December" }));
      // The listener is attached after the model is set, so filling the model here calls no
      // getValues; afterwards each month pick writes straight into the generator.
      cbMonth.addActionListener(evt -> getValues());
      jPanel15.add(cbMonth);

      jPanel14.add(jPanel15);

      jPanel16.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

      jLabel3.setText("Year:  ");
      jPanel16.add(jLabel3);

      // The ten years ending with the current one, oldest first: with current year Y, index 0
      // holds "Y-9" and index 9 holds "Y".
      int nYear = Calendar.getInstance().get(Calendar.YEAR);
      String[] arrYears = new String[10];
      int nIndex = 0;
      for(int nPrevYear=nYear-9; nPrevYear<=nYear; nPrevYear++)
      {
         arrYears[nIndex] = nPrevYear + "";
         nIndex++;
      }
      
      cbYear.setModel(new DefaultComboBoxModel<>(arrYears));
      // Attached after the model for the same reason as the month listener; each year pick is
      // parsed back to a number in getValues.
      cbYear.addActionListener(evt -> getValues());
      jPanel16.add(cbYear);

      jPanel14.add(jPanel16);

      pnlMOM.add(jPanel14);

      jPanel4.add(pnlMOM);

      jPanel7.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

      jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.Y_AXIS));

      jPanelShowing.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

      tfTitle.setCaption("Report Title:  ");
      tfTitle.setColumns(40);
      tfTitle.setFont(new Font("Tahoma", 0, 10));
      // Focus loss, not each keystroke, pushes the edited title into the generator.
      tfTitle.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent evt) {
            focusLost_ReportTitle(evt);
         }
      });
      jPanel5.add(tfTitle);
      jPanel5.add(showing1);
      jPanel5.add(groupby1);
      jPanel5.add(srblayout1);

      jPanel7.add(jPanel5);

      jPanel4.add(jPanel7);

      pnlSummaryChartType.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      pnlSummaryChartType.setLayout(new FlowLayout(FlowLayout.LEFT));

      jPanel9.setLayout(new BoxLayout(jPanel9, BoxLayout.Y_AXIS));

      jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

      // Sharing bgType keeps PDF and Clickable mutually exclusive, which isPDF relies on.
      bgType.add(rbPDF);
      rbPDF.setSelected(true);
      rbPDF.setText("PDF");
      jPanel10.add(rbPDF);

      bgType.add(rbClickable);
      rbClickable.setText("Clickable");
      jPanel10.add(rbClickable);

      jPanel9.add(jPanel10);

      jPanel11.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

      jLabel1.setText("Chart Type:  ");
      jPanel11.add(jLabel1);

      cmbChartType.setModel(new DefaultComboBoxModel<>(
            new String[] { "None", "Bar", "Pie", "Line" }));
      jPanel11.add(cmbChartType);

      jPanel9.add(jPanel11);

      jPanel12.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

      cmdShowTransactions.setText("Show Transactions");
      cmdShowTransactions.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmdShowTransactionsActionPerformed(evt);
         }
      });
      jPanel12.add(cmdShowTransactions);

      jPanel9.add(jPanel12);

      pnlSummaryChartType.add(jPanel9);

      jPanel4.add(pnlSummaryChartType);

      jPanel2.add(jPanel4);

      add(jPanel2);
      }
   /**
    * Writes the edited title, plus month and year when relevant, into the generator, then notifies
    * the control factory under the action name "ReportTitle".
    */
   private void focusLost_ReportTitle(FocusEvent evt)
   {
      getValues();
      this.cf.fireAction(this, "ReportTitle");
   }
   private void cmdShowTransactionsActionPerformed(ActionEvent evt)
   {
      showTransactions();
   }

   private void cbxShowTotalsOnlyActionPerformed(ActionEvent evt)
   {
   }

   private ButtonGroup bgType;
   private JComboBox cbMonth;
   private JComboBox cbYear;
   private JComboBox cmbChartType;
   private JButton cmdShowTransactions;
   private Columns columns1;
   private Generator generator1;
   private GroupBy groupby1;
   private SRBLayoutClick srblayout1;
   private JCheckBox cbxShowTotalsOnly;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JPanel jPanel1;
   private JPanel jPanel10;
   private JPanel jPanel11;
   private JPanel jPanel12;
   private JPanel jPanel13;
   private JPanel jPanel14;
   private JPanel jPanel15;
   private JPanel jPanel16;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JPanel jPanel4;
   private JPanel jPanel5;
   private JPanel jPanelShowing;
   private JPanel jPanel6;
   private JPanel jPanel7;
   private JPanel jPanel8;
   private JPanel jPanel9;
   private JLabel lblAprox;
   private JLabel lblFilter;
   private JPanel pnlMOM;
   private JPanel pnlSummaryChartType;
   private JRadioButton rbClickable;
   private JRadioButton rbPDF;
   private Rows rows1;
   private Select select1;
   private Showing showing1;
   private LabeledField tfTitle;
}
