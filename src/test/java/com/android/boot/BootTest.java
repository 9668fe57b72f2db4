/*
 * Robolectric tests that drive the app from its launcher intent through the privacy prompt that
 * FirstActivity holds as PrivacyPop, the agreement and policy pages, MainActivity and the SDK exit
 * dialog. Each test starts from a new VivoSdk, starts each next activity from the intent the
 * previous one recorded, and advances the main looper by hand, because the prompt appears only
 * after a delay. Calls to System.exit are caught by a temporary SecurityManager and returned as a
 * status, so they do not end the test JVM.
 */
package com.android.boot;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garladex.mmw.vivo.R;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
    /**
     * Thrown from checkExit in place of exiting; it carries the status the code asked for.
     */
    static class Exit extends SecurityException {
        final int status;
        Exit(int status) { this.status = status; }
    }

    /**
     * A new instance for every test, so no test sees a VivoSdk left over from an earlier test.
     */
    @Before
    public void freshSdk() {
        VivoSdk.instance = new VivoSdk();
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The intent's component names the class, so the test follows whichever activity the app
        // chose; setup takes it through create, start and resume.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.garladex.mmw.vivo");
    }

    static Activity launch() throws Exception {
        Activity first = start(launcher());
        // 500 ms of looper time lets the delayed prompt show; before this, popupWindow is still
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return first;
    }

    static PrivacyPop pop(Activity first) {
        // The cast fails if the launcher intent resolved to some activity other than
        // FirstActivity.
        return ((FirstActivity) first).mPrivacyPop;
    }

    static View popup(Activity first, int id) {
        // Throws a NullPointerException if the popup has not been built yet.
        return pop(first).popupWindow.getContentView().findViewById(id);
    }

    static Intent nextStarted(Activity a) {
        // Robolectric removes the intent from its queue of started activities, so each call gives
        // the next one, or null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs the action and the main looper's tasks; gives the exit status, or -1 if none. */
    static int exitStatus(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new Exit(status); }
            // Every permission is allowed, so that only exit is intercepted and the manager can
            // later be replaced by the previous one.
            @Override public void checkPermission(Permission perm) { }
        });
        try {
            action.run();
            // Idling also runs work that the action posted, so an exit from a queued task is
            // caught too; getting past it means no exit happened.
            shadowOf(Looper.getMainLooper()).idle();
            return -1;
        } catch (Exit e) {
            return e.status;
        } finally {
            // The old manager is restored even after an Exit, so later tests and the runner itself
            // are not blocked from exiting.
            System.setSecurityManager(old);
        }
    }

    @Test
    public void firstLaunchShowsUndismissablePromptAfterDelay() throws Exception {
        Activity first = start(launcher());
        assertTrue(first instanceof FirstActivity);
        assertNull(pop(first).popupWindow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(pop(first).popupWindow.isShowing());

        Spanned text = (Spanned) ((TextView) popup(first, R.id.tv_content)).getText();
        assertTrue(text.toString().startsWith("请仔细阅读《用户协议》和《隐私政策》"));
        // Both spans must cover exactly the bracketed titles; painting a fresh TextPaint shows
        // which colour each span applies.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String[] titles = {"《用户协议》", "《隐私政策》"};
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            TextPaint paint = new TextPaint();
            spans[i].updateDrawState(paint);
            assertEquals(first.getColor(R.color.gaoqing), paint.getColor());
        }

        // On first launch, clicking lv_all leaves the prompt open; once the prompt is reopened
        // from the float button, the same click closes it.
        popup(first, R.id.lv_all).performClick();
        assertTrue(pop(first).popupWindow.isShowing());
    }

    @Test
    public void linksOpenWebView() throws Exception {
        Activity first = launch();
        TextView content = (TextView) popup(first, R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The span text keeps its brackets but the page title drops them: the span "《用户协议》" must
        // open a WebViewActivity titled "用户协议" that loads AppConst.Useragreement.
        String[][] expected = {{"用户协议", AppConst.Useragreement}, {"隐私政策", AppConst.Privacypolicy}};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(content);
            Activity web = start(nextStarted(first));
            assertTrue(web instanceof WebViewActivity);
            assertEquals(expected[i][0], web.getTitle().toString());
            // setContentView was given the WebView itself, so it is the only child of the content
            // frame.
            WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(expected[i][1], shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void agreeStartsMainActivityAndIsRemembered() throws Exception {
        Activity first = launch();
        popup(first, R.id.tv_agree).performClick();
        // Agreeing clears the first-login flag, closes the prompt and finishes FirstActivity after
        // starting MainActivity.
        assertFalse(pop(first).isFirstLogin());
        assertFalse(pop(first).popupWindow.isShowing());
        assertTrue(first.isFinishing());
        assertTrue(start(nextStarted(first)) instanceof MainActivity);

        // A second launch must use the stored consent: FirstActivity finishes at once, never
        // builds a popup and forwards to MainActivity.
        Activity again = launch();
        assertTrue(again.isFinishing());
        assertNull(pop(again).popupWindow);
        assertTrue(start(nextStarted(again)) instanceof MainActivity);
    }

    @Test
    public void returningPlayerGoesToMainActivityWhichReadiesSdk() throws Exception {
        // Writing first=false into the preferences named AppConst.GameName_EN stands for a player
        // who agreed in an earlier run.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConst.GameName_EN, MODE_PRIVATE)
                .edit().putBoolean("first", false).apply();
        Activity first = launch();
        assertTrue(first.isFinishing());
        assertNull(pop(first).popupWindow);
        Activity main = start(nextStarted(first));
        assertTrue(main instanceof MainActivity);

        // A status of -1 shows that opening the exit dialog alone does not end the process.
        assertEquals(-1, exitStatus(() -> VivoSdk.instance.exit(main)));
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sdkExitCancelKeepsGameAndConfirmEndsProcess() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(-1, exitStatus(() -> VivoSdk.instance.exit(main)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancel must close the dialog without finishing the activity or exiting.
        assertEquals(-1, exitStatus(() -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // No exitStatus wrapper is needed here because exit only shows the dialog; the exit
        // happens on the confirm click.
        VivoSdk.instance.exit(main);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(0, exitStatus(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
    }

    @Test
    public void declineKeepsPromptAndEndsProcess() throws Exception {
        Activity first = launch();
        // Declining ends the process with status 0, but the first-login flag stays true, so
        // consent is never recorded.
        assertEquals(0, exitStatus(() -> popup(first, R.id.tv_cancel).performClick()));
        assertTrue(pop(first).isFirstLogin());
        assertFalse(pop(first).popupWindow.isShowing());
    }

    @Test
    public void floatButtonReopensDismissiblePrompt() throws Exception {
        Activity first = launch();
        PrivacyPop pop = pop(first);
        // The float button becomes visible only after agreeing; clicking it hides the button and
        // reopens the prompt.
        popup(first, R.id.tv_agree).performClick();
        assertEquals(View.VISIBLE, pop.floatButton.getVisibility());

        pop.floatButton.performClick();
        assertNotEquals(View.VISIBLE, pop.floatButton.getVisibility());
        assertTrue(pop.popupWindow.isShowing());
        popup(first, R.id.lv_all).performClick();
        assertFalse(pop.popupWindow.isShowing());
        // Closing the reopened prompt brings the float button back.
        assertEquals(View.VISIBLE, pop.floatButton.getVisibility());
    }
}
