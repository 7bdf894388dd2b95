package ingen.oasis.payments.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.util.ManufacturerUtil;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.util.NString;

/**
 * Split keyed by one parent manufacturer ID. It apportions a payment link's currency amount among
 * the parents on the link's invoice.
 */
public class ParentManufacturerValueSplit extends ValueSplit
{

    /**
    * Constructor.
    *
    * Create a new value split using field as the split
    * key and the specified value.
    *
    * @param field  the split value field
    * @param oValue the field value
    * @param parentSplit the parent split
    */
    public ParentManufacturerValueSplit(
    	IField field, 
        Object oValue, 
        ISplit parentSplit)
    {
        super(field, oValue, parentSplit);
    }

	/**
	* Split a value from a Report field.
	*
	* Will return a value from another report field if
	* requested, and thus will support any custom report
	* and an pre-existing fields.
	*
	* Generally, Report Fields will throw a
	* UnsupportedOperationException to signify that they cannot
	* split a value to another type.
	*
	* @param uc User Context.
	*
	* @param fld Report Field requested.
	*
	* @param oTransaction Source transaction row.
	*
	* @param oValue Source transaction value.
	*
	* @param split Split being applied.
	*
	* @return Value for the field or null.
	*
	* @exception Exception if anything bad happens.
	* @see UnsupportedOperationException
	*/
	public Object getSplitValue(
    	UserContext	uc, 
 		IField fld, 
        Object oTransaction, 
        Object oValue,
        ISplit split) throws Exception
	{
        // Only Currency values are split. For other values, a PercentageField request throws and
        // every other request returns null.
        if (oValue instanceof Currency)
        {
        	if (oValue == null)
            {
            	return oValue;
            }
			Currency curVal = (Currency) oValue;
    
        // A percentage split takes its share directly, without looking at manufacturers.
        if (split instanceof PercentageSplit)
        {
            PercentageSplit pSplit = (PercentageSplit)split;
            curVal = curVal.getPercentOf(pSplit.getPercentage());
            return curVal;
        }
        else if (split instanceof ValueSplit)
        {
            // Starts at zero. The amount stays zero unless the transaction is a payment link whose
            // invoice carries this split's parent ID, or, for the split with no ID, has rows
            // without a parent.
            Currency curReturnValue = new Currency();
            
            String strSplitMFG = (String) getValue();
            if (oTransaction instanceof CHSC_PAYMENTLINK)
            {
	            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oTransaction;
	            CHSC_INVOICE invoice = pmtLink.getInvoice(uc);
	            if (strSplitMFG == null || hasMFG(uc, invoice, strSplitMFG))
				{
					curReturnValue = getMfgValue(uc, invoice, strSplitMFG, curVal);
				}
            }
			return curReturnValue;
        }
        }
        else if (fld instanceof PercentageField)
        {
            throw new UnsupportedOperationException("Requested value to split not supported");
        }
        
        return null;
    }
	
	/**
	* Determines whether the parent manufacturer IDs of the invoice
	* include the specified parent manufacturer ID.
	*
	* @param uc User Context.
	*
	* @param invoice Invoice.
	*
	* @param strParentMFGID parent manufacturer ID to be searched for
	*
	* @return true if the invoice has the parent manufacturer ID.
	*
	* @exception Exception if anything bad happens.
	*/
	public boolean hasMFG
		(
			UserContext uc,
			CHSC_INVOICE invoice,
			String strParentMFGID
		)
		throws Exception
	{
		boolean bHasMFG = false;

		// Uses the invoice-level ParentManufacturer field and needs an exact match on one of its
		// "; "-separated parts.
		TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, uc, invoice);
		ingen.oasis.invoices.grp.ParentManufacturer fldInvMFGs = new ingen.oasis.invoices.grp.ParentManufacturer();
		String strInvMfgs = (String) fldInvMFGs.getValue(uc, tset);

