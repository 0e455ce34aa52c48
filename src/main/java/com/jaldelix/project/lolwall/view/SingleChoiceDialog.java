/*
 * Shows a titled list of strings with one checked row, plus OK and Cancel buttons. Tapping a row
 * only moves the selection and redraws the list. OK hands the selected position to the listener,
 * if one is set, and then closes, while Cancel just closes. The click handler, the adapter and
 * getSelectItem all share the selectItem field.
 */
package com.jaldelix.project.lolwall.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelix.project.lolwall.R;

import java.util.List;

/**
 * 单选列表对话框
 */
public class SingleChoiceDialog extends Dialog {

	private List<String> items;
	/**
	 * Position of the checked row; a starting value outside the list, such as -1, leaves every row
	 * unchecked until a tap.
	 */
	private int selectItem;
	private TextView titleView;
	private BaseAdapter adapter;
	/**
	 * Stays null until setOnOKButtonListener is called; while it is null, OK only dismisses.
	 */
	private DialogInterface.OnClickListener okListener;

	public SingleChoiceDialog(Context context, List<String> items, int selectItem) {
		super(context, R.style.cdialog);
		this.items = items;
		this.selectItem = selectItem;
		setContentView(R.layout.popwindow_listview_layout);
		titleView = (TextView) findViewById(R.id.tvTitle);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new ChoiceAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: tapping row 2 stores 2, and the redraw then checks row 2 and unchecks
				// the previous row.
				SingleChoiceDialog.this.selectItem = position;
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					// The position goes in the which argument, not a button constant.
					okListener.onClick(SingleChoiceDialog.this, SingleChoiceDialog.this.selectItem);
				}
				dismiss();
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes into the layout's own title view rather than the window title.
		titleView.setText(title);
	}

	public void setOnOKButtonListener(DialogInterface.OnClickListener listener) {
		this.okListener = listener;
	}

	public int getSelectItem() {
		return selectItem;
	}

	private class ChoiceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Ignores convertView and inflates a fresh row on every call.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.choice_list_item_layout, null);
			((TextView) view.findViewById(R.id.textView)).setText(items.get(position));
			((CheckBox) view.findViewById(R.id.checkBox)).setChecked(position == selectItem);
			return view;
		}
	}
}
