/*
 * Holds one field with its ascending and descending sort flags.
 */
package ingen.oasis.genreports2.rb.dc.rf.sort;

import ingen.oasis.interapp.reports.IField;

public class SelectedField
{

  private IField Field;
  private boolean bUp;
  private boolean bDown;


  public SelectedField(IField Field,boolean bUp,boolean bDown)
  {
    setField(Field);
    setUp(bUp);
    setDown(bDown);
  }

  public IField getField()
  {
    return Field;
  }

  public boolean getUp()
  {
    return bUp;
  }


  public boolean getDown()
  {
    return bDown;
  }



  public void setField(IField val)
  {
    Field = val;
  }
  /**
   * A flag changes only when given a Boolean, so null or any other type leaves it as it was; the
   * constructor's primitive arguments are boxed to Boolean and always apply.
   */
  public void setUp(Object value)
  {
    if (value instanceof Boolean){
      bUp = ((Boolean)value).booleanValue();
    }
  }
  public void setDown(Object value)
  {
    if (value instanceof Boolean){
      bDown = ((Boolean)value).booleanValue();
    }
  }

}
