/*
 * Report column for the ID of an order's direct customer. getValue takes the ID from the
 * transaction set's distributor, and formatValue swaps it for that distributor's display ID. The
 * filter methods build a distributor multi-selector, read the selections back, match raw values by
 * distributor ID, and save or restore filter values as IDs.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.Debug;
import norian.util.NString;

public class CustomerID extends TextField {
	public String getName(){
		return"CustomerID";
	}
	public String getDisplayName(){
		return"Customer ID";
	}
	public String getColumnName(){
		return"Cust ID";
	}
	public String getDescription(){
		return"Direct Customer - ID";
	}
	public int getDefaultWidth(){
		return 90;
	}
	/**
	 * For a set with a referenced PO, a NullPointerException, as when the set has no distributor,
	 * falls back to the PO's distributor ID. For a row there is no fallback: the miss is logged
	 * and null is returned.
	 */
	public Object getValue(UserContext uc, Object oSource) throws Exception {
		String str = null;
		if (oSource instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet)oSource;
			if (tset.getReferencedPO() != null) {
				try {
					str = tset.getDistributor().getDistributorID();
				} catch (NullPointerException npe) {
					str = tset.getReferencedPO().getDistributorID();
				}
			}
		} else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			try {
				str = row.getTransactionSet().getDistributor().getDistributorID();
			} catch (NullPointerException npe) {
				Debug.getInstance().log("Distributor ID for row was null at Reports\\src\\ingen\\oasis\\orders\\grp\\CustomerID.java --> getValue()");
			}
		}
		return str;
	}
	/**
	 * Uses the distributor's display ID when the distributor is found and the display ID is not
	 * blank, and otherwise the raw ID. Values that are not strings go to formatShortValue.
	 */
	public String formatValue(UserContext uc, Object oSource) throws Exception {
		if(oSource != null && oSource instanceof String){
			String strID = (String) oSource;
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(uc,strID);
			String str = null;
			if(dist != null){
				str = dist.getDisplayID();
			}
			if(StringExtras.isBlankNULL(str))
				str = (String) oSource;
			return str;
		}
		return formatShortValue(uc, oSource);
	}
	public Object getExampleValue(){
		return"CA";
	}
	/**
	 * The selector sits in a FlowLayout panel, which sits inside a vertical box panel.
	 * getFilterList relies on this nesting, reading the first component of the first component.
	 * Workgroup filtering is turned off on the selector.
	 */
	public JPanel getFilterPanel(UserContext uc, ArrayList alVal) throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl,BoxLayout.Y_AXIS));
		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup(false);
		multiSpec.setFont(new Font("SansSerif",Font.BOLD,11));
		multiSpec.setCaption("Customer  ");
		pnlMS.add(multiSpec);
		if(alVal != null && !alVal.isEmpty()){
			for(int nIndex = 0;nIndex < alVal.size();nIndex++){
				if(alVal.get(nIndex) instanceof CHSC_DISTRIBUTORS){
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) alVal.get(nIndex);
					if(dist != null){
						multiSpec.addDistributor(dist.getDistributorID());
					}
				}
			}
		}
		pnl.add(pnlMS);
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return pnl;
	}
	public ArrayList getFilterList(UserContext uc, JPanel pnl) throws Exception {
		ArrayList<Object> al = new ArrayList<Object>();
		JPanel pnlMS = (JPanel) pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
		CHSC_DISTRIBUTORS dists[] = multiSpec.getDistributors();
		al.addAll(Arrays.asList(dists));
		return al;
	}
	/**
	 * Shows distributor names, e.g. CustomerID IN ('Acme', 'Beta'), and skips entries that are not
	 * distributors. An empty selection uses the superclass text.
	 */
	public String getVisualFilter(UserContext uc, JPanel pnl) throws Exception {
		ArrayList<Object> al = getFilterList(uc,pnl);
		if(al.isEmpty()){
			return super.getVisualFilter(uc, pnl);
		}
		String str = "";
		for(int nIndex = 0;nIndex < al.size();nIndex++){
			if(al.get(nIndex) instanceof CHSC_DISTRIBUTORS){
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
				String strEntry = dist.getDistributorName();
				if(!StringExtras.isBlankNULL(str))
					str += ", ";
				str += "'" + strEntry + "'";
			}
		}
		return getName() + " IN (" + str + ")";
	}
	/**
	 * Stops at the first match. Distributor entries compare by distributor ID and string entries
	 * by their text; a value that is not a String compares as "".
	 */
	public boolean isInFilter(UserContext uc, Object oValue, ArrayList alValues) {
		int nIndex = 0;
		boolean bMatchFound = false;
		String strFilterValue;
		String strValue = "";
		if (oValue instanceof String) {
			strValue = (String)oValue;
		}
		while(!bMatchFound && nIndex < alValues.size()){
			strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if(oFilterValue instanceof CHSC_DISTRIBUTORS){
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
				strFilterValue = dist.getDistributorID();
			}else if(oFilterValue instanceof String){
				strFilterValue = String.valueOf(oFilterValue);
			}
			bMatchFound = NString.equals(strFilterValue,strValue);
			nIndex++;
		}
		return bMatchFound;
	}
	/**
	 * Keeps the raw string when no distributor matches, so the saved ID still filters by its text.
	 */
	public Object getSavedFilterValue(UserContext uc, String strVal)
			throws Exception{
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(uc, strVal);
		if(dist == null){
			return strVal;
		}else{
			return dist;
		}
	}
	/**
	 * Inverse of getSavedFilterValue: a distributor is saved as its ID, any other value as its
	 * string form, and null as "".
	 */
	public String setSavedFilterValue(UserContext uc, Object oVal) throws Exception {
		if(oVal instanceof CHSC_DISTRIBUTORS){
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
			return dist.getDistributorID();
		}else{
			if(oVal != null){
				return String.valueOf(oVal);
			}else{
				return "";
			}
		}
	}
	public boolean evaluatesFilter(){return true;}
}
