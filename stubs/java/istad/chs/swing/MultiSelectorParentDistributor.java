// Stand-in for the host's parent customer selector: a MultiSelectorDistributor of the
// distributors that are another distributor's parent company.
package istad.chs.swing;

public class MultiSelectorParentDistributor extends MultiSelectorDistributor {
    public MultiSelectorParentDistributor() {
        super("DISTRIBUTORID IN (SELECT PARENTCOMPANY FROM CHSC_DISTRIBUTORS)");
    }
}
