/*
 * Report text column that shows the notes of the invoice referenced by a transaction set. A row is
 * first lifted to its owning set, so every row of one set shows the same notes. Sources of any
 * other type, and sets with no referenced invoice, yield null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

public class Notes
	extends TextField 
{

	@Override
	public String getName() 
	{
		return "Notes";
	}
	
	@Override
	public String getDisplayName()
	{
		return "Notes";
	}
	
	/**
	 * Default column name
	 */
	@Override
	public String getColumnName()
	{
		return "Notes";
	}
	
	@Override
	public String getDescription() 
	{
		return "Notes from invoice";
	}	
	
	@Override
	public int getDefaultWidth( )
	{
		return 90;
	}

	
	/**
	 * Returns null unless the source is a TransactionSet, or a TransactionSetRow whose set
	 * references an invoice. The row's set is cast to the concrete TransactionSet, so a row owned
	 * by any other set type throws ClassCastException.
	 */
	public Object getValue( UserContext context, Object oSource )throws Exception
	{
		String notes = null;
		
		if ( oSource instanceof TransactionSet )
		{
			TransactionSet tset = (TransactionSet) oSource;
			
			CHSC_INVOICE invoice = tset.getReferencedInvoice( );
			if ( invoice != null )
			{
				notes = invoice.getNotes();
			}
		}
		else if ( oSource instanceof TransactionSetRow )
		{
			TransactionSetRow row = (TransactionSetRow) oSource;
			TransactionSet tset = (TransactionSet) row.getTransactionSet();

			CHSC_INVOICE invoice = tset.getReferencedInvoice( );
			if ( invoice != null )
			{
				notes = invoice.getNotes();
			}
		}
		
		return notes;
	}
	
	@Override
	public boolean isTotalable( )
	{
		return false;
	}

	
	public Object getExampleValue( )
	{
		return "Invoice notes go here";
	}

}
