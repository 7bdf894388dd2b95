/*
 * Report text field that shows each transaction row's part number. A TransactionSet or any other
 * source yields null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;

public class PartNumber extends TextField
{
	public String getName() {
		return "PartNumber";
	}

	public String getDisplayName() {
		return "Part Number";
	}


	public String getColumnName() {
		return ("PartNumber");
	}


	public String getDescription() {
		return "PartNumber or Catalog Number";
	}


	@Override
	public int getDefaultWidth() {
		return 20;
	}

	/**
	 * Only a TransactionSetRow carries a part number. The TransactionSet branch is empty, so
	 * set-level rows show no value.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception{
        String result = null;
        if (oSource instanceof TransactionSet) {

        } else if (oSource instanceof TransactionSetRow){
            TransactionSetRow row = (TransactionSetRow) oSource;
            result = row.getPartNumber();
        }

        return (result);
    }


	public Object getExampleValue()
	{
		return "72201";
	}
}
