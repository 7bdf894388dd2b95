// Stand-in for the host's IQuoteManufacturer: a manufacturer of a quote's lines, with the order
// placed with it from the quote.
package ingen.oasis.interapp.quotes;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

public interface IQuoteManufacturer {
    /** The manufacturer's record; null when it is not on file. */
    CHSC_MANUFACTURERS getManufacturer();

    /** The number of the order made from the quote for the manufacturer; null when none. */
    String getPONumber();
}
