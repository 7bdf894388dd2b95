/*
 * Report field built on a quote's commission opportunities. getValue finds the quote from a
 * transaction set or one of its rows, and getSplits joins the distinct, sorted names of the
 * opportunities' agencies with "; ". getText supplies each name: the licensee for this agency,
 * otherwise a representative name looked up from the other agency. For grouping, getSplitList
 * turns the opportunities into RepresentativeValueSplit objects, one per other agency, and
 * getSplitValue maps each split's opportunity back to that name. The filter side offers a sales
 * account selector and lists the chosen accounts.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.swing.MultiSelectorAccount;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JPanel;

import norian.math.BDMath;

public class RepresentativeSplits extends TextField {

    @Override
    public String getName() {
        return "RepresentativeSplits";
    }

    public String getDisplayName() {
        return "Representative Splits";
    }

    public String getColumnName() {
        return "Representative Splits";
    }

    public String getDescription() {
        return "Representative splits on the general tab";
    }

    public int getDefaultWidth() {
        return 80;
    }

    /**
     * An opportunity flagged as this agency shows the licensed-to name. Every other opportunity is
     * named from its other-agency ID through the representatives factory.
     */
    String getText(UserContext context, CHSC_QUOTE_COMMISSIONOPPORTUNITY split) throws SQLException {
        String str;
        if (split.isThisAgency()) {
            str = DBLogin.getLicensedTo();
        } else {
            str = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeName(context, split.getOtherAgency());
        }
        return str;
    }

    /**
     * Null shows "None Selected" and an opportunity is named by getText. Anything else, such as
     * the joined string from getValue, is shown as its string form.
     */
    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {
            if (oValue == null) {
                return "None Selected";
            }
        if (oValue instanceof CHSC_QUOTE_COMMISSIONOPPORTUNITY) {
            CHSC_QUOTE_COMMISSIONOPPORTUNITY split = (CHSC_QUOTE_COMMISSIONOPPORTUNITY) oValue;
            return getText(context, split);
        } else
            return String.valueOf(oValue);
    }

    @SuppressWarnings("unchecked")
    public Object getValue(UserContext context, Object oSource) throws Exception {
        Object strRetVal = null;
        if (oSource instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
            if (tset.getQuote() != null) {
                _CHSC_QUOTE quote = tset.getQuote();
                strRetVal = getSplits(context, quote);
            }
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            IQuoteTransactionSet tset = row.getTransactionSet();
            if (tset.getQuote() != null) {
                _CHSC_QUOTE quote = tset.getQuote();
                strRetVal = getSplits(context, quote);
            }
        }

        return strRetVal;
    }

    /**
     * Names go through a set, so several opportunities for the same agency appear once, and the
     * result is null when the quote has no opportunities. Example: two opportunities for this
     * agency and one for BOB give two names joined with "; ". Unlike getSplitList, this lookup
     * passes null as its last argument and keeps rows without a sales percent.
     */
    public String getSplits(UserContext context, _CHSC_QUOTE quote) throws SQLException {
        String str = null;
        CHSC_QUOTE_COMMISSIONOPPORTUNITY[] splits = CHSC_QUOTE_COMMISSIONOPPORTUNITY.getQuoteOpportunities(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID(), null);
        HashSet<String> h = new HashSet<String>();
        for (CHSC_QUOTE_COMMISSIONOPPORTUNITY split : splits)
            h.add(getText(context, split));
        for (String strS : norian.util.HashSet.getAndSortKeys(h)) {
            if (str == null)
                str = "";
            else
                str += "; ";
            str += strS;
        }
        return str;
    }

    /**
     * Only splits made by getSplitList are handled. Their value is an opportunity, or null for the
     * placeholder split, which reads "None Selected".
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        if (split instanceof RepresentativeValueSplit) {
            CHSC_QUOTE_COMMISSIONOPPORTUNITY account = (CHSC_QUOTE_COMMISSIONOPPORTUNITY) split.getValue();
            if (account != null) {
                return getText(context, account);
            } else {
                return "None Selected";
            }
        }
        return oValue;
    }

    @SuppressWarnings("unchecked")
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        _CHSC_QUOTE quote = null;
        if (oTransaction instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
            quote = tset.getQuote();
        } else if (oTransaction instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oTransaction;
            IQuoteTransactionSet tset = row.getTransactionSet();
            quote = tset.getQuote();
        }
        if (quote != null) {
            CHSC_QUOTE_COMMISSIONOPPORTUNITY[] splits = CHSC_QUOTE_COMMISSIONOPPORTUNITY.getQuoteOpportunities(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID(), "__Resell--");
            // Splits for the same agency are merged by summing their sales percentages
            HashMap<String, CHSC_QUOTE_COMMISSIONOPPORTUNITY> h = new HashMap<String, CHSC_QUOTE_COMMISSIONOPPORTUNITY>();
            // Setting the sum on splitPrev changes the opportunity already held by that agency's
            // split, so later rows raise that split's share. Example: rows for one agency at 30
            // and 20 leave a single split at 50.
            for (CHSC_QUOTE_COMMISSIONOPPORTUNITY split1 : splits)
                if (split1.getSalesPercent() != null)
                    if (h.containsKey(split1.getOtherAgency())) {
                        CHSC_QUOTE_COMMISSIONOPPORTUNITY splitPrev = h.get(split1.getOtherAgency());
                        BigDecimal bd = BDMath.add(splitPrev.getSalesPercent(), split1.getSalesPercent());
                        splitPrev.setSalesPercent(bd);
                    } else {
                        RepresentativeValueSplit split = new RepresentativeValueSplit(this, split1);
                        alISplits.add(split);
                        h.put(split1.getOtherAgency(), split1);
                    }
        }
        // When no opportunity qualifies, or the transaction gives no quote, one split with a null
        // opportunity keeps the transaction in the grouping.
        if (alISplits.isEmpty()) {
            RepresentativeValueSplit split = new RepresentativeValueSplit(this, null);
            alISplits.add(split);
        }
        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for (ISplit split : alISplits) {
            arrISplits[nIndex] = split;
            nIndex++;
        }

        return arrISplits;
    }

    public boolean canSplit() {
        return true;
    }

    public Object getExampleValue() {
        return "BOB 60%; JANE 40%";
    }

    public boolean evaluatesSplit() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
        MultiSelectorAccount multiSales = new MultiSelectorAccount();
        multiSales.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiSales.setCaption("Sales Account ");
        if (al != null && !al.isEmpty()) {
            for (int nIndex = 0; nIndex < al.size(); nIndex++)
                multiSales.addAccount((String) al.get(nIndex));
        }
        pnl.add(multiSales);
        return pnl;
    }

    @SuppressWarnings("unchecked")
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList<Object>();
        MultiSelectorAccount multiSales = (MultiSelectorAccount) pnl.getComponents()[0];
        CHSC_ACCOUNT[] accounts = multiSales.getAccounts();
        for (int nIndex = 0; nIndex < accounts.length; nIndex++) {
            CHSC_ACCOUNT account = accounts[nIndex];
            al.add(formatSortValue(context, account));
        }
        return al;
    }

    /**
     * An empty selection falls back to the inherited text. Otherwise values are quoted exactly as
     * getFilterList returns them, without formatValue, for example RepresentativeSplits IN ('X',
     * 'Y').
     */
    public String getVisualFilter(UserContext context, JPanel p) throws Exception {
        ArrayList<Object> al = getFilterList(context, p);
        if (al.isEmpty())
            return super.getVisualFilter(context, p);
        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            if (!StringExtras.isBlankNULL(str))
                str += ", ";
            str += "'" + al.get(nIndex) + "'";
        }
        return getName() + " IN (" + str + ")";
    }
}
