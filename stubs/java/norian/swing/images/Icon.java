// Stand-in for the maker's icon library: its images can't be had, so an icon is a blank
// (transparent) placeholder of the asked size, described by the asked name.
package norian.swing.images;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class Icon {
    public static ImageIcon getIcon(int nSize, String strName) {
        return new ImageIcon(new BufferedImage(nSize, nSize, BufferedImage.TYPE_INT_ARGB), strName);
    }
}
