/*
 * Builds share text for one goods item taken from the intent: name, after-coupon price and the url
 * extra, one per line, with the first image shown above. Without goods data the text is just the
 * url. For source 2 it also requests a command string for the goods and appends it on a new line
 * when the reply arrives. Copy puts the current text on the clipboard and share sends it through
 * the system chooser, so both use whatever has been appended by the time they are tapped.
 */
package com.selvanor.youkuang.ui.activitys.mall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.GoodsBill;
import com.selvanor.youkuang.model.bo.GoodsBean;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.ImageViewUtil;
import com.zskj.sdk.utils.StringUtils;

/**
 * 分享商品：extra data（GoodsBean.GoodsInfo）与url（推广短链），淘宝商品另取淘口令
 */
public class MallShareAct extends BaseActivity {
    /**
     * Holds the assembled share text; the copy and share buttons read it at click time.
     */
    private TextView tvContent;

    @Override
    protected int loadLayResId() {
        return R.layout.act_mall_share;
    }

    @Override
    protected void buildConvertView() {
        setTitle("分享商品", R.drawable.img_title_back, R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    protected void buildListeners() {
        findViewById(R.id.tv_copy).setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("share", tvContent.getText()));
            StringUtils.toast(this, "复制成功");
        });
        findViewById(R.id.tv_share).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, tvContent.getText().toString());
            startActivity(Intent.createChooser(send, "分享到"));
        });
    }

    @Override
    protected void buildData() {
        GoodsBean.GoodsInfo goods = (GoodsBean.GoodsInfo) getIntent().getSerializableExtra("data");
        String url = getIntent().getStringExtra("url");
        if (goods == null) {
            tvContent.setText(url);
            return;
        }
        // The image field may hold several urls separated by commas, and only the first is shown;
        // for example, "a.jpg,b.jpg" gives "a.jpg".
        String image = goods.getImageUrl() == null ? "" : goods.getImageUrl().split(",")[0];
        ImageViewUtil.loadImage(this, image, R.drawable.img_goods_default, (ImageView) findViewById(R.id.iv_photo));
        tvContent.setText(goods.getName() + "\n券后价 ¥ " + goods.getAfterPrice() + "\n" + url);
        if (goods.getSource() == 2) {
            // The request uses the mall token cached for the current user and the goods gId; on
            // failure the text keeps its first three lines.
            new GoodsBill().createCommand(getApplicationContext(), new CacheManager().getUserInfo().getMallUserToken(), goods.getgId(), new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    tvContent.append("\n" + data);
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    StringUtils.toast(getApplicationContext(), message);
                }
            });
        }
    }
}
