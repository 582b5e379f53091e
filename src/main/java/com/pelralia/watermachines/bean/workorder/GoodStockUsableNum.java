/*
 * data is a plain int, 0 until set; the other fields are inherited.
 */
package com.pelralia.watermachines.bean.workorder;

/**
 * @Desc: 获取商品库存数
 */
public class GoodStockUsableNum extends CommonCodeHttpResponseResult {
    public int data;
}
