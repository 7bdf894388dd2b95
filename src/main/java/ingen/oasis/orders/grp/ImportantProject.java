package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.util.HashMap;

import norian.sql.Quote;
import norian.sql.SQL;

/**
 * A field that displays ImportantProject yes or no.
 */
public class ImportantProject extends TextField
{
	/**
	 * Static cache shared by every instance, keyed by parent quote. It holds the looked-up flag or
	 * "N".
	 */
	static HashMap<String,String>	hm = new HashMap<String,String>();
	/**
	 * Starting at 0 makes the first lookup clear the cache and open the first one-hour window.
	 */
	static long nTimeStart = 0;
	static final long AUTO_CLEAR_ONTIME = 1000 * 60 * 60; // one hour

	public ImportantProject()
	{
	}

	public String getName() //returns name of field and class
	{
		return "ImportantProject";
	}

	public String getDescription()//returns description
	{
		return "Important Project";
	}

	public Object getValue(UserContext context, Object o)
		throws Exception
	{
		String	strImportant = "N";

		// Only rows are evaluated. Any other input gives "N".
		if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			ITransactionSet tset = row.getTransactionSet();

			// parent type 1: the order was created from a quote
			if ((tset.getReferencedPO() != null) && (tset.getReferencedPO().getParentType() == 1))
			{
				CHSC_PO		po = tset.getReferencedPO();

				//cache key for the parent quote
				String strKey = "PO:" + po.getParentDBID() + ":" + po.getParentID();

				//if an hour is reached then memory MUST be freed to update changes
				long nTimeNow = System.currentTimeMillis();
				if (nTimeNow - nTimeStart > AUTO_CLEAR_ONTIME)
				{
					hm.clear();
					nTimeStart = nTimeNow;
				}

				// Cached "N" results are reused too, so a quote with no project is not queried
				// again until the next hourly clear.
				String strHM = hm.get(strKey);

				if (strHM != null)
					strImportant = strHM;
				else
				{

					Quote q = Quote.getInstance(context.getAnyConnection());
					// Joins the parent quote to its project bid package through the quote's
					// ParentDBID, ParentID and ParentSubID.
					strImportant = SQL.getString(context.getAnyConnection(),
							"SELECT p.ImportantProject\n" +
							"FROM CHSC_QUOTE q, CHSC_PROJECTBIDPACKAGE p\n" +
							"WHERE q.ParentDBID = p.DBID\n" +
							"AND q.ParentID = p.ProjectID\n" +
							"AND q.ParentSubID = p.PackageID\n" +
							"AND q.DBID = " + q.quote(po.getParentDBID()) +
							"AND q.QuoteID = " + po.getParentID());

					// A null result is stored and returned as "N".
					if (strImportant == null)
						strImportant = "N";
					hm.put(strKey, strImportant);
				}
			}
		}

        return(strImportant);
	}

	public Object getExampleValue()
	{
		return("Y");
	}

	public boolean isTotalable()
	{
		return(false);
	}
}
