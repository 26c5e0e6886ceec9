// Stand-in for XAOP's SingleClickAspectJ: the around advice for @SingleClick, called from the hand-woven code.
package com.xuexiang.xaop.aspectj;

import android.os.SystemClock;
import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.Map;
import java.util.WeakHashMap;

public class SingleClickAspectJ {
    private static final SingleClickAspectJ INSTANCE = new SingleClickAspectJ();
    private final Map<View, Long> lastClicks = new WeakHashMap<>();

    public static SingleClickAspectJ aspectOf() {
        return INSTANCE;
    }

    /** Runs the click unless the same view was clicked less than the annotation's interval ago. */
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        View view = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
                break;
            }
        }
        if (view != null) {
            long now = SystemClock.elapsedRealtime();
            Long last = lastClicks.get(view);
            long interval = singleClick != null ? singleClick.value() : 1000;
            if (last != null && now - last < interval) {
                return;
            }
            lastClicks.put(view, now);
        }
        joinPoint.proceed();
    }
}
