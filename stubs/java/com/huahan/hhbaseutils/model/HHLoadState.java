/* Stand-in for the com.huahan base library (not available here): the load states of a data page. */
package com.huahan.hhbaseutils.model;

public enum HHLoadState {
	LOADING, SUCCESS, NODATA, FAILED
}
