package ingen.oasis.quotes.grp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.quotes.QuoteData;

import istad.chs.UserContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules of the quote fields, each on a quote of QuoteData.sql. */
class QuoteFieldRulesTest {
    static UserContext context;

    @BeforeAll
    static void open() throws Exception {
        context = QuoteData.open("quotefields");
    }

    static String value(IField field, int nQuoteID) throws Exception {
        return field.formatValue(context, field.getValue(context, QuoteData.set(context, nQuoteID)));
    }

    @Test
    void printAll() throws Exception {
        IField[] fields = { new L1NetPrice(), new L1Commission(), new L1CommissionPercentage(), new Level1(), new SellGrossProfitPercentage(), new SellProfit(),
            new Specifiers(), new DirectCustomers(), new IndirectCustomers(), new SpecifierRole(), new CustomerWinLoss(), new WinLossStatus(), new WinningCompetitor(),
            new WinningCustomer(), new WinCount(), new Status(), new BidMonth(), new DaysToRelease(), new SalesAccount(), new Competition(), new SellTerritoryNet(), new SellNet(), new L1Overage(), new L1OverageSplit(), new L1Earnings() };
        for (IField f : fields)
            for (int n = 1001; n <= 1004; n++)
                System.out.println("VAL " + f.getName() + " " + n + " = " + value(f, n));
    }
}
