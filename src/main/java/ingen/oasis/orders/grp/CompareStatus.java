package ingen.oasis.orders.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * Internal utility field that passes a given status string through as its value.
 */
public class CompareStatus extends TextField {

  public CompareStatus() {
  }

  /**
   * @see IField#getName()
   */
  public String getName() {
    return "CompareStatus";
  }

  /**
   * @see IField#getDisplayName()
   */
  public String getDisplayName() {
    return "Compare Status";
  }

  /**
   * @see IField#getDescription()
   */
  public String getDescription() {
    return "Utility Field";
  }
  
  public boolean isInternalUseOnly(){
    return true;
  }

  /**
   * @see ITransactionField#getValue(UserContext, Object)
   */
  public Object getValue(UserContext context,Object o) throws Exception {
    // A null or non-string input yields an empty string, never null.
    String str = "";
    if ((o != null) && (o instanceof String)){
      str = (String)o;
    }
    return str;
  }

  /**
   * @see ITransactionField#formatValue(UserContext, Object)
   */
  public String formatValue(UserContext context,Object o) throws Exception {
    String str = "";
    if ((o != null) && (o instanceof String)){
      str = (String)o;
    }
    return str;
  }

  /**
   * @see ITransactionField#formatShortValue(UserContext, Object)
   */
  public String formatShortValue(UserContext context,Object o) throws Exception {
    // Unlike formatValue, a null input becomes the text "null" and a non-string input uses its
    // toString.
    return String.valueOf(o);
  }

  public Object getExampleValue(){
    return "";
  }
}
