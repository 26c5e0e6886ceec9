// Stand-in for XPage's XPageActivity: the container activity of XPage pages. Started with the extra
// KEY_PAGE (page class name) and KEY_ARGS (its arguments), it shows that page in its content view.
package com.xuexiang.xpage.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class XPageActivity extends AppCompatActivity {
    public static final String KEY_PAGE = "xpage.page";
    public static final String KEY_ARGS = "xpage.args";

    /** A layout to set as content view, or 0 for none (pages then fill the content view). */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        String page = getIntent().getStringExtra(KEY_PAGE);
        if (savedInstanceState == null && page != null) {
            XPageFragment.show(this, page, getIntent().getBundleExtra(KEY_ARGS), false);
        }
    }

    /** Shows the page as this activity's first page. */
    public void openPage(Class<? extends XPageFragment> page) {
        XPageFragment.show(this, page.getName(), null, false);
    }

    /** A result that came back to this activity goes on to the page it shows, as a page container does. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment top = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (top != null) {
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (top instanceof XPageFragment) {
            ((XPageFragment) top).popToBack();
        } else {
            super.onBackPressed();
        }
    }
}
