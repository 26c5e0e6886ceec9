/*
 * Submits feedback through ProblemAct. An empty suggestion is refused, and photos come back from a
 * faked image selector, are uploaded, and their returned URLs are sent along with the text. The
 * second test makes the upload path throw, so the screen must drop its progress dialog and store
 * nothing.
 */
package com.selvanor.youkuang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.setting.ProblemAct;
import com.zskj.sdk.widget.imageselector.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedbackTest extends AccountTest {

    @Test
    public void feedbackWithPhotosIsPostedAndAnEmptyTextRefused() {
        login("100001");
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProblemAct screen = Robolectric.buildActivity(ProblemAct.class).setup().get();
        type(screen, R.id.etMobile, "13800138000");
        // Only the phone is filled, so the missing suggestion text is caught first.
        click(screen, R.id.btnUpdate);
        assertTrue(toasted("请填写反馈内容"));

        GridView photos = screen.findViewById(R.id.gridPhoto);
        // Position 0 is the add cell, and its tap launches the selector for a result.
        photos.performItemClick(null, 0, 0);
        assertEquals(ImageSelectorActivity.class.getName(), shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        answer(screen, Activity.RESULT_OK, picked(photo("a.jpg"), photo("b.jpg")));
        // The two picked photos plus the add cell make three items.
        assertEquals(3, photos.getAdapter().getCount());

        type(screen, R.id.etSuggest, "开门太慢");
        click(screen, R.id.btnUpdate);
        idleUntil(screen::isFinishing);
        assertTrue(toasted("提交成功"));
        // The server is reset before each test, so the first suggests row is the one just posted.
        JsonObject sent = server.rows("suggests", s -> true).get(0);
        assertEquals("开门太慢", sent.get("content").getAsString());
        assertEquals("100001", sent.get("userId").getAsString());
        // images holds one comma-joined string with one uploaded file address per picked photo, in
        // pick order.
        String[] images = sent.get("images").getAsString().split(",");
        assertEquals(2, images.length);
        assertTrue(images[1].startsWith("https://files.app.example:9092/files/"));
    }

    @Test
    public void aPhotoLostOnTheWayEndsTheWaitAndTellsTheUser() {
        login("100001");
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProblemAct screen = Robolectric.buildActivity(ProblemAct.class).setup().get();
        ((GridView) screen.findViewById(R.id.gridPhoto)).performItemClick(null, 0, 0);
        answer(screen, Activity.RESULT_OK, picked(photo("a.jpg")));
        type(screen, R.id.etMobile, "13800138000");
        type(screen, R.id.etSuggest, "开门太慢");

        whileAnswering("/upload", r -> {
            throw new Error("connection dropped");   // the upload service closes the connection unanswered
        }, () -> {
            click(screen, R.id.btnUpdate);
            idleUntil(() -> toasted("图片上传失败"));
        });
        // The progress dialog must be gone, not just the toast shown.
        assertNull(dialogShowing("正在提交"));
        assertTrue(server.rows("suggests", s -> true).isEmpty());
    }
}
