package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_PROBLEM;
import istad.print.Styles;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Date;

/**
 * Report text field that lists the creation dates of the problems on the transaction set's
 * referenced PO. It can also split a report into one group per date.
 */
public class ProblemDate extends TextField {

	public String getName() {
		return "ProblemDate";
	}
	
	public String getDisplayName(){
		return "Problem Date";
	}

	public String getColumnName() {
		return "Problem Date";
	}

	public String getDescription() {
		return "The date the problem was created. Format: Aug 9, 2018";
	}

	public int getDefaultWidth() {
		return 120;
	}

	/**
	 * Returns null unless the source is an ITransactionSet whose referenced PO has at least one
	 * problem. Dates are compared after formatting, so problems created on the same day show once,
	 * in the order the problems come back.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		String result = null;
		if (oSource instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oSource;
			ArrayList<String> alProblemDates = new ArrayList<String>();
			if (tset.getReferencedPO() != null) {
				CHSC_PO_PROBLEM[] problems = CHSC_PO_PROBLEM.getPOProblems(context.getAnyConnection(), tset.getReferencedPO());

				if (problems != null) {
					for (CHSC_PO_PROBLEM problem : problems) {
						Date date = problem.getCreateDate();
						String problemDate = Styles.getInstance().DFormat(date);
						// Each distinct date is listed once, separated by "; "
						if (!alProblemDates.contains(problemDate)) {
							if (result == null) {
								result = "";
							} else if (!StringExtras.isBlankNULL(result)) {
								result = result + "; ";
							}
							result = result + problemDate;

							alProblemDates.add(problemDate);
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Inside a date split, the cell shows only that split's own date instead of the joined list.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		if (split instanceof ProblemDateValueSplit) {
			return split.getValue();
		}
		return oValue;
	}
	
	/**
	 * A set or a row gets one split per distinct formatted date. Problems with a null create date
	 * never produce a split.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		
		// If the issue is the entire ITransactionSet.
		if (oTransaction instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oTransaction;
			ArrayList<String> alProblemDates = new ArrayList<String>();
			if (tset.getReferencedPO() != null) {
				CHSC_PO_PROBLEM[] problems = CHSC_PO_PROBLEM.getPOProblems(context.getAnyConnection(), tset.getReferencedPO());

				for (CHSC_PO_PROBLEM problem : problems) {
					Date problemDate = problem.getCreateDate();
					if (problemDate!=null && problemDate instanceof Date) {
						//create new field value split for each problem date
						String strProblemDate = Styles.getInstance().DFormat(problemDate);

						if (!alProblemDates.contains(strProblemDate)) {
							//add the new split value
							ProblemDateValueSplit ProblemDateSplit = new ProblemDateValueSplit(this, strProblemDate);
							alISplits.add(ProblemDateSplit);
	
							alProblemDates.add(strProblemDate);
						}
					}
				}
			}
		} // else if the issue is an ITransactionSetRow 
		else if (oTransaction instanceof ITransactionSetRow) {
			ITransactionSet tset = ((ITransactionSetRow) oTransaction).getTransactionSet();
			CHSC_PO_PROBLEM[] problems = CHSC_PO_PROBLEM.getPOProblems(context.getAnyConnection(), tset.getReferencedPO());
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			ArrayList<String> alProblemDates = new ArrayList<String>();
			for (CHSC_PO_PROBLEM problem : problems) {
				Date problemDate = problem.getCreateDate();
				if (problemDate!=null && problemDate instanceof Date){
					//create new field value split for each problem date
					String strProblemDate = Styles.getInstance().DFormat(problemDate);
	
					if (!alProblemDates.contains(strProblemDate)) {
						//add the new split value
						ProblemDateValueSplit ProblemDateSplit = new ProblemDateValueSplit(this, strProblemDate);
						alISplits.add(ProblemDateSplit);

						alProblemDates.add(strProblemDate);
					}
				}
			}
		}
		
		// When there are no splits, an empty array is returned, never null.
		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for (ISplit split : alISplits) {
			arrISplits[nIndex] = split;
			++nIndex;
		}
		
		return arrISplits;
	}
	
	public boolean canSplit() {
		return true;
	}

	// If you implement this and make it return true, then your field does the calculating as to how much
	// an item should contribute to a total
	public boolean evaluatesSplit() {
		return false;
	}
	
	public Object getExampleValue() {
		return "Apr 18, 2018";
	}
	
	
}
