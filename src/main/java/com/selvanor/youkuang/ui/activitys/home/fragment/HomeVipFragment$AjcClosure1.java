/*
 * Carries the fragment, the clicked view and the join point in state, so that when the SingleClick
 * aspect proceeds, run calls HomeVipFragment's static click body with them; args is unused.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeVipFragment$AjcClosure1 extends AroundClosure {
    public HomeVipFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeVipFragment.onViewClicked_aroundBody0((HomeVipFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
