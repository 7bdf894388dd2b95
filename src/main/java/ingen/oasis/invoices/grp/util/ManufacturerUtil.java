/*
 * Static helpers that work out which manufacturer a transaction set or its rows belong to, turn
 * those IDs into display names, and resolve them up to a top parent manufacturer. Row-level lookup
 * in getMFGID first uses the row's own ID. It then falls back to getInvMFGID, which reads the ID
 * from the referenced or vendor invoice according to the set's concrete class, and finally to the
 * customer PO's buy/sell ID. getMFGIDs gathers the distinct row results, or the invoice-level ID
 * when the set has no rows. No state is kept between calls; each reads what it needs from the
 * passed objects or the manufacturer factory.
 */
package ingen.oasis.invoices.grp.util;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.invoices.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import norian.util.NString;

public class ManufacturerUtil
{
  /**
   * Returns IDs in first-seen order, dropping blanks and exact-string duplicates; a row that is
   * not a TransactionSetRow yields an empty ID and is skipped. Product rows with no ID anywhere
   * contribute "None Selected", which counts as a real entry.
   */
  public static ArrayList<String> getMFGIDs(UserContext context, TransactionSet tset) throws SQLException
  {
    ArrayList<String> alMFGIDs = new ArrayList<String>();
    if (!tset.getRows().isEmpty())
    {
      for (ITransactionSetRow row : tset.getRows())
      {
        if (row != null)
        {
          String strRowMFGID = getMFGID(context, row);
          if (!NString.blank(strRowMFGID) && !alMFGIDs.contains(strRowMFGID)) alMFGIDs.add(strRowMFGID);
        }
      }
    }
    else
    {
      String strInvMFGID = getInvMFGID(context, tset);
      if (!NString.blank(strInvMFGID) && !alMFGIDs.contains(strInvMFGID)) alMFGIDs.add(strInvMFGID); 
    }
    return alMFGIDs;
  }
  
  /**
   * Returns an empty string for anything that is not a TransactionSetRow. Tax, misc, restock and
   * freight rows never get the PO fallback or the "None Selected" label, so they may come back
   * blank.
   */
  public static String getMFGID(UserContext context, Object oSource)
  {
    String strRet = "";
    if (oSource instanceof TransactionSetRow)
    {
      TransactionSetRow row = (TransactionSetRow) oSource;
      if (!NString.blank(row.getManufacturerID()))
      {
        strRet = row.getManufacturerID();
      }
      else
      {
        strRet = getInvMFGID(context, row);
      }
      if (NString.blank(strRet))
      {
        if (!row.isTax() && !row.isMisc() && !row.isRestock() && !row.isFreight())
        {
          TransactionSet tset = (TransactionSet)row.getTransactionSet();
          // The buy/sell ID on the customer PO is used only for customer resell sets, or for plain
          // resell sets whose referenced invoice is a sell invoice.
          if (tset instanceof ingen.oasis.invoices.resell.customer.TransactionSet ||
              (tset instanceof ingen.oasis.invoices.resell.TransactionSet && tset.getReferencedInvoice().isSell()))
            {
              _CHSC_PO po = tset.getCustomerPO();
              if (po != null)
              {
                String strBSID = po.getBSID();
                if (!NString.blank(strBSID)) 
                  strRet = strBSID;
              }
            }
          if (NString.blank(strRet))
          {
            strRet = "None Selected";
          }
        }
      }
    }
    return strRet;
  }
  
  /**
   * Accepts a row or a whole set; any other object leaves the set null and the result empty. The
   * invoice that supplies the ID depends on the set's class: commissioned and vendor resell sets
   * use the referenced invoice, plain resell sets use the vendor invoice, and customer resell sets
   * use the referenced invoice. The class checks run in this order, so the first match wins.
   */
  public static String getInvMFGID(UserContext context, Object oSource)
  {
    String strRet = "";
    TransactionSetRow row = null;
    TransactionSet tset = null;
    CHSC_INVOICE invoice = null;
    if (oSource instanceof TransactionSetRow)
    {
      row = (TransactionSetRow)oSource;
      tset = (TransactionSet)row.getTransactionSet();
      invoice = tset.getReferencedInvoice();
    }
    else if (oSource instanceof TransactionSet)
    {
      tset = (TransactionSet)oSource;
      invoice = tset.getReferencedInvoice();
    }
    if (tset != null)
    {
      if (tset instanceof ingen.oasis.invoices.commissioned.TransactionSet ||
          tset instanceof ingen.oasis.invoices.resell.vendor.TransactionSet)
      {
        if (tset.getReferencedInvoice() != null)
        {
          strRet = tset.getReferencedInvoice().getManufacturerID();
        }
      }
      else if (tset instanceof ingen.oasis.invoices.resell.TransactionSet)
      {
        // row is null when the source is a whole transaction set
        if (!(invoice != null && invoice.isSell() && row != null && row.isDeposit()))
        {
          // Reached unless the row is a deposit on a sell invoice; such deposits get no vendor
          // manufacturer ID and keep the empty result.
          ingen.oasis.invoices.resell.TransactionSet resellSet = (ingen.oasis.invoices.resell.TransactionSet)tset;
          if (resellSet.getVendorInvoice() != null)
          {
            strRet = resellSet.getVendorInvoice().getManufacturerID();
          }
        }
      }
      else if (tset instanceof ingen.oasis.invoices.resell.customer.TransactionSet)
      {
        ingen.oasis.invoices.resell.customer.TransactionSet resellSet = (ingen.oasis.invoices.resell.customer.TransactionSet)tset;
        if (resellSet.getReferencedInvoice() != null)
        {
          strRet = resellSet.getReferencedInvoice().getManufacturerID();
        }
      }
    }
    return strRet;
  }
  
