/*
 * Lists the problems on a transaction set's referenced PO. Each problem with a non-blank link adds
 * one line made of its description and its formatted create date.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_PROBLEM;
import istad.print.Styles;

import java.util.Date;

import norian.util.NString;

public class ProblemInitiatedDate extends TextField {
	public String getName() {
		return "ProblemInitiatedDate";
	}
	
	public String getDisplayName(){
		return "Problem Start Date";
	}

	public String getColumnName() {
		return "Prob Date";
	}

	public String getDescription() {
		return "The date the problem was entered.";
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
					// result becomes "" once any problem exists, so null means no problems were
					// found and "" means none of them were linked.
					if (result == null) {
						result = "";
					}

					if (!NString.blank(problem.getLink())) {
						Date date = problem.getCreateDate();

						String title = problem.getDescription();

						// Each line has the form "-  <description>  <create date> \n".
						result = result + "-  " + title + "  ";
						result = result + Styles.getInstance().DFormat(date);

						result = result + " \n";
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
