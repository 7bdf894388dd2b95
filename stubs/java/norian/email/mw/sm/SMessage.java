// Stand-in for the maker's simple mail message: sender, To, CC and BCC addresses, subject, a body
// (content type and content; text is editable) and attachment items, of which one is shown first.
package norian.email.mw.sm;

import java.io.File;
import java.util.ArrayList;

import norian.email.IAddress;
import norian.email.IMessageItem;

public class SMessage implements IMessageItem {
    IAddress from;
    final ArrayList<IAddress> alTo = new ArrayList<>();
    final ArrayList<IAddress> alCC = new ArrayList<>();
    final ArrayList<IAddress> alBCC = new ArrayList<>();
    final ArrayList<IMessageItem> alItems = new ArrayList<>();
    IMessageItem itemInitialView;
    String strSubject = "";
    String strContentType = "text/plain";
    Object content = "";

    public void setFrom(IAddress addr) {
        from = addr;
    }

    public IAddress getFrom() {
        return from;
    }

    public void addTo(IAddress addr) {
        alTo.add(addr);
    }

    public void addCC(IAddress addr) {
        alCC.add(addr);
    }

    public void addBCC(IAddress addr) {
        alBCC.add(addr);
    }

    public ArrayList<IAddress> getToList() {
        return alTo;
    }

    public ArrayList<IAddress> getCCList() {
        return alCC;
    }

    public ArrayList<IAddress> getBCCList() {
        return alBCC;
    }

    public void setSubject(String str) {
        strSubject = str;
    }

    public String getSubject() throws Exception {
        return strSubject;
    }

    public void setContent(String strContentType, Object content) throws Exception {
        this.strContentType = strContentType;
        this.content = content;
    }

    public Object getContent(boolean bForSend) throws Exception {
        return content;
    }

    public String getContentType() {
        return strContentType;
    }

    /** The body is no file. */
    public String getFileName() {
        return null;
    }

    /** Text can be edited before it is sent. */
    public boolean isEditable() {
        return content instanceof String;
    }

    /** A new attachment item of the message. */
    public IMessageItem addItem() {
        Item item = new Item();
        alItems.add(item);
        return item;
    }

    public ArrayList<IMessageItem> getItems() {
        return alItems;
    }

    public void setIntialViewItem(IMessageItem item) {
        itemInitialView = item;
    }

    public IMessageItem getInitialViewItem() {
        return itemInitialView;
    }

    /** An attachment: its content (a File is named after the file). */
    static class Item implements IMessageItem {
        String strContentType;
        Object content;

        public void setContent(String strContentType, Object content) {
            this.strContentType = strContentType;
            this.content = content;
        }

        public Object getContent(boolean bForSend) {
            return content;
        }

        public String getContentType() {
            return strContentType;
        }

        public String getFileName() {
            return content instanceof File ? ((File) content).getName() : null;
        }
    }
}
