/*
 * A labelled pair of TimeframeCombo editors laid out as caption, from-combo, "to", to-combo, for
 * entering and checking a range. Accepting a from value copies it into the to-combo while that
 * still holds "-". validateDateRange reports a reversed or half-filled range as a message string.
 * Focus, listener and enabled-state queries go to the to-combo, while setEnabled reaches both
 * combos.
 */
package ingen.oasis.controls.date;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledFTTimeframeCombo extends JPanel 
{
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel label = new JLabel();
  TimeframeCombo fieldTo = new TimeframeCombo();
  TimeframeCombo fieldFrom = new TimeframeCombo();
  JLabel jLabel1 = new JLabel();

  public LabeledFTTimeframeCombo()
  {
    // A failure in jbInit is only printed; the panel is still constructed, possibly only partly
    // built.
    try{jbInit();}catch(Exception e){e.printStackTrace();}
  }

  public LabeledFTTimeframeCombo(String strCaption, String strValue)
  {
    try{
      jbInit();
      this.label.setText(strCaption);
      // Only the to-combo gets the initial value; the from-combo keeps its default.
      this.fieldTo.setValue(strValue);      
      }

      catch(Exception e){e.printStackTrace();}
  }

  public LabeledFTTimeframeCombo(String strCaption)
  {
    try{
      jbInit();
      this.label.setText(strCaption);
      }

      catch(Exception e){e.printStackTrace();}
  }

  public void setCaption(String strCaption){
    this.label.setText(strCaption);
  }

  public String getCaption(){
    return this.label.getText();
  }

  public void setValue(String strFromValue,String strToValue){
    this.fieldFrom.setValue(strFromValue);
    this.fieldTo.setValue(strToValue);
  }

  public String getValueTo(){
    return this.fieldTo.getValue();
  }
  
  public String getValueFrom(){
    return this.fieldFrom.getValue();
  }
  
  public void setColumns(int nColumns){
    this.validate();
  }
  
  public int getColumns(){
    return 10;
  }
  
  public void setCaptionWidth(int nWidth){
    // Only the minimum size changes, and its height is the label's current height, which is 0
    // before the label has been laid out.
    this.label.setMinimumSize(new Dimension(nWidth,this.label.getHeight()));
    this.validate();
  }

  public int getCaptionWidth(){
    return this.label.getWidth();
  }

  /**
   * Focus goes to the to-combo, not to the first field in the row.
   */
  public void requestFocus() {
      this.fieldTo.requestFocus();
  }

  public void setEnabled(boolean b) {
      this.fieldTo.setEnabled(b);
      this.fieldFrom.setEnabled(b);
  }

  public boolean isEnabled() {
      return this.fieldTo.isEnabled();
  }

  public void addActionListener(ActionListener l) {
      this.fieldTo.addActionListener(l);
  }

  public void removeActionListener(ActionListener l) {
      this.fieldTo.removeActionListener(l);
  }

  private void jbInit() throws Exception
  {
    this.setLayout(flowLayout1);
    this.label.setForeground(Color.black);
    this.label.setText("label");
    // Right alignment with zero gaps keeps the four parts packed against the panel's right edge.
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    jLabel1.setText("  to  ");
    this.add(label, null);
    this.add(fieldFrom, null);
    this.add(jLabel1, null);
    this.add(fieldTo, null);
		this.fieldFrom.setEdit(true);
		this.fieldTo.setEdit(true);

    // A from selection that passes verifySelection runs setFieldToValue, so leaving the from field
    // while the to-combo is "-" makes both ends equal; a rejected selection keeps focus in the
    // editor.
    fieldFrom.getEditor().setInputVerifier(new InputVerifier()
    {
      public boolean verify(JComponent input)
      {
        boolean bRet = fieldFrom.getDocument().verifySelection(input,fieldFrom);

        if (bRet) 
        {
          setFieldToValue();
          return true;
        }
        else 
        {
          return false;
        }
      }
    });

    fieldTo.getEditor().setInputVerifier(new InputVerifier()
    {
      public boolean verify(JComponent input)
      {
        boolean bRet = fieldTo.getDocument().verifySelection(input,fieldTo);

        if (bRet) 
        {
          return true;
        }
        else 
        {
          return false;
        }
      }
    });
 
  }

	/**
	 * Any to value other than "-", even one that precedes from, is left unchanged.
	 */
	public void setFieldToValue()
  {
  // if field to is '-', set it to same as fieldFrom
    if (this.fieldTo.getValue().equalsIgnoreCase("-"))
    {
      this.fieldTo.setValue(this.fieldFrom.getValue());
    }
    
  }
  
  /**
   * Returns "" when the range is valid and a caption-prefixed message otherwise. Both ends go
   * through getVisual and are compared as text, character by character. A range with exactly one
   * end "-" also fails, for example from "-" with to set, while both ends "-" pass.
   */
  public String validateDateRange()
  {
    String strRet = "";
    
    String strDateFrom = TimeframeCombo.getVisual(this.fieldFrom.getValue(), true);
    String strDateTo = TimeframeCombo.getVisual(this.fieldTo.getValue(), true);
        
    if (strDateFrom.compareTo(strDateTo) > 0
          ||  this.fieldFrom.getValue().compareTo("-") == 0  && this.fieldTo.getValue().compareTo("-") != 0
          ||  this.fieldFrom.getValue().compareTo("-") != 0  && this.fieldTo.getValue().compareTo("-") == 0)
    {
      // invalid.. set message
      strRet = this.label.getText() + ": " + this.fieldFrom.getValue() + " to " + this.fieldTo.getValue() + " is not a valid date range";
    }
    
    return strRet;
  }
  
  /**
   * Listeners reach only the to-combo; the null check skips the call while fieldTo has not yet
   * been assigned.
   */
  public void addFocusListener(FocusListener l)
  {
    if ( this.fieldTo != null )
    {
      this.fieldTo.addFocusListener(l);
    }
  }

   public void removeFocusListener(FocusListener l)
   {
    if ( this.fieldTo != null )
    {
      this.fieldTo.removeFocusListener(l);
    }
  }

}
