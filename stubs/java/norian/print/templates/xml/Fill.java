// Stand-in for the maker's print form model: a filled box of the element's colour.
package norian.print.templates.xml;

public class Fill extends Element {
    public Fill(Line line) {
        super(line);
    }

    @Override
    String tag() {
        return "Fill";
    }
}
