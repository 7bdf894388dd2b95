package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.invoices.grp.util.ManufacturerUtil;

import istad.chs.UserContext;
import istad.math.Currency;
import istad.math.PercentTotaller;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.util.NString;

/**
 * Field split by manufacturer. Basic percent based on the values received for the value specified
 * Specifically this class overrides the <code>getSplitValue()</code> to ensure that the value is
 * calc'd as a percent
 */

public class ManufacturerValueSplit extends ValueSplit {

	/**
	 * Standard constructor
	 * 
	 * @param field
	 *            The field that created this split
	 * @param oValue
	 *            Unique ID of the data you are splitting by
	 * @param parent
	 *            Parent split (or null if at the root of this guy)
	 */
	public ManufacturerValueSplit(IField field, Object oValue, ISplit parent)
	{
		super(field, oValue, parent);
	}

	/**
	 * Return the value for a given split
	 * @param context User context to get the DB
	 * @param oTransaction Transaction to get the value for
	 * @return The value apportioned to this split
	 */
	public Object getSplitValue(UserContext context, IField fld,
			Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// Currency values are apportioned to this manufacturer. Percentage values pass through
		// unchanged. Any other field type throws.
		if (fld instanceof CurrencyField) // easy - sum
		{
			if (oValue == null) 
				return oValue;

			// Check if this guy is nested inside this one
			Currency curVal = (Currency)oValue;
			// When nested in a percentage split, the value is scaled by that split's percentage.
			if (split instanceof PercentageSplit) // is this guy nested
			{
				// Do it with the intermediary
				PercentageSplit pSplit = (PercentageSplit)split;
				curVal = curVal.getPercentOf(pSplit.getPercentage());
			} else if (split instanceof ValueSplit) // will do it on the value - equivalent
			{
				// Otherwise the share is this manufacturer's part of the field total in the
				// default currency. For example, its rows summing 30 out of a total of 120 keep
				// 0.25 of the value.
				String strMfgID = (String)this.getValue();
				// Get the sum from the transaction set
				Currency curTotal = getTotalValue(context, fld, oTransaction);
				BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());
				Currency curMfgTotal = getMFGValue(context, fld, strMfgID, oTransaction);
				BigDecimal bdMfgTotal = curMfgTotal.get(Currency.getDefaultCurrency());

				// A zero total cannot be divided, so it is handled below.
				if (bdTotal.compareTo(BigDecimal.ZERO) != 0) {
					double d = bdMfgTotal.doubleValue() / bdTotal.doubleValue();
					curVal = curVal.getPercentOf(d);
				} else {
					// Total is zero. Depending on what the Field is, the manufacutrer value will also be zero,
					// so we can't use this method to split it. So if this is an Invoice Sell field, divide
					// evenly between the Manufacturer splits
					if(fld instanceof InvoiceSellAmount){
						double dNumMfgs = 0;
						TransactionSet tset = null;
						Manufacturer fldInvMFGs = new Manufacturer();
						
						if(oTransaction instanceof TransactionSet){
							tset = (TransactionSet) oTransaction;
						} else if (oTransaction instanceof TransactionSetRow){
							TransactionSetRow row = (TransactionSetRow) oTransaction;
							if(row != null){							
								tset = (TransactionSet)row.getTransactionSet();
							}
						}
						
						if(tset != null){
							// The count comes from the "; "-separated Manufacturer value of the
							// set. For example, "A; B; C" gives 3, and each manufacturer keeps a
							// third of the value.
							String strInvMfgs = (String)fldInvMFGs.getValue(context, tset);
							if(strInvMfgs!= null){
								if(strInvMfgs.contains("; ")){
									String[] arrValues = strInvMfgs.split("; ");					
									if(arrValues != null ){
										dNumMfgs = arrValues.length;
									}							
								}
								// There is one manufacturer here, use it
								if(dNumMfgs == 0){
									dNumMfgs = 1;
								}
								
								double d = 1/dNumMfgs;
								curVal = curVal.getPercentOf(d);
								
							}
						
						}
						
					}
					else {
						// We're not dealing with split percentages for a 0 total, so set the value to 0
						BigDecimal bd = BigDecimal.ZERO;
						curVal = new Currency(bd);
					}
				}
			}
			return curVal;
		} else if (fld instanceof PercentageField) // harder - how to sum
		{
			String strMfgID = null;

			if (oValue instanceof PercentTotaller) {
				strMfgID = (String)this.getValue();
			}
			return oValue;
		} 
		throw new UnsupportedOperationException(
				"Requested value to split not supported");
	}

	/**
	 * Sums the field over the whole set, or over the single row. A row value that is not a
	 * Currency adds nothing.
	 */
	public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception {
		
		Currency curTotalVal = new Currency();
		if (oTransaction instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet)oTransaction;
			
			curTotalVal.add((Currency)fld.getValue(context,	tset));
												
		} else if (oTransaction instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow)oTransaction;
			if(row != null){
				Object oVal = fld.getValue(context,	row);
				if(oVal != null && oVal instanceof Currency){
					curTotalVal.add((Currency)oVal);
				}
				
			}
		}
		
		return curTotalVal;
	}
	
	/**
	 * Sums the field only over rows whose manufacturer ID equals the given one, either across the
	 * set or for the single row.
	 */
	public Currency getMFGValue(UserContext context, IField fld, String strManufacturerID, Object oTransaction) throws Exception {
		
		Currency curMfgValue = new Currency();
		if (oTransaction instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet)oTransaction;
			for(ITransactionSetRow row: tset.getRows()){
				if (row != null){
					String strInvoiceRowMFGID = ManufacturerUtil.getMFGID(context, row); 
					if (NString.equals(strManufacturerID, strInvoiceRowMFGID)) {
						Object oVal = fld.getValue(context,	row);
						if(oVal != null && oVal instanceof Currency){
							curMfgValue.add((Currency)oVal);
						}
					}
				}
			}
		} else if (oTransaction instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow)oTransaction;
			if (row != null){
				String strInvoiceRowMFGID = ManufacturerUtil.getMFGID(context, row);
				if (	StringExtras.isEqualNULL(strInvoiceRowMFGID, strManufacturerID)) {
					Object oVal = fld.getValue(context,	row);
					if(oVal != null && oVal instanceof Currency){
						curMfgValue.add((Currency)oVal);
					}					
				}
			}						
		}
		
		return curMfgValue;
		
	}
}
