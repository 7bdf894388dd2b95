// Stand-in for the host's application icons: hands on to the icon library's placeholders.
package ingen.oasis.images;

import javax.swing.ImageIcon;

public class Icon {
    public static ImageIcon getIcon(int nSize, String strName) {
        return norian.swing.images.Icon.getIcon(nSize, strName);
    }
}
