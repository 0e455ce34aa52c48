/*
 * Wraps the shared Universal Image Loader singleton to show images in ImageViews with a
 * placeholder and with memory and disc caching. Each loaded bitmap is also recorded in a static
 * weak map. loadImage rebuilds the display options on every call and then passes them through
 * initImage to displayImage. clearCache empties both caches, imagePath looks up a cached file, and
 * displayBitmap shows a URI with the loader's default options.
 */
package com.jaldelix.project.lolwall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jaldelix.project.lolwall.R;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class ImageLoadUtil {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/** 已加载的图片，弱引用：仍在显示或仍在内存缓存中的图片才留在这里 */
	private static MemoryCacheAware<String, Bitmap> bitmaps = new WeakMemoryCache();

	/**
	 * 加载图片
	 */
	public void loadImage(String path, ImageView imageview, boolean isFull) {
		// RGB_565 takes two bytes per pixel instead of four, halving bitmap memory; EXACTLY scales
		// the image down to the target size.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.empt)
				.showImageForEmptyUri(R.drawable.empt)
				.showImageOnFail(R.drawable.empt).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Only the full case changes the scale type; otherwise the view keeps the scale type it
		// already had.
		if (isFull) {
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		initImage(path, imageview);
	}

	/**
	 * The context is not kept; the singleton must have been initialised with a configuration
	 * before any display call.
	 */
	public ImageLoadUtil(Context mContext) {
		imageLoader = ImageLoader.getInstance();
	}

	private void initImage(String path, ImageView imageview) {
		imageLoader.displayImage(path, imageview, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						// Keyed by the image URI, so loading the same URI again replaces the
						// earlier entry.
						bitmaps.put(imageUri, loadedImage);
					}
				});
	}

	/**
	 * 清除缓存
	 */
	public void clearCache() {
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
	}
	
	public String imagePath (String base64Src){
		return imageLoader.getDiscCache().get(base64Src).getPath();
	}

	public void displayBitmap(String uri, ImageView imageView) {
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage(uri, imageView);
	}

	/**
	 * Returns the static map shared by every instance; setBitmaps replaces it for all of them.
	 */
	public MemoryCacheAware<String, Bitmap> getBitmaps() {
		return bitmaps;
	}

	public void setBitmaps(MemoryCacheAware<String, Bitmap> bitmaps) {
		ImageLoadUtil.bitmaps = bitmaps;
	}
	
	

}
