/*
 * Feeds a ListView with work orders for AcceptFragment. Each row comes either from a filtered list
 * passed in at construction or, when none was given, from the fragment's own workIdBean.list.
 * getView inflates a row only when no recycled view is offered and caches its TextViews in an
 * AcceptViewHolder. It then fills them with labelled order fields, with the keyword drawn in the
 * btn_red color when highlight is on, and wires the row's button to an ItemSelectClickListener
 * that hands the order to the fragment's dialog. getCount and getView both test whether workOrders
 * is null, so they always read the same source.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.pelralia.watermachines.bean.AllWorkIdBean.Lists;
import com.pelralia.watermachines.utils.ColorTextUtils;

import java.util.List;

public class AcceptAdapter extends BaseAdapter {
	/**
	 * When non-null this list replaces the fragment's list as the data source; only the
	 * four-argument constructor sets it.
	 */
	public List<AllWorkIdBean.Lists> workOrders; // 关键词所约束的工单
	/**
	 * Read only by getView; when true, keyword is passed to ColorTextUtils.highlightKeyword for
	 * five of the labelled fields.
	 */
	private boolean highlight; // 是否需要进行高亮显示
	private String keyword; // 需要高亮显示的关键词
	final AcceptFragment fragment;

	/**
	 * Leaves workOrders null, so rows come from fragment.workIdBean.
	 */
	public AcceptAdapter(AcceptFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The raw List is assigned unchecked to List<Lists>; passing null makes the adapter behave
	 * like the one-argument constructor.
	 */
	public AcceptAdapter(final AcceptFragment fragment,
			List workOrders2, String keyword, boolean highlight) {
		this.fragment = fragment;
		this.workOrders = workOrders2;
		this.highlight = highlight;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		// Falls back to the fragment's list and reports 0 while workIdBean has not been loaded.
		if (workOrders == null) {
			return fragment.workIdBean == null ? 0 : fragment.workIdBean.list.size();
		} else {
			return workOrders.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Rows are looked up by position inside getView, not through getItem or getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Lists order;
		// Must match the source chosen in getCount, or a position could fall outside the list
		// being read.
		if (workOrders == null) {
			order = fragment.workIdBean.list.get(position);
		} else {
			order = workOrders.get(position);
		}
		AcceptViewHolder holder = null;
		// Inflate and look up views only for a fresh row; a recycled convertView already carries
		// its holder as its tag.
		if (convertView == null) {
			holder = new AcceptViewHolder(this);
			convertView = View.inflate(fragment.context, R.layout.not_complete2, null);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.complete_time1);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.complete_address1);
			holder.orderNoView = (TextView) convertView
					.findViewById(R.id.complete_order_no1);
			holder.productView = (TextView) convertView
					.findViewById(R.id.complete_product1);
			holder.countView = (TextView) convertView
					.findViewById(R.id.complete_count1);
			holder.contactView = (TextView) convertView
					.findViewById(R.id.complete_contact1);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.complete_phone1);
			holder.remarkView = (TextView) convertView
					.findViewById(R.id.complete_remark1);
			holder.acceptButton = (TextView) convertView
					.findViewById(R.id.complete_btn_accept);
			convertView.setTag(holder);
		} else {
			holder = (AcceptViewHolder) convertView.getTag();
		}

		// The listener is replaced on every bind, because a recycled row would otherwise keep the
		// order and position it showed before.
		holder.acceptButton.setOnClickListener(new ItemSelectClickListener(this, order, position));

		// Only contact, phone, order number, time and count are highlighted; address, product and
		// remark are set plainly after the branch in both cases.
		if (highlight) {
			// 如果需要进行高亮显示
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

		// Parts are joined with no separator, so the text reads province, city, region and address
		// run together.
		holder.addressView.setText(order.province + order.city + order.region
				+ order.address);
		holder.productView.setText("产品:" + order.deviceName);
		holder.remarkView.setText(order.remark);
		return convertView;
	}

}
