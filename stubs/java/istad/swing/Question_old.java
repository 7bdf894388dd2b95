// Stand-in for the host's older question box: the numbered form of Question.
package istad.swing;

import java.awt.Component;

public class Question_old {
    public static int question(Component cmp, String strTitle, String strText, int nButtons) {
        return Question.question(cmp, strTitle, strText, nButtons);
    }
}
