/* Stand-in for the framework's PayParams: one order of the game. The price is in fen. */
package com.ly.sdk;

public class PayParams {
    private final String orderID, serverId, productId, productName, productDesc;
    private final int price;

    public PayParams(String orderID, String serverId, int price, String productId, String productName, String productDesc) {
        this.orderID = orderID;
        this.serverId = serverId;
        this.price = price;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getServerId() {
        return serverId;
    }

    public int getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
