/*
 * Computes the vendor-invoiced fraction of buy cost for a transaction set or a single row, as a
 * totalable percentage column. Set values come only from buy-sell POs and divide the
 * vendor-invoiced total by the set's total buy price, while row values divide by buy price times
 * quantity. Canceled rows are skipped except while getSplitValue evaluates a CanceledValueSplit.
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

public class PercentVendorInvoiced extends PercentageField
  {
    /**
     * Set only around the superclass call in getSplitValue; both row branches compute the same
     * ratio and differ only in whether canceled rows are skipped.
     */
    private boolean bIncludeCanceledLines;
    public PercentVendorInvoiced()
    {
      bIncludeCanceledLines = false;
    }
    public String getName()
      {
        return "PercentVendorInvoiced";
      }

    public String getDisplayName()
      {
        return "Percent Vendor Invoiced";
      }

    public String getColumnName()
      {
        return "VnInv%";
      }

    public String getDescription()
      {
        return "Percent invoiced by Vendor";
      }

    public Object getValue(UserContext uc,Object o)
      throws Exception
      {
        BigDecimal bdTotalBuyPrice;
        BigDecimal bd = null;

        if (o instanceof ITransactionSet)
          {
            ITransactionSet tset=(ITransactionSet)o;
            CHSC_PO po = tset.getReferencedPO();
            // Other PO types, and sets without a PO, fall through to zero.
            if(po != null && po.isBuySell())
            {
              bd=tset.getTotalVendorInvoiced(po);
              if(bd != null)
                {
                  bd = BDMath.divide(bd, tset.getTotalBuyPrice(po), 8);
                }
            }
          }
        else if(o instanceof ITransactionSetRow)
        {
          ITransactionSetRow row = (ITransactionSetRow)o;
          if(!bIncludeCanceledLines)
          {
            if(!row.isCancelled())
            {
              bd = row.getTotalVendorInvoiced();
              if(bd != null)
              {
                // 300 invoiced against a buy price of 20 times a quantity of 30, that is 600,
                // gives 0.5.
                bdTotalBuyPrice = BDMath.multiply(row.getBuyPrice(), new BigDecimal(row.getQuantity()));
                bd = BDMath.divide(bd, bdTotalBuyPrice, 8);

              }
            }
          }
          else
          {
            bd = row.getTotalVendorInvoiced();
            if(bd != null)
            {
              bdTotalBuyPrice = row.getBuyPrice().multiply(new BigDecimal(row.getQuantity()));
              bd = BDMath.divide(bd, bdTotalBuyPrice, 8);
            }
          }

        }

        if(bd == null)
          {
            bd=BigDecimal.ZERO;
          }
        return(bd);
      }

    /**
     * The flag is reset right after the call, so canceled rows count only for this split.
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

    public boolean isTotalable()
      {
        return(true);
      }

    public Object getExampleValue()
      {
        return(BigDecimal.ZERO);
      }
  }
