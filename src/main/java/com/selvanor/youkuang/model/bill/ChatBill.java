/*
 * Handles system messages: it parses message JSON into MessageInfoBo objects, stores them in the
 * local database without duplicates, and reads them back by user, type or page. It also fetches
 * new messages from the server. A long value called line, kept in shared preferences, is sent with
 * each server query and then moved to the time of the last message received. The database readers
 * share one pattern: run a query for a Cursor, parse each row's content column with
 * getSystemMessage, skip rows that throw, and close the cursor.
 */
package com.selvanor.youkuang.model.bill;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.MessageInfo;
import com.selvanor.youkuang.model.bo.PageInfo;
import com.selvanor.youkuang.model.call.ApiCallbackListener;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.selvanor.youkuang.model.file.DatabaseHelper;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.init.InitActivity;
import com.selvanor.youkuang.ui.activitys.message.MessageListActivity;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;
import com.zskj.sdk.utils.JSONUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatBill extends BaseBill {
    private List<String> messageList = new ArrayList<>();
    public MessageInfo.MessageInfoBo getSystemMessage(String message){
        // A parse failure is only logged. jsonObject stays null, and the method still returns a
        // MessageInfoBo with none of its fields set here.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageInfo messageInfo = new MessageInfo();
        MessageInfo.MessageInfoBo messageInfoBo = messageInfo.getMessageInfoBo();
        if (jsonObject != null){
            // Each key falls back to a default when missing: 0 for numbers, false for the read
            // flag and INIT_NODATA_NULL for strings. The JSON key isRead feeds setRead.
            messageInfoBo.setType(JSONUtils.getInt(jsonObject,"type",0));
            messageInfoBo.setMsgType(JSONUtils.getInt(jsonObject,"msgType",0));
            messageInfoBo.setTime(JSONUtils.getLong(jsonObject,"time",0));
            messageInfoBo.setContext(JSONUtils.getString(jsonObject,"context",INIT_NODATA_NULL));
            messageInfoBo.setTitle(JSONUtils.getString(jsonObject,"title",INIT_NODATA_NULL));
            messageInfoBo.setId(JSONUtils.getString(jsonObject,"id",INIT_NODATA_NULL));
            messageInfoBo.setUserId(JSONUtils.getString(jsonObject,"userId",INIT_NODATA_NULL));
            messageInfoBo.setRead(JSONUtils.getBoolean(jsonObject,"isRead",false));
            messageInfoBo.setHref(JSONUtils.getString(jsonObject,"href",INIT_NODATA_NULL));
            messageInfoBo.setKeyId(JSONUtils.getString(jsonObject,"keyId",INIT_NODATA_NULL));
        }
        return messageInfoBo;
    }

    /**
     * 存储line
     * @param context
     * @param line
     */
    public void saveLine(Context context,long line){
        // line lives in the private local_msg preferences. apply writes to disk in the background,
        // but a read right after still sees the new value from memory.
        SharedPreferences localMsg = context.getSharedPreferences("local_msg",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = localMsg.edit();
        edit.putLong("line",line);
        edit.apply();
    }

    public long getLine(Context context){
        SharedPreferences localMsg = context.getSharedPreferences("local_msg", Context.MODE_PRIVATE);
        return localMsg.getLong("line", 0);
    }


    /**
     * 保存系统消息到数据库，已存在相同id的消息则不保存
     */

    public void addSystemMessage(Context context, String userId, MessageInfo.MessageInfoBo messageInfoBo){
        if (messageInfoBo != null){
            String id = messageInfoBo.getId();
            String msgUserId = messageInfoBo.getUserId();
            long time = messageInfoBo.getTime();
            int type = messageInfoBo.getType();
            // A count above zero for this id means the message was stored before, so a message
            // that arrives twice is saved only once.
            int repeat = DatabaseHelper.getInstance(context).getSystemMessageRepeat(id);
            if (repeat <= 0){
                // Both the userId argument and the message's own msgUserId are passed, and the two
                // can differ.
                DatabaseHelper.getInstance(context).addSystemMessage(id,msgUserId,time,type,userId);
            }
        }
    }

    public void getDbData(Context context, String userId, int type,int startIndex,int pageSize, final Handler handler){
        // PageInfo carries startIndex and pageSize into the paged query, and getResult returns the
        // Cursor for that page.
        Cursor cursor = queryDbList(context, userId, type, new PageInfo(startIndex, pageSize)).getResult();
        List<MessageInfo.MessageInfoBo> messageInfoBoList = new ArrayList<>();
        while (cursor.moveToNext()) {
            try {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                MessageInfo.MessageInfoBo messageInfoBo = getSystemMessage(content);
                messageInfoBoList.add(messageInfoBo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // With no handler the rows are read and then dropped. Otherwise the list goes out as
        // message what 1 under the key dataList.
        if (handler != null){
            Message message = new Message();
            Bundle bundle = new Bundle();
            message.what = 1;
            bundle.putSerializable("dataList", (ArrayList<MessageInfo.MessageInfoBo>) messageInfoBoList);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }



    public List<MessageInfo.MessageInfoBo> getAllDbData(Context context, String userId){
        Cursor cursor = queryAllDbList(context, userId);
        List<MessageInfo.MessageInfoBo> messageInfoBoList = new ArrayList<>();
        while (cursor.moveToNext()) {
            try {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                MessageInfo.MessageInfoBo messageInfoBo = getSystemMessage(content);
                messageInfoBoList.add(messageInfoBo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return messageInfoBoList;
    }


    /**
     * 跟据类型分页查询数据库
     * @param context
     * @param userId
     * @param type
     * @return 分页查询结果
     */
    public PageInfo queryDbList(Context context, String userId,int type, PageInfo pageInfo){
        DatabaseHelper instance = DatabaseHelper.getInstance(context);
        // Returns rows for one user and one type, newest first, with paging applied by
        // getListPage.
        return instance.getListPage("select id,time,content from system_message_history where userId=? and type=? order by time desc", new String[]{userId, String.valueOf(type)},pageInfo);
    }

    public Cursor queryAllDbList(Context context, String userId){
        DatabaseHelper instance = DatabaseHelper.getInstance(context);
        return instance.getList("select id,time,content from system_message_history where userId=? order by time desc", new String[]{userId});
    }

    public List<MessageInfo.MessageInfoBo> queryDbListByType(Context context,int type,String userId){
        // Filtering here is left to systemMessageQueryType; the rows are parsed the same way as in
        // the other readers.
        Cursor cursor = DatabaseHelper.getInstance(context).systemMessageQueryType(type, userId);
        List<MessageInfo.MessageInfoBo> messageInfoBoList = new ArrayList<>();
        while (cursor.moveToNext()) {
            try {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                MessageInfo.MessageInfoBo messageInfoBo = getSystemMessage(content);
                messageInfoBoList.add(messageInfoBo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return messageInfoBoList;
    }


    public void clickSystemMessage(Context context){
        Intent backIntent = new Intent();
        // If the main activity heads some task, the app is already up and the message list opens
        // directly; otherwise the app starts from InitActivity.
        if (isActivityRunning(context,MainFragmentActivity.class.getName())){
            backIntent.setClass(context, MessageListActivity.class);
        } else {
            backIntent.setClass(context, InitActivity.class);
        }
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context requires this flag.
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(backIntent);
    }

    public boolean isActivityRunning(Context context, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks and compares only each task's base activity, so an activity
        // higher in a task's stack is not found.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        if (list.size() <= 0) {
            return false;
        }
        boolean isActivityRunning = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).baseActivity.getClassName().equals(activityName)) {
                isActivityRunning = true;
                break;
            }
        }
        return isActivityRunning;
    }

    /**
     * 查询系统消息列表
     */
    public void querySystemMessageList(final Context context,int start,int limit,final ActionCallbackListener<MessageInfo> listener){
        String url = "https://api.portal.example:9000/service-api/api/message/pushMessage/query_my_list";
        long line = getLine(context);
        AsyncHttpPostFormData data = getBaseApiParams(context,true);
        data.addFormData("start",start);
        data.addFormData("limit",limit);
        // The saved line goes along with start and limit. It is read before the call, so the
        // server sees the value from the last successful fetch.
        data.addFormData("line",line);
        Type type = new TypeToken<ApiResponse<MessageInfo>>(){}.getType();
        callApi(url, type, data, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse callback) {
                if (callback.getCode() == 0){
                    MessageInfo result = (MessageInfo) callback.getResult();
                    List<MessageInfo.MessageInfoBo> list = result.getList();
                    long line = getLine(context);
                    // The loop leaves line at the time of the last item in the returned order, not
                    // the largest. Times 500 then 700 save 700, times 700 then 500 save 500, and
                    // an empty list saves the old line back.
                    for (int i = 0; i < list.size(); i++) {
                        MessageInfo.MessageInfoBo messageInfoBo = list.get(i);
                        line = messageInfoBo.getTime();
                    }
                    saveLine(context,line);
                    // The line is saved before the listener runs, so a follow-up query from
                    // onSuccess sends the new value.
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(callback.getCode(),callback.getMessage());
                }
            }
        });
    }





}
