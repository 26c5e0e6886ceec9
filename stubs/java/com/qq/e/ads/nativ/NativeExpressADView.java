// Stand-in for GDT's NativeExpressADView: a blank FrameLayout; render() reports render success and exposure.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(size.width == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : size.width,
                size.height == -2 ? ViewGroup.LayoutParams.WRAP_CONTENT : size.height));
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Exposure fires at once; GDT reports it when the view shows on screen.
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }
}
