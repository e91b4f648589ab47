/*
 * Exercises the message submission screen: which unit and type rows show for a board id and local
 * flag, the validation toasts for empty fields, and the two-step submit. In that submit the portal
 * sends an SMS code, the code is typed into a dialog, and only a matching code posts the message.
 * The result is checked by reading board 7001's column listing back through NetHelper.
 */
package cn.brilelix.statecouncil.ui.activity.interaction;

import static org.junit.Assert.*;

import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.net.util.NetHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SubMsgTest extends AppTest {
    SubMsgActvity_ a;

    /**
     * Starts a fresh screen named "咨询" for board `id`. `local` is passed through as _isLocal.
     */
    void open(int id, boolean local) {
        a = start(SubMsgActvity_.class, SubMsgActvity_.intent(RuntimeEnvironment.getApplication())
                ._name("咨询")._indicatorId(id)._isLocal(local).get());
    }

    /**
     * Joins the visibility codes of the unit and type rows, where 0 is VISIBLE and 8 is GONE. For
     * example, "0,8" means units are shown and types are hidden.
     */
    String shown() {
        return a.findViewById(R.id.unitly).getVisibility() + "," + a.findViewById(R.id.typely).getVisibility();
    }

    void type(int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    void submit() {
        a.findViewById(R.id.submit).performClick();
        idle();
    }

    /**
     * The code field is the first child of the dialog's custom frame. The positive button then
     * submits the code, and idle() waits for the reply.
     */
    void answer(String code) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0)).setText(code);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Reads spinner item 1, the first entry after position 0.
     */
    String spin(int id) {
        return ((Spinner) a.findViewById(id)).getAdapter().getItem(1) + "";
    }

    /**
     * Fetches board 7001's raw listing, so the test can see whether a posted title has appeared.
     */
    static String board() {
        return NetHelper.getNoField("http://www.portal.example/mobile/column/3902127/7001", App.mRetrofit);
    }

    @Test
    public void boardUnitsAndTypesFillSpinners() {
        open(7002, false);
        assertEquals("0,0", shown());
        assertEquals("市财政局", spin(R.id.unit));
        assertEquals("投诉", spin(R.id.type));
        // Board 7001 opened as local shows units but hides types, while an unknown board id 9
        // hides both rows.
        open(7001, true);
        assertEquals("0,8", shown());
        open(9, false);
        assertEquals("8,8", shown());
    }

    @Test
    public void messageIsPostedAfterSmsCodeCheck() {
        open(7001, false);
        submit();
        assertEquals("请输入姓名", toast());
        type(R.id.name, "王五");
        type(R.id.phone, "13800000009");
        type(R.id.title, "路灯不亮");
        submit();
        assertEquals("请输入内容", toast());
        // The failing submits stop at validation, so no SMS code has been recorded for this phone
        // yet.
        assertNull(portal.lastSmsCode("13800000009"));
        type(R.id.content, "请尽快修");
        a.findViewById(R.id.isPublic).performClick();
        // An empty body for the SMS code request makes the submit fail with a toast. reset()
        // restores normal answers.
        portal.put("/mobile/getSmsCode", new byte[0]);
        submit();
        assertEquals("提交失败", toast());
        portal.reset();
        submit();
        // A wrong code is rejected, and the board still lacks the title.
        answer("x");
        assertEquals("验证码错误", toast());
        assertFalse(board().contains("路灯不亮"));
        submit();
        // The code the portal recorded for this phone is accepted, so the message is posted and
        // the screen finishes.
        answer(portal.lastSmsCode("13800000009"));
        assertEquals("提交成功", toast());
        assertTrue(a.isFinishing());
        assertTrue(board().contains("路灯不亮"));
    }
}
