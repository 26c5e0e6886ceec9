/*
 * Shows a bottom sheet of three share targets and sends the chosen ShareItem to a WeChat chat, the
 * WeChat timeline or the clipboard. showShareBottomSheetGrid builds the sheet and routes each tap,
 * while shareToWeChat and copyLink do the work and read only the item's fields. ShareItem is a
 * plain holder that the caller fills before showing the sheet.
 */
package com.selvanor.youkuang.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xutil.tip.ToastUtils;

/**
 * 分享：底部弹出 微信好友 / 朋友圈 / 复制链接
 */
public class ShareUtils {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static void showShareBottomSheetGrid(Context context, ShareItem item) {
        BottomSheet sheet = new BottomSheet(context);
        LinearLayout grid = new LinearLayout(context);
        grid.setBackgroundColor(Color.WHITE);
        int pad = PxUtils.dip2px(context, 16);
        grid.setPadding(0, pad, 0, pad);
        String[] names = {"微信好友", "朋友圈", "复制链接"};
        // The cell index picks the action: 0 sends to a chat, 1 to the timeline, 2 copies the
        // link, so the order of names must match.
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local, so each click lambda keeps its own index.
            final int which = i;
            TextView cell = new TextView(context);
            cell.setText(names[i]);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, pad, 0, pad);
            cell.setOnClickListener(v -> {
                // The sheet closes before the action runs, even when WeChat turns out to be
                // missing.
                sheet.dismiss();
                if (which == 2) {
                    copyLink(context, item.getWebpageUrl());
                } else {
                    shareToWeChat(context, item, which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                }
            });
            // Zero width with weight 1 gives the three cells equal shares of the row.
            grid.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        sheet.setContentView(grid);
        sheet.show();
    }

    /**
     * 网页分享到微信会话或朋友圈
     */
    private static boolean shareToWeChat(Context context, ShareItem item, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        // Falls back to a package lookup when the SDK check fails; without WeChat only a toast is
        // shown.
        if (!Utils.isWeChatAppInstalled(context, api)) {
            ToastUtils.toast("请先安装微信");
            return false;
        }
        // The app id is registered with WeChat before the request is sent.
        api.registerApp(WX_APP_ID);
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(item.getWebpageUrl()));
        message.title = item.getTitle();
        message.description = item.getDescription();
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo);
        if (logo != null) {
            // Scaled down to 100x100, so the attached thumbnail stays small.
            message.setThumbImage(Bitmap.createScaledBitmap(logo, 100, 100, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction id distinct per request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // The sheet's click handler ignores this return value.
        return api.sendReq(req);
    }

    private static void copyLink(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
        ToastUtils.toast("链接已复制");
    }

    /**
     * 分享内容
     */
    public static class ShareItem {
        private String title;
        private String description;
        private String webpageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getWebpageUrl() {
            return webpageUrl;
        }

        public void setWebpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
        }
    }
}