  /**
   * Tries the manufacturer table first, then a buy/sell company with the same ID, and falls back
   * to the ID itself. Only a SQLException from the company lookup is absorbed; failures from the
   * manufacturer lookup propagate.
   */
  public static String getMFGNameOrID(UserContext context, String strMfgID) throws Exception
  {
    CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMfgID);
    if (mfg != null)
    {
      return getMFGNameOrID(mfg);
    }
    else
    {
      try
      {
        CHSC_BUYSELL_COMPANY bsCo = CHSC_BUYSELL_COMPANY.getACompany(context, strMfgID);
        if (bsCo != null && !NString.blank(bsCo.getCompanyName()))
          return bsCo.getCompanyName();
        else
          return strMfgID;
      }
      catch (SQLException e)
      {
        return strMfgID;
      }
    }
  }
  
  /**
   * Falls back from name to display ID to manufacturer ID, skipping values that
   * StringExtras.isBlankNULL treats as blank; a null manufacturer gives null.
   */
  public static String getMFGNameOrID(CHSC_MANUFACTURERS mfg) throws Exception
  {
    String str = null;
    if (mfg != null)
    {
      str = mfg.getManufacturerName();
      if (StringExtras.isBlankNULL(str))
      {
        str = mfg.getDisplayID();
      }
      if (StringExtras.isBlankNULL(str))
      {
        str = mfg.getManufacturerID();
      }
    }
    return str;
  }
  
  /**
   * Splits the list on ';', trims each entry, maps it to its top parent and rejoins the distinct
   * non-blank parents with "; " in first-seen order. For example, "A; B; C", where A and B share
   * parent P and C's parent is Q, gives "P; Q". Returns null, not an empty string, when no parent
   * is found.
   */
  public static String getParentMFGIDs(UserContext context, String strMFGIDs, CHSC_INVOICE invoice) throws Exception
  {
    String strMFGs = null;
    ArrayList<String> alMFGIDs = new ArrayList<String>();
    String[] arrMFGIDs = NString.tokenize(strMFGIDs, ";");
    if (arrMFGIDs != null && arrMFGIDs.length > 0)
    {
      for (String strMFGID : arrMFGIDs)
      {
        String strParentMFGID = getParentMFGID(context, strMFGID.trim(), invoice);
        if (!StringExtras.isBlankNULL(strParentMFGID) && !alMFGIDs.contains(strParentMFGID))
        {
          alMFGIDs.add(strParentMFGID);
        }
      }
    }
    for (String strMFGID : alMFGIDs)
    {
      if (StringExtras.isBlankNULL(strMFGs))
      {
        strMFGs = "";
      }
      else
      {
        strMFGs += "; ";
      }
      strMFGs += strMFGID;
    }
    return strMFGs;
  }
  
  /**
   * An ID not found as a manufacturer is treated as a buy/sell ID. For customer, vendor or plain
   * resell sets built for the invoice, the customer PO's buy/sell ID is returned, otherwise null.
   * A known manufacturer is instead walked up its parent chain.
   */
  public static String getParentMFGID(UserContext context, String strMFGID, CHSC_INVOICE invoice) throws Exception
  {
    String strMFGParentID = null;
    CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMFGID);
    if (mfg == null)
    {
      if (!NString.blank(strMFGID))
      {
        TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
        if (tset != null && (tset instanceof ingen.oasis.invoices.resell.customer.TransactionSet || tset instanceof ingen.oasis.invoices.resell.vendor.TransactionSet || tset instanceof ingen.oasis.invoices.resell.TransactionSet))
        {
          _CHSC_PO po = tset.getCustomerPO();
          if (po != null)
          {
            String strBSID = po.getBSID();
            if (!NString.blank(strBSID)) 
              strMFGParentID = strBSID;
          }
        }
      }
    }
    else
    {
      CHSC_MANUFACTURERS parentMfg;
      HashSet<String> seenIDs = new HashSet<String>();
      // The walk climbs to the top parent. It stops when a parent is missing, names itself or
      // names a manufacturer already visited, compared case-insensitively.
      while (mfg != null && !StringExtras.isBlankNULL(mfg.getParentCompany()))
      {
        // Recording the current ID before each lookup lets a cycle end the walk; for A whose
        // parent is B whose parent is A, the walk moves to B, finds A already seen and returns B.
        seenIDs.add(mfg.getManufacturerID().toUpperCase());
        parentMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfg.getParentCompany());
        if (parentMfg != null && !parentMfg.getManufacturerID().equalsIgnoreCase(mfg.getManufacturerID())
            && !seenIDs.contains(parentMfg.getManufacturerID().toUpperCase()))
          mfg = parentMfg;
        else
          break;
      }
      if (mfg != null)
        strMFGParentID = mfg.getManufacturerID();
    }
    return strMFGParentID;
  }
  
  /**
   * Works like getMFGID, but rows without their own ID are first labelled by kind, checked in the
   * order tax, freight, misc, restock, before the general fallback; non-row sources give an empty
   * string.
   */
  public static String getSplitMFGID(UserContext context, Object oSource)
  {
    String strRet = "";
    if (oSource instanceof TransactionSetRow)
    {
      TransactionSetRow row = (TransactionSetRow) oSource;
      if (!NString.blank(row.getManufacturerID()))
      {
        strRet = row.getManufacturerID();
      }
      else
        if (row.isTax())
          strRet = "Tax";
        else if (row.isFreight())
          strRet = "Freight";
        else if (row.isMisc())
          strRet = "Misc";
        else if (row.isRestock())
          strRet = "Restock";
        else
          strRet = getMFGID(context, row);
    }
    return strRet;
  }
}
