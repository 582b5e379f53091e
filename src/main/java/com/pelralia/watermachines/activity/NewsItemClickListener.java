/*
 * Opens a stored news item from MainActivity's list. The tapped item is marked read in memory and
 * through NewsDao, and the adapter is refreshed so the read state shows at once.
 * NewsDetailsActivity is then started for result with code 34946 and a bundle under the extra
 * xgMsg.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelralia.watermachines.push.NewsDao;
import com.pelralia.watermachines.push.NewsItem;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    
    final MainActivity activity;
    
    NewsItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsItem item = activity.newsItems.get(position);
        item.isRead = 1;
        NewsDao dao = new NewsDao(activity);
        dao.markAsRead(item);
        activity.newsAdapter.notifyDataSetChanged();
        Intent intent = new Intent(activity, NewsDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Only items of msgType 0 with a non-empty url carry the url key; content and receiveTime
        // are added for every item.
        if (item.msgType == 0) {
            if (!TextUtils.isEmpty(item.url)) {
                bundle.putString("url", item.url);
            }
        }
        bundle.putString("content", item.content);
        bundle.putString("receiveTime", item.receiveTime);
        intent.putExtra("xgMsg", bundle);
        activity.startActivityForResult(intent, 34946);
    }

}
