// Stand-in for the host's text report field: a value shown, grouped and sorted as its text.
package ingen.oasis.interapp.reports;

public abstract class TextField extends Field {
    public TextField() {
    }
}
