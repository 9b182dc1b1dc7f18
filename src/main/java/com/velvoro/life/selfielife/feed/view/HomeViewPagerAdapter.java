/*
 * Supplies a ViewPager with one page per string in the list, inflating a layout with an image view
 * and a progress bar for each page and loading the string into the image through Glide. Each
 * page's progress bar is hidden when Glide reports success or failure, and the bar on page zero is
 * hidden straight away. Pages are added to the container at index zero when created and removed
 * when the pager discards them. Returning POSITION_NONE makes the pager rebuild every page after a
 * data change.
 */
package com.velvoro.life.selfielife.feed.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvoro.life.selfielife.R;

import java.util.ArrayList;

public class HomeViewPagerAdapter extends PagerAdapter {


    private static final String TAG = HomeViewPagerAdapter.class.getSimpleName();
    private Context context;
    LayoutInflater layoutInflater;

    /**
     * Image sources, one per page; the reference passed in is kept, so getCount follows the list's
     * current size.
     */
    private ArrayList<String> mArrayList;
    /**
     * Overwritten by each instantiateItem call, so it holds the most recently created page's view,
     * not any particular position's.
     */
    private ImageView imageView;
    private ProgressBar pbSlider;


    public HomeViewPagerAdapter(Context context, ArrayList<String> mArrayList) {

        this.context = context;
        this.mArrayList = mArrayList;

    }


    @Override
    public int getCount() {

        return mArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for a page is the view returned from instantiateItem, so an identity
        // check is enough.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View viewInstatiate = null;
        try {
            layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; it is attached to the pager further down, at index zero.
            viewInstatiate = layoutInflater.inflate(R.layout.layout_viewpager_adapter, null);
            imageView = (ImageView) viewInstatiate.findViewById(R.id.SquareimageView);
            pbSlider = (ProgressBar) viewInstatiate.findViewById(R.id.pb_slider);
            // Captured in a final local so each Glide callback hides the bar of its own page, even
            // after later pages overwrite pbSlider.
            final ProgressBar pbItem = pbSlider;

            // The listener removes itself on the first pre-draw and returns true, so that draw
            // goes ahead.
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });

            try {
                // Errors thrown while the request is built are printed, and the page is still
                // added to the container.
                Glide.with(context)
                        .load(mArrayList.get(position))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                pbItem.setVisibility(View.GONE);
                                // Returning false leaves the result for Glide to apply to the
                                // target as usual.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                pbItem.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(imageView);


            } catch (Exception e) {
                e.printStackTrace();

            }

            // Page zero hides its bar at once, without waiting for the load callback.
            if (position == 0) {
                pbSlider.setVisibility(View.GONE);
            }


            ((ViewPager) container).addView(viewInstatiate, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null if inflation threw; if a later step threw, the view is returned without being
        // attached.
        return viewInstatiate;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the container to be a ViewPager; any failure is printed and ignored.
        try {
            ((ViewPager) container).removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing item as stale, so notifyDataSetChanged destroys and re-creates all
        // pages.
        return POSITION_NONE;
    }


}
