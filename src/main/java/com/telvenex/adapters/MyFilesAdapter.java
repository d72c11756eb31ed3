package com.telvenex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenex.appdlfree.R;
import com.telvenex.model.DownloadItem;
import com.telvenex.utils.FileUtils;
import com.telvenex.utils.ThumbnailLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class MyFilesAdapter extends ArrayAdapter {
	
	public ArrayList items = null;

	public static LinkedHashMap<String, String> durationCache = new LinkedHashMap<>();
	
	int layoutRes = R.layout.list_view_my_files_item;
	Context context = null;

	public ThumbnailLoader loader; 

	public MyFilesAdapter(Context context, ArrayList items) {
		super(context, R.layout.list_view_my_files_item, items);
		this.context = context;
		loader = new ThumbnailLoader(context);
		this.items = items;
	}

	public final View getView(int position,View view,ViewGroup parent){
	    if(view==null){
            view = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);
        }

		DownloadItem item = (DownloadItem)items.get(position);

		TextView tvFileName = (TextView)view.findViewById(R.id.vdl_tvFileName);
		tvFileName.setText(item.fileName);
		tvFileName.setTag(item.path);

		TextView tvDuration = (TextView)view.findViewById(R.id.vdl_tvDuration);
		ImageView ivThumb = (ImageView)view.findViewById(R.id.vdl_ivThumb);

		TextView tvSize = (TextView)view.findViewById(R.id.vdl_tvSize);

		if (!item.downloading) {
			tvSize.setTextColor (context.getResources().getColor(R.color.black));

			String dur;
			if (durationCache.containsKey(item.path)) {
				dur = durationCache.get(item.path);
			}else {
				dur = FileUtils.getDuration(item.path);
				durationCache.put(item.path, dur);
			}
			
			tvDuration.setText(dur);
			loader.loadThumbnail(item.path, ivThumb);
		} else {
			tvSize.setTextColor (Color.RED);

			tvDuration.setText("");
			ivThumb.setImageResource(R.drawable.ic_loading);
		}

		if (item.statusText.equals("")) {
			tvSize.setText(FileUtils.formatFileSize(item.size));
		}else {
			tvSize.setText(item.statusText);
		}

		return view;
	}
}
