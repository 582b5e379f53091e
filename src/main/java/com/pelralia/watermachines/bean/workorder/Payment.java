package com.pelralia.watermachines.bean.workorder;

/**
 * Payload of the payment-id reply: the order's payment id and the fee to pay.
 */
public class Payment {
    public String id;
    public String payFee;
}
