/*
 * Shows a grid of promoted entries taken from the shared list in AppsData, tinted with a colour
 * that moves on by one each time the screen is created. onCreate picks the colour first so that
 * initUI can paint the toolbar and tip view with it. It then starts TopAppsUtils.loadData only
 * when the shared list is empty, and the listener refreshes the adapter once the background parse
 * has replaced the list. Tapping a cell opens its link according to the entry's link type, records
 * the link as clicked and redraws the grid so the "new" marker goes away.
 */
package com.britelor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.britelor.bean.AppBean;
import com.britelor.utils.AppsData;
import com.britelor.utils.TopAppsUtils;
import com.welnero.utils.TopUtils;

public class TopAppsActivity extends Activity {
    /**
     * Default colour only; initCurrentColor replaces it before any view reads it.
     */
    private int mCurrentThemeColor = 0xFF009688;

    private MyGirdAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initUI, which reads mCurrentThemeColor for the tip and toolbar
        // backgrounds.
        initCurrentColor();
        setContentView(R.layout.topapps_layout);
        initUI();

        // The list lives in a static field and outlives this activity, so a list already filled by
        // an earlier screen is reused without a new download.
        if (AppsData.mAppBeans.size() == 0) {
            TopAppsUtils.loadData(this, new TopAppsUtils.ParserListener() {

                @Override
                public void parserFinish() {
                    // Reached on the UI thread through runOnUiThread in loadData. The adapter
                    // reads AppsData.mAppBeans directly, so a refresh is enough to show the new
                    // list.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    private void initUI() {
        findViewById(R.id.topapps_tip_tv).setBackgroundColor(mCurrentThemeColor);
        findViewById(R.id.topapps_back_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.topapps_toolbar).setBackgroundColor(mCurrentThemeColor);
        mAdapter = new MyGirdAdapter(this);
        GridView gridView = findViewById(R.id.topapps_girdview);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Any exception from opening or recording the link is caught here and the grid is
                // left as it was.
                try {
                    AppBean bean = (AppBean) mAdapter.getItem(pos);
                    // A type other than the three constants opens nothing, but the link is still
                    // recorded as clicked below.
                    if (AppBean.APP_LINK_TYPE_PACKAGE == bean.mAppLinkType) {
                        TopUtils.goGPbyPackage(TopAppsActivity.this, bean.mAppLink);
                    } else if (AppBean.APP_LINK_TYPE_WEBSITE == bean.mAppLinkType) {
                        TopUtils.goWebsite(TopAppsActivity.this, bean.mAppLink);
                    } else if (AppBean.APP_LINK_TYPE_GP == bean.mAppLinkType) {
                        TopUtils.goGP(TopAppsActivity.this, bean.mAppLink);
                    }
                    TopAppsUtils.saveClickedLinks(TopAppsActivity.this, bean.mAppLink);
                    // Redraws so that checkIfclicked now hides the "new" marker for this cell.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Steps a stored index through the twelve colours and wraps back to the start. For example, a
     * first run reads -1 and picks index 0, while a stored 11 becomes 12 and resets to 0. Saving
     * the index makes the next creation pick the following colour.
     */
    private void initCurrentColor() {
        int[] mColors = new int[] {
                0xFF009688, 0xFFF44336, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4,
                0xFF4CAF50, 0xFF8BC34A, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF607D8B
        };
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int index = sp.getInt("TopAppsIndex", -1);
        index++;
        if (index >= mColors.length) {
            index = 0;
        }
        mCurrentThemeColor = mColors[index];
        sp.edit().putInt("TopAppsIndex", index).commit();
    }

    /**
     * Keeps no copy of the data and reads AppsData.mAppBeans on every call, so replacing the
     * static list and then calling notifyDataSetChanged is how new data reaches the grid.
     */
    private class MyGirdAdapter extends BaseAdapter {
        public ImageLoader imageLoader;

        public MyGirdAdapter(Context context) {
            imageLoader = new ImageLoader(context);
        }

        @Override
        public int getCount() {
            return AppsData.mAppBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return AppsData.mAppBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Inflates only when there is no recycled view. Every field below is set on each call
            // because a reused view still shows its previous entry.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.topapps_gridview_item, null);
            }
            AppBean bean = AppsData.mAppBeans.get(position);
            imageLoader.DisplayImage(bean.mIconLink, vi.findViewById(R.id.topapps_girdview_item_image));
            TextView mTitleTv = vi.findViewById(R.id.topapps_girdview_textview);
            mTitleTv.setText(bean.mName);
            mTitleTv.setTextColor(mCurrentThemeColor);
            // The marker is visible only for links not found in the stored clicked list.
            vi.findViewById(R.id.topapps_gird_item_new).setVisibility(
                    TopAppsUtils.checkIfclicked(TopAppsActivity.this, bean.mAppLink) ? View.GONE : View.VISIBLE);
            return vi;
        }
    }
}
