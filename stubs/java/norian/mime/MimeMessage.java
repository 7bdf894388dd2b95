// Stand-in for the maker's MIME message (norian.mime.MimeMessage) that the host's web API hands
// to a handler with the request; the project's handlers only pass it on.
package norian.mime;

public class MimeMessage {
}
