/*
 * Lists each linked problem on a transaction set's referenced PO with its resolution. The line
 * shows the formatted resolved date in parentheses when the problem is resolved, and
 * "(Unresolved)" otherwise.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_PROBLEM;
import istad.print.Styles;

import java.util.Date;

import norian.util.NString;

public class ProblemResolvedDate extends TextField {
	public String getName() {
		return "ProblemResolvedDate";
	}
	
	public String getDisplayName(){
		return "Problem Resolved Date";
	}

	public String getColumnName() {
		return "Resolved Date";
	}

	public String getDescription() {
		return "The date the problem was resolved.";
	}

	public int getDefaultWidth() {
		return 120;
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		String result = null;
		if (oSource instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oSource;
			if (tset.getReferencedPO() != null) {
				CHSC_PO_PROBLEM[] problems = CHSC_PO_PROBLEM.getPOProblems(context.getAnyConnection(), tset.getReferencedPO());
				for (CHSC_PO_PROBLEM problem : problems) {
					// As in the other problem fields, null means the PO has no problems, and ""
					// means it has problems but none are linked.
					if (result == null) {
						result = "";
					}

					if (!NString.blank(problem.getLink())) {
						Date date = problem.getResolvedDate();
						String title = problem.getDescription();
						
						// Resolution is tested against "Y" here, whereas ProblemDetail compares
						// "y" ignoring case. Only the resolved branch reads the resolved date.
						if (NString.equals(problem.getResolved(), "Y")) {
							result = result + "-  " + title + " (";
							result = result + Styles.getInstance().DFormat( date);
							result = result + ") \n";
						} else {
							result = result + "-  " + title + " (";
							result = result + "Unresolved";
							result = result + ") \n";
						}
					}
				}
			}
		}

		return result;

	}

	public Object getExampleValue() {
		return "- ProblemTitle  - Resolved";
	}
}
