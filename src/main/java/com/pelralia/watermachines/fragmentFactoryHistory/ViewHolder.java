/*
 * Holds one list row's child views, looked up once in MonthAdapter.getView and reused through the
 * row's tag so recycled rows need no lookups.
 */
package com.pelralia.watermachines.fragmentFactoryHistory;

import android.widget.RatingBar;
import android.widget.TextView;

public class ViewHolder {
    final MonthAdapter adapter;

    public ViewHolder(MonthAdapter adapter){
        this.adapter = adapter;
    }

    TextView countView;//  数量
    TextView timeView;//  时间

    TextView workOrderIdView;// 工单号
    TextView deviceNameView;// 设备名称

    TextView contactView;// 联系人
    TextView addressView;// 地址

    TextView remarkView;// 备注

    RatingBar ratingBar;

    TextView stateView; // 状态


}
