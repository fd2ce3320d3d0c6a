/* Stand-in for the com.huahan base library (not available here): builds the swipe menu of a row; false shows none. */
package com.huahan.hhbaseutils.view.swipe;

public interface SwipeMenuCreator {
	boolean create(SwipeMenu menu, int posi);
}
