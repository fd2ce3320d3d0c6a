/* Stand-in for the com.huahan base library (not available here): the items of one row's swipe menu. */
package com.huahan.hhbaseutils.view.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
