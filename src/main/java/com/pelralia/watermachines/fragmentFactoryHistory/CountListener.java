package com.pelralia.watermachines.fragmentFactoryHistory;

public interface CountListener {
    /**
     * 显示订单总数
     * @param  count  --记录总数
     */
    public void showRecordCount(String count);
}
