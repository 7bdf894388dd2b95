/*
 * Lists the problems recorded on a transaction set's referenced PO as multi-line text, one line
 * per problem that has a non-blank link, showing its description and whether it is resolved.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_PROBLEM;

import norian.util.NString;

public class Problem
	extends TextField
	{
    public String getName()
      	{
          return ("Problem");
        }
    public String getColumnName()
    	{
    	  return "Problem";
    	}
	public String getDescription()
    	{
    	  return "Problems from PO; includes Title and Resolution status.";
    	}
	public int getDefaultWidth()
    	{
    	  return(120);
    	}
	public int getDefaultJustification()
		{
	  	  return(0);
		}

	/**
	 * Returns null when there is no set, no PO or no problems, and an empty string when problems
	 * exist but none has a link.
	 */
	public Object getValue(UserContext context,Object oSource)
		throws Exception
		{
			String title;
			String status;
			String str = null;
			if(oSource instanceof ITransactionSet)
			{
			  ITransactionSet tset = (ITransactionSet)oSource;
			  if(tset.getReferencedPO() != null)
				{
				  CHSC_PO_PROBLEM[] problems = CHSC_PO_PROBLEM.getPOProblems(context.getAnyConnection(), tset.getReferencedPO());
  				  for(CHSC_PO_PROBLEM prob : problems)
				  {
  				    if(str == null){str = "";}
				    if(!NString.blank(prob.getLink()))
				    {
  					  status = prob.getResolved();
					  title = prob.getDescription();
					  // A resolved flag of "y" in either case appends "- Resolved"; each line ends
					  // with a space and a newline.
					  if(status.equalsIgnoreCase("y"))
					  {
						status = "- Resolved  ";
					  }
					  else
					  {
					    status = "  ";
					  }
					  str += "-  " + title + "  ";
					  str += status;
					  str += " \n";
				    }
				  }
				}
			}

			return str;

		}
	public Object getExampleValue()
	{
	  return "- ProblemTitle  - Resolved";
	}

	}
