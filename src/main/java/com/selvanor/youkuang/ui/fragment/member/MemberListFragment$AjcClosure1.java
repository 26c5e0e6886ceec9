/*
 * Holds the fragment, the clicked view and the join point as state; when the around advice
 * proceeds, run unpacks them in that order and calls MemberListFragment.handleViewClicked.
 */
package com.selvanor.youkuang.ui.fragment.member;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MemberListFragment$AjcClosure1 extends AroundClosure {
  public MemberListFragment$AjcClosure1(Object[] args) {
 super(args);
}

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    MemberListFragment.handleViewClicked((MemberListFragment) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
