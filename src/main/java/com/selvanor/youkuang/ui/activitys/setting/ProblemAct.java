/*
 * Runs a feedback screen that collects a text message, an 11-character phone number and up to four
 * photos shown in a one-row grid, with the string "-1" in pathList marking the trailing add-photo
 * tile. The image selector is opened with request code 1002, and its result comes back through
 * onActivityResult, which rebuilds pathList. On submit, each real photo is uploaded by its own
 * asynchronous request. The returned server paths are joined into stringBuffer, and when
 * uploadedCount reaches uploadCount, put() sends the suggestion through UserBill. The list,
 * counters and buffer are shared by these callbacks and are reset at each submit.
 */
package com.selvanor.youkuang.ui.activitys.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.BaseBill;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.ui.activitys.setting.adapter.SuggestPhotoGridAdapter;
import com.selvanor.youkuang.utils.GlideImageLoader;
import com.selvanor.youkuang.utils.PermissionUtil;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;
import com.zskj.sdk.data.http.AsyncHttpResponse;
import com.zskj.sdk.data.http.AsyncResponseHandler;
import com.zskj.sdk.dialog.ProgressDialog;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.AppSdkUtils;
import com.zskj.sdk.utils.JSONUtils;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.utils.ToastUtils;
import com.zskj.sdk.widget.imageselector.ImageConfig;
import com.zskj.sdk.widget.imageselector.ImageSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProblemAct extends BaseActivity {
    @BindView(R.id.etSuggest)
    EditText etSuggest;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.gridPhoto)
    GridView gridPhoto;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;

    SuggestPhotoGridAdapter adapter;
    SuggestGridPhotoListener listener;
    /**
     * Local image paths in display order, plus at most one "-1" entry for the add tile, kept last
     * while fewer than four photos are chosen.
     */
    List<String> pathList;
    String phone,content;
    /**
     * uploadCount is the number of successful uploads put() waits for, and uploadedCount is how
     * many have finished so far.
     */
    int uploadedCount, uploadCount;
    /**
     * Comma-joined server paths of the uploaded photos, sent as the attachment field of the
     * suggestion.
     */
    StringBuffer stringBuffer;
    UserBill userBill = new UserBill();

    ProgressDialog progressDialog;

    @Override
    protected int loadLayResId() {
        return R.layout.act_setting_problem;
    }

    @Override
    protected void buildConvertView() {
        ButterKnife.bind(this);
        super.setTitle("意见反馈", R.drawable.img_title_back, R.id.tv_title);
    }

    @Override
    protected void buildListeners() {
        gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile opens the selector; tapping a photo does nothing here.
                if (pathList.get(position).equals("-1")) {
                    ImageConfig imageConfig
                            = new ImageConfig.Builder(new GlideImageLoader())
                            // 状态栏颜色
                            .steepToolBarColor(getResources().getColor(R.color.black))
                            // 标题的背景颜色
                            .titleBgColor(getResources().getColor(R.color.black))
                            // 提交按钮字体的颜色
                            .titleSubmitTextColor(getResources().getColor(R.color.white))
                            // 标题颜色
                            .titleTextColor(getResources().getColor(R.color.white))
                            // 多选时的最大数量
                            .mutiSelectMaxSize(4 - position)

                            // 剪裁功能的配置  .crop(aspectX , aspectY , outputX , outputY) aspectX aspectY 裁剪的比例 , outputX outputY 输出的大小
                            .crop(1, 1, 500, 500)

                            // 显示相机按钮
                            .showCamera()
                            // 图片存放路径
                            .filePath("/kalman/pictures")
                            .requestCode(1002)
                            .build();
                    // The chosen paths come back in onActivityResult under request code 1002,
                    // which is set in the config above.
                    ImageSelector.open(ProblemAct.this, imageConfig);   // 开启图片选择器

                    PermissionUtil.openPermission(ProblemAct.this,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }
        });


    }

    @Override
    protected void buildData() {

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        // Each tile is a quarter of the screen width after a 10-dip margin; for example, a
        // 1080-pixel screen where dip2px gives 30 yields (1080-30)/4 = 262 pixels, and the grid
        // height is set to that so it shows exactly one row.
        int width = (widthPixels - AppSdkUtils.dip2px(getApplicationContext(), 10)) / 4;
        ViewGroup.LayoutParams layoutParams = gridPhoto.getLayoutParams();
        layoutParams.height = width;
        gridPhoto.setLayoutParams(layoutParams);

        // Removes the entry at the reported position, then makes sure an add tile exists again,
        // since deleting a photo from a full set of four leaves room for one more. The callback
        // reads the pathList field when it runs, so the field being assigned after this point is
        // fine.
        listener = new SuggestGridPhotoListener() {
            @Override
            public void callback(int position) {
                pathList.remove(position);
                boolean isHave = false;
                for (String s : pathList) {
                    if (s.equals("-1")) {
                        isHave = true;
                    }
                }
                if (!isHave) {
                    pathList.add("-1");
                }
                adapter.setListData(pathList);
                adapter.notifyDataSetChanged();
            }
        };
        adapter = new SuggestPhotoGridAdapter(this, width,listener);

        // The grid starts with only the add tile.
        pathList = new ArrayList<>();
        pathList.add("-1");
        adapter.setListData(pathList);
        gridPhoto.setAdapter(adapter);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores results from other request codes and cancelled selections.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Takes out the add tile before appending, so the tile can be put back at the end
                // after the new photos.
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i).equals("-1")) {
                        pathList.remove(i);
                    }
                }
                ArrayList<String> selected = data.getStringArrayListExtra("select_result");
                pathList.addAll(selected);
                // The tile comes back only while fewer than four photos are listed. With four
                // photos there is no tile, so together with mutiSelectMaxSize(4 - position) the
                // total stays at four.
                if (pathList.size() < 4) {
                    pathList.add("-1");
                }
                adapter.setListData(pathList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.btnUpdate)
    public void onViewClicked() {
        phone = etMobile.getText().toString();
        content = etSuggest.getText().toString();
        if(StringUtils.isEmpty(content)){
            StringUtils.toast(getApplicationContext(),"请填写反馈内容");
            return;
        }
        // The phone number must be present and exactly 11 characters long; its content is not
        // checked further.
        if(StringUtils.isEmpty(phone) || (phone.length()!=11)){
            StringUtils.toast(getApplicationContext(),"请输入正确的手机号码");
            return;
        }
        startProgressDialog();
        // Resets the shared upload state so that a second submit does not mix paths or counts with
        // an earlier one.
        stringBuffer = new StringBuffer();
        uploadedCount = 0;
        // A size above one means at least one real photo is listed, because the tile is present
        // whenever there are fewer than four photos. A list holding only the tile goes straight to
        // put() with an empty buffer.
        if (pathList != null && pathList.size() > 1) {
            // Counts only real photos; for example, two photos plus the tile gives 3 - 1 = 2
            // uploads to wait for.
            uploadCount = pathList.size();
            for (int i = 0; i < pathList.size(); i++) {
                if (pathList.get(i).equals("-1")) {
                    uploadCount--;
                }

            }
            // All uploads start at once, so the order of paths in stringBuffer follows the order
            // in which the responses finish, not the order in the grid.
            for (int i = 0; i < pathList.size(); i++) {
                String currentPath = pathList.get(i);
                if (!currentPath.equals("-1")) {
                    uploadFile(currentPath);
                }
            }
        } else {
            put();
        }

    }

    private void uploadFile(String currentPath) {
        // Sends the common API parameters from BaseBill together with the local file under the
        // form field "file".
        AsyncHttpPostFormData postData = new BaseBill().getBaseApiParams(getApplicationContext(), true);
        postData.addFormData("file",currentPath);
        postData.postFile("https://upload.example:9092/upload", new AsyncResponseHandler() {
            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                // A failed upload leaves uploadedCount short of uploadCount, so put() is never
                // reached for this submit.
                stopProgressDialog();
                ToastUtils.show(getApplicationContext(), "图片上传失败");
            }

            @Override
            public void onSuccess(AsyncHttpResponse rsp) {
                String res = rsp.getBody();
                // The body must contain "path" somewhere after its first character. The first
                // element of data.path is taken as the stored server path.
                if (res.indexOf("path") > 0) {
                    JSONObject jsonObject = JSONUtils.getJSONObject(res,"data",null);
                    JSONArray jsonArray =  JSONUtils.getJSONArray(jsonObject,"path",null);
                    try {
                        String path = (String) jsonArray.get(0);
                        // Builds a comma-separated list, for example "a.jpg" and then
                        // "a.jpg,b.jpg".
                        if (stringBuffer.length() == 0) {
                            stringBuffer.append(path);
                        } else {
                            stringBuffer.append(",").append(path);
                        }
                        uploadedCount++;
                        // Whichever upload finishes last triggers the single submission.
                        if (uploadedCount == uploadCount) {
                            put();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    stopProgressDialog();
                    ToastUtils.show(getApplicationContext(), "图片上传失败");
                }
            }
        });
    }

    private void put() {
        // Sends the content, the phone number and the joined photo paths (empty when there are no
        // photos). On success, the screen closes.
        userBill.addSuggest(getApplicationContext(), content, phone, stringBuffer.toString(), new ActionCallbackListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                stopProgressDialog();
                StringUtils.toast(getApplicationContext(), "提交成功");
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                stopProgressDialog();
                StringUtils.toast(getApplicationContext(), msg);
            }
        });
    }

    private void startProgressDialog() {
        progressDialog = new ProgressDialog(this,"正在提交");
    }
    /**
     * Copes with a dialog that was never created or has already been closed.
     */
    private void stopProgressDialog() {
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Implemented in buildData and handed to the adapter, which reports the grid position of a
     * photo to remove.
     */
    public interface SuggestGridPhotoListener{
        public void callback(int position);
    }
}
