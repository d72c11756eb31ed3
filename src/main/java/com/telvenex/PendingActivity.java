package com.telvenex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.telvenex.adapters.PendingAdapter;
import com.telvenex.appdlfree.R;
import com.telvenex.model.PendingItem;

import java.util.ArrayList;

public class PendingActivity extends SherlockActivity {

	private ListView listView;
	public static ArrayList pendingItems = new ArrayList();
	private PendingAdapter adapter;
	private ArrayList items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pending_files);

		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		listView = (ListView) findViewById(R.id.vdl_lvList);
		Button btnSelectAll = (Button) findViewById(R.id.vdl_btnSelectAll);
		btnSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (items.size() == 0)
					return;
				// Toggle every item to the opposite of the first item's state
				boolean state = !((PendingItem) items.get(0)).checked;
				for (int i = 0; i < items.size(); i++) {
					((PendingItem) items.get(i)).checked = state;
				}
				adapter.notifyDataSetChanged();
			}
		});

		items = new ArrayList(MainActivity.pendingDownloads.values());

		adapter = new PendingAdapter(PendingActivity.this, items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				view.findViewById(R.id.vdl_tvVideoName);

				view.findViewById(R.id.vdl_chkCheck);

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu1, menu);
		menu.getItem(0).setIcon(R.drawable.ic_list_pending);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.vdl_mnuShowDownloads:
			Intent intent1 = new Intent(this, DownloadsActivity.class);
			downloadSelected();
			startActivity(intent1);
			return true;
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void downloadSelected() {
		for (int i = items.size() - 1; i >= 0; --i) {
			PendingItem item = (PendingItem) items.get(i);
			if (item.checked) {
				PendingActivity.pendingItems.add(item);
				MainActivity.startDownload(item);
				items.remove(i);
				MainActivity.pendingDownloads.remove(item.url);
				((PendingAdapter) listView.getAdapter()).notifyDataSetChanged();
			}
		}
	}
}
