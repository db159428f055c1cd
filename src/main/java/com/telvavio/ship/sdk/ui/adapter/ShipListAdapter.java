/*
 * Feeds a list of ShipUserBean accounts into a list widget and renders each one as a ShipListView
 * that shows the user name. Row taps and delete-button taps are passed to the optional listeners
 * as the row position, so the owner maps that position back into the same list it handed in.
 */
package com.telvavio.ship.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvavio.ship.sdk.bean.ShipUserBean;
import com.telvavio.ship.sdk.ui.view.ShipListView;

import java.util.List;

public class ShipListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept as the reference given to the constructor; a null list reports zero rows.
     */
    private final List<ShipUserBean> mAccounts;
    private OnItemClickListener mOnItemClickListener;
    private OnDelBtnClickListener mOnDelBtnClickListener;

    public ShipListAdapter(Context context,List<ShipUserBean> accounts){
        this.mAccounts = accounts;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mAccounts == null ? 0 : mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is created only when none is offered for reuse. Reused rows still carry their
        // old listeners, which is why both listeners below are replaced on every call with ones
        // that capture the current position.
        if (convertView == null){
            convertView = new ShipListView(mContext);
        }
        ShipListView accountView = null;
        if (convertView instanceof ShipListView)
            accountView = (ShipListView) convertView;
        // If the reused view is not a ShipListView, this method returns null for the row.
        if (accountView == null)
            return null;
        // 设置当前条目的数据
        accountView.setData(mAccounts.get(position).getUserName());
        // 设置监听器
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after the rows were
                // built still gets the taps; if none is set, the tap is ignored.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClicked(position);
            }
        });
        accountView.setOnDelBtnClickListener(new ShipListView.OnDelBtnClickListener() {
            @Override
            public void onDelBtnClicked() {
                if (mOnDelBtnClickListener != null)
                    mOnDelBtnClickListener.onDelBtnClicked(position);
            }
        });

        return convertView;
    }


    public interface OnItemClickListener {
        void onItemClicked(int position);
    }


    public interface OnDelBtnClickListener {
        void onDelBtnClicked(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnDelBtnClickListener(OnDelBtnClickListener onDelBtnClickListener){
        this.mOnDelBtnClickListener = onDelBtnClickListener;
    }
}
