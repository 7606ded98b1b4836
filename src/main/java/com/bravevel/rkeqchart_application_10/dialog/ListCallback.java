/*
 * Receives a tapped row's position, or notice that the dialog opened with no rows.
 */
package com.bravevel.rkeqchart_application_10.dialog;

public interface ListCallback {
    public void onItemSelected(int position);

    public void onListEmpty();
}
