/*
 * Creates each page's ImageView on demand, adds it to the container and returns it as the page's
 * key. It removes that same view when the pager destroys the page.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

// The home screen's image slider: one ImageView per URL.
public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private String[] urls;

    public ViewPagerAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // The page count is fixed by the array handed to the constructor.
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its own view, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches each image to the pager's size, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Picasso loads in the background, so the view is added empty and filled in when the image
        // arrives.
        Picasso.get().load(urls[position]).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
