package com.pelralia.watermachines.bean.workorder;

/**
 * Payload of the payment-id reply; the app reads none of its fields.
 */
public class Payment {
}
