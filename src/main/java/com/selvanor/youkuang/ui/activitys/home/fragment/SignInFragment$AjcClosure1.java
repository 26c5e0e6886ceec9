/*
 * Carries one click's state so the click aspect can proceed into the click handler; run ignores
 * its argument and unpacks the stored fragment, view and join point in that order into
 * onViewClicked_aroundBody0.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SignInFragment$AjcClosure1 extends AroundClosure {
  public SignInFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SignInFragment.onViewClicked_aroundBody0((SignInFragment)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
