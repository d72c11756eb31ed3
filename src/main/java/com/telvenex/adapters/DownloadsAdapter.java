package com.telvenex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvenex.DownloadsActivity;
import com.telvenex.appdlfree.R;
import com.telvenex.model.DownloadItem;
import com.telvenex.utils.FileUtils;

import java.util.ArrayList;

public final class DownloadsAdapter extends ArrayAdapter {

	public static ArrayList items = null;

	int layoutRes = R.layout.list_view_downloads_item;
	Context context = null;
	DownloadsActivity activity; 
	
	public DownloadsAdapter(DownloadsActivity activity, Context context, ArrayList items) {
		super(context, R.layout.list_view_downloads_item, items);
		this.activity = activity;
		this.context = context;
		DownloadsAdapter.items = items;
	}

	public final View getView(int position,View view,ViewGroup parent){
	    if(view==null){
            view = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);
        }
		
		DownloadItem item = (DownloadItem)items.get(position);

		TextView tvFileName = (TextView) view.findViewById(R.id.vdl_tvFileName);
		tvFileName.setText(item.fileName);
		tvFileName.setTag(item.path);

		TextView tvSize = (TextView)view.findViewById(R.id.vdl_tvSize);
		ProgressBar pb = (ProgressBar)view.findViewById(R.id.vdl_pbPercent);
		
		if (!item.downloading) {
			tvSize.setTextColor (context.getResources().getColor(R.color.black));
			pb.setVisibility(View.GONE);
		}else {
			tvSize.setTextColor(Color.RED);
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(item.progress);
		}
		
		if (item.statusText.equals("")) {
			tvSize.setText(FileUtils.formatFileSize(item.size));
		}else {
			tvSize.setText(item.statusText);
		}
		
		return view;
	}
}
