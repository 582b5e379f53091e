/*
 * Opens BannerDetailsActivity for a tapped banner, passing the url of the image at the same
 * position in the activity's bannerImages list under the extra key banner_details.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;

import com.pelralia.watermachines.bean.ImgBean.Img;

class BannerClickListener implements com.yyydjk.library.BannerLayout.OnBannerItemClickListener {
    
    final BannerImagesCallback parentCallback;
    
    BannerClickListener(BannerImagesCallback parentCallback) {
        this.parentCallback = parentCallback;
    }
    
    @Override
    public void onItemClick(int position) {
        // The tap position indexes bannerImages directly, which lines up because
        // BannerImagesCallback builds the banner URLs from that list in the same order.
        Img img = parentCallback.activity.bannerImages.get(position);
        Intent intent = new Intent(parentCallback.activity, BannerDetailsActivity.class);
        intent.putExtra("banner_details",img.url);
        parentCallback.activity.startActivity(intent);
    }

}
