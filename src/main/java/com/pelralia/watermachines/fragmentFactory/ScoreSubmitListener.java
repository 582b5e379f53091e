/*
 * Dialog button listener that dismisses the dialog, then POSTs the RatingView's rating and
 * comment, the stored credentials and fragment.workId to scoreSubmitUrl. ScoreSubmitCallback
 * handles the reply.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.content.DialogInterface;

import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.pelralia.watermachines.view.RatingView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

class ScoreSubmitListener implements DialogInterface.OnClickListener {
    final DoingFragment fragment;
    final RatingView ratingView;

    ScoreSubmitListener(DoingFragment fragment, RatingView ratingView) {
        this.fragment = fragment;
        this.ratingView = ratingView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        //上传评分
        float rating = ratingView.getRating();
        // A default HttpUtils is used here, without the 10-second timeout or zero cache expiry set
        // in the list loaders.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("accessKey", ApiConfig.accessKey);
        requestParams.addBodyParameter("username", PrefsUtil.getString2(fragment.context, "username", ""));
        requestParams.addBodyParameter("password", PrefsUtil.getString2(fragment.context, "password", ""));
        // The rating is multiplied by 10 and truncated toward zero: 4.5 sends "45", and 3.25 gives
        // 32.5, which sends "32".
        requestParams.addBodyParameter("score", "" + (int) (rating * 10));
        requestParams.addBodyParameter("content", ratingView.getComment());
        // The id comes from fragment.workId, not from selectedPosition, so workId must already
        // name the order being scored when the button is clicked.
        requestParams.addBodyParameter("id", fragment.workId);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiConfig.scoreSubmitUrl, requestParams, new ScoreSubmitCallback(this));
    }
}
