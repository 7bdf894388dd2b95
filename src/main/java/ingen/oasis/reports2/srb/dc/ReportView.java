/*
 * Panel that shows the output of a report whose settings come from a ReportParameters panel. bind
 * creates a ReportView_UpdateThread for this view and the parameters, and update hands the work to
 * it. setContent then replaces whatever is shown, at first the hint label built in initComponents,
 * with a new component and its documents. isPDF and getReportGenerator read through to the
 * parameters panel, so they reflect its current selections.
 */
package ingen.oasis.reports2.srb.dc;

import ingen.oasis.reports2.srb.ReportGenerator;
import ingen.oasis.reports2.srb.dc.rv.ReportViewStatus;
import ingen.oasis.reports2.srb.dc.rv.ReportView_UpdateThread;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReportView extends JPanel implements IControl
{
   UserContext                  context;
   ControlFactory               cf;
   ReportView_UpdateThread      rvut;
   ReportViewStatus             rvs;
   ArrayList<Document>          docs;
   ReportParameters             rp;

   /**
    * Must run before update, which uses the thread object created here.
    */
   public void bind(UserContext context, ReportParameters rparm)
   {
      this.context = context;
      this.rp = rparm;
      rvut = new ReportView_UpdateThread(this, rparm);
   }
   public boolean isPDF()
   {
      return rp.isPDF();
   }
   public ReportGenerator getReportGenerator()
   {
      return rp.getReportGenerator();
   }
   public ControlFactory getControlFactory()
   {
      return cf;
   }
   public void update()
   {
      rvut.update();
   }
   /**
    * Replaces all children, so the hint label or earlier content is dropped. A fresh
    * ReportViewStatus for the current generator is made each time, but when the new component is
    * itself a ReportViewStatus that one is kept instead, so getReportViewStatus returns the one on
    * screen.
    */
   public void setContent(Component cmp, ArrayList<Document> docs)
   {
      removeAll();
      this.rvs = new ReportViewStatus(rp.getReportGenerator());
      add(cmp, BorderLayout.CENTER);
      // Re-lays out the panel so the swapped-in component appears.
      invalidate(); validate();
      this.docs = docs;
      if (cmp instanceof ReportViewStatus)
      {
         rvs = (ReportViewStatus)cmp;
      }
   }
   /**
    * The list last given to setContent, or null before the first call.
    */
   public ArrayList<Document> getDocuments()
   {
      return docs;
   }
   @Override public void adjust()
   {
   }
   public void bind(DBObject dbo)
   {
   }   
   public void commit()
   {
   }
   public Object doFind(String key, int index, Object value)
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }
   public String getValue()
   {
      return "ReportView";
   }
   public void getValues()
   {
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
   public void setValues()
   {
   }
   @Override public void setup(String key, String value)
   {
   }
   /**
    * Null until setContent is first called.
    */
   public ReportViewStatus getReportViewStatus()
   {
      return rvs;
   }

   /**
    * Creates new form ReportView
    */
   public ReportView() 
   {
      initComponents();
   }

   /** This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents()
   {
      jPanel1 = new javax.swing.JPanel();
      jLabel1 = new javax.swing.JLabel();

      setLayout(new java.awt.BorderLayout());

      jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

      jLabel1.setFont(new java.awt.Font("Tahoma", 2, 11));
      jLabel1.setForeground(new java.awt.Color(102, 102, 102));
      jLabel1.setText("Make selection, setup rows and columns. Then press update!");
      jPanel1.add(jLabel1);

      add(jPanel1, java.awt.BorderLayout.CENTER);
   }
   private javax.swing.JLabel jLabel1;
   private javax.swing.JPanel jPanel1;
}
