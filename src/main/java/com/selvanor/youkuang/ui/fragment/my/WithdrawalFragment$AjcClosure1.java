/*
 * Holds the fragment, clicked view and join point as closure state and, when the SingleClick
 * aspect proceeds, runs the fragment's click dispatch with them, returning null.
 */
package com.selvanor.youkuang.ui.fragment.my;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WithdrawalFragment$AjcClosure1 extends AroundClosure {
    public WithdrawalFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WithdrawalFragment.onViewClicked_aroundBody0((WithdrawalFragment)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
