package com.newland.mpos.jsums.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The password menu reads a clicked row's item index from its tag under R.id.switchbutton. */
@RunWith(RobolectricTestRunner.class)
public class PasswordManageOptionAdapterTest {

    private static Map<String, Object> option(String name, int index) {
        Map<String, Object> option = new HashMap<String, Object>();
        option.put("icon", R.drawable.icon_eraser);
        option.put("name", name);
        option.put("index", index);
        return option;
    }

    @Test
    public void rowsCarryTheirIndexAndOnlyTheGuardedRowShowsItsSwitch() {
        List<Map<String, Object>> options = new ArrayList<Map<String, Object>>();
        options.add(option("修改登录密码", 0));
        Map<String, Object> lock = option("使用屏保密码", 3);
        lock.put("hasGuard", true);
        lock.put("isOpen", false);
        options.add(lock);
        PasswordManageOptionAdapter adapter =
                new PasswordManageOptionAdapter(RuntimeEnvironment.getApplication(), options);

        View plain = adapter.getView(0, null, null);
        assertEquals(0, plain.getTag(R.id.switchbutton));
        assertEquals("修改登录密码", ((TextView) plain.findViewById(R.id.action_name)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.switchbutton).getVisibility());

        lock.put("isOpen", true);
        View guarded = adapter.getView(1, plain, null);
        assertEquals(3, guarded.getTag(R.id.switchbutton));
        SwitchButton switchButton = (SwitchButton) guarded.findViewById(R.id.switchbutton);
        assertEquals(View.VISIBLE, switchButton.getVisibility());
        assertTrue(switchButton.isChecked());
    }
}
