// Stand-in for the host's conversation transaction of a quote: the address (URICreator) of the
// record that conversations are held about, and its name.
package ingen.oasis.conversations.model.transaction;

public class QuoteTransaction {
    final String strURI;
    final String strName;

    public QuoteTransaction(String strURI, String strName) {
        this.strURI = strURI;
        this.strName = strName;
    }

    public String getURI() {
        return strURI;
    }
}
