/*
 * Fills WorkOrderDetailActivity's view fields from a layout by resource id and clears them again
 * in unbind. The constructor does every lookup at once against the given root view, so the fields
 * can be used as soon as it returns; unbind sets them to null so the activity no longer holds its
 * views. Each field set in the constructor has a matching null assignment in unbind, so a field
 * added to one list must be added to the other. unbind may run once, and a second call throws
 * IllegalStateException.
 */
package com.pelralia.watermachines.activity.workorder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.watermachines.R;

/**
 * Binds the views of WorkOrderDetailActivity by ID. The screen has no click bindings, so unbind
 * only clears the fields.
 */
public class WorkOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null after unbind; its null state is how unbind recognises a repeated
   * call.
   */
  private WorkOrderDetailActivity target;

  /**
   * Every lookup is required, so a layout without one of these ids fails at bind time.
   */
  public WorkOrderDetailActivity_ViewBinding(WorkOrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts the view to the given class; the quoted text
    // names the field in the error raised when the id is missing or the view has another type.
    target.workOrderTimeTv = Utils.findRequiredViewAsType(source, R.id.work_order_time_tv, "field 'workOrderTimeTv'", TextView.class);
    target.workOrderStateTv = Utils.findRequiredViewAsType(source, R.id.work_order_state_tv, "field 'workOrderStateTv'", TextView.class);
    target.workOrderIdTv = Utils.findRequiredViewAsType(source, R.id.work_order_id_tv, "field 'workOrderIdTv'", TextView.class);
    target.dealerNameTv = Utils.findRequiredViewAsType(source, R.id.dealer_name_tv, "field 'dealerNameTv'", TextView.class);
    target.dealerPhoneTv = Utils.findRequiredViewAsType(source, R.id.dealer_phone_tv, "field 'dealerPhoneTv'", TextView.class);
    target.receivePeopleTv = Utils.findRequiredViewAsType(source, R.id.receive_people_tv, "field 'receivePeopleTv'", TextView.class);
    target.telephoneTv = Utils.findRequiredViewAsType(source, R.id.telephone_tv, "field 'telephoneTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.productTypeNameTv = Utils.findRequiredViewAsType(source, R.id.product_type_name_tv, "field 'productTypeNameTv'", TextView.class);
    target.chargetypeTv = Utils.findRequiredViewAsType(source, R.id.chargetype_tv, "field 'chargetypeTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    target.snCodeTv = Utils.findRequiredViewAsType(source, R.id.sn_code_tv, "field 'snCodeTv'", TextView.class);
    target.subscribeTimeTv = Utils.findRequiredViewAsType(source, R.id.subscribe_time_tv, "field 'subscribeTimeTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.nowStateTv = Utils.findRequiredViewAsType(source, R.id.now_state_tv, "field 'nowStateTv'", TextView.class);
    target.installTimeTv = Utils.findRequiredViewAsType(source, R.id.install_time_tv, "field 'installTimeTv'", TextView.class);
    // The fields ending in Linout are bound as LinearLayout, so these ids must be LinearLayouts or
    // subclasses of it in the layout.
    target.nowStateLinout = Utils.findRequiredViewAsType(source, R.id.now_state_linout, "field 'nowStateLinout'", LinearLayout.class);
    target.stateBgLinout = Utils.findRequiredViewAsType(source, R.id.state_bg_linout, "field 'stateBgLinout'", LinearLayout.class);
    target.telephoneLinout = Utils.findRequiredViewAsType(source, R.id.telephone_linout, "field 'telephoneLinout'", LinearLayout.class);
    target.installTimeLinout = Utils.findRequiredViewAsType(source, R.id.install_time_linout, "field 'installTimeLinout'", LinearLayout.class);
    target.customerAppraiseTv = Utils.findRequiredViewAsType(source, R.id.customer_appraise_tv, "field 'customerAppraiseTv'", TextView.class);
    target.agencyAppraiseTv = Utils.findRequiredViewAsType(source, R.id.agency_appraise_tv, "field 'agencyAppraiseTv'", TextView.class);
    target.customerAppraiseLinout = Utils.findRequiredViewAsType(source, R.id.customer_appraise_linout, "field 'customerAppraiseLinout'", LinearLayout.class);
    target.agencyAppraiseLinout = Utils.findRequiredViewAsType(source, R.id.agency_appraise_linout, "field 'agencyAppraiseLinout'", LinearLayout.class);
    // buttomView is bound as a plain View with no cast, so a view of any type with this id will
    // do.
    target.buttomView = Utils.findRequiredView(source, R.id.buttom_view, "field 'buttomView'");
    target.snLinout = Utils.findRequiredViewAsType(source, R.id.sn_linout, "field 'snLinout'", LinearLayout.class);
    target.subscribeTimeLinout = Utils.findRequiredViewAsType(source, R.id.subscribe_time_linout, "field 'subscribeTimeLinout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WorkOrderDetailActivity target = this.target;
    // Reading the field into a local and clearing it before touching the activity makes a second
    // call fail here, before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are dropped; the views themselves are left as they are.
    target.workOrderTimeTv = null;
    target.workOrderStateTv = null;
    target.workOrderIdTv = null;
    target.dealerNameTv = null;
    target.dealerPhoneTv = null;
    target.receivePeopleTv = null;
    target.telephoneTv = null;
    target.addressTv = null;
    target.productTypeNameTv = null;
    target.chargetypeTv = null;
    target.countTv = null;
    target.snCodeTv = null;
    target.subscribeTimeTv = null;
    target.remarkTv = null;
    target.tvTitle = null;
    target.nowStateTv = null;
    target.installTimeTv = null;
    target.nowStateLinout = null;
    target.stateBgLinout = null;
    target.telephoneLinout = null;
    target.installTimeLinout = null;
    target.customerAppraiseTv = null;
    target.agencyAppraiseTv = null;
    target.customerAppraiseLinout = null;
    target.agencyAppraiseLinout = null;
    target.buttomView = null;
    target.snLinout = null;
    target.subscribeTimeLinout = null;
  }
}
