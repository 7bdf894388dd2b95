package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.DateField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.print.Styles;

import java.text.SimpleDateFormat;
import java.util.Date;

import norian.util.NString;

/**
	Report field for CHSC Invoice CreateDate, coercing to DateField for proper behavior
 */
public class CreateDate extends DateField
{

	public String getName() {
		return "CreateDate";
	}

	public String getDisplayName() {
		return "Create Date";
	}
	
	public String getColumnName()
	{
		return "Create Date";
	}

	public String getDescription() {
		return "Date invoice was created";
	}
	
	/**
	 * Create date of the referenced invoice, taken from a set or from a row's set. Null when there
	 * is no referenced invoice or the source is neither type.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		Date date = null;
		if (oSource instanceof TransactionSet){
			TransactionSet tset = (TransactionSet)oSource;		
			if (tset.getReferencedInvoice() != null){
				date = tset.getReferencedInvoice().getCreateDate();
			}
		} else if (oSource instanceof TransactionSetRow){
			TransactionSetRow row = (TransactionSetRow)oSource;		
			TransactionSet tset = (TransactionSet)row.getTransactionSet();
			if (tset.getReferencedInvoice() != null){
				date = tset.getReferencedInvoice().getCreateDate();
			}
		}
		return date;
    }
	/**
	 * Re-parses the displayed date and rewrites it as yyyy-MM-dd, so 1 April 2012 sorts as
	 * "2012-04-01". Text that does not parse is returned as displayed, and a blank date stays
	 * blank.
	 */
	public String formatSortValue(UserContext context, Object oValue) throws Exception
	{
		//we want our sort value to be yyyy-mm-dd so it sorts as a string
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = formatValue(context, oValue);
		if (!NString.blank(strDate)){
			//get date object
	     	Date date = Styles.getInstance().DParse(strDate);
			if (date != null && date instanceof Date){
				//change generic 'date' to sort value
				strDate = dateFormat.format(date);
			}
		}	
		return strDate;
	}

	
	public Object getExampleValue() { return "Apr 01, 2012"; }	
}
