// Stand-in for the host's IQTSPO: an order made from a quote.
package ingen.oasis.interapp.quotes;

import istad.chs.orders.CHSC_PO;

public interface IQTSPO {
    CHSC_PO getPO();
}
