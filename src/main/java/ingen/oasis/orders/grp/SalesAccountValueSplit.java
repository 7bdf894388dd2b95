/*
 * Report split that scales a field's value by the share held by the object this split wraps:
 * either a PO split's commission percentage or a sales account credit's sales percentage. Currency
 * fields are scaled directly. For PercentageField values held as PercentTotaller, the numerator
 * and denominator are both multiplied by the share, so the percentage they form is unchanged. Any
 * other field type is rejected with UnsupportedOperationException.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.accounting.dc.salesaccounts.SalesAccountCredit;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_POSPLIT;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

public class SalesAccountValueSplit extends ValueSplit {

  public SalesAccountValueSplit(IField field, Object oValue) {
    super(field, oValue);
  }

  /**
   * Stored account percentages are whole numbers divided by 100 before use; a commission of 40
   * becomes 0.4 before getPercentOf is called. A null value is returned untouched.
   */
  public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception {

    if (fld instanceof CurrencyField) {
      if (oValue == null)
        return oValue;

      Currency curVal = (Currency) oValue;

      // A PercentageSplit passed in takes priority, and its percentage goes to getPercentOf as-is,
      // without the division by 100 applied to stored account percentages.
      if (split instanceof PercentageSplit) {
        PercentageSplit pSplit = (PercentageSplit) split;
        curVal = curVal.getPercentOf(pSplit.getPercentage());
      } else if (split instanceof ValueSplit) {
        // Otherwise the wrapped value decides the share. A wrapped object with a blank account ID
        // or a null percentage leaves the value unscaled.
        if(this.getValue() instanceof CHSC_POSPLIT) {
          CHSC_POSPLIT account = (CHSC_POSPLIT)this.getValue();
          if(account.getAccountID()!=null && account.getAccountID().length()>0
              && account.getPercentOfCommission() != null)
            curVal = curVal.getPercentOf(account.getPercentOfCommission().doubleValue()/100);
        } else if(this.getValue() instanceof ISalesAccountCredit) {
          ISalesAccountCredit sac = (ISalesAccountCredit)this.getValue();
          if(sac.getAccountID()!=null && sac.getAccountID().length()>0
              && sac.getSalesPercentage() != null)
            curVal = curVal.getPercentOf(sac.getSalesPercentage().doubleValue()/100);
        } else
          return curVal;
      }
      return curVal;
    } else if (fld instanceof PercentageField) {
      if (oValue instanceof PercentTotaller) {
        // A new PercentTotaller built from the input is returned when no share applies.
        PercentTotaller calcPCT = new PercentTotaller((PercentTotaller) oValue);
        // Pull out the accounts for sales agent
        Object o = this.getValue();
        if(o instanceof SalesAccountCredit) {
          SalesAccountCredit sac = (SalesAccountCredit)o;
          if(sac.getAccountID()!=null && sac.getAccountID().length()>0
              && sac.getSalesPercentage() != null) {
            // Both parts are multiplied by the same factor. For example, 30/120 with a share of 50
            // becomes 15/60, which is still 25%.
            double d = sac.getSalesPercentage().doubleValue()/100;
            PercentTotaller curPCT = (PercentTotaller) oValue;
            BigDecimal bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
            BigDecimal bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
            return new PercentTotaller(bdNumerator, bdDenominator);
          }
        } else if(o instanceof CHSC_POSPLIT) {
          CHSC_POSPLIT account = (CHSC_POSPLIT)this.getValue();
          if(account.getAccountID()!=null && account.getAccountID().length()>0
              && account.getPercentOfCommission() != null) {
            double d = account.getPercentOfCommission().doubleValue()/100;
            PercentTotaller curPCT = (PercentTotaller) oValue;
            BigDecimal bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
            BigDecimal bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
            return new PercentTotaller(bdNumerator, bdDenominator);
          }
        }

        return(calcPCT);
      } else
        return (oValue);
    } else {
      throw new UnsupportedOperationException("Requested value to split not supported");
    }

  }

}
