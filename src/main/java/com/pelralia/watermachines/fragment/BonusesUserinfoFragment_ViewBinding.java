/*
 * Connects BonusesUserinfoFragment's annotated fields and click handler to views in its layout.
 * The constructor looks up six required views by id, casts them to their field types, and routes
 * clicks on the withdraw and Alipay views to onViewClicked through debouncing listeners. unbind
 * reverses this: it nulls the fields, removes both click listeners, and can succeed only once.
 */
package com.pelralia.watermachines.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.watermachines.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BonusesUserinfoFragment_ViewBinding implements Unbinder {
  private BonusesUserinfoFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View withdrawView;

  private View alipayView;

  public BonusesUserinfoFragment_ViewBinding(final BonusesUserinfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has a different type; the quoted text names the
    // field in that error.
    target.dealerDetailImage = Utils.findRequiredViewAsType(source, R.id.dealer_detail_image, "field 'dealerDetailImage'", CircleImageView.class);
    target.userInfoName = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'userInfoName'", TextView.class);
    target.userInfoBalance = Utils.findRequiredViewAsType(source, R.id.user_info_balance, "field 'userInfoBalance'", TextView.class);
    target.userInfoLin = Utils.findRequiredViewAsType(source, R.id.user_info_lin, "field 'userInfoLin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_info_withdraw, "field 'userInfoWithdraw' and method 'onViewClicked'");
    target.userInfoWithdraw = Utils.castView(view, R.id.user_info_withdraw, "field 'userInfoWithdraw'", TextView.class);
    withdrawView = view;
    // The debouncing listener ignores a click that arrives too soon after the previous one, so a
    // double tap opens the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_zfb, "field 'userInfoZfb' and method 'onViewClicked'");
    target.userInfoZfb = Utils.castView(view, R.id.user_info_zfb, "field 'userInfoZfb'", TextView.class);
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BonusesUserinfoFragment target = this.target;
    // target is nulled right after this check, so a second unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dealerDetailImage = null;
    target.userInfoName = null;
    target.userInfoBalance = null;
    target.userInfoLin = null;
    target.userInfoWithdraw = null;
    target.userInfoZfb = null;

    // Removing the listeners stops clicks from reaching the fragment after its fields have been
    // nulled.
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
  }
}
