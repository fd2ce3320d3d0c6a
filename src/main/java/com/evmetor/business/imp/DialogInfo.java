package com.evmetor.business.imp;

/**
 * 选项接口
 */

public interface DialogInfo{
	/**显示的内容*/
	public String getName();
	/**图标*/
	public String getIcon();
	/**唯一标识*/
	public String getId();
}
