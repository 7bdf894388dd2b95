// Stand-in for the host's help: the host's help pages can't be had, so the help of a topic is a
// message that names the topic and the window it was asked from.
package istad.chs;

import istad.swing.Message;

import java.awt.Component;
import java.awt.Frame;

public class Help {
    public static void showHelp(Component cmp, String strTopic) {
        String strWindow = cmp instanceof Frame ? ((Frame) cmp).getTitle() : String.valueOf(cmp.getName());
        Message.msg(cmp, "Help", "Help topic '" + strTopic + "' of the window '" + strWindow + "'.");
    }
}
