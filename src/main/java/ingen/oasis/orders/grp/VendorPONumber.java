/*
 * Report text field that lists vendor PO numbers for an order, given either a transaction set or
 * one of its rows. Starting from the set's referenced PO, it climbs parent links until it reaches
 * a sell or commissioned PO. It then joins the PO numbers of the rows the factory matches to that
 * top PO. Consolidation and orphaned POs are reported by their own number with a suffix instead.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.util.StringExtras;

/**
 * <p> Title: VendorPONumber.java </p>
 * <p> Description: Lists the vendor po number within a report</p>
 */
public class VendorPONumber
		extends TextField
{
  public VendorPONumber()
  {
  }

  public String getName()
  {
    return "VendorPONumber";
  }

  public String getDisplayName()
  {
    return "Vendor PO# (list)";
  }

  public String getColumnName()
  {
    return "Vendor PO#";
  }

  public String getDescription()
  {
    return "List of Vendor POs associated with the order - Resell only";
  }

  public int getDefaultWidth()
  {
    return 70;
  }


  public Object getValue(UserContext context, Object o)
			throws Exception
	{
		// Stays null, and so prints empty, when the input is neither type, no PO is referenced, or
		// the factory finds no matching rows.
		String poNumbers = null;
    if (o instanceof ITransactionSet)
	{
      ITransactionSet tset = (ITransactionSet) o;
      // A commissioned set is skipped and yields null.
      if (!tset.isCommissioned() && tset.getReferencedPO() != null)
	  {
        CHSC_PO po = tset.getReferencedPO();
        if (po.isConsolidation())
          poNumbers = po.getPONumber() + "(consolidation)";
        else
		{
          //climb to the top of the heap
          while (!po.isSell() && !po.isCommissioned())
		  {
            // If the chain ends before a sell or commissioned PO, the last PO reached is returned
            // at once with an orphaned suffix.
            if (po.getParentPO(context) == null)
              return po.getPONumber() + "(orphaned)";
            po = po.getParentPO(context);
          }
          //if you got this far, then it is a sell (or commissioned) po with possible multiple vendor po's
          CHSC_PO[] vendorPOs = CHSC_PO_Factory.getInstance()
              .getMatchingRows(context,
                               2,
                               po.getDBID(), po.getPOID());
          if (vendorPOs != null)
		  {
            // Joins with "; ": for vendor POs A1 and B2, the first pass sets "" and then adds A1;
            // the second sees non-blank text, adds the separator and B2, giving "A1; B2".
            for (CHSC_PO vendorPO : vendorPOs)
			{
              if (poNumbers == null)
                poNumbers = "";
              else if (!StringExtras.isBlankNULL(poNumbers))
                poNumbers += "; ";
              poNumbers += vendorPO.getPONumber();
            }
          }
        }
      }
    }
	else if (o instanceof ITransactionSetRow)
	{
      ITransactionSetRow row = (ITransactionSetRow) o;
      ITransactionSet tset = row.getTransactionSet();
      // Unlike the set branch, the set's commissioned flag is not consulted here; the rest repeats
      // the same climb and join.
      if (tset.getReferencedPO() != null)
	  {
        CHSC_PO po = tset.getReferencedPO();
        if (po.isConsolidation())
          poNumbers = po.getPONumber() + "(consolidation)";
        else
		{
          //climb to the top of the heap
          while (!po.isSell() && !po.isCommissioned())
		  {
            if (po.getParentPO(context) == null)
              return po.getPONumber() + "(orphaned)";
            po = po.getParentPO(context);
          }
          //if you got this far, then it is a sell (or commissioned) po with possible multiple vendor po's
          CHSC_PO[] vendorPOs = CHSC_PO_Factory.getInstance()
              .getMatchingRows(context,
                               2,
                               po.getDBID(), po.getPOID());
          if (vendorPOs != null)
		  {
            for (CHSC_PO vendorPO : vendorPOs)
			{
              if (poNumbers == null)
                poNumbers = "";
              else if (!StringExtras.isBlankNULL(poNumbers))
                poNumbers += "; ";
              poNumbers += vendorPO.getPONumber();
            }
          }
        }
      }
    }
    return poNumbers;
  }

  public Object getExampleValue()
  {
    return "PO#1234";
  }


}
