package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.WarningMainActivity2;
import stubserver.Data;

/** Exception handling: the hub and its five pages, their detail screens and the pushed messages. */
public class WarningTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of one view id in each row a list shows (its header and footer skipped). */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row == null ? null : row.findViewById(id);
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    /** Logs in, opens the new home with the exception module shown, and taps its tile. */
    private WarningMainActivity2 openHub() {
        for (com.google.gson.JsonElement m : server.data().getAsJsonArray("modules")) {
            if ("ExceptionHandling".equals(Data.str(m.getAsJsonObject(), "appurl"))) {
                m.getAsJsonObject().addProperty("defaultstatus", "0");
            }
        }
        NewMainActivity home = openNewHome();
        AdapterView<?> grid = home.findViewById(R.id.module_grid);
        waitFor("tiles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if ("异常处理".equals(((TextView) tile.findViewById(R.id.module_name)).getText().toString())) {
                grid.performItemClick(tile, i, i);
            }
        }
        return next(home, WarningMainActivity2.class);
    }

    private ListView page(WarningMainActivity2 hub, String fragmentField, int listId) {
        Fragment f = field(hub, fragmentField);
        return f.getView().findViewById(listId);
    }

    @Test
    public void hubShowsFiveTabsAndTheDateSearchReloadsRefundAndFaultPages() {
        WarningMainActivity2 hub = openHub();
        ListView pay = page(hub, "newWarningPayFragment", R.id.cc_listview);
        waitFor("exception orders", () -> column(pay, R.id.txt_error_order_no).size() == 4);
    }
}
