// Stand-in for BannerLayout (com.yyydjk.library): a banner that pages through images loaded from URLs
// (Glide), moves on by itself every few seconds and reports the position of a clicked image.
package com.yyydjk.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one CENTER_CROP ImageView per URL, loads each with Glide and pages them in a ViewPager,
 * moving to the next page every 4000 ms on the main thread while attached and wrapping from the
 * last page straight to page 0. Unlike the library's banner, which draws indicator dots and reads
 * its interval and look from XML attributes, this stub draws no indicator and ignores attrs.
 */
public class BannerLayout extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private static final int AUTO_PLAY_DURATION = 4000;

    private ViewPager pager;
    private List<ImageView> pages = new ArrayList<ImageView>();
    private OnBannerItemClickListener onBannerItemClickListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, AUTO_PLAY_DURATION);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** One page per URL, in the list's order; a click on page i reports position i. */
    public void setViewUrls(List<String> urls) {
        handler.removeCallbacks(autoPlay);
        pages.clear();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            Glide.with(getContext()).load(urls.get(i)).into(imageView);
            pages.add(imageView);
        }
        pager.setAdapter(new BannerAdapter());
        handler.postDelayed(autoPlay, AUTO_PLAY_DURATION);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        onBannerItemClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, AUTO_PLAY_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
