package com.telvenex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telvenex.appdlfree.R;
import com.telvenex.model.PendingItem;

import java.util.ArrayList;

public final class PendingAdapter extends ArrayAdapter<PendingItem> {

	public ArrayList<PendingItem> items = null;
	int layoutRes = R.layout.list_view_pending_item;
	Context context = null;
	
	public PendingAdapter(Context context, ArrayList items) {
		super(context, R.layout.list_view_pending_item, items);
		this.context = context;
		this.items = items;
	}

	public final View getView(int position,View view,ViewGroup parent){
	    if(view==null){
            view = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);
        }
		final PendingItem item = items.get(position);

		TextView tvVideoName = (TextView)view.findViewById(R.id.vdl_tvVideoName);
		tvVideoName.setText(item.title + (item.timestamp));

		CheckBox chkCheck = (CheckBox)view.findViewById(R.id.vdl_chkCheck);
		chkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public final void onCheckedChanged(CompoundButton chkBox, boolean isChecked) {
				item.checked = isChecked;
			}
		});
		chkCheck.setChecked(item.checked);
		
		return view;
	}
}
