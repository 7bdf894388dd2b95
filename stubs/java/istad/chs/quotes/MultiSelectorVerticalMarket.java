// Stand-in for the host's vertical market selector of the quotes: the same list as the orders'
// one (istad.chs.orders.MultiSelectorVerticalMarket).
package istad.chs.quotes;

public class MultiSelectorVerticalMarket extends istad.chs.orders.MultiSelectorVerticalMarket {
}
