/*
 * Builds a carousel on each initData call: the old pager and dots are removed, a new ViewPager is
 * added whose adapter reads the shared urls array, and one dot per url is laid over its bottom
 * edge. The pager's page-change listener recolours the dots, and the flip runnable advances the
 * pager and reposts itself, so the dots follow both swipes and timed flips. Images come from the
 * one AsyncImageLoader made in the constructor, taken from memory when present and otherwise
 * downloaded into the page's view.
 */
package com.selvaren.mobile.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvaren.mobile.tools.AsyncImageLoader;

/**
 * Image carousel: a ViewPager of the given images that moves on by itself every few seconds,
 * with a row of dots at the bottom marking the current image.
 */
public class ShowView extends FrameLayout {

	/**
	 * Milliseconds between automatic flips: 4000 gives a new image every four seconds.
	 */
	private static final long FLIP_INTERVAL = 4000;

	private ViewPager pager;
	private LinearLayout dots;
	/**
	 * Read by both the adapter and flip; initData replaces it and builds a new adapter over the
	 * new array.
	 */
	private String[] urls = new String[0];
	private AsyncImageLoader loader;

	private Runnable flip = new Runnable() {
		@Override
		public void run() {
			// Wraps with modulo: with 3 urls, page 2 goes to (2 + 1) % 3 = 0. initData posts this
			// only when there are at least two urls, so the divisor is not zero here.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.length);
			// While the view is detached, View.postDelayed holds this until it is attached again.
			postDelayed(this, FLIP_INTERVAL);
		}
	};

	public ShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One loader serves every adapter that later initData calls create, so its memory cache
		// carries over when the images are replaced.
		loader = new AsyncImageLoader(context);
		loader.setCache2File(true);
		loader.setCachedDir(context.getCacheDir().getAbsolutePath());
	}

	/** Shows these images in turn, replacing what was shown before. */
	public void initData(String[] urls) {
		// Cancelling the pending flip first keeps a second call from leaving two flip chains
		// posted at once.
		removeCallbacks(flip);
		removeAllViews();
		this.urls = urls;

		pager = new ViewPager(getContext());
		pager.setAdapter(new ImagePagerAdapter());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Dots are 6dp: at density 2.0 each is 12px wide with 6px on each side, and the row sits
		// 12px above the bottom.
		float density = getResources().getDisplayMetrics().density;
		int dotSize = (int) (6 * density);
		dots = new LinearLayout(getContext());
		for (int i = 0; i < urls.length; i++) {
			View dot = new View(getContext());
			// Each dot gets its own drawable so selectDot can recolour one without touching the
			// others.
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			dot.setBackgroundDrawable(circle);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
			dotParams.setMargins(dotSize / 2, 0, dotSize / 2, 0);
			dots.addView(dot, dotParams);
		}
		LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotsParams.bottomMargin = dotSize;
		addView(dots, dotsParams);
		// Marks the first dot before any page change; with no urls the loop in selectDot runs zero
		// times.
		selectDot(0);

		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// One image never flips, and zero images skip this too, which keeps the modulo in flip
		// away from zero.
		if (urls.length > 1) {
			postDelayed(flip, FLIP_INTERVAL);
		}
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable circle = (GradientDrawable) dots.getChildAt(i).getBackground();
			// The current dot is opaque white and the rest are white at alpha 128. The cast above
			// holds because initData gives every dot a GradientDrawable background.
			circle.setColor(i == position ? Color.WHITE : Color.argb(128, 255, 255, 255));
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String url = urls[position];
			// A memory hit shows the bitmap at once; otherwise the page starts blank and the
			// callback fills this same ImageView when the download finishes.
			Bitmap bitmap = loader.getBitmapFromMemory(url);
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			} else {
				loader.downloadImage(url, true, new AsyncImageLoader.ImageCallback() {
					@Override
					public void onImageLoaded(Bitmap bitmap, String imageUrl) {
						image.setImageBitmap(bitmap);
					}
				});
			}
			container.addView(image);
			// The view itself is the key object, which is why isViewFromObject compares by
			// identity and destroyItem casts it back to a View.
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
