package billing;

/** A store purchase handed to the purchase flow: product id and purchase token. */
public class PurchaseInfo {
    public final String productId;
    public final String token;

    public PurchaseInfo(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }
}
