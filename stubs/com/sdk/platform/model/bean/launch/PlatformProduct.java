// Stand-in for the platform host's PlatformProduct: the product being bought.
package com.sdk.platform.model.bean.launch;

public class PlatformProduct {

    private final String productName;
    private final int productPrice;

    /**
     * @param productPrice the price in cents
     */
    public PlatformProduct(String productName, int productPrice) {
        this.productName = productName;
        this.productPrice = productPrice;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductPrice() {
        return productPrice;
    }
}
