/*
 * Plain data for one ItemListAdapter row: title text, optional subtext, and flags for whether the
 * button is enabled and whether the subtext label is shown. The booleans default to false and the
 * strings to null until set.
 */
package com.bravevel.rkeqchart_application_10.adapter;

public final class ListItem {

    private String text;
    private String subtext;
    private boolean enabled;
    private boolean showSubtext;

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setShowSubtext(boolean value) {
        showSubtext = value;
    }

    public final String getSubtext() {
        return subtext;
    }

    public final void setSubtext(String text) {
        subtext = text;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final boolean isShowSubtext() {
        return showSubtext;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
