/*
 * Receives the selected tab index once its selection animation completes.
 */
package com.bravevel.rkeqchart_application_10.view;

public interface TabSelectionListener {
	void onTabSelected(int index);
}
