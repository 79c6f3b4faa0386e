/*
 * Runs a timed film-guessing quiz. Each level shows an image for a randomly drawn film index, puts
 * that film's title and three other titles on four buttons, and gives 15 seconds, counted down by
 * a 10 ms Timer whose ticks run on the UI thread. A pick pauses the countdown. The Vibor timer
 * reveals right or wrong two seconds later, and the MyCount timer one second after that either
 * builds the next level through LevelCreate or calls GameOver. The fields RR (clicked position),
 * verno (correct position) and TIMER_FLAG carry state between these steps. The sound setting and
 * two counters are read from the Options table, and changes are appended to it as new rows, so the
 * last row holds the current values.
 */
package cysator.bogmix.kinoman;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Game extends FilmsIMG implements View.OnClickListener {

    /**
     * Drives the 10 ms countdown ticks. It is cancelled in GameOver and on a confirmed exit, and a
     * cancelled java.util.Timer cannot be scheduled again.
     */
    Timer myTimer;

    Button A;
    Button B;
    Button C;
    Button D;
    Button EXIT;
    Button OK;
    Button SKIP;
    Button Pods50;
    Button PLUS;
    Button SOUND;

    /**
     * One MediaPlayer is reused for every sound effect. Each play resets it, so a new clip cuts
     * off the one playing. It is released in onDestroy.
     */
    MediaPlayer player;

    Random RAND;

    Tag RTT;

    TextView SCORE;

    /**
     * Film titles from resources. A title's index is also the value passed to SetIMG for the
     * image, so the two must stay in the same order.
     */
    String[] FILMS_ARRAY;

    /**
     * Number of titles, used as the bound for every random film draw.
     */
    int ArrayIndex;

    /**
     * Indexes already shown since the last reset. LevelCreate only adds indexes that are not yet
     * in the list, so it holds no duplicates, and N tracks its size.
     */
    List<Integer> FILM_NUMB = new ArrayList<Integer>();
    /**
     * Answer titles for the current level. Index 0 is always the correct title, followed by the
     * wrong titles in draw order.
     */
    List<String> ANSW_ARRAY = new ArrayList<String>();

    int TRUE_FLAG = 1;
    int FILM500 = 0;

    int NFilm = 0; // index of the current film
    int N = 0; // number of films already shown
    int skip = 3; // skips left
    /**
     * Seconds left in the current level. LevelCreate resets it to 15, and plus or a lucky skip
     * adds 30.
     */
    int Time = 15;
    /**
     * 0 lets doSomething count down; 1 pauses it. proverka and GameOver set it to 1, and
     * LevelCreate clears it.
     */
    int TIMER_FLAG = 0;
    int ZOOM = 0;

    /**
     * 10 ms ticks left in the current second, counting from 100 to 0.
     */
    int mTime = 100;
    /**
     * Starts at -1 because LevelCreate increments it before the first level, which shows 0. After
     * that it equals the number of correct answers.
     */
    int score = -1;

    /**
     * 1 means sound on and 0 means off. It is loaded from and saved to the Options table.
     */
    int ZVYK = 1;

    /**
     * Fast 100 ms blink used to show the correct answer during the reveal.
     */
    Animation animation;
    /**
     * Slower 300 ms blink used on the button just picked, while waiting for the reveal.
     */
    Animation animationv;
    /**
     * One-second timer that runs after the reveal and either moves to the next level or ends the
     * game.
     */
    MyCount counter;
    /**
     * Two-second timer started by each pick; it reveals whether the pick was right.
     */
    Vibor vibor;

    LinearLayout FILM;
    LinearLayout GOL;

    TextView GameOVER;
    TextView TIME;

    /**
     * Result-screen banner area, hidden during play and shown by GameOver.
     */
    LinearLayout adLayout;

    TimerTask mTimerTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);

        CreateArray();

        myTimer = new Timer();
        player = new MediaPlayer();

        FILMS_ARRAY = getResources().getStringArray(R.array.films_array);

        A = (Button) findViewById(R.id.A);
        A.setOnClickListener(this);
        B = (Button) findViewById(R.id.B);
        B.setOnClickListener(this);
        C = (Button) findViewById(R.id.C);
        C.setOnClickListener(this);
        D = (Button) findViewById(R.id.D);
        D.setOnClickListener(this);
        Pods50 = (Button) findViewById(R.id.pods50);
        Pods50.setOnClickListener(this);
        PLUS = (Button) findViewById(R.id.plus);
        PLUS.setOnClickListener(this);
        SKIP = (Button) findViewById(R.id.skip);
        SKIP.setOnClickListener(this);
        EXIT = (Button) findViewById(R.id.exit);
        EXIT.setOnClickListener(this);
        SOUND = (Button) findViewById(R.id.sound);
        SOUND.setOnClickListener(this);
        OK = (Button) findViewById(R.id.Ok);
        OK.setOnClickListener(this);

        FILM = (LinearLayout) findViewById(R.id.filmimg);

        TIME = (TextView) findViewById(R.id.time);
        SCORE = (TextView) findViewById(R.id.score);
        GameOVER = (TextView) findViewById(R.id.gameover);
        GOL = (LinearLayout) findViewById(R.id.gol);

        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        adLayout.setVisibility(View.GONE);

        animation = new AlphaAnimation(1, 0); // Change alpha from fully visible
        // to invisible
        animation.setDuration(100); // duration
        animation.setInterpolator(new LinearInterpolator()); // do not alter
        // animation
        // rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation
        // infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the
        // end so the button
        // will fade back in

        animationv = new AlphaAnimation(1, 0); // Change alpha from fully visible
        // to invisible
        animationv.setDuration(300); // duration
        animationv.setInterpolator(new LinearInterpolator()); // do not alter
        // animation
        // rate
        animationv.setRepeatCount(Animation.INFINITE); // Repeat animation
        // infinitely
        animationv.setRepeatMode(Animation.REVERSE); // Reverse animation at the
        // end so the button
        // will fade back in

        Db OpenHelper = new Db(this);
        SQLiteDatabase db = OpenHelper.getWritableDatabase();
        // Settings are saved by appending rows rather than updating them, so the loop keeps the
        // last row's zvyk as the current value. If the table has no rows, zvyk stays null and
        // parseInt throws.
        Cursor myCursor = db.query("Options", new String[]{"zvyk",
                "films", "films_1"}, null, null, null, null, null);
        String zvyk = null;
        while (myCursor.moveToNext()) {
            zvyk = myCursor.getString(myCursor.getColumnIndex("zvyk"));
        }
        myCursor.close();
        db.close();

        // Only 0 and 1 have an effect here; any other value leaves the default icon and plays
        // nothing.
        ZVYK = Integer.parseInt(zvyk);

        if (ZVYK == 0) {
            SOUND.setBackgroundResource(R.drawable.zvykoff);
        }
        if (ZVYK == 1) {
            // Start the music when the activity is called
            player.reset();
            // The reset before this returns the player to the idle state so setDataSource is
            // legal. Any failure to load or play the clip is swallowed, leaving the game silent
            // but running.
            try {
                AssetFileDescriptor afd = getAssets().openFd("start.mp3");
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                afd.close();
                player.prepare();
                player.start();
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
            } catch (IOException e) {
            }
        }

        // The interval equals the duration and onTick is empty, so only onFinish matters: vibor
        // fires 2 s after a pick, and counter 1 s after the reveal.
        counter = new MyCount(1000, 1000);
        vibor = new Vibor(2000, 1000);

        ArrayIndex = FILMS_ARRAY.length;
        RAND = new Random();
        // LevelCreate draws the displayed film itself and avoids every index in FILM_NUMB, so this
        // first index only marks one title as already used.
        NFilm = RAND.nextInt(ArrayIndex);

        FILM_NUMB.add(NFilm);
        N++;
        // score goes from -1 to 0 here, so no stats row is written for this first level.
        LevelCreate();

        // With a 10 ms period, 100 ticks make one displayed second. Ticks arrive on the Timer's
        // own thread and are handed to the UI thread by timerMethod.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerMethod();
            }
        }, 0, 10);

        // The banner goes into adLayout2, a different layout from the adLayout shown at game over.
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout2);
        adView.setEnabled(true);
        layout.addView(adView);
        AdRequest r = new AdRequest();
        adView.loadAd(r);
    }

    /**
     * Builds the next level: it counts the previous level as cleared, saves stats, resets the
     * clock, draws an unused film and places the correct title on a random button. It is called
     * once from onCreate and afterwards only from MyCount after a right answer.
     */
    public void LevelCreate() {

        // Any skip, plus or pods50 use disables SKIP for the rest of the level. This turns it back
        // on each level while skips remain.
        if (skip != 0) {
            SKIP.setEnabled(true);
        }

        // Example: onCreate takes score from -1 to 0. After the first right answer MyCount calls
        // here, score becomes 1, and the stats write below runs.
        score++;
        SCORE.setText("" + score);

        if (score >= 1) {

            Db OpenHelper = new Db(this);
            SQLiteDatabase db = OpenHelper.getWritableDatabase();
            Cursor myCursor = db.query("Options", new String[]{"zvyk",
                    "films", "films_1"}, null, null, null, null, null);
            String zvyk = null;
            String films = null;
            String films_1 = null;
            while (myCursor.moveToNext()) {
                zvyk = myCursor.getString(myCursor.getColumnIndex("zvyk"));
                films = myCursor.getString(myCursor.getColumnIndex("films"));
                films_1 = myCursor.getString(myCursor.getColumnIndex("films_1"));
            }
            myCursor.close();
            db.close();


            db = new Db(this).getWritableDatabase();
            ContentValues cv = new ContentValues();

            // films counts cleared levels across all games. films_1 keeps the highest score: a
            // stored 5 with score 7 becomes 7, while a stored 9 stays 9. Both columns must hold
            // integer text or parseInt throws.
            int FILMS = Integer.parseInt(films);
            int FILMS_1 = Integer.parseInt(films_1);

            FILMS++;

            if (FILMS_1 <= score) {
                FILMS_1 = score;
            }

            // zvyk is copied unchanged so the appended row is complete, because later reads take
            // all three values from the last row only.
            cv.put("zvyk", zvyk);
            cv.put("films", "" + FILMS);
            cv.put("films_1", "" + FILMS_1);

            // Insert a new record into the Options table.
            db.insert("Options", null, cv);

            db.close();
        }

        Time = 15;
        TIME.setText(Time + "");
        // Restarts the countdown paused by proverka. mTime is not reset, so the first second of a
        // level may already be partly used.
        TIMER_FLAG = 0;

        int i = 0;
        int n = 0;
        int j = 0;

        ANSW_ARRAY.clear();

        A.setVisibility(View.VISIBLE);
        B.setVisibility(View.VISIBLE);
        C.setVisibility(View.VISIBLE);
        D.setVisibility(View.VISIBLE);

        // Once every index has been shown (N equals ArrayIndex), the history is cleared; without
        // this the draw below could never find an unused index. With three titles, after three
        // levels N is 3 and the next draw starts from an empty list.
        if (N < ArrayIndex) {

        } else {
            FILM_NUMB.clear();
            N = 0;
        }
        // Vibor Zagadki
        while (i == 0) {
            // Rejection draw: it repeats until the index is not in FILM_NUMB. n marks a match and
            // is cleared after each attempt.
            NFilm = RAND.nextInt(ArrayIndex);

            for (Integer integer : FILM_NUMB) {
                if (integer == NFilm)
                    n = 1;
            }

            if (n != 1) {
                i = 1;
            }

            n = 0;
        }

        FILM_NUMB.add(NFilm);
        N++;

        // pick the answer variants

        ANSW_ARRAY.add(FILMS_ARRAY[NFilm]);

        // The correct title was added first at index 0; proverka and the swap below rely on that
        // position.
        i = 0;
        n = 1;
        // Adds wrong titles that differ by text from every title already in the list, compared
        // by name rather than index. j counts only the added wrong titles and the loop stops when
        // j == 4, so four are drawn and only the first three reach the buttons. The films array
        // needs enough distinct titles or the draw never ends.
        while (i == 0) {
            int variant = RAND.nextInt(ArrayIndex);

            for (String filmname : ANSW_ARRAY) {
                if (filmname.equals(FILMS_ARRAY[variant]))
                    n = 1;
            }

            if (n != 1) {
                ANSW_ARRAY.add(FILMS_ARRAY[variant]);
                j++;
                if (j == 4) {
                    i = 1;
                }
            }
            n = 0;
        }

        // variant picks the correct title's button: 0 swaps it onto D (verno 4), 1 onto B, 2 onto
        // C, and 3 leaves it on A. Example: with variant 2, C shows the correct title, A shows the
        // third-drawn title, and verno is 3.
        int variant = RAND.nextInt(4); // viber Random na V pozicii na werno

        String Ao = ANSW_ARRAY.get(0);
        String Bo = ANSW_ARRAY.get(1);
        String Co = ANSW_ARRAY.get(2);
        String Do = ANSW_ARRAY.get(3);

        // /* viwod i vibora w kakoy byt knopka */
        if (variant == 0) {
            String buff = Ao;
            Ao = Do;
            Do = buff;
            verno = 4;
        }
        if (variant == 1) {
            String buff = Ao;
            Ao = Bo;
            Bo = buff;
            verno = 2;
        }
        if (variant == 2) {
            String buff = Ao;
            Ao = Co;
            Co = buff;
            verno = 3;
        }
        if (variant == 3) {
            verno = 1;
        }

        A.setText(Ao);
        B.setText(Bo);
        C.setText(Co);
        D.setText(Do);

        // The image is the drawable that SetIMG returns for the same index as the correct title.
        FILM.setBackgroundResource(SetIMG(NFilm));

    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every control, using the sound setting as it was before this
        // click. When sound is being switched on, this first call is silent and the second call
        // below gives the feedback.
        pods();

        switch (v.getId()) {

            case R.id.A:
                proverka(v, 1);
                break;
            case R.id.B:
                proverka(v, 2);
                break;
            case R.id.C:
                proverka(v, 3);
                break;
            case R.id.D:
                proverka(v, 4);
                break;
            case R.id.sound:
                if (ZVYK == 1) {
                    ZVYK = 0;
                    SOUND.setBackgroundResource(R.drawable.zvykoff);
                } else {
                    ZVYK = 1;
                    SOUND.setBackgroundResource(R.drawable.zvyk);
                    pods();
                }

                // Reads the last row's counters and appends a row that carries them with the new
                // ZVYK, so the next read of the last row picks up the new sound setting.
                Db OpenHelper = new Db(this);
                SQLiteDatabase db = OpenHelper.getWritableDatabase();
                Cursor myCursor = db.query("Options", new String[]{"zvyk",
                        "films", "films_1"}, null, null, null, null, null);
                String films = null;
                String films_1 = null;
                while (myCursor.moveToNext()) {
                    films = myCursor.getString(myCursor.getColumnIndex("films"));
                    films_1 = myCursor.getString(myCursor
                            .getColumnIndex("films_1"));
                }
                myCursor.close();
                db.close();

                Db dbOpenHelper = new Db(this);
                db = dbOpenHelper.getWritableDatabase();

                ContentValues cv = new ContentValues();

                cv.put("films", films);
                cv.put("films_1", films_1);
                cv.put("zvyk", ZVYK);

                // Insert a new record into the Options table.
                db.insert("Options", null, cv);

                db.close();

                break;
            // Adds 30 seconds to the current level. PLUS is disabled, and nothing here calls
            // setEnabled(true) on it, so it works once per game. SKIP also stays off until the
            // next level.
            case R.id.plus:
                Time = Time + 30;
                SKIP.setEnabled(false);
                TIME.setText(Time + "");
                PLUS.setEnabled(false);
                break;
            // Like PLUS, Pods50 is only ever disabled here, so it is available once per game.
            case R.id.pods50:
                SKIP.setEnabled(false);
                pods50();
                Pods50.setEnabled(false);
                break;
            // Uses up one skip without changing the film. nextInt(5) gives 0 to 4: 0 or 1 hides
            // two wrong answers, 2 or 3 adds 30 seconds, and 4 gives nothing.
            case R.id.skip:
                skip--;
                SKIP.setEnabled(false);
                Random xz = new Random();
                int rand = xz.nextInt(5);
                if (rand == 1 | rand == 0) {
                    pods50();
                }
                if (rand == 3 | rand == 2) {
                    Time = Time + 30;
                    TIME.setText(Time + "");
                }
                // After the last skip the button is blanked and greyed, and LevelCreate's skip !=
                // 0 check keeps it disabled.
                if (skip == 0) {
                    SKIP.setText("");
                    SKIP.setEnabled(false);
                    SKIP.setBackgroundResource(R.drawable.skoff);
                }
                break;
            // The dialog cannot be dismissed with back. Yes stops the timer and finishes;
            // finishing pauses the activity, so onPause still runs GameOver and submits the score.
            case R.id.exit:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.sure);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setMessage(R.string.gameexit);
                builder.setPositiveButton(R.string.Yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                myTimer.purge();
                                myTimer.cancel();
                                finish();
                            }
                        });
                builder.setNegativeButton(R.string.No,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                break;
            // OK is only shown once GameOver has run.
            case R.id.Ok:
                finish();
                break;

        }
    }

    /**
     * Hides two wrong answers by drawing positions 1 to 4 until both differ from each other and
     * from verno. Example: with verno 2, the draw (3,3) is rejected, (1,2) is rejected, and (4,1)
     * hides D and A. verno must already be set by LevelCreate.
     */
    public void pods50() {

        int i = 0;
        while (i == 0) {
            int r = RAND.nextInt(4) + 1;
            int r2 = RAND.nextInt(4) + 1;

            int n;
            int m;
            int k;

            // n, m and k are each 1 or 0, so ANDing them leaves 1 only when the two positions
            // differ and neither is the correct one.
            n = r != r2 ? 1 : 0;
            m = verno != r ? 1 : 0;
            k = verno != r2 ? 1 : 0;

            n = n & m;
            n = n & k;

            if (n != 0) {
                if (r == 1) {
                    A.setVisibility(View.INVISIBLE);
                }
                if (r == 2) {
                    B.setVisibility(View.INVISIBLE);
                }
                if (r == 3) {
                    C.setVisibility(View.INVISIBLE);
                }
                if (r == 4) {
                    D.setVisibility(View.INVISIBLE);
                }

                if (r2 == 1) {
                    A.setVisibility(View.INVISIBLE);
                }
                if (r2 == 2) {
                    B.setVisibility(View.INVISIBLE);
                }
                if (r2 == 3) {
                    C.setVisibility(View.INVISIBLE);
                }
                if (r2 == 4) {
                    D.setVisibility(View.INVISIBLE);
                }

                i = 1;
            }
        }
    }

    /**
     * 1-based position of the last clicked answer, set by proverka and compared with verno by both
     * timers.
     */
    int RR;
    /**
     * 1-based position of the button holding the correct title, set by LevelCreate.
     */
    int verno;

    /**
     * Handles a pick. It pauses the countdown so time cannot run out during the three-second
     * reveal, and makes every control except sound unclickable so no second pick or bonus lands
     * meanwhile. It then records the position and flashes the chosen button; MyCount restores
     * clickability.
     */
    public void proverka(View v, int But) {

        TIMER_FLAG = 1;
        Button b = (Button) v;
        String s = b.getText().toString();

        if (s.equals(ANSW_ARRAY.get(0))) {
            A.setClickable(false);
            B.setClickable(false);
            C.setClickable(false);
            D.setClickable(false);
            Pods50.setClickable(false);
            SKIP.setClickable(false);
            PLUS.setClickable(false);
            EXIT.setClickable(false);
            vibor.start();

        } else {
            A.setClickable(false);
            B.setClickable(false);
            C.setClickable(false);
            D.setClickable(false);
            Pods50.setClickable(false);
            SKIP.setClickable(false);
            PLUS.setClickable(false);
            EXIT.setClickable(false);

            vibor.start();

        }

        // Vibor and MyCount decide the outcome by comparing this value with verno.
        RR = But;

        if (RR == 1) {
            A.startAnimation(animationv);
            A.setBackgroundResource(R.drawable.but4);
        }
        if (RR == 2) {
            B.startAnimation(animationv);
            B.setBackgroundResource(R.drawable.but4);
        }
        if (RR == 3) {
            C.startAnimation(animationv);
            C.setBackgroundResource(R.drawable.but4);
        }
        if (RR == 4) {
            D.startAnimation(animationv);
            D.setBackgroundResource(R.drawable.but4);
        }
    }

    /**
     * Two seconds after a pick, shows the result. On a right pick the chosen button turns but1 and
     * blinks fast. On a wrong pick the correct button blinks with but1 and the chosen one shows
     * but2. Either way it starts counter and plays the matching sound.
     */
    public class Vibor extends CountDownTimer {

        public Vibor(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            if (RR == verno) {

                if (RR == 1) {
                    // Clearing first stops the slower pick animation before the fast reveal blink
                    // starts on the same button.
                    A.clearAnimation();
                    A.setBackgroundResource(R.drawable.but1);
                    A.startAnimation(animation);
                }
                if (RR == 2) {
                    B.clearAnimation();
                    B.setBackgroundResource(R.drawable.but1);
                    B.startAnimation(animation);
                }
                if (RR == 3) {
                    C.clearAnimation();
                    C.setBackgroundResource(R.drawable.but1);
                    C.startAnimation(animation);
                }
                if (RR == 4) {
                    D.clearAnimation();
                    D.setBackgroundResource(R.drawable.but1);
                    D.startAnimation(animation);
                }

                counter.start();

                OK();
            } else {

                // On a wrong pick the chosen button's slow flash keeps running here; GameOver
                // clears all four animations.
                if (verno == 1) {
                    A.setBackgroundResource(R.drawable.but1);
                    A.startAnimation(animation);
                }
                if (verno == 2) {
                    B.setBackgroundResource(R.drawable.but1);
                    B.startAnimation(animation);
                }
                if (verno == 3) {
                    C.setBackgroundResource(R.drawable.but1);
                    C.startAnimation(animation);
                }
                if (verno == 4) {
                    D.setBackgroundResource(R.drawable.but1);
                    D.startAnimation(animation);
                }

                if (RR == 1) {
                    A.setBackgroundResource(R.drawable.but2);
                }
                if (RR == 2) {
                    B.setBackgroundResource(R.drawable.but2);
                }
                if (RR == 3) {
                    C.setBackgroundResource(R.drawable.but2);
                }
                if (RR == 4) {
                    D.setBackgroundResource(R.drawable.but2);
                }

                counter.start();
                otvetnevern();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

    /**
     * One second after the reveal, a right pick restores the chosen button's normal style, unlocks
     * the controls and builds the next level. A wrong pick ends the game.
     */
    public class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            if (RR == verno) {
                if (RR == 1) {
                    A.clearAnimation();
                    A.setBackgroundResource(R.drawable.style);

                }
                if (RR == 2) {
                    B.clearAnimation();
                    B.setBackgroundResource(R.drawable.style);
                }
                if (RR == 3) {
                    C.clearAnimation();
                    C.setBackgroundResource(R.drawable.style);
                }
                if (RR == 4) {
                    D.clearAnimation();
                    D.setBackgroundResource(R.drawable.style);

                }

                // This undoes only the setClickable(false) calls from proverka. The enabled state
                // is untouched, so bonuses already used stay off.
                A.setClickable(true);
                B.setClickable(true);
                C.setClickable(true);
                D.setClickable(true);
                Pods50.setClickable(true);
                SKIP.setClickable(true);
                EXIT.setClickable(true);
                PLUS.setClickable(true);

                LevelCreate();
            } else {
                GameOver();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

    /**
     * Ends the round: hides the quiz controls, stops the countdown ticker and the answer timers,
     * shows the result and ad area, and submits score to the leaderboard. Once the result shows,
     * a later call (OK or leaving the screen) does nothing.
     */
    public void GameOver() {

        if (GOL.getVisibility() == View.VISIBLE) {
            return;
        }

        A.setVisibility(View.GONE);
        B.setVisibility(View.GONE);
        C.setVisibility(View.GONE);
        D.setVisibility(View.GONE);
        Pods50.setVisibility(View.GONE);
        SKIP.setVisibility(View.GONE);
        PLUS.setVisibility(View.GONE);
        EXIT.setVisibility(View.GONE);
        TIME.setVisibility(View.GONE);
        SOUND.setVisibility(View.GONE);
        FILM.setVisibility(View.GONE);

        A.clearAnimation();
        B.clearAnimation();
        C.clearAnimation();
        D.clearAnimation();

        // Ticks already posted to the UI thread may still run after cancel; with the flag at 1
        // they do nothing.
        TIMER_FLAG = 1;
        myTimer.cancel();
        // Cancelling these keeps a pending reveal or LevelCreate from running after the game has
        // ended, for example when pausing mid-reveal.
        vibor.cancel();
        counter.cancel();
        GameOVER.setVisibility(View.VISIBLE);
        OK.setVisibility(View.VISIBLE);
        GOL.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);

        // The score submitted is the number of correct answers in this game.
        LeaderBoard(score, "969926");

        // Logs the index and title of the last film shown.
        Log.v("-------->", "\u0413\u0415\u0419\u041c\u041e\u0412\u0415\u0420 " + NFilm + "  " + FILMS_ARRAY[NFilm]);
    }

    /**
     * Plays false.mp3 when sound is on, using the same reset, load and play sequence as pods and
     * OK; any failure is silent.
     */
    public void otvetnevern() {
        if (ZVYK == 1) {
            player.reset();
            try {
                AssetFileDescriptor afd = getAssets().openFd("false.mp3");
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                afd.close();
                player.prepare();
                player.start();
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
            } catch (IOException e) {
            }
        }
    }

    /**
     * Plays the pods.mp3 click when sound is on.
     */
    public void pods() {
        if (ZVYK == 1) {
            player.reset();
            try {
                AssetFileDescriptor afd = getAssets().openFd("pods.mp3");
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                afd.close();
                player.prepare();
                player.start();
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
            } catch (IOException e) {
            }
        }
    }

    /**
     * Plays true.mp3 when sound is on. It is a method, separate from the OK button field.
     */
    public void OK() {
        if (ZVYK == 1) {
            player.reset();
            try {
                AssetFileDescriptor afd = getAssets().openFd("true.mp3");
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                afd.close();
                player.prepare();
                player.start();
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
            } catch (IOException e) {
            }
        }
    }

    private void timerMethod() {
        // This method is called directly by the timer
        // and runs in the same thread as the timer.

        this.runOnUiThread(doSomething);

    }

    /**
     * On each 10 ms tick while TIMER_FLAG is 0, mTime counts down from 100, and every ten steps
     * the clock background moves from t1 toward t10. At 0, one second comes off Time and mTime
     * goes back to 100. Example: with Time at 15, after 100 ticks Time shows 14.
     */
    private Runnable doSomething = new Runnable() {
        @Override
        public void run() {

            if (TIMER_FLAG == 0) {

                // The 0 case is checked first, so in the same pass the 100 branch sets t1 and
                // mTime drops to 99, which gives exactly 100 ticks per second.
                if (mTime == 0) {
                    TIME.setBackgroundResource(R.drawable.t1);
                    Time = Time - 1;
                    TIME.setText("" + Time);
                    // Time is only checked at a second boundary, so time added by plus or skip
                    // simply delays reaching 0.
                    if (Time == 0) {
                        GameOver();
                    }
                    mTime = 100;

                }

                if (mTime == 100) {
                    TIME.setBackgroundResource(R.drawable.t1);

                }
                if (mTime == 90) {
                    TIME.setBackgroundResource(R.drawable.t2);
                }
                if (mTime == 80) {
                    TIME.setBackgroundResource(R.drawable.t3);
                }
                if (mTime == 70) {
                    TIME.setBackgroundResource(R.drawable.t4);
                }
                if (mTime == 60) {
                    TIME.setBackgroundResource(R.drawable.t5);
                }
                if (mTime == 50) {
                    TIME.setBackgroundResource(R.drawable.t6);
                }
                if (mTime == 40) {
                    TIME.setBackgroundResource(R.drawable.t7);
                }
                if (mTime == 30) {
                    TIME.setBackgroundResource(R.drawable.t8);
                }
                if (mTime == 20) {
                    TIME.setBackgroundResource(R.drawable.t9);
                }
                if (mTime == 10) {
                    TIME.setBackgroundResource(R.drawable.t10);
                }
                mTime--;
            }
        }
    };

    /**
     * Any pause, including finish or leaving the screen, ends the game. GameOver's visibility
     * check turns repeat calls into no-ops.
     */
    @Override
    public void onPause() {
        super.onPause();
        GameOver();
    }

    @Override
    public void onDestroy() {
        // After release the player cannot play again, so the sound methods must not run past this
        // point.
        super.onDestroy();
        player.release();
    }

    /**
     * The analytics session started here is closed in onStop, so the two calls always come in
     * pairs.
     */
    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Submits score to the leaderboard with the id table. On success the callback sets the
     * activity result to OK; on failure it shows a toast with the error message and sets CANCELED.
     */
    public void LeaderBoard(long score, String table) {
        Score s = new Score(score, null);
        Leaderboard l = new Leaderboard(table);
        s.submitTo(l, new Score.SubmitToCB() {
            @Override
            public void onSuccess(boolean newHighScore) {
                // Score Submitted OK
                setResult(RESULT_OK);
            }

            @Override
            public void onFailure(String exceptionMessage) {
                Toast.makeText(Game.this,
                        "Error (" + exceptionMessage + ") posting score.",
                        Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
            }
        });
    }
}
