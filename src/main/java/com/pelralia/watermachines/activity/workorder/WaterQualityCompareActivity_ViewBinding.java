/*
 * Wires the views of WaterQualityCompareActivity's layout to its fields and its click handling,
 * using ButterKnife's Unbinder contract. The constructor looks up each view by id under the given
 * source view. It casts each one into the matching field on the target, and routes every clickable
 * view's clicks to the single target.onClick(View), so the activity tells the controls apart by
 * view id. References to the clicked views are kept in this object so unbind() can detach their
 * listeners later. unbind() works once; a second call throws.
 */
package com.pelralia.watermachines.activity.workorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.watermachines.R;

public class WaterQualityCompareActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value here means the bindings were
   * already cleared.
   */
  private WaterQualityCompareActivity target;

  /**
   * Clicked views are held here as well as on the target, so unbind() can still remove their
   * listeners after it has nulled the target's fields.
   */
  private View uploadBtView;

  private View firstIvView;

  private View firstIvDeleteView;

  private View secondIvView;

  private View secondIvDeleteView;

  private View thirdIvView;

  private View thirdIvDeleteView;

  /**
   * The top-right text view has no field on the target; only its click listener is bound, and this
   * reference is the only handle for removing it.
   */
  private View topRightTvView;

  public WaterQualityCompareActivity_ViewBinding(final WaterQualityCompareActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing from
    // source or the view has another type, so a layout change fails at bind time rather than as a
    // later null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.qualityCompareTv = Utils.findRequiredViewAsType(source, R.id.quality_compare_tv, "field 'qualityCompareTv'", TextView.class);
    // For views that have both a field and a handler, the view is found once, cast into the field,
    // and then given the listener; the description string names both uses so a lookup failure
    // reports each of them.
    view = Utils.findRequiredView(source, R.id.upload_bt, "field 'uploadBt' and method 'onClick'");
    target.uploadBt = Utils.castView(view, R.id.upload_bt, "field 'uploadBt'", Button.class);
    uploadBtView = view;
    // The debouncing listener drops clicks on any debounced view that arrive before the main
    // thread has handled the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_iv, "field 'firstIv' and method 'onClick'");
    target.firstIv = Utils.castView(view, R.id.first_iv, "field 'firstIv'", ImageView.class);
    firstIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_iv_delete, "field 'firstIvDelete' and method 'onClick'");
    target.firstIvDelete = Utils.castView(view, R.id.first_iv_delete, "field 'firstIvDelete'", ImageView.class);
    firstIvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_iv, "field 'secondIv' and method 'onClick'");
    target.secondIv = Utils.castView(view, R.id.second_iv, "field 'secondIv'", ImageView.class);
    secondIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_iv_delete, "field 'secondIvDelete' and method 'onClick'");
    target.secondIvDelete = Utils.castView(view, R.id.second_iv_delete, "field 'secondIvDelete'", ImageView.class);
    secondIvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_iv, "field 'thirdIv' and method 'onClick'");
    target.thirdIv = Utils.castView(view, R.id.third_iv, "field 'thirdIv'", ImageView.class);
    thirdIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_iv_delete, "field 'thirdIvDelete' and method 'onClick'");
    target.thirdIvDelete = Utils.castView(view, R.id.third_iv_delete, "field 'thirdIvDelete'", ImageView.class);
    thirdIvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Looked up with findRequiredView only, since no field receives it; a missing id still throws
    // here.
    view = Utils.findRequiredView(source, R.id.top_right_tv, "method 'onClick'");
    topRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled first, so a second unbind() hits
    // the exception instead of clearing everything again.
    WaterQualityCompareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields here, and the listeners below, breaks the links between the view
    // tree, this object and the activity, so none of them keeps the others reachable after the
    // screen is gone.
    target.tvTitle = null;
    target.qualityCompareTv = null;
    target.uploadBt = null;
    target.firstIv = null;
    target.firstIvDelete = null;
    target.secondIv = null;
    target.secondIvDelete = null;
    target.thirdIv = null;
    target.thirdIvDelete = null;

    // Each listener is removed before its reference is dropped. The listeners capture the target,
    // so leaving them set would keep the activity reachable through its views.
    uploadBtView.setOnClickListener(null);
    uploadBtView = null;
    firstIvView.setOnClickListener(null);
    firstIvView = null;
    firstIvDeleteView.setOnClickListener(null);
    firstIvDeleteView = null;
    secondIvView.setOnClickListener(null);
    secondIvView = null;
    secondIvDeleteView.setOnClickListener(null);
    secondIvDeleteView = null;
    thirdIvView.setOnClickListener(null);
    thirdIvView = null;
    thirdIvDeleteView.setOnClickListener(null);
    thirdIvDeleteView = null;
    topRightTvView.setOnClickListener(null);
    topRightTvView = null;
  }
}
