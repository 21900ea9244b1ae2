package velvitro.reader.quanerel.model.network.response;

/**
 * The resources of a QuaneRel audiobook as the content server sends them; kept as JSON with the
 * loan (QuanerelLoan.findawaResources).
 */
public class QuanerelResources {

    private int checkedOut;
    private QuanerelCheckoutData checkout;
    private QuanerelContentData content;

    public int getCheckedOut() {
        return checkedOut;
    }

    public QuanerelCheckoutData getCheckout() {
        return checkout;
    }

    public QuanerelContentData getContent() {
        return content;
    }
}
