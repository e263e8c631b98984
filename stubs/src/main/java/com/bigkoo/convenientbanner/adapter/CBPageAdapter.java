/*
 * Stand-in for ConvenientBanner 2.0.5's page adapter (com.bigkoo.convenientbanner is not served).
 * When looping, it reports LOOP_FACTOR times the data size, so the pager can move on in either
 * direction; page p shows data item p % getRealCount().
 */
package com.bigkoo.convenientbanner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class CBPageAdapter<T> extends PagerAdapter {
    static final int LOOP_FACTOR = 300;

    private final CBViewHolderCreator holderCreator;
    private final List<T> datas;
    private boolean canLoop = true;
    private OnItemClickListener onItemClickListener;

    public CBPageAdapter(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
    }

    public int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : position % realCount;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // The library's adapter moves a looping pager off its first and last page after each
        // update, so it never reaches an end; this stub does not, so a looped banner stops at page
        // 0 and at the last page.
        return canLoop ? getRealCount() * LOOP_FACTOR : getRealCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt when looping changes the count.
        return POSITION_NONE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int realPosition = toRealPosition(position);
        Holder<T> holder = (Holder<T>) holderCreator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), realPosition, datas.get(realPosition));
        if (onItemClickListener != null) {
            view.setOnClickListener(v -> onItemClickListener.onItemClick(realPosition));
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
