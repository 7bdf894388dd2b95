/*
 * Exposes the commission percentage at order-header level by handing a transaction set to a fresh
 * CommissionPercentage; rows and other sources get an empty PercentTotaller. Split values pass
 * through unchanged.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;

import istad.chs.UserContext;
import istad.math.PercentTotaller;

/**
 * Reports the commission percentage for a transaction set.
 */

public class CommissionPercentagePerTransaction extends PercentageField {

  /**
   * @see IField#getName()
   */
  public String getName() {
    return "CommissionPercentagePerTransaction";
  }

  /**
   * @see IField#getColumnName()
   */
  public String getColumnName() {
    return "Commission %";
  }

  /**
   * @see IField#getDisplayName()
   */
  public String getDisplayName() {
    return "Order Total Commission %";
  }

  /**
   * @see IField#getDescription()
   */
  public String getDescription() {
    return "Percentage of the commission on the order";
  }

  /**
   * @see ITransactionField#getValue(UserContext, Object)
   */
  public Object getValue(UserContext context,Object oSource) throws Exception {
    // Returned only for non-set sources, rows included.
    PercentTotaller pct    = new PercentTotaller();

    if (oSource instanceof ITransactionSet) {
          // A new instance per call keeps its cancelled-lines flag false, and the set branch of
          // CommissionPercentage doesn't read it anyway.
          CommissionPercentage commissionPercentage = new CommissionPercentage();
          return  commissionPercentage.getValue(context, oSource);
    }
    return pct;
  }

  /**
   * @see ITransactionField#getSplitValue(UserContext, Object, Object, ISplit)
   */
  public Object getSplitValue(
    UserContext context,
    Object      oTransaction,
    Object      oValue,
    ISplit      split)
    throws Exception {
      // The incoming value is returned as is, null included, whatever the split.
      return oValue;
    }

  /**
   * @see ITransactionField#isTotalable()
   */
  public boolean isTotalable(){
    return true;
  }

  /**
   * @see ITransactionField#getReportSectionType()
   */
  public String getReportSectionType() {
    // This agrees with getValue computing only for whole sets.
    return "Header";
  }

  public Object getExampleValue(){
    return "10%";
  }

}
