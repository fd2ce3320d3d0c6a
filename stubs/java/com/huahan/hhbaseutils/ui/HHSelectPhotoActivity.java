/*
 * Stand-in for the com.huahan base library (not available here): a photo picker. It lists the images in
 * the device's public DCIM and Pictures folders, lets the user tick up to "flag_select_count" of them and
 * returns their paths in "flag_result".
 */
package com.huahan.hhbaseutils.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.huahan.hhbaseutils.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HHSelectPhotoActivity extends Activity {
	public static final String FLAG_SELECT_COUNT = "flag_select_count";
	public static final String FLAG_RESULT = "flag_result";
	private final List<String> paths = new ArrayList<String>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int max = getIntent().getIntExtra(FLAG_SELECT_COUNT, 1);
		for (String folder : new String[] { Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES }) {
			collect(Environment.getExternalStoragePublicDirectory(folder));
		}
		Collections.sort(paths);
		List<String> names = new ArrayList<String>();
		for (String path : paths) {
			names.add(new File(path).getName());
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		listView.setOnItemClickListener((parent, view, position, id) -> {
			if (listView.getCheckedItemCount() > max) {
				listView.setItemChecked(position, false);
				Toast.makeText(this, getString(R.string.hh_select_max, max), Toast.LENGTH_SHORT).show();
			}
		});
		Button sure = new Button(this);
		sure.setText(R.string.hh_sure);
		sure.setOnClickListener(v -> {
			ArrayList<String> result = new ArrayList<String>();
			SparseBooleanArray checked = listView.getCheckedItemPositions();
			for (int i = 0; i < paths.size(); i++) {
				if (checked.get(i)) {
					result.add(paths.get(i));
				}
			}
			setResult(RESULT_OK, new Intent().putStringArrayListExtra(FLAG_RESULT, result));
			finish();
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private void collect(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName().toLowerCase();
			if (files[i].isDirectory()) {
				collect(files[i]);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				paths.add(files[i].getAbsolutePath());
			}
		}
	}
}
