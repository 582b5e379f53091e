/*
 * Feeds a ListView with not-yet-accepted orders for Not_AcceptFragment. Rows come from a filtered
 * list when one was given, or otherwise from the fragment's workOrderData.list. getView reuses the
 * row holder, then binds an AcceptOrderClickListener and a RejectClickListener to that row's
 * order. Those listeners' callbacks remove the order from both lists and call notifyDataSetChanged
 * on this adapter. Labelled fields are written with optional keyword highlighting.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.pelralia.watermachines.utils.ColorTextUtils;

import java.util.List;

public class NotAcceptAdapter extends BaseAdapter {

	/**
	 * Set only by the four-argument constructor; when non-null, getCount and getView read it
	 * instead of the fragment's list.
	 */
	public List<AllWorkIdBean.Lists> workOrders; // 关键词所约束的工单
	/**
	 * When true, keyword is highlighted in contact, order number, time, phone and address.
	 */
	private boolean highlight;
	private String keyword;
	final Not_AcceptFragment fragment;

	/**
	 * Leaves workOrders null, so rows come from fragment.workOrderData.
	 */
	public NotAcceptAdapter(Not_AcceptFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The raw List is stored unchecked as List<Lists>; null gives the same result as the
	 * one-argument constructor.
	 */
	public NotAcceptAdapter(Not_AcceptFragment fragment,
			List workOrders2, String keyword, boolean highlight) {
		this.fragment = fragment;
		this.workOrders = workOrders2;
		this.highlight = highlight;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		// Reports 0 until NotAcceptListCallback has set workOrderData.
		if (workOrders == null) {
			return fragment.workOrderData == null ? 0
					: fragment.workOrderData.list.size();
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
		NotAcceptViewHolder holder = null;
		// Inflation and view lookups run only for a fresh row; a recycled row supplies its holder
		// through getTag.
		if (convertView == null) {
			holder = new NotAcceptViewHolder(this);
			convertView = View.inflate(fragment.context, R.layout.not_accept, null);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_not_accept_time);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.tv_not_accept_address);
			holder.orderNoView = (TextView) convertView
					.findViewById(R.id.tv_not_accept_workid);
			holder.productView = (TextView) convertView
					.findViewById(R.id.tv_not_accept_drinkname);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_not_accept_count);
			holder.contactView = (TextView) convertView
					.findViewById(R.id.tv_not_accept_contactsname);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.tv_not_accept_phone);
			holder.remarkView = (TextView) convertView
					.findViewById(R.id.tv_not_accept_remark);
			holder.acceptButton = (TextView) convertView
					.findViewById(R.id.btn_not_accept_complete);
			holder.rejectButton = (TextView) convertView
					.findViewById(R.id.btn_not_accept_reject);
			convertView.setTag(holder);
		} else {
			holder = (NotAcceptViewHolder) convertView.getTag();
		}

		// Uses the same null test as getCount so that the position indexes the list that was
		// counted.
		final AllWorkIdBean.Lists order;
		if (workOrders == null) {
			order = fragment.workOrderData.list.get(position);
		} else {
			order = workOrders.get(position);
		}
		// New listeners are bound on each call so a recycled row acts on its current order, not
		// the one it showed before.
		holder.acceptButton.setOnClickListener(new AcceptOrderClickListener(this, order, position));
		holder.rejectButton.setOnClickListener(new RejectClickListener(this, order, position));
		// Here the address is highlighted while count is not, the reverse of the other two
		// adapters.
		if (highlight) {
			// 如果需要进行高亮显示
			holder.contactView.setText(ColorTextUtils.highlightKeyword(MyApplication
					.getInstance().getResources().getColor(R.color.btn_red),
					"联系人:" + order.name, keyword));
			holder.orderNoView.setText(ColorTextUtils.highlightKeyword(MyApplication
					.getInstance().getResources().getColor(R.color.btn_red),
					"工单号：" + order.workorderId, keyword));
			holder.timeView.setText(ColorTextUtils.highlightKeyword(MyApplication
					.getInstance().getResources().getColor(R.color.btn_red),
					"预约 " + order.time, keyword));
			holder.phoneView.setText(ColorTextUtils.highlightKeyword(MyApplication
					.getInstance().getResources().getColor(R.color.btn_red),
					"电话：" + order.phone, keyword));
			holder.addressView.setText(ColorTextUtils.highlightKeyword(MyApplication
					.getInstance().getResources().getColor(R.color.btn_red),
					order.province + order.city + order.region
							+ order.address, keyword));
		} else {
			holder.addressView.setText(order.province + order.city + order.region
					+ order.address);
			holder.orderNoView.setText("工单号：" + order.workorderId);
			holder.contactView.setText("联系人:" + order.name);
			holder.phoneView.setText("电话：" + order.phone);
			holder.timeView.setText("预约 " + order.time);
		}

		// Product, remark and count are plain in both branches.
		holder.productView.setText("产品:" + order.deviceName);
		holder.remarkView.setText(order.remark);
		holder.countView.setText("数量:" + order.count);
		return convertView;
	}

}
