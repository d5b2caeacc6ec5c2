/*
 * Shows one smile page as a grid of image buttons, choosing the page from the position stored in
 * its arguments. A tap opens a menu of share apps plus "Others", and a long press opens a menu to
 * share the smile or to add or remove it as a favorite. Both menus end in MainActivity.sendSmile,
 * and a favorite change also calls MainActivity.updateFavorites so the favorites page redraws. The
 * host must be MainActivity, because the fragment casts its activity to it.
 */
package com.evlalor.forwatsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

public class SmileFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    private SmileAdapter mAdapter;
    private Context mContext;
    private GridView mGridView;
    private ViewGroup mRootView;
    private SmilePage mSmilePage;

    /**
     * Keeping the position in the arguments lets the fragment find its page again when the system
     * re-creates it.
     */
    public static SmileFragment newInstance(int position) {
        SmileFragment fragment = new SmileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pos = getArguments().getInt(ARG_POSITION);
        // MainActivity passes -1 for its favorites slot and a page index otherwise.
        this.mSmilePage = SmileManager.getInstance().getPage(pos);
        this.mAdapter = new SmileAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_main, container, false);
        initGridView();
        return this.mRootView;
    }

    private void initGridView() {
        this.mGridView = (GridView) this.mRootView.findViewById(R.id.gridView);
        this.mGridView.setAdapter(this.mAdapter);
        this.mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // showContextMenu takes a smile id, so the position is mapped to its smile.
                SmileFragment.this.showContextMenu(SmileFragment.this.mSmilePage.getSmiles().get(position));
                return true;
            }
        });
    }

    private void sendSmile(int smileId, String packageName) {
        MainActivity activity = (MainActivity) getActivity();
        activity.sendSmile(smileId, packageName);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for reading the menu strings in showContextMenu.
        this.mContext = activity;
    }

    public void update() {
        // The adapter exists only after onCreate, so an earlier update does nothing.
        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    private class SmileAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public SmileAdapter(Context context) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Asks the page for its list on each call rather than caching a size, so
            // notifyDataSetChanged picks up whatever the page now holds.
            return SmileFragment.this.mSmilePage.getSmiles().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled view may have shown another smile, so the image and both listeners are
            // set again below for this position.
            if (view == null) {
                view = this.mInflater.inflate(R.layout.smile_button, null);
            }
            ImageView btn = (ImageView) view.findViewById(R.id.smile_button);
            final int smileId = SmileFragment.this.mSmilePage.getSmiles().get(position);
            btn.setImageResource(smileId);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileFragment.this.showSendMenu(smileId);
                }
            });
            btn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SmileFragment.this.showContextMenu(smileId);
                    return true;
                }
            });
            return view;
        }
    }

    private void showContextMenu(final int id) {
        String[] menus;
        // The second entry reads add or remove according to whether the smile is a favorite right
        // now.
        if (SmileManager.getInstance().isFavorite(id)) {
            menus = new String[]{this.mContext.getString(R.string.share_emo), this.mContext.getString(R.string.remove_favorites)};
        } else {
            menus = new String[]{this.mContext.getString(R.string.share_emo), this.mContext.getString(R.string.add_favorites)};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name).setItems(menus, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // A null package leaves the share target open in sendSmile.
                    SmileFragment.this.sendSmile(id, null);
                } else if (which == 1) {
                    // The toggle lives in the shared SmileManager, so the host then refreshes the
                    // favorites page to show the change.
                    SmileManager.getInstance().toggleFavorite(id);
                    MainActivity activity = (MainActivity) SmileFragment.this.getActivity();
                    activity.updateFavorites();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showSendMenu(final int smileId) {
        final int count = Constant.SHARE_APPS.size();
        // One slot more than the share list, for "Others": with the three entries in Constant,
        // indices 0 to 2 name apps and 3 is Others.
        String[] items = new String[count + 1];
        for (int i = 0; i < count; i++) {
            items[i] = Constant.SHARE_APPS.get(i).appName;
        }
        // Last entry lets the system chooser pick any app
        items[count] = "Others";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: which 1 sends to com.facebook.orca; which 3 equals count and sends with
                // no package.
                if (which < count) {
                    SmileFragment.this.sendSmile(smileId, Constant.SHARE_APPS.get(which).packageName);
                } else {
                    SmileFragment.this.sendSmile(smileId, null);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
