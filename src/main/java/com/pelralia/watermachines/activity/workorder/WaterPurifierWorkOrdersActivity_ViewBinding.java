/*
 * Connects WaterPurifierWorkOrdersActivity to its layout. The constructor finds each view by id
 * under the source view, casts it and assigns it to the activity's field. Seven clickable views
 * get a debouncing click listener that forwards to the activity's onClick, and those seven are
 * kept in fields so unbind can detach them. unbind clears every field and listener and may run
 * only once.
 */
package com.pelralia.watermachines.activity.workorder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.watermachines.R;

public class WaterPurifierWorkOrdersActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, which marks the binding as cleared.
   */
  private WaterPurifierWorkOrdersActivity target;

  /**
   * Kept only so unbind can remove the click listener from the order-type view; the other view
   * fields below serve the same purpose for their views.
   */
  private View viewOrderTypeTv;

  private View viewBeforeAcceptOrderTv;

  private View viewBeforeAcceptOrderRel;

  private View viewInHandingTv;

  private View viewInHandingRel;

  private View viewHaveFinishedTv;

  private View viewHaveFinishedRel;

  /**
   * Each lookup throws if the id is missing under source or the view has the wrong type, with the
   * quoted description in the message. A layout that drops one of these ids therefore fails here
   * rather than later as a null field.
   */
  public WaterPurifierWorkOrdersActivity_ViewBinding(final WaterPurifierWorkOrdersActivity target,
      View source) {
    this.target = target;

    View view;
    // A clickable view is found once, cast for the field, and reused for the listener.
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled.
    view = Utils.findRequiredView(source, R.id.order_type_tv, "field 'orderTypeTv' and method 'onClick'");
    target.orderTypeTv = Utils.castView(view, R.id.order_type_tv, "field 'orderTypeTv'", TextView.class);
    viewOrderTypeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view itself, so the activity's switch on getId can tell which header
        // was tapped.
        target.onClick(v);
      }
    });
    // Views with no click handler are only looked up and assigned. Those declared as plain View
    // use findRequiredView without a cast.
    target.topLineIv = Utils.findRequiredViewAsType(source, R.id.top_line_iv, "field 'topLineIv'", ImageView.class);
    target.beforeAcceptOrderLine = Utils.findRequiredView(source, R.id.before_accept_order_line, "field 'beforeAcceptOrderLine'");
    target.inHandingLine = Utils.findRequiredView(source, R.id.in_handing_line, "field 'inHandingLine'");
    target.haveFinishedLine = Utils.findRequiredView(source, R.id.have_finished_line, "field 'haveFinishedLine'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.showNumberTv = Utils.findRequiredViewAsType(source, R.id.show_number_tv, "field 'showNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.before_accept_order_tv, "field 'beforeAcceptOrderTv' and method 'onClick'");
    target.beforeAcceptOrderTv = Utils.castView(view, R.id.before_accept_order_tv, "field 'beforeAcceptOrderTv'", TextView.class);
    viewBeforeAcceptOrderTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.before_accept_order_rel, "field 'beforeAcceptOrderRel' and method 'onClick'");
    target.beforeAcceptOrderRel = Utils.castView(view, R.id.before_accept_order_rel, "field 'beforeAcceptOrderRel'", RelativeLayout.class);
    viewBeforeAcceptOrderRel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.in_handing_tv, "field 'inHandingTv' and method 'onClick'");
    target.inHandingTv = Utils.castView(view, R.id.in_handing_tv, "field 'inHandingTv'", TextView.class);
    viewInHandingTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.in_handing_rel, "field 'inHandingRel' and method 'onClick'");
    target.inHandingRel = Utils.castView(view, R.id.in_handing_rel, "field 'inHandingRel'", RelativeLayout.class);
    viewInHandingRel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.have_finished_tv, "field 'haveFinishedTv' and method 'onClick'");
    target.haveFinishedTv = Utils.castView(view, R.id.have_finished_tv, "field 'haveFinishedTv'", TextView.class);
    viewHaveFinishedTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.have_finished_rel, "field 'haveFinishedRel' and method 'onClick'");
    target.haveFinishedRel = Utils.castView(view, R.id.have_finished_rel, "field 'haveFinishedRel'", RelativeLayout.class);
    viewHaveFinishedRel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pager, no-results hint, type selector row and the two popup anchors are plain lookups.
    // The activity reads viewPager and typeSeclectRel during setup, and popTagRel and
    // haveFinishedIv when a status popup opens.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.searchNothingTv = Utils.findRequiredViewAsType(source, R.id.search_nothing_tv, "field 'searchNothingTv'", TextView.class);
    target.typeSeclectRel = Utils.findRequiredViewAsType(source, R.id.type_seclect_rel, "field 'typeSeclectRel'", RelativeLayout.class);
    target.popTagRel = Utils.findRequiredViewAsType(source, R.id.pop_tag_rel, "field 'popTagRel'", RelativeLayout.class);
    target.haveFinishedIv = Utils.findRequiredView(source, R.id.have_finished_iv, "field 'haveFinishedIv'");
  }

  @Override
  public void unbind() {
    WaterPurifierWorkOrdersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets its own null checks, such as in hideSearchNothing and the
    // search watcher, skip work after unbinding.
    target.orderTypeTv = null;
    target.topLineIv = null;
    target.beforeAcceptOrderLine = null;
    target.inHandingLine = null;
    target.haveFinishedLine = null;
    target.tvTitle = null;
    target.searchEt = null;
    target.showNumberTv = null;
    target.beforeAcceptOrderTv = null;
    target.beforeAcceptOrderRel = null;
    target.inHandingTv = null;
    target.inHandingRel = null;
    target.haveFinishedTv = null;
    target.haveFinishedRel = null;
    target.viewPager = null;
    target.searchNothingTv = null;
    target.typeSeclectRel = null;
    target.popTagRel = null;
    target.haveFinishedIv = null;

    // Listeners are removed from the saved views so clicks no longer reach the activity's onClick
    // after the binding is released.
    viewOrderTypeTv.setOnClickListener(null);
    viewOrderTypeTv = null;
    viewBeforeAcceptOrderTv.setOnClickListener(null);
    viewBeforeAcceptOrderTv = null;
    viewBeforeAcceptOrderRel.setOnClickListener(null);
    viewBeforeAcceptOrderRel = null;
    viewInHandingTv.setOnClickListener(null);
    viewInHandingTv = null;
    viewInHandingRel.setOnClickListener(null);
    viewInHandingRel = null;
    viewHaveFinishedTv.setOnClickListener(null);
    viewHaveFinishedTv = null;
    viewHaveFinishedRel.setOnClickListener(null);
    viewHaveFinishedRel = null;
  }
}
