// Stand-in for the maker's "o5" icon set: hands on to the icon library's placeholders.
package norian.swing.images;

import javax.swing.ImageIcon;

public class o5 {
    public static ImageIcon getIcon(int nSize, String strName) {
        return Icon.getIcon(nSize, strName);
    }
}
