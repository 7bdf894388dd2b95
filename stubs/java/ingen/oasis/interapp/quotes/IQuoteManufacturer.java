// Stand-in for the host's IQuoteManufacturer: a manufacturer of a quote's lines, with the order
// placed with it from the quote.
package ingen.oasis.interapp.quotes;

public interface IQuoteManufacturer {
    String getManufacturer();

    /** The number of the order made from the quote for the manufacturer; null when none. */
    String getPONumber();
}
