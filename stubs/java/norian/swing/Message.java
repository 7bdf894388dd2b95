// Stand-in for the maker's message box: hands on to the host's message boxes.
package norian.swing;

import java.awt.Component;

public class Message {
    public static void msg(Component cmp, String strTitle, String strText) {
        istad.swing.Message.msg(cmp, strTitle, strText);
    }
}
