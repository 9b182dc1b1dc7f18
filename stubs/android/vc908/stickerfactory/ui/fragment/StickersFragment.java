// Stand-in for the Stickerpipe SDK's StickersFragment (not published): a grid of the stickers StickersManager
// knows; a tap hands the sticker's code to the OnStickerSelectedListener.
package vc908.stickerfactory.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import vc908.stickerfactory.StickersManager;
import vc908.stickerfactory.ui.OnStickerSelectedListener;

public class StickersFragment extends Fragment {

    private OnStickerSelectedListener listener;

    public void setOnStickerSelectedListener(OnStickerSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String[] codes = StickersManager.getStickerCodes();
        final int size = (int) (64 * getResources().getDisplayMetrics().density);
        GridView grid = new GridView(getContext());
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(size);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return codes.length;
            }

            public Object getItem(int position) {
                return codes[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView sticker = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                sticker.setLayoutParams(new AbsListView.LayoutParams(size, size));
                StickersManager.with(parent.getContext()).loadSticker(codes[position]).into(sticker);
                return sticker;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onStickerSelected(codes[position]);
            }
        });
        return grid;
    }
}
