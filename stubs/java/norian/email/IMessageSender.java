// Stand-in for the maker's mail sender: hands a built MIME message on (to a server, a folder...).
package norian.email;

import javax.mail.internet.MimeMessage;

public interface IMessageSender {
    void send(MimeMessage mm) throws Exception;
}
