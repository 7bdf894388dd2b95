// Stand-in for the maker's mail address: an e-mail address and the names of the person behind it.
package norian.email;

public interface IAddress {
    String getEMail();
    String getFirstName();
    String getLastName();
    String getFullName();
    String getCompanyName();
}
