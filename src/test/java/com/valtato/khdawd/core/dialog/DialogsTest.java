/*
 * Opens each dialog on a Robolectric activity and records its listener callbacks in one shared
 * list, then compares that list with the sequence the dialog should produce. open attaches a
 * recording DialogListener, shows the dialog and flushes the main looper. click presses a view and
 * flushes the looper again, so any dismiss that was posted has run before the events are read. The
 * table-driven test covers every dialog's main button and close path. The other tests cover
 * exit-agreement storage, message button tags, forced versus optional update closing, and a
 * dimming popup.
 */
package com.valtato.khdawd.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valtato.khdawd.core.R;
import com.valtato.khdawd.core.bean.MessageBean;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.bean.rotary.CopPrize;
import com.valtato.khdawd.core.helper.StringResUtils;
import com.valtato.khdawd.core.view.dialog.DialogListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity act;
    /**
     * Holds "show", each clicked View object and "close" in call order; open clears it, so each
     * dialog's record starts empty.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records "show", each clicked view and "close". */
    private <D extends BaseDialog> D open(D dialog) {
        events.clear();
        dialog.setCallback(new DialogListener() {
            public void onShow() { events.add("show"); }
            public void onClick(View v) { events.add(v); }
            public void onClose() { events.add("close"); }
        });
        dialog.show();
        // Runs the main-looper tasks that are already due, so onShow has been delivered before the
        // caller inspects events.
        idle(0);
        return dialog;
    }

    private View click(BaseDialog dialog, int id) {
        View view = dialog.rootView.findViewById(id);
        // performClick returns true only when a click listener is attached, so this also asserts
        // that the view is wired up.
        assertTrue(view.performClick());
        idle(0);
        return view;
    }

    private static void idle(long millis) {
        // Robolectric's paused main looper runs posted tasks only when advanced; this moves its
        // clock forward by millis and runs every task that has come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void everyDialogSendsItsButtonToOnClickAndClosesFromItsCloseView() {
        WareBean ware = new WareBean();
        ware.setSprice(99f);
        ware.setCoupon(20f);
        // {dialog, button (0: none), close view (0: the back key)}
        Object[][] cases = {
                {new HongbaoDialog(act), R.id.d_hb_text_a, R.id.d_hb_close},
                {new LogoffDialog(act), R.id.d_logoff_sure, R.id.d_logoff_cancel},
                {new RegisterDialog(act), R.id.d_reg_btn, R.id.d_reg_close},
                {new RotaryLoginDialog(act), R.id.d_rot_login_btn, R.id.d_rot_login_close},
                {new RotaryPrizeDialog(act, new CopPrize()), R.id.rot_cp_btn, R.id.rot_cp_close},
                {new ShareDialog(act), R.id.dialog_share_qq, R.id.dialog_share_cancel},
                {new LoadingDialog(act), 0, 0},
                {new LoginDialog(act), 0, 0},
                {new ConfirmDialog(act, "确定不再逛一会了吗？"), R.id.d_confirm_sure, R.id.d_confirm_cancel},
                {new DetailDialog(act, ware), R.id.d_ware_btn, R.id.d_ware_close},
                {new DoubleElevenDialog(act), R.id.d_d11_btn, R.id.d_d11_close},
                {new ExitDialog(act), R.id.d_exit_quit, 0},
                {new MessageDialog(act, new MessageBean()), R.id.d_msg_btn, R.id.d_msg_close},
                {new SearchDialog(act, "连衣裙"), R.id.d_search_btn, R.id.d_search_close},
                {new WareDialog(act, ware), R.id.d_ware_btn, R.id.d_ware_close},
        };
        // Each row is shown, its button (if any) is clicked, and then it is closed through its
        // close view or the back key.
        for (Object[] c : cases) {
            BaseDialog dialog = open((BaseDialog) c[0]);
            ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            // The latest dialog's content frame must hold rootView as its first child, proving
            // that the dialog installed its own inflated view.
            assertSame(dialog.rootView, content.getChildAt(0));
            List<Object> expected = new ArrayList<>(Arrays.asList("show"));
            // A clicked button is expected in events as the very View instance, because the
            // listener records the view it receives.
            if ((int) c[1] != 0) expected.add(click(dialog, (int) c[1]));
            if ((int) c[2] != 0) {
                click(dialog, (int) c[2]);
            } else {
                ShadowDialog.getLatestDialog().onBackPressed();
                idle(0);
            }
            // ExitDialog stays showing after its quit click and a back press, and reports no
            // close; every other dialog must end with "close" and no longer be showing.
            boolean stays = dialog instanceof ExitDialog;
            if (!stays) expected.add("close");
            assertEquals(dialog.getClass().getSimpleName(), expected, events);
            assertEquals(stays, dialog.isShowing());
        }
        // Row 14 is the WareDialog built with price 99 and coupon 20, so the price line shows 99 −
        // 20 = 79 as a whole number, followed by the coupon value 20.
        TextView price = ((BaseDialog) cases[14][0]).rootView.findViewById(R.id.d_ware_price);
        assertEquals("券后￥79  券￥20", price.getText().toString());
    }

    @Test
    public void agreeingStoresTheFlagAndClosesWithoutTheQuitClick() {
        ExitDialog dialog = open(new ExitDialog(act));
        // The agree view stores true under "user_argument" and dismisses, but it does not pass
        // itself to onClick, so only "show" and "close" are recorded.
        click(dialog, R.id.d_exit_agree);
        assertTrue(StringResUtils.getBoolean(act, "user_argument"));
        assertEquals(Arrays.asList("show", "close"), events);
    }

    @Test
    public void messageButtonCarriesTagOneAndLeaveTagZero() {
        MessageDialog dialog = open(new MessageDialog(act, new MessageBean()));
        View open = click(dialog, R.id.d_msg_btn);
        View leave = click(dialog, R.id.d_msg_exit);
        assertEquals(Arrays.asList("show", open, leave), events);
        // Receivers of onClick tell the two message buttons apart by their tags: 1 for the main
        // button and 0 for the exit view.
        assertEquals(1, (int) open.getTag());
        assertEquals(0, (int) leave.getTag());
    }

    @Test
    public void forcedUpdateCannotBeClosedButAnOptionalOneCan() {
        JumpDialog forced = new JumpDialog(act);
        // setOptional is called before show, because cancelability and the close view's visibility
        // are checked on the dialog as it is shown.
        forced.setOptional(false);
        open(forced);
        ShadowDialog shadow = shadowOf(ShadowDialog.getLatestDialog());
        assertFalse(shadow.isCancelable() || shadow.isCancelableOnTouchOutside());
        assertEquals(View.GONE, forced.rootView.findViewById(R.id.d_jump_close).getVisibility());
        // With cancelling disabled, a back press leaves the forced dialog open.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(forced.isShowing());

        JumpDialog optional = new JumpDialog(act);
        optional.setOptional(true);
        open(optional);
        shadow = shadowOf(ShadowDialog.getLatestDialog());
        assertTrue(shadow.isCancelable() && shadow.isCancelableOnTouchOutside());
        click(optional, R.id.d_jump_close);
        assertFalse(optional.isShowing());
    }

    @Test
    public void popupShowsAtItsAnchorAndDimsTheWindowUntilDismissed() {
        View anchor = new View(act);
        // Setting the anchor as the content view gives it a window token, which the popup window
        // then reuses as its own token.
        act.setContentView(anchor);
        TextView menu = new TextView(act);
        PopupBuilder popup = new PopupBuilder(act, menu).setWidth(100).setHeight(50)
                .setDimAmount(0.5f).setAnchor(anchor);
        popup.show();
        // 500 ms lets the dimming of the activity window run to its final alpha of 0.5; after
        // dismiss, the same wait brings the alpha back to 1.
        idle(500);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) menu.getRootView().getLayoutParams();
        assertSame(anchor.getWindowToken(), params.token);
        assertEquals(0.5f, act.getWindow().getAttributes().alpha, 0.01f);

        popup.dismiss();
        idle(500);
        assertFalse(menu.isAttachedToWindow());
        assertEquals(1f, act.getWindow().getAttributes().alpha, 0.01f);
    }
}
