/*
 * Wraps an OrdersNumber under the "modelData" key. toString nests it, as in
 * OrdersNumberResponse{ordersNumber=OrdersNumber{total=5, ...}}, or prints ordersNumber=null when
 * none is set.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class OrdersNumberResponse extends AbstractResponse {
    public OrdersNumber getOrdersNumber() {
        return ordersNumber;
    }

    public void setOrdersNumber(OrdersNumber ordersNumber) {
        this.ordersNumber = ordersNumber;
    }

    @ParamName("modelData")
    OrdersNumber ordersNumber;

    @Override
    public String toString() {
        return "OrdersNumberResponse{" +
                "ordersNumber=" + ordersNumber +
                '}';
    }
}
