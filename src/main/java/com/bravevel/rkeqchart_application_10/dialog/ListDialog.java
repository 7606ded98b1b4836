/*
 * Shows a titleless dialog holding a vertically scrolling RecyclerView list with divider lines,
 * filled row by row through ItemListAdapter. Row clicks go to ListItemClickListener, which passes
 * the position on to the ListCallback set here, and onStart reports an empty list through the same
 * callback. The caller must set the callback before the dialog starts, and must add rows and set
 * the title only after onCreateView has built the adapter and views. onDetach clears the adapter's
 * rows.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_10.adapter.ItemListAdapter;
import com.bravevel.rkeqchart_application_10.adapter.OnItemClickListener;
import com.bravevel.rkeqchart_application_h810.R;

import java.util.ArrayList;

/**
 * 
 * 清單選單
 *
 */
public final class ListDialog extends DialogFragment {
    /**
     * The adapter and view fields are created only in onCreateView(), so addItem, addItemDetail,
     * addItemChecked and g must not run before the view is built.
     */
    private ItemListAdapter adapter;// 清單介面
    private RecyclerView recyclerView;
    private ArrayList items;
    private TextView titleView;

    /**
     * Package-private so ListItemClickListener can reach it; it must be set before the dialog
     * starts or a row is tapped, since both paths call it directly.
     */
    ListCallback callback;
    /**
     * 清單項目點選的callback
     */
    private OnItemClickListener itemClickListener = new ListItemClickListener(this);

    public ListDialog() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list_view, container, false);
        // Requested before the dialog window is shown, so the layout's own title view replaces the
        // system title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        titleView = (TextView) view.findViewById(R.id.tv_list_view_title);
        // Every call to onCreateView() starts from a new empty list, so items added before the view exists
        // are lost.
        items = new ArrayList();
        adapter = new ItemListAdapter(getActivity(), items);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Vertical dividers match the LinearLayoutManager's default vertical orientation, and the
        // drawable sets their look.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_listview_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Attaching the listener once the adapter exists is what routes a tapped row to
        // callback.onItemSelected.
        adapter.setOnItemClickListener(itemClickListener);
        return view;
    }

    /**
     * 新增單項文字項目
     */
    public final void addItem(int position, String title) {
        adapter.insertItem(position, title);
    }

    /**
     * 新增一項表格項目
     */
    public final void addItemDetail(int position, String title, String content, boolean detailed) {
        adapter.insertItemDetailed(position, title, content, detailed);
    }

    /**
     * 新增一項有是否點選的項目
     */
    public final void addItemChecked(int p, String t, boolean b) {
        adapter.insertItemChecked(p, t, b);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 設定清單的callback
     */
    public final void setCallback(ListCallback callback) {
        this.callback = callback;
    }

    /**
     * 設定清單的標題
     */
    public final void setTitle(String title) {
        // titleView exists only after onCreateView, so the title has to be set once the view is
        // built.
        titleView.setText(title);
    }

    @Override
    public final void onDetach() {
        adapter.clear();
        super.onDetach();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Checked at each start, after the caller has had the chance to add rows to the built
        // view, so a dialog with nothing to pick reports onListEmpty.
        if (adapter.getItemCount() == 0) {
            callback.onListEmpty();
        }
    }
}
