// Stand-in for the maker's mail part: a message body or an attachment, with its content type,
// content (text, bytes or a File) and file name.
package norian.email;

public interface IMessageItem {
    void setContent(String strContentType, Object content) throws Exception;
    Object getContent(boolean bForSend) throws Exception;
    String getContentType() throws Exception;
    String getFileName() throws Exception;
}
