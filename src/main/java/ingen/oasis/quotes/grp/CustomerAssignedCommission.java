/*
 * Reports the commission for a customer assignment as a totalable Currency. getValue handles the
 * two split kinds, customer and customer-customer, and reads the commission from the matching
 * object's totals. It gives null when the quoting customer has a positive lot price, and it also
 * gives null for transaction sets, rows and any other source. getQuoteCommission is a separate
 * row-level calculation built from CustomerAssignedPrice and OBase; getValue does not call it.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;

public class CustomerAssignedCommission extends CurrencyField
{
	public String getName()
	{
		return( "CustomerAssignedCommission" );
	}

	public String getDisplayName()
	{
		return( "Customer Assigned Commission" );
	}

	public String getColumnName()
	{
		return( "Cust Comm" );
	}

	public String getDescription()
	{
		return( "Based on customer assignment:  Commission for the sell price" );
	}

	public Object getValue( UserContext context, Object oSource ) throws Exception
	{
		BigDecimal bd = null;
		if ( oSource instanceof IQuoteTransactionSet )
		{
		}
		else if ( oSource instanceof QuoteCustomerSplit )
		{
			QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) oSource;

			IQuoteCustomer qc = qcSplit.getQuoteCustomer();
			if ( qc != null )
			{
				BigDecimal bdLot = qc.getLotPrice();
				// Only a strictly positive lot price suppresses the commission; a null, zero or
				// negative lot price falls through to the totals.
				if ( bdLot != null && BDMath.isPositive( bdLot ) )
				{
					bd = null;
				}
				else
				{
					bd = qc.getTotals(false).getTotalCommission();
				}
			}
		}
		else if ( oSource instanceof QuoteCustomerCustomerSplit )
		{
			QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit) oSource;

			IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();
			if ( qcc != null )
			{
				// The lot price is taken from the quoting customer above this customer-customer,
				// but the commission comes from the customer-customer's own totals.
				IQuoteCustomer qc = qcc.getQuotingCustomer();
				if ( qc != null )
				{
					BigDecimal bdLot = qc.getLotPrice();
					if ( bdLot != null && BDMath.isPositive( bdLot ) )
					{
						bd = null;
					}
					else
					{
						bd = qcc.getTotals(false).getTotalCommission();
					}
				}
			}
		}
		else if ( oSource instanceof IQuoteTransactionSetRow )
		{
		}
		// bd is still null in every case not handled above, and it is wrapped in a Currency either
		// way.
		return( new Currency( bd ) );
	}

	/**
	 * Works in the default currency. When the base is positive and the sell price exceeds it, the
	 * commission is on the base at the row's base commission rate; otherwise it is on the sell
	 * price at the line's distributor commission, or a rate of zero when the row has no quote
	 * line. For example, a sell of 120 over a base of 100 uses 100 and the base rate, while a sell
	 * of 80, or a base of 0, uses the sell price. It returns null when there is no sell price.
	 */
	public BigDecimal getQuoteCommission( UserContext context, IQuoteTransactionSetRow row )
		throws Exception
	{
		BigDecimal bdComm = null;
		BigDecimal bdCommRate = BigDecimal.ZERO;
		CustomerAssignedPrice sell = new CustomerAssignedPrice();
		Currency curSell = (Currency) sell.getValue( context, row );
		BigDecimal bdSell = curSell.get( Currency.getDefaultCurrency() );
		if ( bdSell != null )
		{
			OBase oBase = new OBase();
			Currency curBase = (Currency) oBase.getValue( context, row );
			BigDecimal bdBase = curBase.get( Currency.getDefaultCurrency() );
			BigDecimal bdCommAmt;
			if ( BDMath.isPositive( bdBase ) && !BDMath.lessThanEqual( bdSell, bdBase ) )
			{
				bdCommAmt = bdBase;
				bdCommRate = row.getOBaseCommissionRate();
			}
			else
			{
				bdCommAmt = bdSell;
				if ( row.getQuoteLine() != null )
					bdCommRate = row.getQuoteLine().getDistributorCommission();
			}
			// The rate is multiplied by Constants.bdP100 before it is applied to the amount, so
			// the result depends on that constant's scaling.
			BigDecimal bdCommissionPerc = BDMath.multiply( bdCommRate, Constants.bdP100 );
			bdComm = BDMath.multiply( bdCommAmt, bdCommissionPerc );
		}
		return( bdComm );
	}

	public boolean isTotalable()
	{
		return( true );
	}

	public Object getExampleValue() {
		return (new Currency(new BigDecimal(10)));
	}
}
