package com.telvenex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvenex.appdlfree.R;
import com.telvenex.model.BookmarkItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class BookmarkAdapter extends ArrayAdapter<BookmarkItem> {

    public ArrayList<BookmarkItem> items = null;
    int layoutRes = R.layout.list_view_bookmark_item;
	Context context = null;
	
	public BookmarkAdapter(Context context, ArrayList items) {
		super(context, R.layout.list_view_bookmark_item, items);
		this.context = context;
		this.items = items;
	}

	public final View getView(int position,View view,ViewGroup parent){
	    if(view==null){
            view = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);
        }
		BookmarkItem item = items.get(position);

		TextView tvLabel = (TextView) view.findViewById(R.id.vdl_tvLabel);
		tvLabel.setText(item.label);

		TextView tvAddress = (TextView) view.findViewById(R.id.vdl_tvAddress);
		tvAddress.setText(item.address);

		TextView tvDate = (TextView) view.findViewById(R.id.vdl_tvDate);
		tvDate.setText(timeAgo(item.date));

		return view;
	}


	private static String timeAgo(String dateStr) {
		String timeText = "";

		final long secondsInMilli = 1000;
		final long minutesInMilli = secondsInMilli * 60;
		final long hoursInMilli = minutesInMilli * 60;
		final long daysInMilli = hoursInMilli * 24;
		final long weeksInMilli = daysInMilli * 7;
		final long monthsInMilli = weeksInMilli * 4;
		final long yearsInMilli = daysInMilli * 365;

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss",
					Locale.ENGLISH);
			Date date = sdf.parse(dateStr);

			long difference = System.currentTimeMillis() - date.getTime();

			if (difference >= yearsInMilli) {
				timeText = (int) (difference / yearsInMilli) + " years ago";
			}

			if (difference < yearsInMilli) {
				timeText = (int) (difference / monthsInMilli) + " months ago";
			}

			if (difference < monthsInMilli) {
				timeText = (int) (difference / weeksInMilli) + " weeks ago";
			}

			if (difference < weeksInMilli) {
				timeText = (int) (difference / daysInMilli) + " days ago";
			}

			if (difference < daysInMilli) {
				timeText = (int) (difference / hoursInMilli) + " hours ago";
			}

			if (difference < hoursInMilli) {
				timeText = (int) (difference / minutesInMilli) + " minutes ago";
			}

			if (difference < minutesInMilli) {
				timeText = "0 minute ago";
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeText;
	}
}
