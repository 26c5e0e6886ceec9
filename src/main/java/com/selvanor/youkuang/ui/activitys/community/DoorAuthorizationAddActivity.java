/*
 * Collects a pass holder's name, relationship, pass areas, validity period and either a face photo
 * or a mobile number, then submits them as a new door authorization or as an update to an existing
 * one. Intent extras set up the screen in buildData: "isFace" chooses between the photo row and
 * the mobile row, "faceBo" switches to edit mode and prefills the fields through initView, and
 * "data" supplies the group whose id and name are used for area selection and submission. Child
 * screens return the relationship and the pass areas through onActivityResult, and a picked photo
 * is uploaded so that its returned path lands in pic. Pressing save validates the fields and calls
 * addFace or modifyFace, which map headType to auth and face types and a validity time, then
 * finish with RESULT_OK on success. buildData and initView use view fields that buildConvertView
 * assigns, so that binding must run first.
 */
package com.selvanor.youkuang.ui.activitys.community;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bill.BaseBill;
import com.selvanor.youkuang.model.bill.CityBill;
import com.selvanor.youkuang.model.bill.CommunityBill;
import com.selvanor.youkuang.model.bo.Face;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.bo.RoomBean;
import com.selvanor.youkuang.ui.common.dialog.ProgressDialog;
import com.selvanor.youkuang.utils.DateUtil;
import com.selvanor.youkuang.utils.GlideImageLoader;
import com.selvanor.youkuang.utils.PermissionUtil;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;
import com.zskj.sdk.data.http.AsyncHttpResponse;
import com.zskj.sdk.data.http.AsyncResponseHandler;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.DateUtils;
import com.zskj.sdk.utils.ImageViewUtil;
import com.zskj.sdk.utils.JSONUtils;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.utils.ToastUtils;
import com.zskj.sdk.widget.imageselector.ImageConfig;
import com.zskj.sdk.widget.imageselector.ImageSelector;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DoorAuthorizationAddActivity extends BaseActivity implements  View.OnClickListener{
    /**
     * Comma-separated ids of the chosen houses, sent as the area parameter. Save is refused while
     * this is empty. initView appends to it, and each pass-area result replaces it.
     */
    StringBuilder houseIds = new StringBuilder();
    /**
     * Text shown for the pass areas: the group name followed by each position name, joined with
     * commas.
     */
    StringBuilder passArea = new StringBuilder();
    //头像类型
    int headType = RELATIONSHIP_FRIEND;
    /**
     * Submits and updates the records; see addFace and modifyFace.
     */
    CommunityBill communityBill = new CommunityBill();
    CityBill cityBill = new CityBill();
    private ImageView imgHead;
    private LinearLayout linHead;
    private Button btnSave;
    /**
     * Request code for HeadTypeChooseActivity, whose "headType" and "headTypeName" extras are read
     * in onActivityResult. The image selector uses the literal 1002 instead of a constant.
     */
    private static final int REQUEST_CODE_RELATIONSHIP = 9001;
    /**
     * Relationship codes: 2 and 3 are named here, 1 appears as a literal for the owner, and 301 to
     * 303 are also handled. Because headType starts at RELATIONSHIP_FRIEND, a new record passes
     * the headType < 1 check without visiting the chooser.
     */
    private static final int RELATIONSHIP_FRIEND = 3;//朋友
    private static final int RELATIONSHIP_FAMILY = 2;//家属
    /**
     * Request code for DoorAuthorizationAreaActivity, which returns a "resultList" of rooms.
     */
    private static final int REQUEST_CODE_PASS_AREA = 9002;
    /**
     * Set by startMyProgressDialog and cleared by stopMyProgressDialog, so the async callbacks can
     * close it.
     */
    ProgressDialog progressDialog;
    private LinearLayout linRelationship;
    private TextView tvRelationship;
    private EditText etName;
    private EditText etMobile;
    private TextView tvTime;
    private TextView tvPassArea;
    private LinearLayout linPassArea;
    private TextView tvExample;
    private LinearLayout linMobile;
    private View viewFace;
    private View viewMobile;
    /* 是否是人脸识别添加*/
    boolean isFace = false;
    private TextView tvEndContent;
    private AgentWaitActBills bills = new AgentWaitActBills();
    TextView tvRight;
    /**
     * Group record from the "data" extra. Its group id is passed to the area screen and to
     * addFace, and its group name prefixes passArea.
     */
    HardAuthKey.HardInfoFamilyQueryVo bo;
    private LinearLayout linTime;
    /**
     * Expiry in milliseconds. It is loaded from faceBo in initView and set by the date picker to
     * the end of the chosen day. Submission parses tvTime's text rather than reading this field.
     */
    private long expireTime;
    private View viewTime;
    /**
     * Toggle between a permanent pass and a dated one. Choosing permanent hides tvTime, and
     * addFace and modifyFace test tvTime.isShown() to choose the far-future validity.
     */
    TextView tvTimeForever;
    TextView tvTimeOthers;


    /**
     * Binds every view field. The time row and its divider start hidden, and only initView or the
     * relationship result reveals them, for relationships other than 1 and 2.
     */
    @Override
    protected void buildConvertView() {
        imgHead= findViewById(R.id.imgHead);
        linHead= findViewById(R.id.linHead);
        btnSave= findViewById(R.id.btnSave);
        linTime= findViewById(R.id.linTime);
        tvTime= findViewById(R.id.tvTime);
        tvRelationship= findViewById(R.id.tvRelationship);
        linRelationship= findViewById(R.id.linRelationship);
        etName= findViewById(R.id.etName);
        etMobile= findViewById(R.id.etMobile);
        linPassArea= findViewById(R.id.linPassArea);
        tvPassArea= findViewById(R.id.tvPassArea);
        tvExample= findViewById(R.id.tvExample);
        linMobile= findViewById(R.id.linMobile);
        viewFace= findViewById(R.id.viewFace);
        viewMobile= findViewById(R.id.viewMobile);
        tvEndContent= findViewById(R.id.tvEndContent);
        tvRight= findViewById(R.id.tv_right);
        viewTime= findViewById(R.id.viewTime);
        tvTimeForever= findViewById(R.id.tvTimeForever);
        tvTimeOthers= findViewById(R.id.tvTimeOthers);
        linTime.setVisibility(View.GONE);
        viewTime.setVisibility(View.GONE);

    }

    // 编辑状态信息
    Face.FaceBo faceBo;
    /**
     * Captured from the inputs when save is pressed. The submit methods read these fields, not the
     * views.
     */
    private String name;
    private String mobile;
    /**
     * Image path sent with the record. In face edit mode it starts as the record's image, and a
     * successful upload replaces it through updateFacePhoto.
     */
    String pic;


    /**
     * When the extras are present, reads the title with a fallback of "添加通行人", the record being
     * edited, the group and the face flag.
     */
    @Override
    protected void buildData() {
        if(getIntent().getExtras() != null){
            faceBo = (Face.FaceBo) getIntent().getSerializableExtra("faceBo");
            title = getIntent().getExtras().getString("title", "添加通行人");
            bo = (HardAuthKey.HardInfoFamilyQueryVo) getIntent().getExtras().get("data");
            // 是否是人脸识别的添加
            isFace = getIntent().getExtras().getBoolean("isFace", false);
        }
        setTitle(title, R.drawable.img_title_back, R.id.tv_title);
        if(isFace){
            linHead.setVisibility(View.VISIBLE);
            viewFace.setVisibility(View.VISIBLE);
            linMobile.setVisibility(View.GONE);
            viewMobile.setVisibility(View.GONE);
            tvEndContent.setText("门禁授权之后，可通过人脸开门");
        }else{
            linHead.setVisibility(View.GONE);
            viewFace.setVisibility(View.GONE);
            linMobile.setVisibility(View.VISIBLE);
            viewMobile.setVisibility(View.VISIBLE);
            tvEndContent.setText("门禁授权之后，可通过门禁APP开门");
        }
        // A non-null faceBo means edit mode. The fields are prefilled, and save later routes to
        // modifyFace instead of addFace.
        if(faceBo != null){
            initView();
        }
    }

    /**
     * Every clickable row routes to onClick, which switches on the view id.
     */
    @Override
    protected void buildListeners() {
        linHead.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        linRelationship.setOnClickListener(this);
        linPassArea.setOnClickListener(this);
        tvExample.setOnClickListener(this);
        tvTimeForever.setOnClickListener(this);
        tvTimeOthers.setOnClickListener(this);
    }

    @Override
    protected int loadLayResId() {
        return R.layout.activity_add_face;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens a single-select picker that can also take a photo with the camera, cropped 1:1
            // to 500x500. The result arrives in onActivityResult under request code 1002, and
            // camera and storage permissions are requested at the same time.
            case R.id.linHead:
                //从相册中选择图片
                // 启动图片选择
                ImageSelector.open(this, new ImageConfig.Builder(new GlideImageLoader())
                        .steepToolBarColor(getResources().getColor(R.color.black))
                        .titleBgColor(getResources().getColor(R.color.black))
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        .titleTextColor(getResources().getColor(R.color.white))
                        .singleSelect()// 单选
                        .crop(1,1,500,500)// 拍照后裁剪
                        .showCamera()// 显示拍照按钮
                        .filePath("/kalman/pictures")   // 图片存放路径
                        .requestCode(1002)
                        .build()
                );
                // 申请相机和存储权限
                PermissionUtil.openPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            case R.id.tvTime:

                Calendar cal = Calendar.getInstance();

                Date date = new Date();
                date.setTime(expireTime);
                cal.setTime(date);
                // The picker opens on today's date and blocks earlier days; the chosen date goes
                // to tvTime and expireTime.
                showTimePickerView();

                break;
            case R.id.linRelationship:
                Intent intent = new Intent();
                intent.setClass(this, HeadTypeChooseActivity.class);
                startActivityForResult(intent, REQUEST_CODE_RELATIONSHIP);

                break;
            // The area screen needs the group id from bo to list that group's rooms.
            case R.id.linPassArea:
                intent = new Intent();
                intent.putExtra("groupId", bo.getGroupId());
                intent.setClass(this, DoorAuthorizationAreaActivity.class);
                startActivityForResult(intent, REQUEST_CODE_PASS_AREA);

                break;
            case R.id.tvExample:
                startActivity(DoorAuthorizationExampleActivity.class);
                break;
            // Checks run in order, and the first failure shows a toast and stops: name, then
            // relationship, then pass area. The mobile is taken as typed, with no emptiness check.
            case R.id.btnSave:
                name = etName.getText().toString();
                if(StringUtils.isEmpty(name)){
                    StringUtils.toast(getApplicationContext(), "请输入姓名");
                    return;
                }
                mobile = etMobile.getText().toString();
                // Only zero or negative codes are rejected. Since headType defaults to 3, this
                // fires only if the chooser returns such a value.
                if(headType < 1){
                    StringUtils.toast(getApplicationContext(), "请选择关系");
                    return;
                }
                // houseIds stays empty until an area is chosen or an edited record brings its
                // houses.
                if(StringUtils.isEmpty(houseIds.toString())){
                    StringUtils.toast(getApplicationContext(), "请选择通行区域");
                    return;
                }

                if( faceBo != null){
                    modifyFace();
                }else{
                    addFace();
                }

                break;
            // Highlights the permanent option and hides tvTime, so submission uses the far-future
            // validity.
            case R.id.tvTimeForever:
                tvTimeForever.setBackgroundResource(R.drawable.shape_main_style_btn_before);
                tvTimeForever.setTextColor(getResources().getColor(R.color.white));
                tvTimeOthers.setBackgroundResource(R.drawable.shape_main_style_corner);
                tvTimeOthers.setTextColor(getResources().getColor(R.color.black));
                tvTime.setVisibility(View.INVISIBLE);

                break;
            // Highlights the dated option and shows tvTime. Submission then requires a date in it.
            case R.id.tvTimeOthers:
                tvTimeOthers.setBackgroundResource(R.drawable.shape_main_style_btn_before);
                tvTimeOthers.setTextColor(getResources().getColor(R.color.white));
                tvTimeForever.setBackgroundResource(R.drawable.shape_main_style_corner);
                tvTimeForever.setTextColor(getResources().getColor(R.color.black));
                tvTime.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Prefills the form from faceBo. It sets the relationship label and time controls from
     * subType, rebuilds the pass areas from the record's houses, and then fills in the image or
     * the mobile.
     */
    private void initView() {

        etName.setText(faceBo.getName());
        headType = faceBo.getSubType();
        switch (headType) {
            case 1://业主
                // Owner records lock the name, mobile and relationship, and hide the time row,
                // because owners always get the far-future validity.
                tvRelationship.setText("业主");
                //编辑不可用
                linTime.setClickable(false);
                linRelationship.setClickable(false);
                etName.setClickable(false);
                etName.setEnabled(false);
                etMobile.setClickable(false);
                etMobile.setEnabled(false);

                linTime.setVisibility(View.GONE);
                viewTime.setVisibility(View.GONE);
                tvTime.setVisibility(View.INVISIBLE);

                break;
            case RELATIONSHIP_FAMILY://家属
                tvRelationship.setText("家属");
                linRelationship.setClickable(true);
                linTime.setVisibility(View.GONE);
                viewTime.setVisibility(View.GONE);
                tvTime.setVisibility(View.INVISIBLE);

                break;
            // Codes 3, 301, 302 and 303 and any unknown value fall through to default, where the
            // inner checks pick the label. For example, headType 3 matches none of 301 to 303 and
            // so shows "其他".
            case RELATIONSHIP_FRIEND://朋友

            case 301://家政

            case 302://朋友

            case 303://租客

            default://其他
                if(headType == 301){
                    tvRelationship.setText("家政");
                }else if(headType == 302){
                    tvRelationship.setText("朋友");
                }else if(headType == 303){
                    tvRelationship.setText("租客");
                }else {
                    tvRelationship.setText("其他");
                }
                linRelationship.setClickable(true);

                linTime.setVisibility(View.VISIBLE);
                viewTime.setVisibility(View.VISIBLE);

                // Dated relationships reload the stored expiry so the toggle and date text reflect
                // it.
                expireTime = faceBo.getExpireTime();

                // 永久有效
                if(expireTime == Long.parseLong("4102415999000")){
                    // An expiry equal to the constant compared above counts as permanent.
                    // Otherwise the dated option is selected and tvTime shows the expiry as
                    // yyyy-MM-dd.
                    tvTimeForever.setBackgroundResource(R.drawable.shape_main_style_btn_before);
                    tvTimeForever.setTextColor(getResources().getColor(R.color.white));
                    tvTimeOthers.setBackgroundResource(R.drawable.shape_main_style_corner);
                    tvTimeOthers.setTextColor(getResources().getColor(R.color.black));
                    tvTime.setVisibility(View.INVISIBLE);
                }else{
                    tvTimeOthers.setBackgroundResource(R.drawable.shape_main_style_btn_before);
                    tvTimeOthers.setTextColor(getResources().getColor(R.color.white));
                    tvTimeForever.setBackgroundResource(R.drawable.shape_main_style_corner);
                    tvTimeForever.setTextColor(getResources().getColor(R.color.black));
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(DateUtils.format(expireTime,"yyyy-MM-dd"));
                }
                break;

        }

        // The group name goes only before the first house. For example, group G with houses A (id
        // 5) and B (id 7) gives passArea "G,A,B" and houseIds "5,7".
        List<Face.FaceBo.HouseBo> houseList = faceBo.getHouseList();
        if(houseList != null && houseList.size() > 0){

            for (Face.FaceBo.HouseBo houseBo : houseList) {
                if(passArea == null || passArea.length() == 0){
                    passArea.append(bo.getGroupName()).append(",");
                    passArea.append(houseBo.getPositionName());
                    houseIds.append(houseBo.getId());
                }else{
                    passArea.append(",").append(houseBo.getPositionName());
                    houseIds.append(",").append(houseBo.getId());
                }
            }

        }
        tvPassArea.setText(passArea);

        // Face mode shows the stored image through a resize query suffix and keeps its path in
        // pic. Otherwise the stored mobile is filled in.
        if(isFace){
            pic = faceBo.getImage();
            ImageViewUtil.loadCircleImage(this, pic + "?process=image/resize,width_300,height_300", R.drawable.face_add2, imgHead);
        }else{
            etMobile.setText(faceBo.getMobile());
        }



    }


    /**
     * Maps headType to request values. Codes 1 and 2 send authType and faceType equal to headType,
     * with validity 2099-12-31 23:59:59. Codes 3 and 301 to 303 send authType 3 with faceType
     * equal to headType, and validity is the end of the chosen day, or the far-future time when
     * tvTime is hidden. Any other code sends 0, 0 and 0. A parse failure is printed and leaves
     * validTime at 0.
     */
    private void addFace(){
        int authType = 0;
        int faceType = 0;
        long validTime = 0;
        cityBill.getCommunity(getApplicationContext());

        if(headType == 1 || headType == RELATIONSHIP_FAMILY){
            faceType = headType;
            authType = headType;
            try {
                validTime = DateUtils.dateToMillis("2099-12-31 23:59:59");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if(headType == RELATIONSHIP_FRIEND || headType == 301 || headType == 302  || headType == 303){
            faceType = headType;
            authType = 3;

            // A visible but empty date aborts with a toast before the progress dialog opens.
            if(tvTime.isShown()){
                if (StringUtils.isEmpty(tvTime.getText().toString())) {
                    StringUtils.toast(getApplicationContext(), "请选择有效时间");
                    return;
                }
                try {
                    // Appending " 23:59:59" to the yyyy-MM-dd text makes the pass last through the
                    // end of that day.
                    validTime = DateUtils.dateToMillis(tvTime.getText().toString() + " 23:59:59");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    validTime = DateUtils.dateToMillis("2099-12-31 23:59:59");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        startMyProgressDialog("正在提交认证信息，请稍后。");

        // Creates the record under bo's group id. On success the activity returns RESULT_OK and
        // closes; on failure the server message is shown and the form stays open for another try.
        communityBill.addFace(getApplicationContext(), 1, bo.getGroupId(), authType, faceType, name, mobile, pic, validTime, houseIds.toString(), new ActionCallbackListener<Void>() {
            @Override
            public void onSuccess(Void data) {

                stopMyProgressDialog();
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailure(int errorEvent, String message) {
                stopMyProgressDialog();
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }

    /**
     * 更新认证信息
     */
    private void modifyFace(){
        // Uses the same headType mapping and validity rules as addFace, but targets the existing
        // record by faceBo's id instead of the group id.
        int authType = 0;
        int faceType = 0;
        long validTime = 0;
        cityBill.getCommunity(getApplicationContext());

        if(headType == 1 || headType == RELATIONSHIP_FAMILY){
            faceType = headType;
            authType = headType;
            try {
                validTime = DateUtils.dateToMillis("2099-12-31 23:59:59");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if(headType == RELATIONSHIP_FRIEND || headType == 301 || headType == 302  || headType == 303){
            faceType = headType;
            authType = 3;
            if(tvTime.isShown()){
                if (StringUtils.isEmpty(tvTime.getText().toString())) {
                    StringUtils.toast(getApplicationContext(), "请选择有效时间");
                    return;
                }
                try {
                    validTime = DateUtils.dateToMillis(tvTime.getText().toString() + " 23:59:59");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    validTime = DateUtils.dateToMillis("2099-12-31 23:59:59");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        startMyProgressDialog("正在修改认证信息，请稍后。");

        // Success and failure handling match addFace.
        communityBill.updateFace(getApplicationContext(), faceBo.getId(), authType, faceType, name, mobile, pic, validTime, houseIds.toString(), new ActionCallbackListener<Void>() {
            @Override
            public void onSuccess(Void data) {

                stopMyProgressDialog();
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailure(int errorEvent, String message) {
                stopMyProgressDialog();
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }

    /**
     * Keeps a reference so that either callback can dismiss the dialog.
     */
    private void startMyProgressDialog(String msg){
        progressDialog = new ProgressDialog(this, msg);
    }

    /**
     * The null check and reset make a second call do nothing.
     */
    private void stopMyProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The upload is asynchronous, and pic is replaced only when the response parses. Until then
     * pic keeps its previous value (null, or the edited record's image), so a save pressed before
     * the reply sends that value. A failed upload clears pic.
     */
    private void uploadFile(String path){
        final BaseBill baseBill = new BaseBill();
        AsyncHttpPostFormData params = baseBill.getBaseApiParams(getApplicationContext(), true);
        // The local file path is sent as the "file" form field.
        params.addFormData("file", path);
        params.postFile("https://upload.example:9092/upload", new AsyncResponseHandler() {
            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                ToastUtils.show(getApplicationContext(), "图片上传失败");
                pic = null;
            }

            @Override
            public void onSuccess(AsyncHttpResponse asyncHttpResponse) {
                String response = asyncHttpResponse.getBody();
                // A reply counts as a success only if "path" occurs after the first character. The
                // path is then read as the first element of data.path. A JSONException leaves pic
                // unchanged.
                if(response.indexOf("path") > 0){
                    JSONArray jsonArray = JSONUtils.getJSONArray(JSONUtils.getJSONObject(response, "data", null), "path", null);
                    try {
                        String path = (String)jsonArray.get(0);
                        updateFacePhoto(path);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtils.show(getApplicationContext(), "图片上传失败");
                    pic = null;
                }
            }
        });
    }

    /**
     * The only place where pic takes an uploaded path.
     */
    private void updateFacePhoto(String url){
        pic = url;
    }

    /**
     * Builds a date picker starting at today and limited to dates from now on, then writes the
     * choice to tvTime and expireTime.
     */
    private void showTimePickerView() {

        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int month, int day) {

                // DatePicker months are zero-based, so one is added, and month and day are
                // zero-padded. For example, month index 2 and day 5 become "03" and "05".
                String monthStr = "";
                if((month+1) < 10){
                    monthStr = "0" + (month+1);
                }else{
                    monthStr = (month+1) + "";
                }

                String dayStr = "";
                if(day < 10){
                    dayStr = "0" + day;
                }else{
                    dayStr = day + "";
                }

                tvTime.setText(year + "-" + monthStr + "-" + dayStr);
                // expireTime is set to the last second of the chosen day, matching the suffix that
                // submission appends.
                Date date = DateUtil.strToDate(year + "-" + monthStr + "-" + dayStr + " 23:59:59");
                expireTime = date.getTime();

            }

        }, mYear, mMonth, mDay);
        //设置最小可选时间
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();

    }

    /**
     * Handles three results: the picked photo, the chosen relationship and the chosen pass areas.
     * Results that are not RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK) {

            if (data != null) {
                List<String> photoList = data.getStringArrayListExtra("select_result");

                if(photoList != null){
                    // Single-select mode yields one path. A local preview is shown at once while
                    // the upload runs in the background.
                    String path = photoList.get(0);
                    ImageViewUtil.loadCircleImage(this, path, R.drawable.face_add2, imgHead);
                    uploadFile(path);
                }
            }
        }else if(requestCode == REQUEST_CODE_RELATIONSHIP && resultCode == RESULT_OK){
            if(data != null && data.getExtras() != null){
                // Missing extras fall back to the label "朋友" and to RELATIONSHIP_FRIEND.
                tvRelationship.setText(data.getExtras().getString("headTypeName", "朋友"));
                headType = data.getExtras().getInt("headType", RELATIONSHIP_FRIEND);
                // Owner and family have no expiry choice, so the time row is hidden. Every other
                // code shows it.
                if(headType == RELATIONSHIP_FAMILY || headType == 1){
                    viewTime.setVisibility(View.GONE);
                    linTime.setVisibility(View.GONE);
                }else{
                    viewTime.setVisibility(View.VISIBLE);
                    linTime.setVisibility(View.VISIBLE);
                }
            }

        }else if(requestCode == REQUEST_CODE_PASS_AREA && resultCode == RESULT_OK){
            if(data.getExtras() != null){
                List<RoomBean.CommunityHouseQueryVO> communityHouseQueryVOS = (List<RoomBean.CommunityHouseQueryVO>) data.getExtras().get("resultList");
                // Both builders are recreated, so a new selection replaces the earlier one,
                // including any areas prefilled from faceBo.
                passArea = new StringBuilder();
                passArea.append(bo.getGroupName()).append(",");
                houseIds = new StringBuilder();
                if(communityHouseQueryVOS != null && communityHouseQueryVOS.size() > 0){
                    for(int i = 0; i < communityHouseQueryVOS.size(); i++){
                        // Only the last room has no trailing comma. For example, rooms A (id 5)
                        // and B (id 7) give "G,A,B" and "5,7".
                        if(i == communityHouseQueryVOS.size() - 1){
                            passArea.append(communityHouseQueryVOS.get(i).getPositionName());
                            houseIds.append(communityHouseQueryVOS.get(i).getId());
                        }else{
                            passArea.append(communityHouseQueryVOS.get(i).getPositionName()).append(",");
                            houseIds.append(communityHouseQueryVOS.get(i).getId()).append(",");
                        }
                    }
                    tvPassArea.setText(passArea);
                }else{
                    // An empty result leaves houseIds empty, so save will ask for an area again.
                    tvPassArea.setText("请选择通行区域");
                }
            }
        }

    }
}
