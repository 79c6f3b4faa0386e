package cysator.bogmix.kinoman;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric, as the host, launches Game from the manifest, presses the controls named
 * in -Dtaps=... (game.xml's ids, and Yes / No for the exit dialog), and prints and photographs what
 * the screen shows. Run with: mvn test -Dtest=Play -Dtaps=pods50,exit,No
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    /**
     * Launches Game, presses each tap from -Dtaps in order, prints the screen after each, and
     * saves a screenshot at the end.
     */
    @Test
    public void play() throws Exception {
        // Robolectric's MediaPlayer refuses the sound files, so Game never gets to close them: keep
        // the leak reports out of the output.
        CloseGuard.setEnabled(false);
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
        Game game = controller.get();
        show(game, "start");
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(",")) {
            // With no taps, split gives one empty entry, which is skipped, so only the start is
            // printed.
            if (tap.isEmpty()) {
                continue;
            }
            // Yes and No must match in case; any other tap is taken as an id from game.xml.
            if (tap.equals("Yes") || tap.equals("No")) {
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.getButton(tap.equals("Yes") ? DialogInterface.BUTTON_POSITIVE
                            : DialogInterface.BUTTON_NEGATIVE).performClick();
                } else {
                    System.out.println(tap + " can't be pressed now");
                }
            } else {
                int id = game.getResources().getIdentifier(tap, "id", game.getPackageName());
                View view = game.findViewById(id);
                // A finger can press only a control that shows and takes presses.
                if (view.isShown() && view.isEnabled() && view.isClickable()) {
                    view.performClick();
                } else {
                    System.out.println(tap + " can't be pressed now");
                }
            }
            // About 3 s, on Robolectric's clock for the reveal timers and in real time for the
            // 10 ms clock thread.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            show(game, tap);
        }
        View screen = game.getWindow().getDecorView();
        // Drawing into the bitmap yields pixels only because the class runs in GraphicsMode
        // NATIVE.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; each run overwrites the last picture.
        File png = new File("target/play.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        // A device pauses, stops and destroys a screen that has finished.
        if (game.isFinishing()) {
            controller.pause().stop().destroy();
        }
    }

    private static void show(Game game, String after) {
        StringBuilder s = new StringBuilder("after " + after + ": score "
                + text(game, R.id.score) + ", time " + text(game, R.id.time));
        // Any state but VISIBLE, whether INVISIBLE or GONE, is printed as hidden.
        for (int id : new int[]{R.id.A, R.id.B, R.id.C, R.id.D}) {
            Button b = (Button) game.findViewById(id);
            s.append(", ").append(game.getResources().getResourceEntryName(id)).append(" \"")
                    .append(b.getText()).append('"')
                    .append(b.getVisibility() == View.VISIBLE ? "" : " (hidden)");
        }
        // Only gameover's own visibility is read here, not the other game-over views.
        s.append(game.findViewById(R.id.gameover).getVisibility() == View.VISIBLE
                ? ", GAME OVER" : ", playing");
        if (game.isFinishing()) {
            s.append(", screen closed");
        }
        System.out.println(s);
    }

    private static CharSequence text(Game game, int id) {
        return ((TextView) game.findViewById(id)).getText();
    }
}
