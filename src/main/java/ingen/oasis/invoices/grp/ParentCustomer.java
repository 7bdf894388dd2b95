package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Customer Parent or Headquarters.
 * If the customer has no parent then the customer is considered
 * the parent of itself.
 */
public class ParentCustomer extends TextField
{
	
	public ParentCustomer()
	{
	}
	
	public String getName()
	{
		return "ParentCustomer";
	}

	public String getDisplayName()
	{
		return "Parent Customer";
	}
	
	public String getColumnName()
	{
		return "Parent Customer";
	}
	
	public String getDescription()
	{
		return "Customer Parent or Headquarters";
	}
	
	@Override
	public int getDefaultWidth()
	{
		return 90;
	}
	
	/**
	 * Get the field value from the transaction set or row.
	 * Returns the identifier of the top parent of the distributor.
	 */
	public Object getValue(UserContext context,Object oSource) throws Exception
	{
		String str = null;
		CHSC_DISTRIBUTORS dist = null;
		if(oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet ) oSource;
			// The distributor on the header wins; the invoice's distributor ID is only used when
			// the header has none.
			dist = tset.getDistributor();
	        // if distributor is not on the header, check for distributor ID on the invoice.
			if (dist == null && tset.getReferencedInvoice() != null)
			{
				String strDistID = tset.getReferencedInvoice().getDistributorID();
				// Blank IDs are not looked up, leaving the value null.
				if (!StringExtras.isBlankNULL(strDistID))
				{
					dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,strDistID);
				}
			}
			if(dist != null) {
				str = getParent(context , dist);
			}
		}
		else if(oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow )oSource;
			TransactionSet tset = (TransactionSet )row.getTransactionSet();
			dist = tset.getDistributor();
	        // if distributor is not on the header, check for distributor ID on the invoice.
			if (dist == null && tset.getReferencedInvoice() != null)
			{
				String strDistID = tset.getReferencedInvoice().getDistributorID();
				if (!StringExtras.isBlankNULL(strDistID))
				{
					dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,strDistID);
				}
			}
			if(dist != null) {
				str = getParent(context , dist);
			}
		}
		return str;
	}

	/**
	 * Walks up parent links until a distributor has no parent company, names itself or an already
	 * visited distributor as parent, or its parent cannot be found, and returns that distributor's
	 * ID. For A with parent B and B with parent C, where C has no parent, this returns C. Returns
	 * null only when dist is null.
	 */
	public String getParent(UserContext context ,CHSC_DISTRIBUTORS dist) throws SQLException
	{
		String strParentID = null;
		Set<String> visited = new HashSet<String>();
		while(dist != null && !StringExtras.isBlankNULL(dist.getParentCompany())) {
			visited.add(dist.getDistributorID());
			//get the parent company
			CHSC_DISTRIBUTORS parentDist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,dist.getParentCompany());
			if(parentDist != null) {
				if(!StringExtras.isEqualNULL(parentDist.getDistributorID() , dist.getDistributorID())
						&& !visited.contains(parentDist.getDistributorID())) {
					//step to the parent
					dist = parentDist;
				}
				else {
					//we are the parent
					break;
				}
			}
			else {
				//cant find parent company
				//we are the parent
				break;
			}
		}
		if(dist != null ) {
			strParentID = dist.getDistributorID();
		}
		return strParentID;
	}

	/**
	 * Format the value when used in a filter.
	 * We assume the value is an identifier  and look up the distributor name.
	 */
	public String formatValue(UserContext context,Object oValue) throws Exception
	{
		// Null and non-text values are not treated as distributor IDs and fall back to short
		// formatting.
		if(oValue == null || !(oValue instanceof String )){
			return formatShortValue(context , oValue);
		}

		//look up the name of the customer to display in the filter
		String str = null;
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,(String )oValue);
		if(dist != null) {
			str = dist.getDistributorName();
			// The display falls back from the name to the display ID, and then to the raw ID when
			// the distributor is missing.
			if(StringExtras.isBlankNULL(str)) {
				str = dist.getDisplayID();
			}
		}
		if(StringExtras.isBlankNULL(str)) {
			str = (String )oValue;
		}
		return str;
	}


	public Object getExampleValue()
	{
		return "Parent Customer";
	}

}
