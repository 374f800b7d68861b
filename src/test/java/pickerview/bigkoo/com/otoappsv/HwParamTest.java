/*
 * Opens one doll machine's hardware parameter screen via the new home, the device list and the
 * machine menu, then edits, resets and sends remote commands. Each step is checked both on screen
 * and in the server's hwParams data. shown() flattens the list adapter into "name=value" strings
 * that are compared with whole expected lists. values() reads the stored values for DOLL_ONE. The
 * tall-screen qualifier matters because edit() types into laid-out child rows of the ListView, so
 * every row must be on screen.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pickerview.bigkoo.com.otoappsv.bean.MachineHWParmVO;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDeviceManagerActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMachineDialogActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMachineHWParmActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity;
import stubserver.Data;

/** A machine's hardware parameters, from the new device list's menu (a tall screen shows every row). */
@Config(qualifiers = "h900dp")
public class HwParamTest extends AppTest {

    /**
     * The machine's ID is the key under which hwParams values are stored for this machine.
     */
    private static final String DOLL_ONE = "9f3a0001-2c4b-4e5f-8a6b-000000000001"; // 娃娃机一号

    /** Opens 娃娃机一号's hardware parameters from the device list's menu and waits for the common parameters. */
    private NewMachineHWParmActivity open() {
        NewMainActivity home = openNewHome();
        AdapterView<?> grid = home.findViewById(R.id.module_grid);
        // The new home is expected to offer exactly four tiles; position 0 is device management.
        waitFor("tiles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 0, 0); // 设备管理
        NewDeviceManagerActivity list = next(home, NewDeviceManagerActivity.class);
        ListView lv = list.findViewById(R.id.listView);
        waitFor("device list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 6);
        // Scans every adapter item, skipping anything that is not a NewDevicesManagerBean, and
        // keeps the last row with the matching name.
        int row = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof pickerview.bigkoo.com.otoappsv.bean.NewDevicesManagerBean
                    && "娃娃机一号".equals(((pickerview.bigkoo.com.otoappsv.bean.NewDevicesManagerBean) item).getName())) row = i;
        }
        // The row's parent_click view opens the machine menu for a result, so the intent is taken
        // from the shadow and the menu is built by hand.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.parent_click).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        NewMachineDialogActivity menu = Robolectric.buildActivity(NewMachineDialogActivity.class, open).setup().get();
        click(menu, R.id.canshu);
        NewMachineHWParmActivity hw = next(menu, NewMachineHWParmActivity.class);
        // The screen opens on the common parameters, and the three rows must match exactly before
        // the screen is returned.
        waitFor("common parameters", () -> shown(hw).equals(List.of("游戏时间=45", "每局币数=1", "出奖概率=80")));
        return hw;
    }

    /** The rows shown, as "name=value". */
    private static List<String> shown(NewMachineHWParmActivity hw) {
        // Reads the adapter, not the laid-out views, so rows out of view still count.
        ListAdapter a = ((ListView) hw.findViewById(R.id.lvMacHwParm)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            MachineHWParmVO vo = (MachineHWParmVO) a.getItem(i);
            out.add(vo.getParamName() + "=" + vo.getParamValue());
        }
        return out;
    }

