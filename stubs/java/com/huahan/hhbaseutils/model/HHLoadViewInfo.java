/* Stand-in for the com.huahan base library (not available here): a custom load-state view (none are supplied). */
package com.huahan.hhbaseutils.model;

public class HHLoadViewInfo {
}
