/*
 * Puts a small video thumbnail of the file at a path into an ImageView, made on the calling
 * thread; the context is ignored.
 */
package com.telvenex.utils;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

public final class ThumbnailLoader {

	public ThumbnailLoader(Context context) {
	}

	public void loadThumbnail(String path, ImageView imageView) {
		imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
	}
}