    /** Picks a group in the group picker. */
    private static void pick(NewMachineHWParmActivity hw, int position) {
        // btn_choose opens the group dialog; the position indexes that dialog's list, whose
        // entries depend on the mode.
        hw.findViewById(R.id.btn_choose).performClick();
        ListView groups = ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose);
        groups.performItemClick(groups.getAdapter().getView(position, null, groups), position, position);
    }

    @Test
    public void readsCommonParametersAndEachGroupsParameters() {
        NewMachineHWParmActivity hw = open();
        assertEquals("0 -- 所在常用参数", text(hw, R.id.btn_choose));
        // In common-only mode the group list starts with the "0" entry, so position 2 is group 2.
        pick(hw, 2); // 2 出奖设置, common ones only
        waitFor("group 2 common", () -> shown(hw).equals(List.of("出奖概率=80")));
        assertEquals("2 -- 出奖设置", text(hw, R.id.btn_choose));

        // Unchecking common-only switches to all parameters and to group 1.
        click(hw, R.id.cbIsNormalParam); // all parameters, group 1 first
        waitFor("group 1", () -> shown(hw).equals(List.of("游戏时间=45", "每局币数=1", "天车速度=3")));
        pick(hw, 2); // the "0" entry is gone: 1, 2, 3
        waitFor("group 3", () -> shown(hw).equals(List.of("音量=12")));
        assertEquals("3 -- 声音设置", text(hw, R.id.btn_choose));
    }

    /** Types into row i's value field; the field loses focus when save is pressed (or another field gets it). */
    private static void edit(NewMachineHWParmActivity hw, int i, String value) {
        ListView lv = hw.findViewById(R.id.lvMacHwParm);
        // Lets the list lay out for 100 ms of main-looper time before its children are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Row i must be among the laid-out children; the message reports the child count and list
        // height when it is not.
        assertTrue("rows laid out: " + lv.getChildCount() + " h=" + lv.getHeight(), lv.getChildCount() > i - lv.getFirstVisiblePosition());
        // Child indexes start at the first visible row, so i is shifted by
        // getFirstVisiblePosition.
        EditText field = lv.getChildAt(i - lv.getFirstVisiblePosition()).findViewById(R.id.edParamValue);
        // Focus comes before the text, so the value is taken when focus later moves away.
        field.requestFocus();
        field.setText(value);
    }

    private JsonObject values() {
        // Looks up hwParams, then values, then this machine's object of parameter codes such as
        // HP01.
        return Data.object(Data.object(server.data(), "hwParams"), "values").getAsJsonObject(DOLL_ONE);
    }

    @Test
    public void savesInRangeValuesAsksTheProtectedGroupsPasswordAndRereadsThem() {
        NewMachineHWParmActivity hw = open();
        click(hw, R.id.cbIsNormalParam); // group 1 基本设置, protected
        waitFor("group 1", () -> shown(hw).equals(List.of("游戏时间=45", "每局币数=1", "天车速度=3")));
        edit(hw, 2, "1.5"); // not an integer: refused as out of range
        click(hw, R.id.btnSave);
        // A value that is not an integer is refused with the same out-of-range toast as a number
        // outside the range.
        assertTrue(ShadowToast.showedToast("天车速度,数值设置超出取值范围"));
        // Reset so the next showedToast check sees only toasts from the next save.
        ShadowToast.reset();
        edit(hw, 2, "9"); // 天车速度 1 ~ 5
        click(hw, R.id.btnSave);
        assertTrue(ShadowToast.showedToast("天车速度,数值设置超出取值范围"));
        // The refused save also reports that no data changed, as the latest toast.
        assertEquals("数据没有修改", ShadowToast.getTextOfLatestToast());

        edit(hw, 2, "5");
        click(hw, R.id.btnSave);
        // Group 1 is protected, so a valid save first asks for the parameter password.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.etPassword)).setText("8888");
        password.findViewById(R.id.tvOk).performClick();
        waitForToast("保存成功");
        assertEquals(List.of("游戏时间=45", "每局币数=1", "天车速度=5"), shown(hw));
        // The server stored the new value under HP03, which is what the reread shows.
        assertEquals("5", values().get("HP03").getAsString());

        // In all-parameters mode the list holds groups 1, 2 and 3, so position 1 is group 2.
        pick(hw, 1); // group 2 出奖设置 needs no password
        waitFor("group 2", () -> shown(hw).equals(List.of("出奖概率=80", "保夹次数=0")));
        edit(hw, 1, "20");
        click(hw, R.id.btnSave); // saved at once, without a password
        waitFor("saved", () -> shown(hw).equals(List.of("出奖概率=80", "保夹次数=20")));
        // Picking group 1 again rereads it from the server, so the saved 5 comes back.
        pick(hw, 0);
        waitFor("group 1 reread", () -> shown(hw).equals(List.of("游戏时间=45", "每局币数=1", "天车速度=5")));
    }

    @Test
    public void resetsTheGroupAndAllParametersAndSendsRemoteCommands() {
        NewMachineHWParmActivity hw = open();
        click(hw, R.id.cbIsNormalParam); // group 1 基本设置, protected
        waitFor("group 1", () -> shown(hw).equals(List.of("游戏时间=45", "每局币数=1", "天车速度=3")));
        click(hw, R.id.btnResetGroup);
        // Resetting a group is confirmed first; the password dialog follows because group 1 is
        // protected.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.etPassword)).setText("8888");
        password.findViewById(R.id.tvOk).performClick();
        // Only the game time changes, to its default of 30; the other two rows already held their
        // defaults.
        waitFor("group 1 reset", () -> shown(hw).equals(List.of("游戏时间=30", "每局币数=1", "天车速度=3")));
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        // HP04 belongs to another group and keeps its 80.
        assertEquals("80", values().get("HP04").getAsString()); // other groups keep their values

        // Resetting all parameters needs only the confirmation, no password.
        click(hw, R.id.btnReset);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // HP04 drops to its default of 50 once everything is reset.
        waitFor("all reset", () -> "50".equals(values().get("HP04").getAsString()));
        pick(hw, 2);
        waitFor("group 3 default", () -> shown(hw).equals(List.of("音量=8")));

        // Each remote button is sent once, in this order, from group 3, which asks no password.
        int[] buttons = {R.id.tvShowDown, R.id.tvRestart, R.id.tvDelData};
        for (int button : buttons) {
            click(hw, R.id.right);
            Dialog remote = ShadowDialog.getLatestDialog(); // group 3 is not protected: no password asked
            assertEquals(View.GONE, remote.findViewById(R.id.llPassword).getVisibility());
            remote.findViewById(button).performClick();
            waitForToast("操作成功");
            ShadowToast.reset();
        }
        JsonArray commands = Data.array(Data.object(server.data(), "hwParams"), "commands");
        // The server recorded one command per button, with types 1, 2 and 3 in button order.
        assertEquals(3, commands.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(DOLL_ONE, commands.get(i).getAsJsonObject().get("MachineID").getAsString());
            assertEquals(i + 1, commands.get(i).getAsJsonObject().get("Type").getAsInt());
        }
    }

    @Test
    public void aWrongParameterPasswordChangesAndRecordsNothing() {
        // The first common parameter belongs to protected group 1, so saving it asks for the
        // password.
        NewMachineHWParmActivity hw = open(); // common parameters: the first is in protected group 1
        edit(hw, 0, "50");
        click(hw, R.id.btnSave);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.etPassword)).setText("1234");
        password.findViewById(R.id.tvOk).performClick();
        waitForToast("参数密码错误");
        // The wrong password leaves HP01 at its old 45.
        assertEquals("45", values().get("HP01").getAsString());

        // From the common list, the remote dialog takes a password in its etPassword field.
        click(hw, R.id.right);
        Dialog remote = ShadowDialog.getLatestDialog();
        ((EditText) remote.findViewById(R.id.etPassword)).setText("1234");
        ShadowToast.reset();
        remote.findViewById(R.id.tvRestart).performClick();
        waitForToast("参数密码错误");
        // A wrong password records no command at all.
        assertEquals(0, Data.array(Data.object(server.data(), "hwParams"), "commands").size());
    }
}
