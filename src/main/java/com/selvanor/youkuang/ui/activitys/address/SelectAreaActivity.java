/*
 * Loads a nested area tree from the bundled "cityArea.json" asset, shows its top level in a list,
 * and lets the user drill down one level per tap while building a comma-separated path of the
 * tapped names. buildData reads and parses the asset on the calling thread. parseJson stores the
 * tree in dataList and posts message 0 to the handler, which creates the adapter. Each item click
 * then either swaps the adapter's rows for the tapped item's children, or, when it has none,
 * returns the accumulated name path and that item's id as the activity result and closes.
 */
package com.selvanor.youkuang.ui.activitys.address;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.CityInfo;
import com.selvanor.youkuang.ui.adapter.address.TextAdapter;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.JSONUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAreaActivity extends BaseActivity {
    private TextView tv_area;
    private ListView areaListView;
    /**
     * Accumulated path of tapped names, e.g. "A" after the first tap and "A,B" after the second;
     * it starts empty so the first name gets no leading comma.
     */
    private String area = "";
    private List<CityInfo> dataList;
    private TextAdapter mTextAdapter;
    @Override
    protected void buildConvertView() {
        setTitle("选择区域",R.drawable.img_title_back,R.id.tv_title);
        tv_area = findViewById(R.id.tv_area);
        areaListView = findViewById(R.id.list_view);
    }

    @Override
    protected void buildListeners() {
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityInfo info = (CityInfo)parent.getItemAtPosition(position);
                if (area.equals("")){
                    area = area + info.getCityName();
                }else{
                    area = area + ","+info.getCityName();
                }
                tv_area.setText(area);
                List<CityInfo> infoList = info.getChildren();
                if (infoList != null && infoList.size() > 0){//有下级就刷新列表，没有就返回所选区域
                    tv_area.setVisibility(View.VISIBLE);
                    // The current rows are emptied and the tapped item's children become the rows,
                    // so the list descends exactly one level per tap.
                    mTextAdapter.getListData().clear();
                    mTextAdapter.notifyDataSetChanged();
                    mTextAdapter.setListData(infoList);
                    mTextAdapter.notifyDataSetChanged();
                }else{
                    // Leaf reached: the result carries the whole name path under "areaName" but
                    // only the leaf's own id under "areaId".
                    Intent data = new Intent();
                    data.putExtra("areaName",area);
                    data.putExtra("areaId",info.getCityId());
                    setResult(RESULT_OK, data);
                    finish();
                }

            }
        });
    }

    @Override
    protected void buildData() {
        initListData();
    }

    @Override
    protected int loadLayResId() {
        return R.layout.address_select_area_lay;
    }

    /**
     * Receives message 0 from parseJson and attaches the adapter; a null or empty dataList leaves
     * the list view without any adapter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                if (dataList != null && dataList.size() > 0){
                    mTextAdapter = new TextAdapter(getApplicationContext(),dataList);
                    areaListView.setAdapter(mTextAdapter);
                }

            }
        };
    };


    /**
     * The whole asset is read into memory, using available() as its size and a single read() to
     * fill the buffer, then decoded as UTF-8. Any failure, such as a missing file or invalid JSON,
     * is only printed, leaving dataList null and the list empty.
     */
    private void initListData() {
        InputStream inputStream = null;
        try {
            inputStream = getResources().getAssets().open("cityArea.json");
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            String result = new String(buffer, "UTF-8");
            JSONArray jsonArray = new JSONArray(result);
            parseJson(jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析本地的城市区域json数据
     */
    private void parseJson(JSONArray provinces) {
        // Builds up to three levels of CityInfo, each node taking "id" and "name" with
        // INIT_NODATA_NULL as the fallback. A node's "child" array supplies the next level.
        // Third-level nodes never get children set, so they always end the drill-down. dataList is
        // assigned only after the whole tree parses, so a JSONException part-way leaves it
        // unchanged and sends no message.
        try {
            List<CityInfo> list = new ArrayList<CityInfo>();
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject jsonProv = provinces.getJSONObject(i);
                CityInfo entity = new CityInfo();
                entity.setCityId(JSONUtils.getString(jsonProv, "id", INIT_NODATA_NULL));
                entity.setCityName(JSONUtils.getString(jsonProv, "name", INIT_NODATA_NULL));
                //解析二级数据
                JSONArray child = JSONUtils.getJSONArray(jsonProv, "child", null);
                // A missing "child" array leaves this node's children unset, which the click
                // handler treats as a leaf.
                if (child != null) {
                    List<CityInfo> cityList = new ArrayList<CityInfo>();
                    for (int j = 0; j < child.length(); j++) {
                        JSONObject jsonCity = child.getJSONObject(j);
                        CityInfo cityInfo = new CityInfo();
                        cityInfo.setCityId(JSONUtils.getString(jsonCity, "id", INIT_NODATA_NULL));
                        cityInfo.setCityName(JSONUtils.getString(jsonCity, "name", INIT_NODATA_NULL));
                        //解析三级数据
                        JSONArray cityChild = JSONUtils.getJSONArray(jsonCity, "child", null);
                        if (cityChild != null) {
                            List<CityInfo> childArray = new ArrayList<CityInfo>();
                            for (int k = 0; k < cityChild.length(); k++) {
                                JSONObject jsonArea = cityChild.getJSONObject(k);
                                CityInfo threeCityInfo = new CityInfo();
                                threeCityInfo.setCityId(JSONUtils.getString(jsonArea, "id", INIT_NODATA_NULL));
                                threeCityInfo.setCityName(JSONUtils.getString(jsonArea, "name", INIT_NODATA_NULL));
                                childArray.add(threeCityInfo);
                            }
                            cityInfo.setChildren(childArray);
                        }
                        cityList.add(cityInfo);
                    }
                    entity.setChildren(cityList);
                }
                list.add(entity);
            }
            dataList = list;
            // The handler builds the adapter from dataList, so dataList must be assigned before
            // this message is sent.
            handler.sendEmptyMessage(0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
