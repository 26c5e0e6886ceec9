/*
 * Around-closure whose state array holds the fragment, clicked view and join point; when the click
 * aspect proceeds, run passes them to HomeKeyFragment's click body and returns null.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeKeyFragment$AjcClosure1 extends AroundClosure {
    public HomeKeyFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HomeKeyFragment.onViewClicked_aroundBody0((HomeKeyFragment) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
