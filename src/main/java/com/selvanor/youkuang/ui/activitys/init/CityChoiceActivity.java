/*
 * Lets the user pick a city and then either returns it to the caller or opens the main screen.
 * buildConvertView builds a list header with up to three recent cities from the "nearlycity"
 * preferences and a location button, attaches ContactsAdapter to the list, and wires the letter
 * bar and the search box. buildData starts location, loads every city from the cities.json asset
 * into allCityList and fills the adapter's root. Typing filters the rows by name prefix, and
 * clearing the text restores the full list. A city picked from any source is recorded in the
 * recent list and passed to initNextActivity, which finishes this screen.
 */
package com.selvanor.youkuang.ui.activitys.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.CityBill;
import com.selvanor.youkuang.model.bo.CityInfo;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.adapter.city.HotCityAdapter;
import com.selvanor.youkuang.ui.common.dialog.ProgressDialog;
import com.selvanor.youkuang.ui.common.tree.TreeNode;
import com.selvanor.youkuang.ui.common.view.MyGridView;
import com.selvanor.youkuang.ui.common.view.MyLetterListView;
import com.zskj.sdk.map.LocationTool;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.NumberUtil;
import com.zskj.sdk.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityChoiceActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_search;
    /**
     * A value of 1 returns the chosen city with setResult. Any other value, including the default
     * 0 when no extras arrive, opens MainFragmentActivity.
     */
    private int type;
    private Button btn_locationCity;
    private MyGridView gv_nearly;
    private HotCityAdapter nearlyCityAdapter;
    /**
     * Recent cities read from the item0..item2 preference slots in slot order, at most three
     * entries.
     */
    private List<CityInfo.CityInfoBo> nearList = new ArrayList<>();
    private ListView listView;
    /**
     * Every city parsed from cities.json; searchData and initData build rows only from this list.
     */
    private List<CityInfo> allCityList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private CityBill cityBill = new CityBill();
    private MyLetterListView letterListView;

    public ContactsAdapter listAdapter = null;

    private WindowManager mWindowManager;
    private TextView mDialogText;
    /**
     * Maps the uppercased first letter of each row group to the adapter row where that group
     * starts; filled by setAlphaIndexer.
     */
    private HashMap<String, Integer> alphaIndexer;
    private String[] sections;
    private Handler myHandler = new Handler();
    /**
     * Hides the letter overlay; it is rescheduled on every letter change.
     */
    private RemoveWindow mRemoveWindow = new RemoveWindow();
    /**
     * Set only by a location result with a non-empty city name. While it is null, the location
     * button retries after a failure instead of choosing.
     */
    private CityInfo locationCity;
    private LocationTool locationTool;

    private boolean isFirst;
    private View headerView;

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change clears the rows first. Non-empty text shows only matching cities
            // without the header. Empty text re-adds the header and rebuilds all rows and the
            // letter index through initData.
            String searchText = et_search.getText().toString();
            if (searchText.length() != 0) {
                listAdapter.getRoot().clear();
                searchData(searchText);
                listView.removeHeaderView(headerView);
            } else {
                listAdapter.getRoot().clear();
                listView.addHeaderView(headerView);
                initData();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    @Override
    protected int loadLayResId() {
        return R.layout.city_choice_lay;
    }

    @Override
    protected void buildConvertView() {
        setTitle("选择社区", R.drawable.img_title_back, R.id.tv_title);

        if (getIntent().getExtras() != null) {
            isFirst = getIntent().getExtras().getBoolean("isFirst", true);
            type = getIntent().getIntExtra("type", 0);
        }
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.hot_city_lay, null);
        gv_nearly = headerView.findViewById(R.id.gv_nearly);

        SharedPreferences sp = getSharedPreferences("nearlycity", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (sp.getString("item0", null) == null) {
            editor.putString("item0", null);
            editor.putString("item1", null);
            editor.putString("item2", null);
            editor.apply();
        }

        // Slots absent from the preferences are skipped, so nearList holds 0 to 3 entries and grid
        // positions match nearList indices.
        for (int i = 0; i < 3; i++) {
            CityInfo.CityInfoBo item = new CityInfo().getCityInfoBo();
            if (sp.getString("item" + i, null) != null) {
                item.setName(sp.getString("item" + i, ""));
                nearList.add(item);
            }
        }
        nearlyCityAdapter = new HotCityAdapter(this, nearList);
        gv_nearly.setAdapter(nearlyCityAdapter);

        listView = findViewById(R.id.lv_city);
        listView.addHeaderView(headerView);
        // initData and the search watcher both add rows to listAdapter's root, so it is created
        // here together with the list.
        listAdapter = createListView(listView);

        btn_locationCity = headerView.findViewById(R.id.btn_locationCity);
        btn_locationCity.setText("正在定位...");

        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        mDialogText = (TextView) inflater.inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        // The flags keep the letter overlay from taking focus or touches, so touches pass through
        // to the list beneath it.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
                mWindowManager.addView(mDialogText, lp);
            }
        });
        letterListView = findViewById(R.id.MyLetterListView01);
        letterListView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(final String s) {
                // "#" jumps to row 0, the header with the recent cities and the location button.
                if (s.equals("#")) {
                    listView.setSelection(0);
                } else {
                    mDialogText.setVisibility(View.VISIBLE);
                    mDialogText.setText(s);
                    // Removing the pending hide before reposting keeps the letter visible until
                    // 2000 ms after the last change.
                    myHandler.removeCallbacks(mRemoveWindow);
                    myHandler.postDelayed(mRemoveWindow, 2000);
                    // Only letters that start a group in alphaIndexer have an entry. It is rebuilt
                    // only by initData, so search results do not change it. Its indices count
                    // adapter rows, so the list header is added to them.
                    if (alphaIndexer.get(s) != null) {
                        int position = alphaIndexer.get(s) + listView.getHeaderViewsCount();
                        listView.setSelection(position);
                    }
                }
            }

        });
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(watcher);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_locationCity) {
            // A located city is chosen at once. Otherwise a tap retries only when the button shows
            // the failure text set by onLocationError, and is ignored while locating.
            if (locationCity != null) {
                callbackCity(locationCity);
                changeNearlySearch(locationCity.getCityName());
            } else if (btn_locationCity != null && btn_locationCity.getText() != null) {
                if ("定位失败".equals(btn_locationCity.getText().toString())) {
                    btn_locationCity.setText("正在定位...");
                    // The old tool is stopped before initLocation replaces it with a new one.
                    locationTool.stopLocation();
                    initLocation();
                }
            }
        }
    }

    /**
     * Only hides the overlay; its window stays added until onDestroy.
     */
    private void removeWindow() {
        mDialogText.setVisibility(View.INVISIBLE);
    }

    private void searchData(String prefix) {
        List<CityInfo> list = allCityList;
        if (list != null) {
            for (CityInfo city : list) {
                // Case-sensitive prefix match on the whole name; for example, "S" keeps only names
                // that begin with "S".
                if (city.getCityName().startsWith(prefix)) {
                    TreeNode treeNode = new TreeNode(city.getCityName(), false);
                    treeNode.setId(NumberUtil.parseLong(city.getCityId()));
                    treeNode.setData(city);
                    listAdapter.getRoot().add(treeNode);
                }
            }
        }
        listAdapter.getRoot().sortByABC();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void buildListeners() {
        gv_nearly.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The grid has no header, so its position indexes nearList directly. The city
                // passed on carries only the name and code from the recent entry.
                CityInfo.CityInfoBo cityInfoBo = nearList.get(position);
                CityInfo cityInfo = new CityInfo();
                cityInfo.setCityName(cityInfoBo.getName());
                cityInfo.setCityCode(cityInfoBo.getCode());
                changeNearlySearch(cityInfoBo.getName());
                callbackCity(cityInfo);
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts header rows. getItemAtPosition maps it through the list's header
                // wrapper, whereas listAdapter.getItem(position) would be off by the header count.
                TreeNode treeNode = (TreeNode) parent.getItemAtPosition(position);
                // The header row (recent cities and location) has no item.
                if (treeNode == null) {
                    return;
                }
                CityInfo city = (CityInfo) treeNode.getData();
                changeNearlySearch(city.getCityName());
                callbackCity(city);

            }
        });
        btn_locationCity.setOnClickListener(this);
    }


    private void changeNearlySearch(String city) {
        //近来修改的数据缓存
        SharedPreferences sp = getSharedPreferences("nearlycity", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Keeps three slots with item0 newest. A city in item1 or item2 swaps places with item0,
        // and a city already in item0 changes nothing. Any other city goes into item0, shifting
        // item0 to item1 and item1 to item2 and dropping the old item2. For example, from A,B,C:
        // picking B gives B,A,C, picking C gives C,B,A, and picking D gives D,A,B.
        if (city.equals(sp.getString("item1", null))) {
            String nowstr = sp.getString("item0", null);
            editor.putString("item0", sp.getString("item1", null));//item0由item1获取
            editor.putString("item1", nowstr);//item1由item0获取
            // apply writes to disk in the background and commit writes synchronously; both make
            // the new values visible to later reads at once.
            editor.apply();
        } else if (city.equals(sp.getString("item2", null))) {
            String nowstr = sp.getString("item0", null);
            editor.putString("item0", sp.getString("item2", null));//item0由item2获取
            editor.putString("item2", nowstr);//item2由item0获取
            editor.commit();
        } else if (!city.equals(sp.getString("item0", null))) {
            editor.putString("item2", sp.getString("item1", null));//item2由item1获取
            editor.putString("item1", sp.getString("item0", null));//item1由item0获取
            editor.putString("item0", city);//item0由text获取
            editor.commit();
        }
    }

    public void callbackCity(CityInfo cityInfo) {
        initNextActivity(cityInfo);
    }

    private void initNextActivity(CityInfo cityInfo) {
        // The result extra carries the CityInfo object itself; both branches finish this screen.
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("city", cityInfo);
            setResult(RESULT_OK, intent);
        } else {
            startActivity(MainFragmentActivity.class);
        }
        finish();
    }

    @Override
    protected void buildData() {
        // initAllCityData must fill allCityList before initData turns it into rows.
        initLocation();
        initAllCityData();
        initData();
    }

    private void initAllCityData() {
        InputStream is = null;
        String result = "";
        try {
            is =
                    getApplicationContext().getResources().getAssets().open("cities.json");
            //读取json数据文件
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // An empty result makes this constructor throw JSONException, which is caught, so
            // allCityList stays empty. A bad entry stops the loop but keeps the cities added
            // before it.
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cityJson = jsonArray.getJSONObject(i);
                CityInfo city = new CityInfo();
                city.setCityId(cityJson.getString("id"));
                city.setCityName(cityJson.getString("name"));
                // Only the first letter of the acronym is kept as the sort and group key; for
                // example, "bj" gives "b", shown as "B" in the list.
                city.setPxChar(cityJson.getString("acronym").substring(0, 1));
                allCityList.add(city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initLocation() {
        locationTool = new LocationTool(getApplicationContext(), new LocationTool.LocationProxy() {
            @Override
            public void onLocationSuccess(AMapLocation result) {
                // A null result or an empty city leaves locationCity and the button text
                // unchanged. With a district, the button shows "city-district" while the chosen
                // city keeps the city name and gets the district name as well.
                if (result != null && !StringUtils.isEmpty(result.getCity())) {
                    locationCity = new CityInfo();
                    String cityName = result.getCity();
                    locationCity.setCityName(result.getCity());
                    if (StringUtils.isEmpty(result.getDistrict())) {
                        btn_locationCity.setText(cityName);
                    } else {
                        btn_locationCity.setText(cityName + "-" + result.getDistrict());
                        locationCity.setDistrictName(result.getDistrict());
                    }
                }
            }

            @Override
            public void onLocationError() {
                // onClick checks for this exact text before allowing a retry.
                btn_locationCity.setText("定位失败");
            }

            @Override
            public void onRegeocodeSearched(String result) {

            }
        });
        locationTool.startLocation();
    }

    private void initData() {
        if (allCityList != null) {
            for (CityInfo city : allCityList) {
                // Rows are appended to whatever root holds. The watcher clears it first, so each
                // call starts from an empty list.
                TreeNode treeNode = new TreeNode(city.getCityName(), false);
                treeNode.setId(NumberUtil.parseLong(city.getCityId()));
                treeNode.setData(city);
                listAdapter.getRoot().add(treeNode);
            }
        }
        listAdapter.getRoot().sortByABC();
        // The letter index is rebuilt after sorting, since its values are row positions in the
        // sorted order.
        setAlphaIndexer(listAdapter.getRoot().children);
        listAdapter.notifyDataSetChanged();
    }

    public ContactsAdapter createListView(ListView firstPageList) {

        ContactsAdapter treeViewAdapter = new ContactsAdapter(this);
        firstPageList.setAdapter(treeViewAdapter);
        // 设置滚动的时候背景是透明
        firstPageList.setCacheColorHint(Color.TRANSPARENT);
        firstPageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the list's own scrolling and clicks.
                return false;
            }
        });
        return treeViewAdapter;
    }

    private void setAlphaIndexer(List<TreeNode> listOfTree) {
        alphaIndexer = new HashMap<String, Integer>();
        sections = new String[listOfTree.size()];
        for (int i = 0; i < listOfTree.size(); i++) {
            String currentStr = ((CityInfo) listOfTree.get(i).getData()).getPxChar();
            // The first row is compared with " ", so it always starts a group unless its key is a
            // space. For example, keys a,a,b,c give A at 0, B at 2 and C at 3.
            String previousStr = (i - 1) >= 0 ? ((CityInfo) listOfTree.get(i - 1).getData()).getPxChar() : " ";
            if (!previousStr.equals(currentStr)) {
                String name = ((CityInfo) listOfTree.get(i).getData()).getPxChar().toUpperCase();
                alphaIndexer.put(name, i);
                sections[i] = name;
            }

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWindowManager != null) {
            if (mDialogText != null) {
                // The overlay was added directly to the WindowManager, so it must be removed here
                // or its window outlives the activity.
                mWindowManager.removeView(mDialogText);
            }
        }
        if (locationTool != null) {
            // Stops the request made by the latest initLocation call.
            locationTool.stopLocation();
        }
    }

    private final class RemoveWindow implements Runnable {
        @Override
        public void run() {
            removeWindow();
        }
    }


    public class ContactsAdapter extends BaseAdapter {

        private Context context = null;
        /**
         * Holds one child per city row; getCount, getItem and getView all read it by position.
         */
        private TreeNode root = new TreeNode(true);


        public ContactsAdapter(Context ctx) {
            context = ctx;
            root.setExpand(true);
        }

        public TreeNode getRoot() {
            return root;
        }

        @Override
        public int getCount() {
            return root.size();
        }

        @Override
        public Object getItem(int position) {
            return root.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; the list click handler uses the TreeNode, not
            // this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TreeViewHolder holder = null;
            // Recycled rows reuse the TextViews cached in their TreeViewHolder tag instead of
            // looking them up again.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.all_city_list_item, null);
                holder = new TreeViewHolder();
                holder.alphaText = convertView.findViewById(R.id.alpha);
                holder.titleText = convertView.findViewById(R.id.title);
                convertView.setPadding(0, 0, 0, 0);
                convertView.setTag(holder);
            } else {
                holder = (TreeViewHolder) convertView.getTag();
            }
            TreeNode node = root.get(position);
            holder.titleText.setText(node.getTitle());
            String currentStr = ((CityInfo) node.getData()).getPxChar();
            String previousStr = (position - 1) >= 0 ? ((CityInfo) root.get(position - 1).getData()).getPxChar() : " ";
            // A row shows the letter header only when its key differs from the row above, the same
            // rule setAlphaIndexer uses. The key "1" is labelled "定位城市" instead of a letter.
            if (!previousStr.equals(currentStr)) {
                holder.alphaText.setVisibility(View.VISIBLE);
                String name = currentStr.toUpperCase();
                if (name.equals("1")) {
                    name = "定位城市";
                }
                holder.alphaText.setText(name);
            } else {
                holder.alphaText.setVisibility(View.GONE);
            }
            return convertView;
        }

        public final class TreeViewHolder {

            private TextView titleText;
            private TextView alphaText;
            private ImageView location_button;
        }
    }
}
