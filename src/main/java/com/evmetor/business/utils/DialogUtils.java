/*
 * Builds and shows option dialogs. Three overloads share one layout with a message, an optional
 * title, and confirm and cancel buttons separated by a line view; a fourth shows a titled list.
 * Each call creates a new Dialog, sizes its window after setContentView and shows it at once.
 * Button clicks only pass the dialog and the clicked TextView to the listener and never dismiss
 * it, so the listener must call dismiss itself. The list dialog, by contrast, dismisses itself
 * after reporting the chosen position.
 */
package com.evmetor.business.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.R;
import com.evmetor.business.imp.OnItemSelectorListener;
import com.evmetor.business.imp.OnOptionDialogClickListener;

public class DialogUtils {

	public static void showOptionDialog(Context context, String msg,
			final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showAll) {
		final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView msgTextView = HHViewHelper.getViewByID(view,
				R.id.tv_dialog_msg);
		final TextView cancelTextView = HHViewHelper.getViewByID(
				view, R.id.tv_dialog_cancel);
		final TextView sureTextView = HHViewHelper.getViewByID(view,
				R.id.tv_dialog_sure);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow()
				.getAttributes();
		// The width is the screen width less 30dp; for example, a 1080px screen at density 3 gives
		// 1080 - 90 = 990px.
		attributes.width = HHScreenUtils.getScreenWidth(context)
				- HHDensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(attributes);
		msgTextView.setText(msg);
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null listener the button does nothing and the dialog stays open.
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelTextView);
				}
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureTextView);
				}
			}
		});
		View lineView = HHViewHelper.getViewByID(view, R.id.view);
		// With showAll false only the confirm button remains, because the divider is hidden along
		// with the cancel button.
		if (!showAll) {
			lineView.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.GONE);
		}
		dialog.show();
	}

	
	/**
	 * Same as the first overload, but it also fills the title with hint and sets the confirm
	 * button label to hint_sure.
	 */
	public static void showOptionDialog(Context context, String msg,String hint,String hint_sure,
			final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showAll) {
		final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView msgTextView = HHViewHelper.getViewByID(view,
				R.id.tv_dialog_msg);
		TextView hintTextView = HHViewHelper.getViewByID(view,
				R.id.tv_dialog_title);
		final TextView cancelTextView = HHViewHelper.getViewByID(
				view, R.id.tv_dialog_cancel);
		final TextView sureTextView = HHViewHelper.getViewByID(view,
				R.id.tv_dialog_sure);
		dialog.setContentView(view);
		// The dialog is not cancelable, so the back key or a touch outside will not close it; only
		// a listener that calls dismiss can.
		dialog.setCancelable(false);
		WindowManager.LayoutParams attributes = dialog.getWindow()
				.getAttributes();
		attributes.width = HHScreenUtils.getScreenWidth(context)
				- HHDensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(attributes);
		msgTextView.setText(msg);
		hintTextView.setText(hint);
		sureTextView.setText(hint_sure);
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelTextView);
				}
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureTextView);
				}
			}
		});
		View lineView = HHViewHelper.getViewByID(view, R.id.view);
		if (!showAll) {
			lineView.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.GONE);
		}
		dialog.show();
	}

	/**
	 * Variant with custom button labels and colors: left goes on the confirm button and right on
	 * the cancel button. leftColor and rightColor are color resource ids resolved through
	 * getResources().getColor. With hint false the title is hidden.
	 */
	public static void showOptionDialog(Context context, String msg,
			final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showAll,
			boolean hint, String left, String right, int leftColor,
			int rightColor) {
		final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView msgTextView = HHViewHelper.getViewByID(view,
				R.id.tv_dialog_msg);
		final TextView cancelTextView = HHViewHelper.getViewByID(
				view, R.id.tv_dialog_cancel);
		final TextView sureTextView = HHViewHelper.getViewByID(view,
				R.id.tv_dialog_sure);
		TextView hintTextView = HHViewHelper.getViewByID(view,
				R.id.tv_dialog_title);
		dialog.setContentView(view);
		if (!hint) {
			hintTextView.setVisibility(View.GONE);
		}
		WindowManager.LayoutParams attributes = dialog.getWindow()
				.getAttributes();
		attributes.width = HHScreenUtils.getScreenWidth(context)
				- HHDensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(attributes);
		msgTextView.setText(msg);
		// The size 25 is in scaled pixels, the TextView default unit. The bottom padding is half
		// of the 20dp used on the other sides, for example 60px and 30px at density 3.
		msgTextView.setTextSize(25);
		int pad = HHDensityUtils.dip2px(context, 20);
		msgTextView.setPadding(pad, pad, pad, pad / 2);
		sureTextView.setTextColor(context.getResources().getColor(leftColor));
		sureTextView.setText(left);
		cancelTextView
				.setTextColor(context.getResources().getColor(rightColor));
		cancelTextView.setText(right);
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelTextView);
				}
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureTextView);
				}
			}
		});
		View lineView = HHViewHelper.getViewByID(view, R.id.view);
		if (!showAll) {
			lineView.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.GONE);
		}
		dialog.show();
	}
	
	/**
	 * List dialog: the adapter supplies the rows, the title and line are hidden when isall is
	 * false, and isCancel decides whether the back key or a touch outside can close it.
	 */
	public static <T> void showOptionDialog(Context context,String title,final OnItemSelectorListener listener,HHBaseAdapter<T> adapter,boolean isall,boolean isCancel) {
		final Dialog dialog = new Dialog(context, R.style.mf_huahan_dialog);
		View view = View.inflate(context, R.layout.dialog_only_listview, null);
		ListView listView = HHViewHelper.getViewByID(view, R.id.lv_only);
		TextView textView = HHViewHelper.getViewByID(view, R.id.tv_hint_title);
		View lineView = HHViewHelper.getViewByID(view, R.id.v_line);
		textView.setText(title);
		if(!isall){
			textView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}
		dialog.setContentView(view);
		dialog.setCancelable(isCancel);
		WindowManager.LayoutParams attributes = dialog.getWindow()
				.getAttributes();
		// Multiplying before dividing keeps integer precision; a 1080px screen gives 3240 / 5 =
		// 648px.
		attributes.width = HHScreenUtils.getScreenWidth(context)
				* 3 / 5;
		dialog.getWindow().setAttributes(attributes);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener receives the position and the dialog before dismissal. With a null
				// listener a click neither reports nor closes, so the dialog can then close only
				// if isCancel is true.
				if (listener != null) {
					listener.OnItemChooseListener(position,dialog);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	
}
