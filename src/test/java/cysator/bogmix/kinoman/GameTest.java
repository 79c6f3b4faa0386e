/*
 * Drives the Game activity under Robolectric and checks what a player would see: the first
 * question, scoring, game over, the three helper buttons, the sound setting, the exit dialog and
 * the rows saved to the Options table. Each test calls start() for a fresh activity. It presses
 * only controls that show and take presses, and it moves the main looper's clock forward with
 * pass() so that the posted reveal steps run. A press is judged in two steps: 2 s until the answer
 * is marked, then 1 s until the next question or game over. Tests that watch the countdown also
 * sleep in real time.
 */
package cysator.bogmix.kinoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import dalvik.system.CloseGuard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Set by start(); a second start() in one test replaces both fields, so the first game's timer
     * must be cancelled before that call.
     */
    private ActivityController<Game> controller;
    private Game game;

    private void start() {
        // Robolectric's MediaPlayer refuses the sound files, so Game never gets to close them: keep
        // the leak reports out of the output.
        CloseGuard.setEnabled(false);
        // setup() runs create, start and resume, so the first question is on screen before any
        // check.
        controller = Robolectric.buildActivity(Game.class).setup();
        game = controller.get();
    }

    @After
    public void stopClock() {
        if (game != null) {
            // Cancels only the latest game's timer; tests that start twice cancel the first one
            // themselves.
            game.myTimer.cancel();
        }
    }

    /** Presses a control as a finger would: it must show and take presses. */
    private static void press(View view) {
        // These checks make a press fail where a finger's would, e.g. on a button that a helper
        // has made invisible.
        assertTrue("shown", view.isShown());
        assertTrue("enabled", view.isEnabled());
        assertTrue("clickable", view.isClickable());
        view.performClick();
    }

    private static void pass(long millis) {
        // idleFor moves the paused main looper's clock forward and runs, in order, each message
        // due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the 2 s until the reveal and the 1 s after it pass, each after the timer before. */
    private static void reveal() {
        pass(2000);
        pass(1000);
    }

    private Button[] answers() {
        return new Button[]{game.A, game.B, game.C, game.D};
    }

    private Button right() {
        // verno counts from 1: verno 3 gives index 2, the third button.
        return answers()[game.verno - 1];
    }

    private Button wrong() {
        // Always an index other than right()'s: verno 1 to 4 give 1, 2, 3, 0, while right() uses
        // 0, 1, 2, 3.
        return answers()[game.verno % 4];
    }

    private void answerRight() {
        press(right());
        reveal();
    }

    /** zvyk, films and films_1 of the last Options row, and the number of rows. */
    private String[] lastRow() {
        // No selection or order, so the query returns every row, and moveToLast picks the last
        // one.
        Cursor c = new Db(game).getReadableDatabase().query(Db.TABLE_NAME,
                new String[]{Db.ZVYK, Db.FILMS, Db.FILMS_1}, null, null, null, null, null);
        c.moveToLast();
        // The count is turned into a string so that all four values compare as one Arrays.toString
        // text.
        String[] row = {c.getString(0), c.getString(1), c.getString(2), "" + c.getCount()};
        c.close();
        return row;
    }

    private static int resId(View view) {
        // The drawable resource that the background was loaded from tells the button states apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private boolean gameOverShows() {
        // isShown also needs every ancestor to be visible, so a hidden parent keeps this false.
        return game.GameOVER.isShown() && game.OK.isShown()
                && game.GOL.isShown() && game.adLayout.isShown();
    }

    @Test
    public void startShowsFirstQuestion() {
        start();
        Set<String> titles = new HashSet<String>();
        for (Button b : answers()) {
            assertTrue(b.isShown());
            titles.add(b.getText().toString());
        }
        // Four distinct titles mean that no answer text repeats.
        assertEquals(4, titles.size());
        assertEquals(game.FILMS_ARRAY[game.NFilm], right().getText().toString());
        // Film index n uses drawable "f" + (n + 1), so film 0 shows f1.
        assertEquals(game.getResources().getIdentifier("f" + (game.NFilm + 1), "drawable",
                game.getPackageName()), resId(game.FILM));
        assertEquals("0", game.SCORE.getText().toString());
        assertEquals("15", game.TIME.getText().toString());
        assertFalse(gameOverShows());
        // A fresh database already holds one row once the game has started.
        assertEquals("[1, 0, 0, 1]", Arrays.toString(lastRow()));
    }

    @Test
    public void rightAnswerScoresAndMovesOn() {
        start();
        int film = game.NFilm;
        Button pressed = right();
        press(pressed);
        // but4 while the answer is judged, but1 once it is marked right, and style again after the
        // reveal.
        assertEquals(R.drawable.but4, resId(pressed));
        pass(2000);
        assertEquals(R.drawable.but1, resId(pressed));
        pass(1000);
        assertEquals(R.drawable.style, resId(pressed));
        assertEquals("1", game.SCORE.getText().toString());
        assertEquals("15", game.TIME.getText().toString());
        assertNotEquals(film, game.NFilm);
        assertEquals(game.FILMS_ARRAY[game.NFilm], right().getText().toString());
        // Against the starting row [1, 0, 0, 1], the second and third values rose by one and a row
        // was added.
        assertEquals("[1, 1, 1, 2]", Arrays.toString(lastRow()));
    }

    @Test
    public void wrongAnswerEndsGame() {
        start();
        Button pressed = wrong();
        Button correct = right();
        press(pressed);
        pass(2000);
        // After 2 s the pressed wrong button turns but2 and the right one but1.
        assertEquals(R.drawable.but2, resId(pressed));
        assertEquals(R.drawable.but1, resId(correct));
        assertFalse(gameOverShows());
        pass(1000);
        assertTrue(gameOverShows());
        for (Button b : answers()) {
            assertEquals(View.GONE, b.getVisibility());
        }
        assertEquals(View.GONE, game.Pods50.getVisibility());
        assertEquals(View.GONE, game.PLUS.getVisibility());
        assertEquals(View.GONE, game.SKIP.getVisibility());
        // Game over puts exactly one child view into adLayout2.
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.adLayout2)).getChildCount());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
    }

    @Test
    public void clockRunsOutAndEndsGame() throws InterruptedException {
        start();
        // 40 s of real time caps the loop, so a clock that never ends can't hang the test.
        long deadline = System.currentTimeMillis() + 40000;
        int last = 15;
        while (!gameOverShows() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            pass(50);
            int now = Integer.parseInt(game.TIME.getText().toString());
            // Each 50 ms step may lower the shown time by at most one second; it never rises or
            // jumps.
            assertTrue(now == last || now == last - 1);
            last = now;
        }
        assertTrue(gameOverShows());
        assertEquals(0, game.Time);
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
    }

    @Test
    public void fiftyFiftyHidesTwoWrongAnswers() {
        start();
        press(game.Pods50);
        int hidden = 0;
        for (Button b : answers()) {
            // The helper uses INVISIBLE rather than GONE, so the hidden buttons are counted by
            // that value.
            hidden += b.getVisibility() == View.INVISIBLE ? 1 : 0;
        }
        assertEquals(2, hidden);
        assertTrue(right().isShown());
        // Using one helper also disables SKIP for this question.
        assertFalse(game.Pods50.isEnabled());
        assertFalse(game.SKIP.isEnabled());
    }

    @Test
    public void plusAddsThirtySeconds() {
        start();
        int before = game.Time;
        press(game.PLUS);
        assertEquals("" + (before + 30), game.TIME.getText().toString());
        assertFalse(game.PLUS.isEnabled());
        assertFalse(game.SKIP.isEnabled());
    }

    @Test
    public void threeSkipsUseTheButtonUp() {
        start();
        for (int i = 0; i < 3; i++) {
            int before = game.Time;
            press(game.SKIP);
            assertFalse(game.SKIP.isEnabled());
            int hidden = 0;
            for (Button b : answers()) {
                hidden += b.getVisibility() == View.INVISIBLE ? 1 : 0;
            }
            int added = game.Time - before;
            // one of: two wrong answers hidden, +30 s, nothing
            assertTrue(hidden == 2 && added == 0 || hidden == 0 && (added == 30 || added == 0));
            // SKIP comes back after a right answer, but not after its third use.
            if (i < 2) {
                answerRight();
                assertTrue(game.SKIP.isEnabled());
            }
        }
        // After three uses the button loses its text and shows skoff, and it stays disabled on the
        // next question.
        assertEquals("", game.SKIP.getText().toString());
        assertEquals(R.drawable.skoff, resId(game.SKIP));
        answerRight();
        assertFalse(game.SKIP.isEnabled());
    }

    @Test
    public void soundSettingIsSavedAndKept() {
        start();
        answerRight();
        press(game.SOUND);
        assertEquals(0, game.ZVYK);
        assertEquals(R.drawable.zvykoff, resId(game.SOUND));
        // Each change adds a row: start gives 1, the answer 2 and the sound press 3, with zvyk now
        // 0.
        assertEquals("[0, 1, 1, 3]", Arrays.toString(lastRow()));
        game.myTimer.cancel();

        start();
        assertEquals(0, game.ZVYK);
        assertEquals(R.drawable.zvykoff, resId(game.SOUND));
        answerRight();
        // Across sessions the second value rose from 1 to 2, while the third stays 1.
        assertEquals("[0, 2, 1, 4]", Arrays.toString(lastRow()));
        press(game.SOUND);
        assertEquals(1, game.ZVYK);
        assertEquals(R.drawable.zvyk, resId(game.SOUND));
    }

    private void exitAnswer(int which) {
        press(game.EXIT);
        // getLatestDialog gives the last dialog shown, which is the exit dialog just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        // 100 ms on the looper lets the dismissal run before the dialog is checked.
        pass(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitYesClosesTheScreen() {
        start();
        exitAnswer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitNoKeepsPlaying() throws InterruptedException {
        start();
        exitAnswer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        assertFalse(gameOverShows());
        // The sleep and the pass move real time and looper time alike, so the countdown runs on
        // both.
        Thread.sleep(1500);
        pass(1500);
        assertTrue(game.Time < 15);
        answerRight();
        assertEquals("1", game.SCORE.getText().toString());
    }

    @Test
    public void okOnGameOverClosesTheScreen() {
        start();
        press(wrong());
        reveal();
        press(game.OK);
        assertTrue(game.isFinishing());
    }

    @Test
    public void leavingTheScreenEndsTheGame() {
        start();
        controller.pause();
        assertTrue(gameOverShows());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
    }

    @Test
    public void bestScoreIsNeverLoweredAndFilmsAddUp() {
        start();
        answerRight();
        answerRight();
        // Two right answers: the second and third values are both 2, and this is the third row.
        assertEquals("[1, 2, 2, 3]", Arrays.toString(lastRow()));
        press(wrong());
        reveal();
        game.myTimer.cancel();

        start();
        answerRight();
        // One more right answer adds to the second value (3), but the third stays 2, since this
        // game's 1 is lower.
        assertEquals("[1, 3, 2, 4]", Arrays.toString(lastRow()));
    }

    @Test
    public void noFilmRepeatsUntilAllWereShown() {
        start();
        Set<Integer> shown = new HashSet<Integer>();
        // Both the first entry of FILM_NUMB and the current film count as shown at the start.
        shown.add(game.FILM_NUMB.get(0));
        shown.add(game.NFilm);
        while (shown.size() < game.FILMS_ARRAY.length) {
            answerRight();
            assertTrue("film " + game.NFilm + " again", shown.add(game.NFilm));
        }
        // every film was shown: the next question starts a new cycle
        answerRight();
        // Once every film was shown, FILM_NUMB starts again with one entry.
        assertEquals(1, game.FILM_NUMB.size());
        assertEquals(game.FILMS_ARRAY[game.NFilm], right().getText().toString());
    }

    @Test
    public void controlsLockWhileAnswerIsJudged() throws InterruptedException {
        start();
        press(right());
        View[] controls = {game.A, game.B, game.C, game.D, game.Pods50, game.SKIP, game.PLUS,
                game.EXIT};
        String time = game.TIME.getText().toString();
        // Halfway through the 3 s of judging, with real time also passed, controls are locked and
        // the shown time has not moved.
        Thread.sleep(1500);
        pass(1500);
        for (View v : controls) {
            assertFalse(v.isClickable());
        }
        assertEquals(time, game.TIME.getText().toString());
        // At 3 s the reveal ends and every control takes presses again.
        pass(1500);
        for (View v : controls) {
            assertTrue(v.isClickable());
        }
    }
}
