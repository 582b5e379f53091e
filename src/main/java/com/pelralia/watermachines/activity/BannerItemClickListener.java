/*
 * Opens the detail page of a tapped banner. The banner index selects the entry in the activity's
 * bannerImages list, the same list whose imageName values CompanyStateBannerCallback appended to
 * bannerTexts in order. That entry's url is passed to BannerDetailsActivity under the
 * banner_details extra.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;

import com.pelralia.watermachines.bean.ImgBean;

class BannerItemClickListener implements com.yyydjk.library.BannerLayout.OnBannerItemClickListener {
    final CompanyStateBannerCallback callback;
    BannerItemClickListener(CompanyStateBannerCallback callback){
        this.callback = callback;
    }

    @Override
    public void onItemClick(int index) {
        //获取到对应的数据
        ImgBean.Img imgBean = callback.activity.bannerImages.get(index);

        Intent intent = new Intent(callback.activity, BannerDetailsActivity.class);
        intent.putExtra("banner_details", imgBean.url);
        callback.activity.startActivity(intent);
    }
}
