/*
 * Builds a text column listing the distinct representative IDs assigned to a transaction set's
 * referenced PO. The IDs appear in the order getRepresentatives returns them, separated by "; ".
 * Rows and other sources give null, as does a set with no PO or no non-blank IDs.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;

import istad.chs.UserContext;
import istad.util.StringExtras;

import java.util.ArrayList;

public class TerritorySplits extends TextField
{

	public TerritorySplits()
	{
        
	}

    @Override
    public String getName() {
        return "TerritorySplits";
    }

	public String getColumnName() {
		return "Trty Splits";
	}

	public String getDescription() {
		return "List of territories";
	}

	public int getDefaultWidth() {
		return 110;
	}

	public Object getValue( UserContext context, Object o ) throws Exception
	{
		String str = null;
		if( o instanceof ITransactionSet )
		{
			ITransactionSet tset = (ITransactionSet)o;
			// Records IDs already written so repeats are skipped. For IDs A, B, blank, A the
			// result is "A; B".
			ArrayList<String> alSplits = new ArrayList<String>();
			if( tset.getReferencedPO() != null )
			{
				ArrayList<IAssignedRepresentative> v = tset.getRepresentatives( tset.getReferencedPO() );
				for( int nIndex=0; nIndex < v.size(); ++nIndex )
				{
					IAssignedRepresentative rep = v.get( nIndex );
					String strRepID = rep.getRepresentativeID();
					if( !StringExtras.isBlankNULL( strRepID ) )
					{
						if( !alSplits.contains( strRepID ) )
						{
							// str starts null, so the first ID begins a fresh string with no
							// leading separator; each later ID is preceded by "; ".
							if( str == null )
								str = "";
							else if( !StringExtras.isBlankNULL( str ) )
								str += "; ";
							str += strRepID;
							alSplits.add( strRepID );
						}
					}
				}
			}
		}
		return str;
	}

	public Object getExampleValue()
	{
		return "Other";
	}
}