		if (strInvMfgs != null)
		{
			if (strInvMfgs.contains("; "))
			{
				String[] arrValues = strInvMfgs.split("; ");
				if (arrValues != null)
				{
					for (String s : arrValues)
					{
						if (NString.equals(s, strParentMFGID))
						{
							bHasMFG = true;
							break;
						}
					}
				}
			}
			else if (NString.equals(strInvMfgs, strParentMFGID))
			{
				bHasMFG = true;
			}
		}
		return bHasMFG;
	}


	/**
	* Calculate Parent MFG value.
    * If MFG count is > 1, calculate the percential of the payment per brand
    * This will need to reference a MFG's value vs. an invoice total, which is the number that drives the whole payment, not individual MFG values
    * If total MFG value > 0 then (parent MFG value) vs. (invoice total value) will have the % to multiply by the payment value
    * else divide value based on number of MFGs
	* 
	* @param uc User Context.
	*
	* @param invoice Invoice.
	*
	* @param strMFGID parent manufacturer ID
	*
	* @param curPaymentTotal Payment Total.
	*
	* @return Currency gross payment amount based on percentage of invoice per vendor
	*
	* @exception Exception if anything bad happens.
	*/
	public Currency getMfgValue
		(
			UserContext uc,
			CHSC_INVOICE invoice,
			String strMFGID,
			Currency curPaymentTotal
		)
		throws Exception
	{
		// Share = parent's row sell total / invoice sell total. For example, with rows worth 250
		// out of 1000, 0.25 is passed to getPercentOf. A zero invoice total falls back to an even
		// share.
		Currency curValue = new Currency();
		
		TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, uc, invoice);
		ingen.oasis.invoices.grp.InvoiceSellAmount fldInvSell = new ingen.oasis.invoices.grp.InvoiceSellAmount();
		Currency curInvoiceSellTotal = getTotalSellValue(uc, fldInvSell, tset);
		
		// Both totals are read in the default currency.
		BigDecimal bdInvoiceSellTotal = curInvoiceSellTotal.get(Currency.getDefaultCurrency());

		Currency curMFGSellTotal = getMFGSellValue(uc, fldInvSell, strMFGID, tset);
		BigDecimal bdMFGInvoiceSellTotal = curMFGSellTotal.get(Currency.getDefaultCurrency());
		
		if (bdInvoiceSellTotal.compareTo(BigDecimal.ZERO) != 0)
		{
			double d = bdMFGInvoiceSellTotal.doubleValue() / bdInvoiceSellTotal.doubleValue();
			curValue = curPaymentTotal.getPercentOf(d);
		}
		else
		{
			double dNumMfgs = 0.0;
			ingen.oasis.invoices.grp.Manufacturer fldInvMFGs = new ingen.oasis.invoices.grp.Manufacturer();
			// The even share counts entries in the invoice's Manufacturer field, not parent IDs,
			// so "A; B; C" gives 1/3. A null field value leaves the result at zero.
			String strInvMfgs = (String) fldInvMFGs.getValue(uc, tset);
			if (strInvMfgs != null)
			{
				if (strInvMfgs.contains("; "))
				{
					String[] arrValues = strInvMfgs.split("; ");
					if (arrValues != null)
					{
						dNumMfgs = arrValues.length;
					}
				}
				else
				{
					dNumMfgs = 1.0D;
				}
				double d = (1.0D)/dNumMfgs;
				curValue = curPaymentTotal.getPercentOf(d);
			}
		}
		return curValue;
	}

	/**
	* Calculate the grand total invoice/rma sell value
	* 
	* @param uc User Context.
	*
	* @param fld Report Field
	*
	* @param oTransaction Invoice or InvoiceRow
	*
	* @return Currency total sell value
	*
	* @exception Exception if anything bad happens.
	*/
	public Currency getTotalSellValue
		(
			UserContext uc,
			IField fld,
			Object oTransaction
		)
		throws Exception
	{
		// Accepts a whole transaction set or a single row. Any other type yields an empty
		// Currency.
		Currency curTotalVal = new Currency();
		
		if (oTransaction instanceof TransactionSet)
		{
			TransactionSet tset = (TransactionSet) oTransaction;
			curTotalVal.add((Currency) fld.getValue(uc, tset));
		}
		else if (oTransaction instanceof TransactionSetRow)
		{
			TransactionSetRow row = (TransactionSetRow) oTransaction;
			if (row != null && fld.getValue(uc, row) != null)
			{
				curTotalVal.add((Currency) fld.getValue(uc, row));
			}
		}
		return curTotalVal;
	}

	/**
	* Calculate the parent MFG sell value when a MFG has multiple brands
	* 
	* @param uc User Context.
	*
	* @param fld Report Field
	*
	* @param strManufacturerID parent MFG for the sell value calculation
	*
	* @param oTransaction Invoice or InvoiceRow
	*
	* @return Currency calculated parent MFG sell value
	*
	* @exception Exception if anything bad happens.
	*/
	public Currency getMFGSellValue
		(
			UserContext uc,
			IField fld,
			String strManufacturerID,
			Object oTransaction
		)
		throws Exception
	{
		Currency curMfgValue = new Currency();
		if (oTransaction instanceof TransactionSet)
		{
			TransactionSet tset = (TransactionSet) oTransaction;
			for (ITransactionSetRow row : tset.getRows())
			{
				if (row != null)
				{
					String strInvoiceRowMFGID = ManufacturerUtil.getMFGID(uc, row);
					String strInvoiceRowParentMFGID = ManufacturerUtil.getParentMFGID(uc, strInvoiceRowMFGID, tset.getReferencedInvoice());
					// A row counts only if its manufacturer's parent equals the requested ID and
					// the row has a sell value.
					if (NString.equals(strManufacturerID, strInvoiceRowParentMFGID) && fld.getValue(uc, (TransactionSetRow) row) != null)
					{
						curMfgValue.add((Currency) fld.getValue(uc, row));
					}
				}
			}
		}
		else if (oTransaction instanceof TransactionSetRow)
		{
			TransactionSetRow row = (TransactionSetRow) oTransaction;
			if (row != null)
			{
				String strInvoiceRowMFGID = ManufacturerUtil.getMFGID(uc, row);
				TransactionSet tset = (TransactionSet) row.getTransactionSet();
				String strInvoiceRowParentMFGID = ManufacturerUtil.getParentMFGID(uc, strInvoiceRowMFGID, tset.getReferencedInvoice());
				if (StringExtras.isEqualNULL(strInvoiceRowParentMFGID, strManufacturerID) && fld.getValue(uc, row) != null)
				{
					curMfgValue.add((Currency) fld.getValue(uc, row));
				}
			}						
		}
		
		return curMfgValue;
	}

	/**
	* Returns true if the source value matches the split group.
	*
	* @param uc User Context.
	*
	* @param oTransaction Source transaction row.
	*
	* @param oValue Source transaction value.
	*
	* @return True if the value matches the split group.
	*
	* @exception Exception if anything bad happens.
	*/
	public boolean hasGroupMatch
		(
			UserContext uc, 
			Object oTransaction, 
			Object oValue
		)
		throws Exception
	{
		// Values other than invoices always match.
		boolean bGroupMatch = true;
		if (oValue instanceof CHSC_INVOICE)
		{
			CHSC_INVOICE invoice = (CHSC_INVOICE) oValue;
			
			String strSplitMFG = (String) getValue();
			// A blank split value, the catch-all split, is looked up as "None Selected".
			if (NString.blank(strSplitMFG))
			{
				strSplitMFG = "None Selected";
			}
			bGroupMatch = hasMFG(uc, invoice, strSplitMFG);
		}
		return bGroupMatch;
    }
	
}
