/*
 * Joins the PO numbers of the orders placed from a quote into one comma-separated string. For a
 * whole quote set it reads each PO entry's number, and substitutes the manufacturers' PO numbers
 * when an entry has no PO. For a quote row it keeps only POs whose order rows carry the row's part
 * number and manufacturer ID. getValue returns null when it finds nothing.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.util.ArrayList;

import norian.util.NString;

public class PONumbers extends TextField {

    public PONumbers() {
        super();
    }

    public String getName() {
        return "PONumbers";
    }

    public String getDisplayName() {
        return "PO Numbers";
    }

    public String getDescription() {
        return "PO Number of all orders";
    }

    /**
     * str stays null until the first number is found, so the first is stored bare and each later
     * one gets a ", " prefix; for example, PO1 then PO2 gives "PO1, PO2".
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        String str = null;
        if (oSource instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
            tset.loadOrderData(0);
            ArrayList<IQTSPO> qPOs = tset.getPOData();
            if (qPOs != null) {
                for (IQTSPO qPO : qPOs) {
                    CHSC_PO po = qPO.getPO();
                    if (po != null) {
                        if (str == null) {
                            str = po.getPONumber();
                        } else {
                            str += ", " + po.getPONumber();
                        }
                    } else {
                        // For a PO entry with no CHSC_PO, every manufacturer PO number that is not
                        // null is appended, and this happens once for each such entry.
                        if (!tset.getManufacturerList().isEmpty()) {
                            for (int nIndex = 0; nIndex < tset.getManufacturerList().size(); ++nIndex) {
                                if (((IQuoteManufacturer) tset.getManufacturerList().get(nIndex)).getPONumber() != null) {
                                    String poNumber = ((IQuoteManufacturer) tset.getManufacturerList().get(nIndex)).getPONumber();
                                    if (str == null) {
                                        str = poNumber;
                                    } else {
                                        str += ", " + poNumber;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            IQuoteTransactionSet tset = row.getTransactionSet();
            // Order data is loaded on the row's parent quote set before its PO list is read.
            tset.loadOrderData(0);
            ArrayList<IQTSPO> qPOs = tset.getPOData();
            if (qPOs != null) {
                for (IQTSPO qPO : qPOs) {
                    CHSC_PO po = qPO.getPO();
                    if (po != null) {
                        ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
                        if (poSet != null) {
                            // A PO is appended once per order row that matches both part number
                            // and manufacturer ID, so a PO with two matching rows appears twice.
                            for (ITransactionSetRow poRow : poSet.getRows()) {
                                if (NString.equals(row.getPartNumber(), poRow.getPartNumber())) {
                                    if (NString.equals(poRow.getManufacturerID(), row.getManufacturerID())) {
                                        if (str == null) {
                                            str = (po.getPONumber());
                                        } else {
                                            str += ", " + po.getPONumber();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // When the quote set has no PO list, the row falls back to the PO numbers of all
                // manufacturers on the quote, without matching the row's part or manufacturer.
                if (!tset.getManufacturerList().isEmpty()) {
                    for (int nIndex = 0; nIndex < tset.getManufacturerList().size(); ++nIndex) {
                        if (((IQuoteManufacturer) tset.getManufacturerList().get(nIndex)).getPONumber() != null) {
                            if (str == null) {
                                str = ((IQuoteManufacturer) tset.getManufacturerList().get(nIndex)).getPONumber();
                            } else {
                                str += ", " + ((IQuoteManufacturer) tset.getManufacturerList().get(nIndex)).getPONumber();
                            }
                        }
                    }
                }

            }
        }
        return str;
    }

    /**
     * Text values cannot be summed.
     */
    public boolean isTotalable() {
        return false;
    }

    public Object getExampleValue() {
        return "PO253311-12";
    }
}
