package com.evmetor.business.imp;

import android.app.Dialog;

/**
 * 单选dialog选项监听
 */
 public interface OnItemSelectorListener{
	
	/**
	 * 点击确定的回调
	 * @param index 选择角标
	 * @param dialog
	 */
	public void OnItemChooseListener(int index,Dialog dialog);
}
