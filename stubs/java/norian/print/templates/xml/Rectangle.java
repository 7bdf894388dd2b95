// Stand-in for the maker's print form model: an outlined box in the element's colour.
package norian.print.templates.xml;

public class Rectangle extends Element {
    public Rectangle(Line line) {
        super(line);
    }

    @Override
    String tag() {
        return "Rectangle";
    }
}
