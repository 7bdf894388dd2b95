/*
 * Supplies a text report column listing a project's prior and alternate names. The quote of the
 * source transaction set leads to its parent project through its parent DB ID and parent ID, and
 * the project builds the alias list over any connection from the user context.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECT;

public class AliasName extends TextField
{
	public String getName()
	{
		return "AliasName";
	}

	public String getDisplayName()
	{
		return "Alias";
	}

	public String getDescription()
	{
		return "Prior and Alternate Names for a Project";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Stays null when no transaction set or quote is found, while a missing project gives an
		// empty string, so the two cases stay apart.
		String str = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);

		if (tset != null && tset.getQuote() != null)
		{
			_CHSC_QUOTE quote = tset.getQuote();

            CHSC_PROJECT proj = CHSC_PROJECT.getProject(context,
                                                        quote.getParentDBID(),
                                                        quote.getParentID());

            if (proj != null)
            {
                str = proj.getAliasList(context.getAnyConnection());
            }
            else
            {
                str = "";
            }
		}

		return str;
	}
}
