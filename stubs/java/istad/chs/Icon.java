// Stand-in for the host's named image files: a placeholder of the icon library whose size is the
// number in the file's name ("Refresh16.gif" is 16 pixels), 16 when the name holds none.
package istad.chs;

import javax.swing.ImageIcon;

public class Icon {
    public static ImageIcon get(String strFile) {
        String strDigits = strFile.replaceAll("\\D", "");
        return norian.swing.images.Icon.getIcon(strDigits.isEmpty() ? 16 : Integer.parseInt(strDigits), strFile);
    }
}
