/*
 * Lists the sales account IDs found on the PO splits of the invoices behind a payment or payment
 * link. getValue and getSplits build a "; "-separated list, skipping splits with a blank account,
 * a null commission percent, or an ID already seen. getSplitList turns the same PO splits into one
 * SalesAccountValueSplit per account so rows can be broken out by account, and getSplitValue reads
 * each account back. The filter methods turn chosen accounts into an IN condition, and merge
 * unions two lists.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.swing.MultiSelectorAccount;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class SalesAccount extends TextField{
 	public SalesAccount(){
		super();
	}

	public String getName(){
		return "SalesAccount";
	}
	public String getDisplayName(){
		return "Sales Account";
	}
	public String getColumnName(){
		return "Sales Acct";
	}
	public String getDescription(){
		return "Sales account on the invoice";
	}
	public int getDefaultWidth(){ return 80;}
	public Object getValue(UserContext context, Object oSource) throws Exception{
		String	strRetVal=null;
		if (oSource instanceof CHSC_PAYMENT){
			CHSC_PAYMENT	payment=(CHSC_PAYMENT)oSource;
			CHSC_INVOICE[] invoices=payment.getInvoices(context);
			// One ID list is shared across all of the payment's invoices, so an account appearing
			// on several POs is listed once.
			ArrayList<String>	alUniqueIDs=new ArrayList<String>();
			String	strSplits;
			if (invoices!=null){
				for (CHSC_INVOICE invoice : invoices){
					CHSC_PO	po=invoice.getPO(context);
					if (po!=null){
						strSplits=getSplits(po, alUniqueIDs);
						if (!NString.blank(strSplits)){
							// The first non-blank chunk starts the string and later ones are
							// prefixed with "; "; for example chunks "BOB" and then "JANE; AL"
							// give "BOB; JANE; AL". With no invoices or no qualifying splits the
							// result stays null.
							if (strRetVal==null){
								strRetVal="";
							} else 	if (!StringExtras.isBlankNULL(strRetVal)){
								strRetVal+="; ";
							}
							strRetVal+=strSplits;
						}
					}
				}
			}
		} else if (oSource instanceof CHSC_PAYMENTLINK){
			CHSC_PAYMENTLINK	pmtLink=(CHSC_PAYMENTLINK)oSource;
			// A link has a single invoice, so at most one PO is read and the dedupe list is local
			// to this call.
			CHSC_INVOICE	invoice=pmtLink.getInvoice(context);
			
			CHSC_PO	po=invoice.getPO(context);
			if (po!=null){
				ArrayList<String>	alUniqueIDs=new ArrayList<String>();
				String	strSplits=getSplits(po, alUniqueIDs);
				if (!NString.blank(strSplits)){
					if (strRetVal==null){
						strRetVal="";
					} else if (!StringExtras.isBlankNULL(strRetVal)){
						strRetVal+="; ";
					}
					strRetVal+=strSplits;
				}
			}
		}
		
		return strRetVal;
	}
	/**
	 * Returns the qualifying split account IDs of the PO that are not already in alUniqueIDs, or
	 * null if there are none. Each ID used is added to the caller's list, which is how getValue
	 * removes duplicates across invoices.
	 */
	public String getSplits(CHSC_PO po, ArrayList<String> alUniqueIDs) throws SQLException{
		String strRetVal=null;
		
		CHSC_POSPLIT[] splits=CHSC_POSPLIT.getAllForPO(po.getContext(), po);
		if (splits!=null){
			for (int nIndex=0;nIndex<splits.length;nIndex++){
				String	strID=splits[nIndex].getAccountID();
				if (strID!=null && strID.length()>0){
					// Only splits with a commission percentage are counted, which is the same rule
					// getSplitList uses, so listed values and split rows agree.
					if (splits[nIndex].getPercentOfCommission()!=null){
						if (!alUniqueIDs.contains(strID)){
							if (strRetVal==null){
								strRetVal="";
							} else if (!StringExtras.isBlankNULL(strRetVal)){
								strRetVal+="; ";
							} 
							strRetVal+=strID;
							alUniqueIDs.add(strID);
						}
					}
				}
			}
		}
		return strRetVal;		
	}
	
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception{
		// A per-account split carries its CHSC_POSPLIT, whose account ID becomes the row value.
		// The placeholder split with no account shows "None Selected", and other split kinds leave
		// the value unchanged.
		if (split instanceof SalesAccountValueSplit){
			CHSC_POSPLIT	account=(CHSC_POSPLIT)split.getValue();
			if (account!=null){
				return account.getAccountID();
			} else{
				return "None Selected";
			}
		} else{
			return oValue;
		}
	}
	
	/**
	 * Builds one split per distinct qualifying account across the transaction's invoices that
	 * match the parent split's group, or across all of them when there is no parent. If no account
	 * qualifies, a single placeholder split with a null account is returned, so the transaction
	 * still yields one row.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception{
		ArrayList<ISplit>	alISplits=new ArrayList<ISplit>();
			
	// First try to get the sales accounts from the invoice that are tied to the payment through the transaction	(invoice link)	
		CHSC_PO	po=null;
		ArrayList<String>	alUniqueIDs=new ArrayList<String>();
		if (oTransaction instanceof  CHSC_PAYMENT){
			CHSC_PAYMENT	payment=(CHSC_PAYMENT)oTransaction;
			CHSC_INVOICE[] invoices=payment.getInvoices(context);
			for (CHSC_INVOICE invoice : invoices){
				// Checking the parent split restricts nested splits to the invoices inside the
				// parent's group.
				if (parentSplit==null || parentSplit.hasGroupMatch(context, oTransaction, invoice)){
					po=invoice.getPO(context);
					if (po!=null){
						CHSC_POSPLIT[] splits=CHSC_POSPLIT.getAllForPO(context, po);
						for (int nIndex=0;nIndex<splits.length;nIndex++){
							String	strID=splits[nIndex].getAccountID();
							if (strID!=null && strID.length()>0){
								if (splits[nIndex].getPercentOfCommission()!=null){
									if (!alUniqueIDs.contains(strID)){
										SalesAccountValueSplit	split=new SalesAccountValueSplit(this, splits[nIndex], parentSplit);
										alISplits.add(split);
										alUniqueIDs.add(strID);
									}
								}
							}
						}						
					}
				}
			}
		}
		
		if (oTransaction instanceof CHSC_PAYMENTLINK){
			CHSC_PAYMENTLINK	pmtLink=(CHSC_PAYMENTLINK)oTransaction;
			CHSC_INVOICE	invoice=pmtLink.getInvoice(context);
			if (parentSplit==null || parentSplit.hasGroupMatch(context, oTransaction, invoice)){
				po=invoice.getPO(context);
				if (po!=null){
					CHSC_POSPLIT[] splits=CHSC_POSPLIT.getAllForPO(context, po);
					for (int nIndex=0;nIndex<splits.length;nIndex++){
						String	strID=splits[nIndex].getAccountID();
						if (strID!=null && strID.length()>0){
							if (splits[nIndex].getPercentOfCommission()!=null){
								if (!alUniqueIDs.contains(strID)){
									SalesAccountValueSplit	split=new SalesAccountValueSplit(this, splits[nIndex], parentSplit);
									alISplits.add(split);
									alUniqueIDs.add(strID);
								}
							}
						}
					}						
				}
			}
		}
		
		// This placeholder case is the one getSplitValue reports as "None Selected".
		if (alISplits.isEmpty()){
			SalesAccountValueSplit	split=new SalesAccountValueSplit(this, null, parentSplit);
			alISplits.add(split);
		}
		
	// Now build out the split return array
		ISplit[]	arrISplits=new ISplit[alISplits.size()];
		// Copies keep insertion order, so splits appear in the order their accounts were first
		// met.
		int	nIndex=0;
		for (ISplit split : alISplits){
			arrISplits[nIndex]=split;
			nIndex++;
		}
		return arrISplits;
	}

	public Object getExampleValue(){ return "BOB 60%; JANE 40%";}

	/**
	 * Pre-selects each account ID in al. The selector is added as the panel's only component, and
	 * getFilterList relies on that by reading component 0.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception{
		JPanel	pnl=new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiSelectorAccount	multiSales=new MultiSelectorAccount();
		multiSales.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSales.setCaption("Sales Account ");
		if (al!=null && !al.isEmpty()){
			for (int nIndex=0;nIndex<al.size();nIndex++){
				multiSales.addAccount((String)al.get(nIndex));
			}
		}
		pnl.add(multiSales);
		return pnl;
	}
	/**
	 * Each chosen account is converted by formatSortValue before being collected, and an empty
	 * selection gives an empty list.
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception{
		ArrayList<Object>	al=new ArrayList<Object>();
		MultiSelectorAccount	multiSales=(MultiSelectorAccount)pnl.getComponents()[0];
		CHSC_ACCOUNT[]	accounts=multiSales.getAccounts();
		for (int nIndex=0;nIndex<accounts.length;nIndex++){
			CHSC_ACCOUNT	account=accounts[nIndex];
			al.add(formatSortValue(context,account));
		}
		return al;
	}
	/**
	 * With no accounts chosen, the inherited filter is used. Otherwise, if the formatted values
	 * are BOB and JANE, the result is SalesAccount IN ('BOB', 'JANE').
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception{
		ArrayList<Object>	al=getFilterList(context, pnl);
		if (al.isEmpty()){
			return super.getVisualFilter(context, pnl);
		} else{
			String	str="";
			for (int nIndex=0;nIndex<al.size();nIndex++){
				if (!StringExtras.isBlankNULL(str)){
					str+=", ";
				}
				// Catch the invoices with multiple sales accounts using IN instead of =sales account
				str+="'"+al.get(nIndex)+"'";
			}
			return getName()+" IN ("+str+")";
		}
	}
	
	public boolean evaluatesSplit(){ return true;}
	
	/**
	 * Unions two "; "-separated lists, keeping first-seen order and dropping duplicates after
	 * trimming; for example "BOB; JANE" and "JANE; AL" give "BOB; JANE; AL". If one side is blank
	 * the other is returned unchanged, and if both are blank the first is returned.
	 */
	public Object merge(Object oValue1, Object oValue2){
		String	strValue1=(String)oValue1;
		String	strValue2=(String)oValue2;
		
		if (NString.blank(strValue1) && NString.blank(strValue2)){
			return oValue1;
		} else if (NString.blank(strValue1)){
			return oValue2;
		} else if (NString.blank(strValue2)){
			return oValue1;
		} else{
			ArrayList<String>	alSalesAccts=new ArrayList<String>();
			String[]	arrAccts;
			arrAccts=NString.tokenize(strValue1.trim(),";");
			for (String strAcct : arrAccts){
				strAcct=strAcct.trim();
				if (!alSalesAccts.contains(strAcct)){
					alSalesAccts.add(strAcct);
				}
			}
			arrAccts=NString.tokenize(strValue2.trim(),";");
			for (String strAcct : arrAccts){
				strAcct=strAcct.trim();
				if (!alSalesAccts.contains(strAcct)){
					alSalesAccts.add(strAcct);
				}
			}
			
			String	strRet="";
			for (String strAcct : alSalesAccts){
				if (!StringExtras.isBlankNULL(strRet)){ strRet+="; ";}
				strRet+=strAcct;
			}
			return strRet;
		}
	}
}
