/*
 * Computes the invoiced fraction of an order's sell value, for a whole transaction set or for one
 * row, as a totalable percentage column. Sell and commissioned POs use customer-invoiced totals
 * and buy POs use vendor-invoiced totals, both divided by the sell price. Canceled rows count only
 * while a canceled-value split is being evaluated, through a flag that getSplitValue sets around
 * the superclass call.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;

import java.math.BigDecimal;

import norian.math.BDMath;

public class PercentCustomerInvoiced extends PercentageField
  {
    /**
     * True only during getSplitValue for a CanceledValueSplit; getValue then includes canceled
     * rows.
     */
    private boolean bIncludeCanceledLines;
    public PercentCustomerInvoiced()
    {
      bIncludeCanceledLines = false;
    }

    public String getName()
      {
        return "PercentCustomerInvoiced";
      }

    public String getDisplayName()
      {
        return "Percent Customer Invoiced";
      }

    public String getColumnName()
      {
        return "CuInv%";
      }

    public String getDescription()
      {
        return "Percent invoiced to customer";
      }

    /**
     * Returns a fraction, not a hundred-based figure: 250 invoiced against a total sell price of
     * 1000 gives 0.25. An unmatched source or PO type, or a null invoiced total, yields zero
     * rather than null.
     */
    public Object getValue(UserContext uc,Object o)
      throws Exception
      {
        BigDecimal bdTotalSellPrice;
        BigDecimal bd = null;

        if (o instanceof ITransactionSet)
          {
            ITransactionSet tset=(ITransactionSet)o;
            CHSC_PO refPO = tset.getReferencedPO();
            if(refPO != null)
            {
              if(refPO.isSell() || refPO.isCommissioned())
              {
                // At set level the PO's total sell price is the denominator, with 8 passed to
                // BDMath.divide.
                bd=tset.getTotalCustomerInvoiced(refPO);
                if(bd != null)
                {
                  bdTotalSellPrice = refPO.getTotalSellPrice();
                  bd = BDMath.divide(bd, bdTotalSellPrice, 8);
                }
              }
              else if(refPO.isBuy())
              {
                bd = tset.getTotalVendorInvoiced(refPO);
                if(bd != null)
                {
                  bdTotalSellPrice = refPO.getTotalSellPrice();
                  bd = BDMath.divide(bd, bdTotalSellPrice, 8);
                }
              }
            }
          }
        else if(o instanceof ITransactionSetRow)
        {
          ITransactionSetRow row = (ITransactionSetRow)o;
          ITransactionSet tset = row.getTransactionSet();
          CHSC_PO refPO = tset.getReferencedPO();
          if(refPO != null)
          {
            if(refPO.isSell() || refPO.isCommissioned())
            {
              // Canceled rows stay at zero unless the flag is set.
              if(bIncludeCanceledLines||!row.isCancelled())
              {
                bd=row.getTotalCustomerInvoiced();
                if(bd != null)
                  {
                    // The row denominator is sell price times quantity, so a price of 10 and
                    // quantity of 5 give 50.
                    bdTotalSellPrice = BDMath.multiply(row.getSellPrice(), new BigDecimal(row.getQuantity()));
                    bd = BDMath.divide(bd, bdTotalSellPrice, 8);
                  }
              }

            }
            else if(refPO.isBuy())
            {
              if(bIncludeCanceledLines||!row.isCancelled())
              {
                bd = row.getTotalVendorInvoiced();
                if(bd != null)
                {
                  bdTotalSellPrice = row.getSellPrice().multiply(new BigDecimal(row.getQuantity()));
                  bd = BDMath.divide(bd, bdTotalSellPrice, 4);
                }
              }

            }

          }

        }

        if(bd == null)
          {
            bd=BigDecimal.ZERO;
          }
        return(bd);
      }
    public boolean isTotalable()
      {
        return(true);
      }

    /**
     * Raises the flag only for the duration of the superclass call, so canceled rows count just
     * for this split and later ordinary values skip them again.
     */
    public Object getSplitValue(UserContext context,Object oTransaction,Object oValue,ISplit split)
    throws Exception
    {
      Currency curVal;
      if(split instanceof CanceledValueSplit)
      {
        bIncludeCanceledLines = true;
        curVal = (Currency)super.getSplitValue(context,oTransaction,oValue,split);
        bIncludeCanceledLines = false;
        return curVal;
      }
      return super.getSplitValue(context,oTransaction,oValue,split);
    }

    public Object getExampleValue()
      {
        return(BigDecimal.ZERO);
      }
  }
