/*
 * Feeds a ListView with completed work orders for CompleteFragment. Rows come from a filtered list
 * given at construction or, when none was given, from the fragment's workIdBean.list. getView
 * inflates the complete layout only for fresh rows and keeps its views in a CompleteViewHolder. It
 * writes labelled order fields, highlighting the keyword when asked, and sets a RatingBar from the
 * order's score. Unlike the other adapters, its rows carry no click listeners.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.pelralia.watermachines.bean.AllWorkIdBean.Lists;
import com.pelralia.watermachines.utils.ColorTextUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class CompleteAdapter extends BaseAdapter {

	/**
	 * Non-null only when the four-argument constructor was used; it then overrides the fragment's
	 * list in both getCount and getView.
	 */
	public List<AllWorkIdBean.Lists> workOrders;
	private boolean highlight;
	private String keyword;
	final CompleteFragment fragment;

	/**
	 * Leaves workOrders null so the adapter reads fragment.workIdBean.
	 */
	public CompleteAdapter(final CompleteFragment fragment) {
		this.fragment = fragment;
	}

	public CompleteAdapter(final CompleteFragment fragment,
			List workOrders2, String keyword, boolean highlight) {
		this.fragment = fragment;
		this.workOrders = workOrders2;
		this.highlight = highlight;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		// Reports 0 until workIdBean has been set by CompleteListCallback.
		if (workOrders == null) {
			return fragment.workIdBean == null ? 0 : fragment.workIdBean.list.size();
		} else {
			return workOrders.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Lists order;
		// Same null test as getCount, so positions always index the list that was counted.
		if (workOrders == null) {
			order = fragment.workIdBean.list.get(position);
		} else {
			order = workOrders.get(position);
		}

		CompleteViewHolder holder = null;
		// A recycled convertView already holds its CompleteViewHolder as its tag, so inflation and
		// lookups happen once per view.
		if (convertView == null) {
			holder = new CompleteViewHolder(this);
			convertView = View.inflate(fragment.context, R.layout.complete, null);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.complete_time);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.complete_address);
			holder.orderNoView = (TextView) convertView
					.findViewById(R.id.complete_order_no);
			holder.productView = (TextView) convertView
					.findViewById(R.id.complete_product);
			holder.countView = (TextView) convertView
					.findViewById(R.id.complete_count);
			holder.contactView = (TextView) convertView
					.findViewById(R.id.complete_contact);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.complete_phone);
			holder.remarkView = (TextView) convertView
					.findViewById(R.id.complete_remark);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.complete_rating_bar);
			convertView.setTag(holder);
		} else {
			holder = (CompleteViewHolder) convertView.getTag();
		}
		// Highlighting covers contact, phone, order number, time and count; address, product and
		// remark are written plainly below in both branches.
		if (highlight) {
			holder.contactView.setText(ColorTextUtils.highlightKeyword(MyApplication
					.getInstance().getResources().getColor(R.color.btn_red),
					"联系人:" + order.name, keyword));
			holder.phoneView.setText(ColorTextUtils.highlightKeyword(MyApplication
					.getInstance().getResources().getColor(R.color.btn_red),
					"电话：" + order.phone, keyword));
			holder.orderNoView.setText(ColorTextUtils.highlightKeyword(MyApplication
					.getInstance().getResources().getColor(R.color.btn_red),
					"工单号：" + order.workorderId, keyword));
			holder.timeView.setText(ColorTextUtils.highlightKeyword(MyApplication
					.getInstance().getResources().getColor(R.color.btn_red),
					"预约" + order.time, keyword));
			holder.countView.setText(ColorTextUtils.highlightKeyword(MyApplication
					.getInstance().getResources().getColor(R.color.btn_red),
					"数量:" + order.count, keyword));
		} else {
			holder.countView.setText("数量:" + order.count);
			holder.orderNoView.setText("工单号：" + order.workorderId);
			holder.timeView.setText("预约" + order.time);
			holder.contactView.setText("联系人:" + order.name);
			holder.phoneView.setText("电话：" + order.phone);
		}

		// Joined with no separators between province, city, region and address.
		holder.addressView.setText(order.province + order.city + order.region
				+ order.address);
		holder.productView.setText("产品:" + order.deviceName);
		holder.remarkView.setText(order.remark);
		LogUtils.e("fenshu" + order.score);
		// 分数按十分制存储，评分条按五星显示
		holder.ratingBar.setRating(order.score / 10.0f);

		return convertView;
	}

}
