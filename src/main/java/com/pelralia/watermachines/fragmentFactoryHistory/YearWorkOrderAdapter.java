/*
 * Supplies list rows for work orders, taken from a list passed to the constructor or, when none is
 * given, from the fragment's workIdBean. Each row is inflated once from workorder_item, its child
 * views are cached in a YearViewHolder kept as the view's tag, and then every getView call
 * rewrites the labels from the current order. In highlighted mode the contact, order number, time
 * and count labels go through ColorTextUtils.highlightKeyword with the orange colour and keyword.
 * The state code chooses the status label, its colour and whether the rating bar shows.
 */
package com.pelralia.watermachines.fragmentFactoryHistory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.AllWorkIdBean.Lists;
import com.pelralia.watermachines.utils.ColorTextUtils;

import java.util.List;

public class YearWorkOrderAdapter extends BaseAdapter {
	final YearFragment fragment;
	public YearWorkOrderAdapter(YearFragment fragment){
		this.fragment = fragment;
	}
	/**
	 * Search constructor: workOrders replaces the fragment's data as the row source. The raw List
	 * is stored unchecked, so its elements must be Lists or getView fails with a
	 * ClassCastException.
	 */
	public YearWorkOrderAdapter(YearFragment fragment,List workOrders,String keyword,boolean highlighted){
		this.fragment = fragment;
		this.workOrders = workOrders;
		this.highlighted = highlighted;
		this.keyword = keyword;
	}
	/**
	 * Null selects fragment.workIdBean.list as the data; any non-null list overrides it.
	 */
	public List<Lists> workOrders;
	private boolean highlighted;  // 搜索出来的信息是否高亮显示
	private String keyword;
	@Override
	public int getCount() {
		
		// Returns 0 while the fragment's bean is still null, so the list asks getView for no rows
		// before data arrives.
		if(workOrders==null)
			return fragment.workIdBean==null?0:fragment.workIdBean.list.size();
		else
			return workOrders.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		Lists workOrder;
		// Reads from the same source getCount used; with workOrders null this depends on
		// workIdBean being non-null, which holds whenever getCount returned more than zero.
		if(workOrders==null)
			workOrder = fragment.workIdBean.list.get(position);
		else
			workOrder = workOrders.get(position);
		YearViewHolder holder;
		// No row is available for reuse, so the layout is inflated and each child view is looked
		// up once into a new holder.
		if(convertView==null){
			holder = new YearViewHolder(this);
			convertView = View.inflate(fragment.context, R.layout.workorder_item, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.workorder_item_time);
			holder.addressText = (TextView) convertView.findViewById(R.id.workorder_item_address);
			holder.orderNoText =(TextView) convertView.findViewById(R.id.workorder_item_orderNo);
			holder.productText = (TextView) convertView.findViewById(R.id.workorder_item_product);
			holder.countText = (TextView) convertView.findViewById(R.id.workorder_item_count);
			holder.contactText = (TextView) convertView.findViewById(R.id.workorder_item_contact);
			holder.remarkText = (TextView) convertView.findViewById(R.id.workorder_item_remark);
			holder.ratingBar =(RatingBar) convertView.findViewById(R.id.workorder_item_ratingBar);
			holder.statusText = (TextView) convertView.findViewById(R.id.workorder_item_status);
			// The tag lets the else branch recover the cached views when this row is recycled.
			convertView.setTag(holder);
	
		}else{
			holder = (YearViewHolder) convertView.getTag();
		}
		// Highlighted mode reads the colour through fragment.getActivity(), so the fragment must
		// be attached while rows are drawn.
		if(highlighted){
			holder.contactText.setText(ColorTextUtils.highlightKeyword(fragment.getActivity().getResources().getColor(R.color.orange), "联系人:"+workOrder.name+"("+workOrder.phone+")", keyword));
			holder.orderNoText.setText(ColorTextUtils.highlightKeyword(fragment.getActivity().getResources().getColor(R.color.orange), "工单号：" + workOrder.workorderId , keyword));
			holder.timeText.setText(ColorTextUtils.highlightKeyword(fragment.getActivity().getResources().getColor(R.color.orange), "预约"+workOrder.time , keyword));
			holder.countText.setText(ColorTextUtils.highlightKeyword(fragment.getActivity().getResources().getColor(R.color.orange), "数量:" + workOrder.count, keyword));
		}else{
			holder.countText.setText("数量:" + workOrder.count);
			holder.orderNoText.setText("工单号：" + workOrder.workorderId );
			holder.timeText.setText("预约"+workOrder.time );
			holder.contactText.setText("联系人:"+workOrder.name+"("+workOrder.phone+")");
		}
		// Codes 1 to 3 hide the rating bar and 4 shows it with the score. Any other code matches
		// no case and leaves statusText and ratingBar as the recycled row last had them.
		switch(workOrder.state){
		case 1://未受理
			holder.statusText.setText("未受理");
			holder.statusText.setTextColor(0xffff002a);
			holder.ratingBar.setVisibility(View.GONE);
			break;
		case 2://已受理
			holder.statusText.setText("已受理");
			holder.statusText.setTextColor(0xffff9500);
			holder.ratingBar.setVisibility(View.GONE);
			break;
		case 3://处理中	
			holder.statusText.setText("处理中");
			holder.statusText.setTextColor(0xff00afee);
			holder.ratingBar.setVisibility(View.GONE);
			break;
		case 4://已完成	
			holder.statusText.setText("已完成");
			holder.statusText.setTextColor(0xff8ec92f);
			holder.ratingBar.setVisibility(View.VISIBLE);
			// The score is divided by ten, so a score of 45 gives a rating of 4.5.
			holder.ratingBar.setRating(workOrder.score/10.0f);
			break;
		} 
		// The address parts are joined with no separator into one string.
		holder.addressText.setText(workOrder.province+workOrder.city+workOrder.region+workOrder.address);
		holder.productText.setText("产品:"+workOrder.deviceName);
		holder.remarkText.setText(workOrder.remark);
		return convertView;
	}

}
