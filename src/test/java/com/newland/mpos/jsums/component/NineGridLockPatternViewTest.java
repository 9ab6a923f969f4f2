/*
 * Drives the nine-dot lock view with touch events on a 300-pixel square and collects the detected
 * cells through its listener. The collected pattern is then saved through App's pattern utilities
 * for one user and checked against a shorter pattern. A second user must see no saved pattern. The
 * saved pattern is tied to App's current user, so setCurrentUser must come before
 * getLockPatternUtils.
 */
package com.newland.mpos.jsums.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.component.NineGridLockPatternView.Cell;
import com.newland.mpos.jsums.ui.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs with the app's own App (from the manifest). */
@RunWith(RobolectricTestRunner.class)
public class NineGridLockPatternViewTest {
    /**
     * Filled only by onPatternDetected, so it stays empty unless the gesture ends with ACTION_UP.
     */
    private final List<Cell> detected = new ArrayList<Cell>();

    @Test
    public void aDrawnPatternIsKeptForItsUserAndOnlyItMatches() {
        App app = App.getInstance();
        NineGridLockPatternView view = new NineGridLockPatternView(app, null);
        // A 300-pixel square gives three 100-pixel cells per side, with the dots at their centres:
        // 50, 150 and 250.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new NineGridLockPatternView.OnPatternListener() {
            public void onPatternStart() {
            }

            public void onPatternDetected(List<Cell> pattern) {
                detected.addAll(pattern);
            }
        });
        // Dots sit at 50, 150, 250: top-left, top-right (passing the top middle), bottom-right.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // This move jumps from the top-left to the top-right dot, so the view must add the top
        // middle cell it passes over.
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 250, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 250, 250, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 250, 250, 0));
        // Cells are (row, column): x 250 is column 2 and y 250 is row 2, so the expected Z has
        // five cells.
        List<Cell> z = Arrays.asList(new Cell(0, 0), new Cell(0, 1), new Cell(0, 2), new Cell(1, 2), new Cell(2, 2));
        assertEquals(z, detected);

        app.setCurrentUser(new User(User.UserType.STORE_OPERATOR, "operator1", "123456"));
        NineGridLockPatternView.NineGridLockPatternUtils utils = app.getLockPatternUtils();
        // operator1 has saved nothing yet.
        assertFalse(utils.savedPatternExists());
        utils.saveLockPattern(detected);
        assertTrue(utils.savedPatternExists());
        assertTrue(utils.checkPattern(z));
        // The first four cells are a prefix of the saved five and must not match.
        assertFalse(utils.checkPattern(z.subList(0, 4)));

        app.setCurrentUser(new User(User.UserType.STORE_OPERATOR, "operator2", "123456"));
        // Under operator2 nothing is saved, so operator1's pattern does not carry over.
        assertFalse(app.getLockPatternUtils().savedPatternExists());
        assertFalse(app.getLockPatternUtils().checkPattern(z));
    }
}
