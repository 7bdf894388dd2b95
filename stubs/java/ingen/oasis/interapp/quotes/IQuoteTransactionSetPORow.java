// Stand-in for the host's IQuoteTransactionSetPORow: a quote row that carries the order rows made
// from it (getPORows).
package ingen.oasis.interapp.quotes;

public interface IQuoteTransactionSetPORow extends IQuoteTransactionSetRow {
}
