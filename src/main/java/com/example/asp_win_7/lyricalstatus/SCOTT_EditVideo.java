/*
 * Previews lyric slides over prepared background images while the chosen audio plays. At the same
 * time it renders a second, off-screen copy of the same layout into numbered JPEG frames. The
 * preview is a Handler loop that moves to the next lyric every fps seconds. Capture is a chain:
 * FrameCaptureTask snapshots the hidden layout 34 times per lyric, FrameSaveTask writes those
 * frames to a temp folder, and generateFrames repeats this until 8 batches exist. Every style
 * change (font, theme, position, colour) updates both view trees, sets frameReady and calls
 * generateFrames(0), which cancels running tasks, wipes the temp folder and starts again from
 * frame 0. The player opens only after a name is given in option's dialog and encodingDone is set.
 * Static fields such as themeId, alignment, lyrics and the image lists outlive one instance, and
 * onBackPressed and onCreate reset parts of them.
 */
package com.example.asp_win_7.lyricalstatus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asp_win_7.lyricalstatus.ModelClass.AllCapsChecker;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppFlags;
import com.example.asp_win_7.lyricalstatus.ModelClass.FileUtils;
import com.example.asp_win_7.lyricalstatus.ModelClass.RandomColorPicker;
import com.example.asp_win_7.lyricalstatus.ModelClass.SCOTT_Play;
import com.example.asp_win_7.lyricalstatus.ModelClass.ScreenConfig;
import com.example.asp_win_7.lyricalstatus.utils.BitmapUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.gallery.lyricalvideostatusmaker.R;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Public methods that take a single View, such as play, font, tleft and option, have the shape
 * Android needs for layout-declared click handlers. The step-sweep, playback and frame-chain
 * methods are the internal engine those handlers restart.
 */
public class SCOTT_EditVideo extends AppCompatActivity {


    /**
     * Folder holding the prepared backgrounds imagelyrical0.jpg, imagelyrical1.jpg and so on.
     * initEditor points it at "blurs" in square mode and "blur" otherwise, both under
     * FileUtils.getBaseDir. The preview and the hidden capture both read image N for lyric N from
     * here.
     */
    static File cacheDir;
    /**
     * Set only when the name dialog's OK accepts a non-empty name. It is public and static, so it
     * keeps its value after this activity finishes.
     */
    public static String videoName;
    /**
     * These static view references are filled in onCreate and read by the nested tasks. Each
     * visible view has a Hidden twin inside captureLayoutHidden, and that hidden tree is the only
     * one the capture task draws into frames.
     */
    public static ImageView editImage;
    public static ImageView backButton;
    public static ImageView tempBackImage;
    public static ImageView tempBackImageHidden;
    public static ImageView editImageHidden;
    public static RelativeLayout captureLayout;
    public static RelativeLayout captureLayoutHidden;
    /**
     * Covers the editor together with progressLayout once a name is accepted. finishAndOpenPlayer
     * hides both again.
     */
    public static View blackOverlay;

    public static Typeface typeface;
    /**
     * Restart flag for generateFrames, not a readiness signal. When it is true, the next call
     * cancels both tasks, wipes the temp folder and resets every counter before capturing. It is a
     * boxed Boolean, so it must be assigned before generateFrames first reads it, or unboxing
     * throws NullPointerException; initEditor assigns it.
     */
    static Boolean frameReady;

    /**
     * initEditor replaces this with a reference to one of SelectedImageActivity's lists, not a
     * copy. Its size sets how many lyrics the preview loop shows before it stops.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static ArrayList<String> tempPaths = new ArrayList<>();

    /**
     * After initEditor this is ScreenConfig.lyrics itself, so onBackPressed's clear() also empties
     * that shared list. The preview indexes it by lyricIndex and capture by savedFrameCount (0 to
     * 7), so it needs at least as many entries as imagePaths and at least 8.
     */
    public static ArrayList<String> lyrics = new ArrayList<>();
    public static int frameCounter = 0;

    /**
     * Request codes matched in onActivityResult. A RESULT_OK from either picker restarts both
     * preview and capture.
     */
    public static int fontRequestCode = 999;
    /**
     * Picks the lyric style, 0 to 5, in every branch of the preview, capture, colour and position
     * code. It is static, so a value carries into the next instance until onBackPressed sets it
     * back to 0.
     */
    public static int themeId = 0;
    public static int themeRequestCode = 888;
    /**
     * Text position: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, set by tleft, tright,
     * bleft and bright. For theme 4 it instead picks which strip sweep and which text animation
     * run.
     */
    public static int alignment = 0;

    Context appContext;
    /**
     * Static handle to the current editor, used by finishAndOpenPlayer to finish it after the
     * player starts.
     */
    static Activity hostActivity;

    int screenWidth;
    int screenHeight;
    int captureWidth;
    int captureHeight;

    /**
     * startPlayback reads this as seconds per lyric: Math.round(3.7f x 1000) = 3,700 ms between
     * lyrics. finishAndOpenPlayer copies it into ScreenConfig.fps.
     */
    double fps = 3.7;
    /**
     * Colour the picker applies. It starts as R.color.black and is replaced on every colour
     * selection. Depending on fontColorMode it is then applied to text or to label backgrounds.
     */
    int textColor;
    int whiteTransColor;

    /**
     * Set when the eighth batch is saved and cleared on every restart. The name dialog's OK and
     * onSaveComplete both check it, so the player opens on whichever of the two happens last.
     */
    boolean encodingDone;

    /**
     * Frame count reached by the last captured batch, which is also the file number the next batch
     * starts at: 0, 34, 68 and so on up to 272.
     */
    int frameOffset;
    /**
     * Number of saved batches, 0 to 8. It also chooses what the next hidden batch renders: batch k
     * shows lyric k over imagelyrical{k}.jpg.
     */
    int savedFrameCount;

    TextView progressText;

    ImageView bgColorButton;
    ImageView bottomLeftButton;
    ImageView bottomRightButton;
    ImageView randomButton;
    ImageView fontButton;
    ImageView playButton;
    ImageView textPosButton;
    ImageView textColorButton;

    ImageView topLeftButton;
    ImageView topRightButton;

    String audioPath;
    MediaPlayer audioPlayer;

    LinearLayout bottomLayout;
    LinearLayout fourButtonLayout;
    LinearLayout adsLayout;
    LinearLayout lyricsContainer;
    LinearLayout lyricsContainerHidden;
    LinearLayout positionLayout;

    SeekBar progressBar;

    RelativeLayout livePanel;
    RelativeLayout progressLayout;

    TextView lyricLabel;
    TextView lyricLabelHidden;

    RelativeLayout leftPart;
    RelativeLayout rightPart;
    RelativeLayout leftPartHidden;
    RelativeLayout rightPartHidden;

    RelativeLayout stepLayout5;
    RelativeLayout stepLayout4;
    RelativeLayout stepLayout3;
    RelativeLayout stepLayout2;
    RelativeLayout stepLayout1;

    RelativeLayout stepLayoutHidden5;
    RelativeLayout stepLayoutHidden4;
    RelativeLayout stepLayoutHidden3;
    RelativeLayout stepLayoutHidden2;
    RelativeLayout stepLayoutHidden1;

    static TextView lyrics2;
    static TextView lyricsMain;
    static TextView lyricsMainHidden;
    static TextView lyrics2Hidden;
    static TextView lyricsTemp;
    static TextView lyricsTempHidden;

    static TextView lyrics3;
    static TextView lyrics3Alt;

    static TextView lyrics3Hidden;
    static TextView lyrics3AltHidden;

    static TextView lyrics4;
    static TextView lyrics4Top;

    static TextView lyrics4Hidden;
    static TextView lyrics4TopHidden;

    static LinearLayout lyricsLayout;
    static LinearLayout theme3Layout;
    static LinearLayout theme4Layout;

    static LinearLayout theme4LayoutHidden;
    static LinearLayout theme3LayoutHidden;
    static LinearLayout lyricsLayoutHidden;

    View spaceView;
    View spaceViewHidden;

    RelativeLayout tempLayout;
    RelativeLayout.LayoutParams tempLayoutParams;

    Handler handler;
    Runnable frameRunnable;

    Animation centerZoomAnim;
    Animation zoomInTextAnim;
    Animation bottomToTopAnim;
    Animation topToBottomAnim;

    Animation slideAnim;
    Animation slideLeftAnimD;
    Animation slideLeftAnimE;
    Animation slideLeftAnimF;

    Animation formLeftToRightAnim;
    Animation formRightToLeftAnim;

    /**
     * Tick lengths in seconds for the theme 4 strip sweeps: 600 ms for the visible tree and 560 ms
     * for the hidden one, each converted with Math.round.
     */
    double stepDelay = 0.6;
    double hiddenStepDelay = 0.56;

    /**
     * Next strip to reveal, 1 to 5. Reaching 6 ends a sweep, which resets it to 1. Each tree has
     * one counter shared by all four sweep directions, so a new sweep continues from wherever the
     * last one left it.
     */
    int stepIndex = 1;
    int hiddenStepIndex = 1;
    /**
     * Lyric and image the preview shows on its next tick. startPlayback resets it to 0, so every
     * restart begins with the first lyric.
     */
    int lyricIndex;
    /**
     * 1 while the preview loop is ticking and 0 after stopPlayback. play() toggles on this value.
     */
    int playState = 1;

    /**
     * The batch tasks currently in flight, kept so that a restart or onBackPressed can cancel
     * them.
     */
    FrameCaptureTask captureTask;
    FrameSaveTask frameSaveTask;

    /**
     * Scratch list for the line-splitting passes of themes 0 and 2. The visible and hidden passes
     * both clear and refill this one list. Each pass completes inside a single main-thread
     * message, so the two never interleave.
     */
    final List<CharSequence> wrappedLines = new ArrayList<>();
    String lastLine;

    /**
     * Background tint chosen for the most recent theme 5 lyric. Preview and capture each pick
     * their own value.
     */
    private int randomColor;


    /**
     * Created in option(). The dialog buttons and finishAndOpenPlayer cancel it, so option must
     * have run before any of them.
     */
    CountDownTimer progressTimer;
    /**
     * Asked for the all-caps choice every time a lyric view is filled, so a change shows on the
     * next lyric.
     */
    AllCapsChecker settings;

    FFmpeg ffmpeg;


    /**
     * Wraps the base context with Calligraphy so that the library's configured fonts apply to the
     * views this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Asks for the video name in a dialog that back and outside touches can't dismiss. Close and
     * cancel both stop the progress timer. OK needs a non-empty name; whitespace counts, since
     * only the length is checked. On OK the overlay and progress layout appear, and the player opens
     * at once if encoding has ended, else from onSaveComplete when it ends.
     */
    private void showVideoNameDialog() {

        // The transparent window background leaves only the layout's own shapes visible.
        final Dialog videoNameDialog = new Dialog(SCOTT_EditVideo.this);
        videoNameDialog.setContentView(R.layout.videonameeditdialog);
        videoNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        videoNameDialog.setCancelable(false);
        ImageView close = videoNameDialog.findViewById(R.id.close);
        ImageView cancel = videoNameDialog.findViewById(R.id.no);
        ImageView ok = videoNameDialog.findViewById(R.id.yes);
        final EditText createdVideoName = videoNameDialog.findViewById(R.id.videoname);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stopping the timer freezes the percentage at its last value. The overlay and
                // progress layout were never shown, and the capture chain keeps running in the
                // background.
                progressTimer.cancel();

                videoNameDialog.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                progressTimer.cancel();

                videoNameDialog.dismiss();

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the length is tested, so the text is stored exactly as typed.
                if (createdVideoName.getText().toString().length() != 0) {

                    videoName = createdVideoName.getText().toString();

                    videoNameDialog.dismiss();

                    // onSaveComplete decides whether to open the player by checking whether
                    // progressLayout is visible. Hiding or replacing this layout elsewhere would
                    // stop the player from opening when encoding finishes later.
                    blackOverlay.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);

                    // The background chain may already have finished. In that case the player
                    // opens at once, with this name.
                    if(encodingDone){
                        // Only the bar is set to 100 here. The label keeps the timer's last text,
                        // and finishAndOpenPlayer hides both straight away.
                        progressBar.setProgress(100);
                        finishAndOpenPlayer();
                    }

                }
                else {
                    // An empty field leaves the dialog open and the timer running.
                    Toast.makeText(appContext, "Please Enter Video Name", Toast.LENGTH_SHORT).show();
                }

            }
        });
        videoNameDialog.show();

    }


    /**
     * Builds the full-screen editor: finds every visible and hidden view, sizes the controls, then
     * initEditor starts preview and capture once captureLayout has been laid out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.scott_myphoto_statusmaker_activity_edit_video);
        // The screen stays on for the whole session. The capture chain alone sleeps 100 ms per
        // frame, at least 272 x 100 ms = 27.2 s in total.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appContext = this;
        // hostActivity lets finishAndOpenPlayer finish this exact instance.
        hostActivity = this;
        settings=new AllCapsChecker(getApplicationContext());
        Log.e("SCOTT_EditVideo", "onCreate: "+ AppFlags.squareMode);
        // Output frame size used by FrameSaveTask: 720 x 722 in square mode, otherwise 1080 x
        // 1920. applyLayoutSizes reads videoWidth back when it chooses its branch.
        ScreenConfig.videoWidth = AppFlags.squareMode ? 720 : 1080;
        ScreenConfig.videoHeight = AppFlags.squareMode ? 722 : 1920;

        progressBar = findViewById(R.id.pro_seek);
        progressText = findViewById(R.id.txt_pro);



        editImage = findViewById(R.id.ivedit);
        tempBackImage = findViewById(R.id.ivedittempback);
        tempBackImageHidden = findViewById(R.id.ivedittempbackhidden);
        lyricsLayout = findViewById(R.id.linearlyrics);
        theme3Layout = findViewById(R.id.theme3layout);
        theme4Layout = findViewById(R.id.theme4layout);
        theme4LayoutHidden = findViewById(R.id.theme4layouthidden);
        theme3LayoutHidden = findViewById(R.id.theme3layouthidden);
        adsLayout = findViewById(R.id.adslayout);
        // A banner is requested only when ads are allowed and StartActivity's loader exists. A
        // null loader skips it.
        if (AppFlags.canShowAds(getApplicationContext()) && StartActivity.adLoader != null) {
            StartActivity.adLoader.loadBanner(adsLayout);
        }

        lyricsContainer = findViewById(R.id.tvlyricsl);
        lyricsContainerHidden = findViewById(R.id.tvlyricslh);

        lyricsTemp = findViewById(R.id.tvlyricstemp);
        lyricsTempHidden = findViewById(R.id.tvlyricstemphidden);
        lyrics2 = findViewById(R.id.tvlyrics2);
        lyricsMain = findViewById(R.id.tvlyrics);
        lyricsMainHidden = findViewById(R.id.tvlyricshidden);
        captureLayout = findViewById(R.id.relcapture);
        progressLayout = findViewById(R.id.relpbar);
        livePanel = findViewById(R.id.reliv);
        playButton = findViewById(R.id.ivplay);
        backButton=findViewById(R.id.back);
        // The back icon goes through onBackPressed, so it runs the same full reset as the system
        // back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        blackOverlay = findViewById(R.id.viewblack);

        positionLayout = findViewById(R.id.linearPos);
        bottomLayout = findViewById(R.id.linearbottom);

        fourButtonLayout = findViewById(R.id.linear4btn);
        textPosButton = findViewById(R.id.ivtextpos);
        fontButton = findViewById(R.id.ivfont);
        textColorButton = findViewById(R.id.ivtcolor);
        bgColorButton = findViewById(R.id.ivbcolor);

        topLeftButton = findViewById(R.id.ivtleft);
        topRightButton = findViewById(R.id.ivtright);
        bottomLeftButton = findViewById(R.id.ivbleft);
        bottomRightButton = findViewById(R.id.ivbright);

        randomButton = findViewById(R.id.ivrandom);

        spaceView = findViewById(R.id.vspace);
        spaceViewHidden = findViewById(R.id.vspaceh);

        editImageHidden = findViewById(R.id.ivedithidden);
        lyricsLayoutHidden = findViewById(R.id.linearlyricshidden);

        lyrics2Hidden = findViewById(R.id.tvlyrics2hidden);

        captureLayoutHidden = findViewById(R.id.relcaphidden);

        leftPart = findViewById(R.id.leftpart);
        rightPart = findViewById(R.id.rightpart);

        leftPartHidden = findViewById(R.id.leftparthidden);
        rightPartHidden = findViewById(R.id.rightparthidden);

        lyrics3 = findViewById(R.id.tvlyrics3);
        lyrics3Alt = findViewById(R.id.tvlyrics3_2);

        lyrics3Hidden = findViewById(R.id.tvlyrics3hidden);
        lyrics3AltHidden = findViewById(R.id.tvlyrics3_2hidden);

        lyrics4 = findViewById(R.id.tvlyrics4);
        lyrics4Hidden = findViewById(R.id.tvlyrics4hidden);

        lyrics4Top = findViewById(R.id.tvlyrics4top);
        lyrics4TopHidden = findViewById(R.id.tvlyrics4tophidden);

        //theme 4 visible steps
        stepLayout5 = findViewById(R.id.steprl5);
        stepLayout4 = findViewById(R.id.steprl4);
        stepLayout3 = findViewById(R.id.steprl3);
        stepLayout2 = findViewById(R.id.steprl2);
        stepLayout1 = findViewById(R.id.steprl1);

        //theme 4 hidden steps
        stepLayoutHidden5 = findViewById(R.id.steprl5hidden);
        stepLayoutHidden4 = findViewById(R.id.steprl4hiddden);
        stepLayoutHidden3 = findViewById(R.id.steprl3hidden);
        stepLayoutHidden2 = findViewById(R.id.steprl2hidden);
        stepLayoutHidden1 = findViewById(R.id.steprl1hidden);



        // Raw display pixels. The layout code scales design values for a 1080 x 1920 screen by
        // these numbers.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // applyLayoutSizes has to run before initEditor. The runnable that initEditor posts later
        // overwrites the lyric layouts' height with half the fitted bitmap height.
        applyLayoutSizes();
        initEditor();

        // alignment is static, so it is reset here to stop an earlier instance's position from
        // carrying over. themeId is reset only in onBackPressed.
        alignment=0;


    }






    /**
     * Opens the player once the name is set and all 8 batches are saved. It is called from the
     * name dialog or from onSaveComplete, whichever comes second.
     */
    @SuppressLint("WrongConstant")
    private void finishAndOpenPlayer() {

        blackOverlay.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        progressTimer.cancel();


        // fps is the fixed field value 3.7, so the zero check below only matters if that value is
        // changed.
        ScreenConfig.fps = fps;

        if (ScreenConfig.fps == 0) {
            FileUtils.showMessage(appContext, "FPS can't be 0.");
        }
        else {
            // ScreenConfig.currentPosition is reset to 0 before the player activity starts.
            ScreenConfig.currentPosition = 0;
            // Each of these static instance fields is dereferenced directly, so all five earlier
            // activities must still be set. A null one throws before the player is started.
            SelectsongActivityNew.instance.finish();
            SelectedImageActivity.instance.finish();
            CropAndOriginalAcivity.instance.finish();
            GalleryActivity.instance.finish();
            StartActivity.instance.finish();
            startActivity(new Intent(appContext, SCOTT_Play.class));
            // hostActivity is this instance, so the editor finishes after startActivity has queued
            // the player.
            hostActivity.finish();
        }
    }



    @Override
    protected void onResume() {

        super.onResume();

    }


    /**
     * The font and theme pickers return here. Only RESULT_OK triggers a restart; a cancelled
     * picker leaves preview and capture running as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == fontRequestCode) {
                // Stopping and starting restarts the preview from lyric 0 in the new font.
                // frameReady then makes generateFrames(0) throw away every frame drawn with the
                // old font.
                stopPlayback();
                startPlayback();
                frameReady = true;
                generateFrames(0);
            }

            if (requestCode == themeRequestCode) {

                stopPlayback();

                // A theme change waits 3,000 ms behind a dialog that cannot be cancelled. Step
                // sweeps already posted through their own Handlers keep running during the wait,
                // because stopPlayback clears only the playback handler.
                final ProgressDialog d=new ProgressDialog(this);
                d.setMessage("Please wait..");
                d.show();
                d.setCancelable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback();
                        frameReady = true;
                        generateFrames(0);
                        d.dismiss();
                    }
                }, 3000);
            }
        }
    }




    /**
     * Starts the progress display and asks for the video name. The percentage is timed, not
     * measured. It counts up on a 140 s timer and holds at 99 until encoding ends. 100 is set only
     * when encoding had already finished at the time the name is given.
     */
    @SuppressLint("WrongConstant")
    public void option(View view) {


        // Stopping the preview also stops the audio and prepares it again, so the next start plays
        // from the beginning.
        stopPlayback();


        // The bar runs 0 to 100, but the timer logic below never sets more than 99.
        progressBar.setMax(100);

    if(AppFlags.squareMode){

         // Square mode ticks every 520 ms and computes elapsed ms / 520. It reaches 99 after 99 x
         // 520 = 51,480 ms. Later ticks give 100 or more, fail the check below and leave the bar
         // where it was.
         progressTimer = new CountDownTimer(140000, 520) {
            @Override
            public void onFinish() {
                // onFinish runs once after 140,000 ms and only writes 99%, the same value the
                // ticks already stop at.
                if (!encodingDone) {

                    progressText.setText("99%");
                    progressBar.setProgress(99);

                }
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // Example: with 120,000 ms left, 20,000 / 520 = 38 after integer division, shown
                // as 38%.
                long progressCounter = (140000 - millisUntilFinished) / 520;

                if (progressCounter <= 99) {
                    if (!encodingDone) {
                        // The value takes a round trip through the TextView: the number is
                        // written, parsed back into the bar, then rewritten from the bar with a
                        // percent sign.
                        progressText.setText("" + progressCounter);
                        progressBar.setProgress(Integer.parseInt(progressText.getText().toString()));
                        progressText.setText(progressBar.getProgress() + "%");
                    }
                }

            }


        };
    }
    else {

        // Other sizes tick every 830 ms but divide by 790. The shown value therefore rises by
        // about 1.05 per tick and skips some numbers, reaching 99 after 99 x 790 = 78,210 ms.
        progressTimer = new CountDownTimer(140000, 830) {
            @Override
            public void onFinish() {
                if (!encodingDone) {

                    progressText.setText("99%");
                    progressBar.setProgress(99);

                }
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // Example: with 100,000 ms left, 40,000 / 790 = 50, so the bar reads 50%.
                long progressCounter = (140000 - millisUntilFinished) / 790;

                if (progressCounter <= 99) {
                    if (!encodingDone) {
                        progressText.setText("" + progressCounter);
                        progressBar.setProgress(Integer.parseInt(progressText.getText().toString()));
                        progressText.setText(progressBar.getProgress() + "%");
                    }
                }

            }


        };




    }

        // The timer starts before the dialog appears, which is why the dialog's close and cancel
        // buttons both have to cancel it.
        progressTimer.start();


        // The dialog shows without waiting for capture. Capture may finish before or after the
        // name is entered, and both orders are handled.
        showVideoNameDialog();



    }


    /**
     * Draws a view into a new ARGB_8888 bitmap at the view's current size. createBitmap throws if
     * the width or height is 0, so the view must already be laid out. FrameCaptureTask calls this
     * off the UI thread, and it returns the bitmap after a 100 ms sleep. That sleep sets the
     * minimum capture time: 34 x 100 = 3,400 ms per batch.
     */
    public static Bitmap captureView(Activity activity, final View view) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // runOnUiThread runs the draw at once when already on the UI thread and posts it
        // otherwise, because views are drawn only on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.draw(canvas);
            }
        });
        try {
            Thread.sleep(100);
        }
        catch (InterruptedException e) {
            // cancel(true) on the task interrupts this sleep. The bitmap is still returned, and
            // the loop's isCancelled check stops any further frames.
            e.printStackTrace();
            Log.d("ERRORRRR",e.getMessage());
        }
        return bitmap;
    }


    /**
     * Callback from FrameCaptureTask into generateFrames. capturedCount is the frame number
     * reached (startIndex plus frames taken), and frames holds the bitmaps in capture order.
     */
    private interface BitmapBatchListener {
        void onFramesReady(int capturedCount, ArrayList<Bitmap> frames);
    }


    // Captures a batch of 34 frames from the hidden capture layout.
    public class FrameCaptureTask extends AsyncTask<Void, Void, Void> {

        /**
         * startIndex is this batch's first frame number. capturedCount starts equal to it and
         * gains one per frame, so a full batch starting at 34 ends at 68.
         */
        Context context;
        BitmapBatchListener listener;
        ArrayList<Bitmap> frames = new ArrayList<>();
        int startIndex;
        int capturedCount;
        File tempDir;

        public FrameCaptureTask(Context context, int startIndex, BitmapBatchListener listener) {
            this.context = context;
            this.listener = listener;
            this.startIndex = startIndex;
            this.capturedCount = startIndex;
            tempDir = new File(FileUtils.getBaseDir(context), "temp");
            tempDir.mkdirs();
        }



        /**
         * Runs on the UI thread before the background loop and stages the hidden tree for this
         * batch: image and lyric number savedFrameCount, styled by themeId and alignment as in the
         * preview. The animations started here keep playing while doInBackground takes snapshots,
         * so the 34 frames record their motion.
         */
        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            frames.clear();

            // The previous batch's animations are cleared and the second label emptied before new
            // content is staged.
            lyricsMainHidden.clearAnimation();
            editImageHidden.clearAnimation();
            lyrics2Hidden.clearAnimation();
            lyrics2Hidden.setText("");
            lyrics2Hidden.setVisibility(View.GONE);

            // Both image views load imagelyrical{savedFrameCount}.jpg from cacheDir. Batch 3 uses
            // imagelyrical3.jpg no matter how many frames have been written so far.
            tempBackImageHidden.setImageURI(Uri.parse(cacheDir.getAbsolutePath() + "/" + "imagelyrical" + savedFrameCount + ".jpg"));

            editImageHidden.setImageURI(Uri.parse(cacheDir.getAbsolutePath() + "/" + "imagelyrical" + savedFrameCount + ".jpg"));

            if (themeId == 0) {

                theme4LayoutHidden.setVisibility(View.GONE);

                lyricsTempHidden.setVisibility(View.INVISIBLE);
                lyricsContainerHidden.setVisibility(View.VISIBLE);
                // lyricsTempHidden stays INVISIBLE but still takes part in layout, so it gives the
                // wrapping pass below real line breaks to copy.
                lyricsTempHidden.setText(lyrics.get(savedFrameCount));
                lyricsMainHidden.setVisibility(View.GONE);

                // Posting moves the split to a later main-thread message. getLayout() returns null
                // until the TextView has a layout, and in that case no labels are added for this
                // lyric.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        lyricsContainerHidden.removeAllViews();

                        wrappedLines.clear();
                        Layout layout = lyricsTempHidden.getLayout();

                        if (layout != null) {

                            int linesCount = layout.getLineCount();
                            CharSequence text = lyricsTempHidden.getText();

                            int lineStart = 0;
                            int lineEnd = 0;

                            // Each line runs from the previous line's end to getLineEnd(i).
                            // Example: if "you and me tonight" (18 chars) wraps after "you and me
                            // ", the slices are [0,11) and [11,18).
                            for (int i = 0; i < linesCount; i++) {

                                lineStart = lineEnd;
                                lineEnd = layout.getLineEnd(i);

                                wrappedLines.add(text.subSequence(lineStart, lineEnd));

                                lastLine = String.valueOf(text.subSequence(lineStart, lineEnd));

                            }

                            // Each slice becomes its own padded label with its own background
                            // through addHiddenLyricLine, so the background fits each line rather
                            // than the whole block.
                            for (int i = 0; i < wrappedLines.size(); i++) {

                                addHiddenLyricLine(wrappedLines.get(i).toString());

                            }

                            Log.e("SCOTT_EditVideo", "run: "+lastLine);

                        }
                    }
                }, 0);
            }

            // Theme 1 empties and hides the per-line container and shows one centred label with
            // the zoom-rotate animation.
            if (themeId == 1) {

                theme4LayoutHidden.setVisibility(View.GONE);

                lyricsTempHidden.setVisibility(View.GONE);
                lyricsContainerHidden.removeAllViews();
                lyricsContainerHidden.setVisibility(View.GONE);
                lyricsMainHidden.setVisibility(View.VISIBLE);

                showHiddenLyric(lyrics.get(savedFrameCount));
            }

            if (themeId == 2) {

                theme4LayoutHidden.setVisibility(View.GONE);

                lyricsTempHidden.setVisibility(View.INVISIBLE);
                lyricsContainerHidden.setVisibility(View.VISIBLE);
                lyricsTempHidden.setText(lyrics.get(savedFrameCount));
                lyricsMainHidden.setVisibility(View.GONE);

                // Same wrapping pass as theme 0. The two themes differ only in the label
                // background chosen in addHiddenLyricLine.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        lyricsContainerHidden.removeAllViews();

                        wrappedLines.clear();
                        Layout layout = lyricsTempHidden.getLayout();

                        if (layout != null) {

                            int linesCount = layout.getLineCount();
                            CharSequence text = lyricsTempHidden.getText();

                            int lineStart = 0;
                            int lineEnd = 0;

                            for (int i = 0; i < linesCount; i++) {

                                lineStart = lineEnd;
                                lineEnd = layout.getLineEnd(i);

                                wrappedLines.add(text.subSequence(lineStart, lineEnd));

                                lastLine = String.valueOf(text.subSequence(lineStart, lineEnd));

                            }

                            for (int i = 0; i < wrappedLines.size(); i++) {

                                addHiddenLyricLine(wrappedLines.get(i).toString());

                            }

                            Log.e("SCOTT_EditVideo", "run: "+lastLine);

                        }

                    }
                }, 0);
            }

            if (themeId == 3) {

                theme4LayoutHidden.setVisibility(View.GONE);

                // Even batches use the left panel sliding up and odd batches the right panel
                // sliding down: batch 0 left, 1 right, 2 left. The preview makes the same choice
                // by lyric index.
                if (savedFrameCount % 2 == 0) {

                    Log.e("SCOTT_EditVideo", "run1: "+savedFrameCount);

                    lyrics3Hidden.setText(lyrics.get(savedFrameCount));
                    editImageHidden.startAnimation(bottomToTopAnim);
                    leftPartHidden.startAnimation(bottomToTopAnim);
                    leftPartHidden.setVisibility(View.VISIBLE);
                    rightPartHidden.setVisibility(View.INVISIBLE);
                }
                else {

                    Log.e("SCOTT_EditVideo", "run: "+savedFrameCount);

                    lyrics3AltHidden.setText(lyrics.get(savedFrameCount));
                    editImageHidden.startAnimation(topToBottomAnim);
                    leftPartHidden.setVisibility(View.INVISIBLE);
                    rightPartHidden.startAnimation(topToBottomAnim);
                    rightPartHidden.setVisibility(View.VISIBLE);
                }
            }

            if (themeId == 4) {

                // Caps are set on both theme 4 labels every batch, because the setting can change
                // between batches.
                if(settings.isAllCaps()){
                    lyrics4Hidden.setAllCaps(true);
                    lyrics4TopHidden.setAllCaps(true);
                }
                else {
                    lyrics4Hidden.setAllCaps(false);
                    lyrics4TopHidden.setAllCaps(false);
                }

                theme4LayoutHidden.setVisibility(View.VISIBLE);

                // alignment picks sweep and text motion: 0 is the in-sweep with left-to-right
                // text, 1 the out-sweep with right-to-left, 2 the down-sweep with top-to-bottom, 3
                // the up-sweep with the top label rising. The hidden sweep takes 6 x 560 = 3,360
                // ms, less than the 3,400 ms minimum per batch, so hiddenStepIndex is back at 1
                // when the next batch starts one.
                if (alignment == 0) {

                    lyrics4Hidden.setVisibility(View.VISIBLE);
                    lyrics4TopHidden.setVisibility(View.INVISIBLE);

                    // The sweep is started before the text is set. Its first strip appears only
                    // after one 560 ms tick, while the text animation begins at once.
                    animateHiddenStepsIn();
                    lyrics4Hidden.setText(lyrics.get(savedFrameCount));
                    lyrics4Hidden.startAnimation(formLeftToRightAnim);
                }
                else if (alignment == 1) {

                    lyrics4Hidden.setVisibility(View.VISIBLE);
                    lyrics4TopHidden.setVisibility(View.INVISIBLE);

                    animateHiddenStepsOut();
                    lyrics4Hidden.setText(lyrics.get(savedFrameCount));
                    lyrics4Hidden.startAnimation(formRightToLeftAnim);
                }
                else if (alignment == 2) {

                    lyrics4Hidden.setVisibility(View.VISIBLE);
                    lyrics4TopHidden.setVisibility(View.INVISIBLE);

                    animateHiddenStepsDown();
                    lyrics4Hidden.setText(lyrics.get(savedFrameCount));
                    lyrics4Hidden.startAnimation(topToBottomAnim);
                }
                else if (alignment == 3) {

                    lyrics4Hidden.setVisibility(View.INVISIBLE);
                    lyrics4TopHidden.setVisibility(View.VISIBLE);

                    animateHiddenStepsUp();
                    lyrics4TopHidden.setText(lyrics.get(savedFrameCount));
                    lyrics4TopHidden.startAnimation(bottomToTopAnim);
                }

            }

            // Theme 5 uses the centred label with a random background tint and a wobble, and hides
            // the per-line container.
            if (themeId == 5) {

                theme4LayoutHidden.setVisibility(View.GONE);
                lyricsTempHidden.setVisibility(View.GONE);
                lyricsContainerHidden.removeAllViews();
                lyricsContainerHidden.setVisibility(View.GONE);
                lyricsMainHidden.setVisibility(View.VISIBLE);

                showHiddenLyricWobble(lyrics.get(savedFrameCount));
            }

        }

        /**
         * Runs off the UI thread and snapshots captureLayoutHidden 34 times. isCancelled is
         * checked before each frame, so after a cancel the loop runs through its remaining indices
         * without capturing.
         */
        @Override
        protected Void doInBackground(Void... params) {

            for (int i = startIndex; i < startIndex + 34; i++) {

                if (!isCancelled()) {
                    capturedCount++;
                    frames.add(captureView(SCOTT_EditVideo.this, captureLayoutHidden));
                }

            }

            return null;
        }

        /**
         * AsyncTask does not call this for a cancelled task; it calls onCancelled instead. A
         * restart therefore never saves a partial batch.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            listener.onFramesReady(capturedCount, frames);
        }

    }

    // Scales and writes a captured batch to disk as numbered JPEG files.
    public static class FrameSaveTask extends AsyncTask<Void, Void, Void> {

        /**
         * The class is static and keeps no reference to the activity. Everything it uses arrives
         * through the constructor or from ScreenConfig.
         */
        Context context;
        int startIndex;
        /**
         * savedCount indexes the frames list from 0, while the loop variable i is the file number.
         * The two advance together.
         */
        int savedCount = 0;
        Bitmap frame;
        ArrayList<Bitmap> frames;
        File outputDir;
        FrameSaveTask.OnSaveCompleteListener callback;

        /**
         * startIndex arrives as the frame count after the batch, and the constructor subtracts 34
         * to get the first file number. For example, 68 becomes 34, so a full batch writes files
         * 34 to 67.
         */
        public FrameSaveTask(Context context, File outputDir, ArrayList<Bitmap> frames, int startIndex, FrameSaveTask.OnSaveCompleteListener callback) {
            this.context = context;
            this.outputDir = outputDir;
            this.callback = callback;
            this.startIndex = startIndex - 34;
            this.frames = frames;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Writes one file per captured bitmap, numbered from startIndex up to startIndex +
            // frames.size() - 1.
            for (int i = startIndex; i < startIndex + frames.size(); i++) {

                if (!isCancelled()) {

                    // Each frame goes through FileUtils.scaleBitmap and then BitmapUtils.fitToSize
                    // at the output size set in onCreate, 720 x 722 or 1080 x 1920.
                    frame = FileUtils.scaleBitmap(frames.get(savedCount), ScreenConfig.videoWidth, ScreenConfig.videoHeight);
                    frame = BitmapUtils.fitToSize(frame, ScreenConfig.videoWidth, ScreenConfig.videoHeight);

                    File imageFile = new File(outputDir + "/" + "imagelyrical" + i + ".jpg");

                    try {

                        // A file with the same number from an earlier run is deleted before this
                        // frame is written.
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }

                        FileOutputStream fos = new FileOutputStream(imageFile);
                        // JPEG at quality 100. The stream is closed right after writing.
                        frame.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                    }
                    catch (Exception e) {
                        // A failed write is only logged. savedCount still advances below, so the
                        // next bitmap keeps its own file number.
                        FileUtils.log("PPP", e.toString());
                    }

                    savedCount++;
                }

            }

            return null;
        }

        /**
         * Runs on the UI thread after the loop, and is skipped for a cancelled task. It hands
         * control back to the callback built in generateFrames.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            callback.onSaveComplete();
        }

        /**
         * Single-method callback, fired once per saved batch.
         */
        public interface OnSaveCompleteListener {
            void onSaveComplete();
        }

    }




    /**
     * Prepares colours, image and lyric sources, animations and audio. Sizing and the first
     * preview and capture wait until captureLayout has been measured.
     */
    private void initEditor() {

// FFmpeg loading starts first and finishes asynchronously, so the rest of setup does not wait for
// it.
loadFFmpeg();

        textColor = getResources().getColor(R.color.black);
        whiteTransColor = getResources().getColor(R.color.whitetrans);

        // Both flags are assigned before any generateFrames call, which unboxes frameReady.
        frameReady = false;
        encodingDone = false;

        // Square mode reads the square image list and the "blurs" folder; the other mode uses the
        // full list and "blur". imagePaths becomes the same list object as
        // SelectedImageActivity's, not a copy.
        if (AppFlags.squareMode) {
            imagePaths = SelectedImageActivity.squareImagePaths;
            cacheDir = new File(FileUtils.getBaseDir(appContext), "blurs");
        }
        else {
            imagePaths = SelectedImageActivity.imagePaths;
            cacheDir = new File(FileUtils.getBaseDir(appContext), "blur");
        }

        // lyrics now refers to ScreenConfig's list, so changes to either list show in the other.
        lyrics = ScreenConfig.lyrics;
        Log.e("SCOTT_EditVideo", "inittemp: "+lyrics );
        // The animations are loaded once and reused. The label slide animations are loaded again
        // by setSlideFromLeftAnims and setSlideFromRightAnims whenever the side changes.
        centerZoomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.center_zoom_rotate);
        zoomInTextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_text);
        bottomToTopAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
        topToBottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_botom);

        slideAnim = AnimationUtils.loadAnimation(appContext, R.anim.slide_from_left);
        slideLeftAnimD = AnimationUtils.loadAnimation(appContext, R.anim.slide_from_left);
        slideLeftAnimE = AnimationUtils.loadAnimation(appContext, R.anim.slide_from_left);
        slideLeftAnimF = AnimationUtils.loadAnimation(appContext, R.anim.slide_from_left);

        formLeftToRightAnim = AnimationUtils.loadAnimation(appContext, R.anim.form_left_to_rightimage);
        formRightToLeftAnim = AnimationUtils.loadAnimation(appContext, R.anim.form_right_to_leftimage);

        // Sets the four position arrows to their default images.
        setArrowImages(0);

        lyricIndex = 0;

        // Audio is prepared synchronously from ScreenConfig.audioPath when a path is set. Any
        // exception is logged and setup carries on.
        audioPlayer = new MediaPlayer();

        if(ScreenConfig.audioPath !=null){
           audioPath = ScreenConfig.audioPath;
            try {
                audioPlayer.reset();
                audioPlayer.setDataSource(audioPath);
                audioPlayer.prepare();
            }
            catch (Exception w) {
                FileUtils.log("EEE", w.toString());
            }
        }
        lyricIndex = 0;

// post() runs after the next layout pass, when getWidth and getHeight return real sizes instead of
// 0.
captureLayout.post(new Runnable() {
    @SuppressLint("WrongConstant")
    @Override
    public void run() {

        captureHeight = captureLayout.getHeight();
        captureWidth = captureLayout.getWidth();

        // The first background image sets the frame shape. Both capture layouts take the fitted
        // bitmap's size so the hidden frames match the preview, and the lyric areas take half its
        // height.
        Bitmap bitmap = BitmapFactory.decodeFile(cacheDir.getAbsolutePath() + "/" + "imagelyrical" + "0" + ".jpg");

        bitmap = FileUtils.fitBitmap(appContext,bitmap, captureWidth, captureHeight);

        captureLayout.getLayoutParams().width = bitmap.getWidth();
        captureLayout.getLayoutParams().height = bitmap.getHeight();

        captureLayoutHidden.getLayoutParams().width = bitmap.getWidth();
        captureLayoutHidden.getLayoutParams().height = bitmap.getHeight();

        // These heights are set on the same params objects applyLayoutSizes installed, and the
        // position methods later copy them into new params.
        lyricsLayout.getLayoutParams().height = bitmap.getHeight() / 2;
        lyricsLayoutHidden.getLayoutParams().height = bitmap.getHeight() / 2;


        // Preview and capture both start here and run side by side from the first frame.
        startPlayback();
        startFrameGeneration();

    }

});



    }


    /**
     * Starts the capture chain at frame 0 without wiping the temp folder. Because frameReady is
     * false, generateFrames skips its reset step.
     */
    private void startFrameGeneration() {
        savedFrameCount = 0;
        frameOffset = 0;
        frameReady = false;
        encodingDone = false;
        generateFrames(frameOffset);


    }


    /**
     * Returns to song selection: stops preview and audio and finishes this editor. Unlike
     * onBackPressed, it does not cancel running tasks or reset static state.
     */
    public void back(View v) {
        stopPlayback();
        startActivity(new Intent(getApplicationContext(), SelectsongActivityNew.class));
        finish();
    }

    /**
     * Toggles on playState. From 1 it stops and shows the play icon. From 0 it restarts from lyric
     * 0, because startPlayback always resets lyricIndex, so playback never resumes partway.
     */
    public void play(View v) {
        if (playState == 1) {
            playButton.setImageResource(R.drawable.ic_play);
            stopPlayback();
        }
        else {
            playButton.setImageResource(R.drawable.ic_pause);
            startPlayback();
        }
    }

    /**
     * Each style button first closes the position panel.
     */
    public void font(View v) {
        hidePositionPanel();
        font();
    }

    public void textcolor(View v) {
        hidePositionPanel();
        // Opens the picker preset with the current textColor.
        showColorPicker(textColor, false);
    }

    public void bgcolor(View v) {
        hidePositionPanel();
        // Opens ThemeActivity for a result. RESULT_OK comes back through onActivityResult with
        // themeRequestCode.
        startActivityForResult(new Intent(getApplicationContext(), ThemeActivity.class), themeRequestCode);
    }

    /**
     * Top-left position. For theme 4 there is no text block to move, so it clears both trees'
     * strip animations and restarts with alignment 0. Other themes re-anchor both lyric layouts
     * and restart at once.
     */
    public void tleft(View v) {

        alignment = 0;

        if(themeId == 4){

            stopPlayback();

            // Clearing the animations and hiding both theme 4 layouts removes the strips from
            // view. Sweeps already posted keep ticking until their sixth tick, because they run on
            // their own Handlers.
            stepLayout1.clearAnimation();
            stepLayout2.clearAnimation();
            stepLayout3.clearAnimation();
            stepLayout4.clearAnimation();
            stepLayout5.clearAnimation();

            stepLayoutHidden1.clearAnimation();
            stepLayoutHidden2.clearAnimation();
            stepLayoutHidden3.clearAnimation();
            stepLayoutHidden4.clearAnimation();
            stepLayoutHidden5.clearAnimation();

            theme4Layout.setVisibility(View.GONE);
            theme4LayoutHidden.setVisibility(View.GONE);

            final ProgressDialog d=new ProgressDialog(this);
            d.setMessage("Please wait..");
            d.show();
            d.setCancelable(false);
            // 3,500 ms wait behind a dialog that cannot be cancelled. For comparison, a visible
            // sweep takes 3,600 ms and a hidden one 3,360 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    d.dismiss();
                    startPlayback();
                    frameReady = true;
                    generateFrames(0);
                }


            }, 3500);
        }
        else {

            // The new params keep lyricsLayout's current height (half the frame height from
            // initEditor) and pin it top-left. The same params object goes to the hidden layout,
            // so both trees match.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lyricsLayout.getLayoutParams().height);

            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // Themes 0 and 2 also get a 30 px top margin.
            if(themeId == 2 || themeId == 0){
                params.topMargin = 30;
            }

            lyricsLayout.setLayoutParams(params);
            lyricsLayout.setHorizontalGravity(Gravity.START);
            lyricsLayout.setVerticalGravity(Gravity.TOP);


            lyricsLayoutHidden.setLayoutParams(params);
            lyricsLayoutHidden.setHorizontalGravity(Gravity.START);
            lyricsLayoutHidden.setVerticalGravity(Gravity.TOP);

            // The padding scales 1080 x 1920 design values. On a 1440 x 2560 screen, 20 x 2560 /
            // 1920 = 26 px on top and 100 x 1440 / 1080 = 133 px on the right.
            lyricsLayout.setPadding(0, (screenHeight * 20) / 1920, (screenWidth * 100) / 1080, 0);
            lyricsLayoutHidden.setPadding(0, (screenHeight * 20) / 1920, (screenWidth * 100) / 1080, 0);

            // The slide animation for new labels is set to enter from the left before the restart,
            // so the first labels already use it.
            setSlideFromLeftAnims();
            stopPlayback();
            startPlayback();
            frameReady = true;
            generateFrames(0);

            // Any position resets the arrows to the same default images.
            setArrowImages(0);

        }
    }

    /**
     * Mirror of tleft for the top-right corner: alignment 1, right-aligned parent and gravity,
     * padding moved to the left side, and labels sliding in from the right. Theme 4 takes the
     * out-sweep after the same 3,500 ms wait.
     */
    public void tright(View v) {

        alignment = 1;

        if(themeId == 4){

            stopPlayback();

            stepLayout1.clearAnimation();
            stepLayout2.clearAnimation();
            stepLayout3.clearAnimation();
            stepLayout4.clearAnimation();
            stepLayout5.clearAnimation();

            stepLayoutHidden1.clearAnimation();
            stepLayoutHidden2.clearAnimation();
            stepLayoutHidden3.clearAnimation();
            stepLayoutHidden4.clearAnimation();
            stepLayoutHidden5.clearAnimation();

            theme4Layout.setVisibility(View.GONE);
            theme4LayoutHidden.setVisibility(View.GONE);

            final ProgressDialog d=new ProgressDialog(this);
            d.setMessage("Please wait..");
            d.show();
            d.setCancelable(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    d.dismiss();
                    startPlayback();
                    frameReady = true;
                    generateFrames(0);
                }


            }, 3500);
        }
        else {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lyricsLayout.getLayoutParams().height);

            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            if(themeId == 2 || themeId == 0){
                params.topMargin = 30;
            }

            lyricsLayout.setLayoutParams(params);
            lyricsLayout.setHorizontalGravity(Gravity.END);
            lyricsLayout.setVerticalGravity(Gravity.TOP);

            lyricsLayoutHidden.setLayoutParams(params);
            lyricsLayoutHidden.setHorizontalGravity(Gravity.END);
            lyricsLayoutHidden.setVerticalGravity(Gravity.TOP);

            // Example on 1080 x 1920: 100 px of left padding and 20 px on top, keeping
            // right-aligned text 100 px away from the left edge.
            lyricsLayout.setPadding((screenWidth * 100) / 1080, (screenHeight * 20) / 1920, 0, 0);
            lyricsLayoutHidden.setPadding((screenWidth * 100) / 1080, (screenHeight * 20) / 1920, 0, 0);

            setSlideFromRightAnims();
            stopPlayback();
            startPlayback();
            frameReady = true;
            generateFrames(0);

            setArrowImages(1);

        }
    }

    /**
     * Toggles the position panel and its icon. Theme 3 places text by lyric parity on its own, so
     * a toast appears instead.
     */
    @SuppressLint("WrongConstant")
    public void position(View v) {

        if (themeId == 3) {
            Toast.makeText(appContext, "Not For This Theme", Toast.LENGTH_SHORT).show();
        }
        else {
            if (positionLayout.getVisibility() == View.VISIBLE) {
                positionLayout.setVisibility(View.INVISIBLE);
                textPosButton.setImageResource(R.drawable.ic_text_positions_unselect);
            }
            else {
                positionLayout.setVisibility(View.VISIBLE);
                textPosButton.setImageResource(R.drawable.ic_text_positions_select);
            }
        }
    }

    /**
     * Bottom-left: alignment 2 pins the lyric layouts to the bottom and moves the vertical padding
     * to the bottom edge. For theme 4 it selects the down-sweep.
     */
    public void bleft(View v) {

        alignment = 2;

        if(themeId == 4){

            stopPlayback();

            stepLayout1.clearAnimation();
            stepLayout2.clearAnimation();
            stepLayout3.clearAnimation();
            stepLayout4.clearAnimation();
            stepLayout5.clearAnimation();

            stepLayoutHidden1.clearAnimation();
            stepLayoutHidden2.clearAnimation();
            stepLayoutHidden3.clearAnimation();
            stepLayoutHidden4.clearAnimation();
            stepLayoutHidden5.clearAnimation();

            theme4Layout.setVisibility(View.GONE);
            theme4LayoutHidden.setVisibility(View.GONE);

            final ProgressDialog d=new ProgressDialog(this);
            d.setMessage("Please wait..");
            d.show();
            d.setCancelable(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    d.dismiss();
                    startPlayback();
                    frameReady = true;
                    generateFrames(0);
                }


            }, 3500);
        }
        else {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lyricsLayout.getLayoutParams().height);

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            if(themeId == 2 || themeId == 0){
                // A -50 px bottom margin moves the lyric area 50 px past the parent's bottom edge
                // for themes 0 and 2.
                params.bottomMargin = -50;
            }

            lyricsLayout.setLayoutParams(params);
            lyricsLayout.setHorizontalGravity(Gravity.START);
            lyricsLayout.setVerticalGravity(Gravity.BOTTOM);

            lyricsLayoutHidden.setLayoutParams(params);
            lyricsLayoutHidden.setHorizontalGravity(Gravity.START);
            lyricsLayoutHidden.setVerticalGravity(Gravity.BOTTOM);

            // Example on 1080 x 1920: 100 px right padding and 20 px bottom padding.
            lyricsLayout.setPadding(0, 0, (screenWidth * 100) / 1080, (screenHeight * 20) / 1920);
            lyricsLayoutHidden.setPadding(0, 0, (screenWidth * 100) / 1080, (screenHeight * 20) / 1920);

            setSlideFromLeftAnims();
            stopPlayback();
            startPlayback();
            frameReady = true;
            generateFrames(0);

            setArrowImages(2);

        }
    }

    /**
     * Bottom-right: alignment 3, bottom and right anchoring, left and bottom padding, and labels
     * sliding from the right. For theme 4 this selects the up-sweep and the top label.
     */
    public void bright(View v) {

        alignment = 3;

        if(themeId == 4){
            stopPlayback();



            stepLayout1.clearAnimation();
            stepLayout2.clearAnimation();
            stepLayout3.clearAnimation();
            stepLayout4.clearAnimation();
            stepLayout5.clearAnimation();

            stepLayoutHidden1.clearAnimation();
            stepLayoutHidden2.clearAnimation();
            stepLayoutHidden3.clearAnimation();
            stepLayoutHidden4.clearAnimation();
            stepLayoutHidden5.clearAnimation();

            theme4Layout.setVisibility(View.GONE);
            theme4LayoutHidden.setVisibility(View.GONE);

            final ProgressDialog d=new ProgressDialog(this);
            d.setMessage("Please wait..");
            d.show();
            d.setCancelable(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    d.dismiss();
                    startPlayback();
                    frameReady = true;
                    generateFrames(0);
                }


            }, 3500);
        }
        else {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lyricsLayout.getLayoutParams().height);

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            if(themeId == 2 || themeId == 0){
                params.bottomMargin = -50;
            }

            lyricsLayout.setLayoutParams(params);
            lyricsLayout.setHorizontalGravity(Gravity.END);
            lyricsLayout.setVerticalGravity(Gravity.BOTTOM);

            lyricsLayoutHidden.setLayoutParams(params);
            lyricsLayoutHidden.setHorizontalGravity(Gravity.END);
            lyricsLayoutHidden.setVerticalGravity(Gravity.BOTTOM);

            lyricsLayout.setPadding((screenWidth * 100) / 1080, 0, 0, (screenHeight * 20) / 1920);
            lyricsLayoutHidden.setPadding((screenWidth * 100) / 1080, 0, 0, (screenHeight * 20) / 1920);

            setSlideFromRightAnims();
            stopPlayback();
            startPlayback();
            frameReady = true;
            generateFrames(0);

            setArrowImages(3);

        }
    }

    /**
     * Positions 0 to 3 all restore the same four default arrow images; any other value leaves them
     * as they are.
     */
    public void setArrowImages(int position) {


        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:

                topLeftButton.setImageResource(R.drawable.t_left);
                topRightButton.setImageResource(R.drawable.t_rgt);
                bottomLeftButton.setImageResource(R.drawable.b_left);
                bottomRightButton.setImageResource(R.drawable.b_rgt);
                break;
            default:
                break;
        }


    }

    public void nothing(View v) {
    }

    /**
     * Closes the position panel and shows the unselected icon. Called before each style action.
     */
    @SuppressLint("WrongConstant")
    public void hidePositionPanel() {
        positionLayout.setVisibility(View.INVISIBLE);
        textPosButton.setImageResource(R.drawable.ic_text_positions_unselect);
    }

    /**
     * Loads new Animation instances instead of changing the old ones, so labels already animating
     * keep their previous slide.
     */
    public void setSlideFromLeftAnims() {
        slideAnim = AnimationUtils.loadAnimation(appContext, R.anim.slide_from_left);
        slideLeftAnimD = AnimationUtils.loadAnimation(appContext, R.anim.slide_from_left);
        slideLeftAnimE = AnimationUtils.loadAnimation(appContext, R.anim.slide_from_left);
        slideLeftAnimF = AnimationUtils.loadAnimation(appContext, R.anim.slide_from_left);
    }

    /**
     * Same as setSlideFromLeftAnims but with the slide-from-right resource.
     */
    public void setSlideFromRightAnims() {
        slideAnim = AnimationUtils.loadAnimation(appContext, R.anim.slide_from_right);
        slideLeftAnimD = AnimationUtils.loadAnimation(appContext, R.anim.slide_from_right);
        slideLeftAnimE = AnimationUtils.loadAnimation(appContext, R.anim.slide_from_right);
        slideLeftAnimF = AnimationUtils.loadAnimation(appContext, R.anim.slide_from_right);
    }

    /**
     * Sizes the editor's controls from screen pixels using 1080 x 1920 design values. Integer
     * division truncates each result.
     */
    private void applyLayoutSizes() {

        LinearLayout.LayoutParams livePanelParams = null;
        LinearLayout.LayoutParams lsph = null;

        if (ScreenConfig.videoWidth == 720) {

            livePanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            livePanelParams.weight = 1f;
            lsph = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }
        else {

            livePanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            livePanelParams.weight = 1f;
            lsph = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        //livepanel

        livePanelParams.setMargins(0, (screenHeight * 20) / 1920, 0, 0);
        // livePanel gets weight 1 so it takes the space left in its LinearLayout parent, plus a
        // 20-design-px top margin and 11 design px of padding above and below.
        livePanel.setLayoutParams(livePanelParams);
        livePanel.setPadding(0, (screenHeight * 11) / 1920, 0, (screenHeight * 11) / 1920);

        //bottomlayout

        bottomLayout.setLayoutParams(lsph);
        // The play button is square at 126/1080 of the screen width: 126 px on a 1080-wide screen,
        // 168 px on 1440.
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams((screenWidth * 126) / 1080, (screenWidth * 126) / 1080);

        playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playButton.setLayoutParams(playParams);

        //relative layout for lyrics

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The starting lyric anchor is top-left, matching alignment 0. initEditor later sets the
        // height on this same params object.
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Every theme except 1 gets a 30 px top margin here.
        if(themeId != 1){
            relativeParams.topMargin = 30;
        }

        lyricsLayout.setLayoutParams(relativeParams);
        lyricsLayoutHidden.setLayoutParams(relativeParams);

        lyricsLayout.setPadding(0, (screenHeight * 20) / 1920, (screenWidth * 100) / 1080, 0);
        lyricsLayoutHidden.setPadding(0, (screenHeight * 20) / 1920, (screenWidth * 100) / 1080, 0);

        // lsph is reused for the spacer views: 2 design px wide and 20 tall, which is 2 x 20 px on
        // 1080 x 1920.
        lsph = new LinearLayout.LayoutParams((screenWidth * 2) / 1080, (screenHeight * 20) / 1920);

        spaceView.setLayoutParams(lsph);
        spaceViewHidden.setLayoutParams(lsph);

        // lyrics2 and its twin get 10 design px of padding on every side, scaled by width.
        lyrics2.setPadding((screenWidth * 10) / 1080, (screenWidth * 10) / 1080, (screenWidth * 10) / 1080, (screenWidth * 10) / 1080);
        lyrics2Hidden.setPadding((screenWidth * 10) / 1080, (screenWidth * 10) / 1080, (screenWidth * 10) / 1080, (screenWidth * 10) / 1080);

        //bottombuttons
        fourButtonLayout.getLayoutParams().height = (screenHeight * 170) / 1920;
        // Button rows are 170 and 169 design px tall. The style buttons are 160 px squares and the
        // arrow and random buttons 130 px squares, all scaled by screen height.
        positionLayout.getLayoutParams().height = (screenHeight * 169) / 1920;

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((screenHeight * 160) / 1920, (screenHeight * 160) / 1920);

        textPosButton.setLayoutParams(buttonParams);
        fontButton.setLayoutParams(buttonParams);
        textColorButton.setLayoutParams(buttonParams);
        bgColorButton.setLayoutParams(buttonParams);

        buttonParams = new LinearLayout.LayoutParams((screenHeight * 130) / 1920, (screenHeight * 130) / 1920);

        topLeftButton.setLayoutParams(buttonParams);
        topRightButton.setLayoutParams(buttonParams);
        bottomLeftButton.setLayoutParams(buttonParams);
        bottomRightButton.setLayoutParams(buttonParams);

        randomButton.setLayoutParams(buttonParams);


    }

    /**
     * Full reset before leaving: themeId back to 0, both shared lists emptied (lyrics is
     * ScreenConfig's list, so that one is cleared too), preview stopped, tasks cancelled, temp
     * frames deleted and counters zeroed. Any exception is swallowed, so the activity still
     * closes.
     */
    @Override
    public void onBackPressed() {
        themeId = 0;
        tempPaths.clear();
        lyrics.clear();
        try {

            stopPlayback();

            if (captureTask != null) {
                // cancel(true) interrupts the capture sleep, and onPostExecute is not called, so
                // no save follows.
                captureTask.cancel(true);
            }

            if (frameSaveTask != null) {
                frameSaveTask.cancel(true);
            }

            File tempDir = new File(FileUtils.getBaseDir(appContext), "temp");
            tempDir.mkdirs();

            // Deletes the frames already written, leaving an empty temp folder.
            FileUtils.clearDirectory(tempDir);

            savedFrameCount = 0;
            frameOffset = 0;

            frameReady = false;
            encodingDone = false;
            FileUtils.log("CCC", "All Reset...");
        }
        catch (Exception q) {

        }

        // finish() runs after super.onBackPressed(), so the editor closes even if the superclass
        // has already handled back.
        super.onBackPressed();

        finish();
    }

    /**
     * Leaving the screen stops preview and audio, and onResume does not restart them, so play() is
     * needed again. The capture chain is not paused and keeps writing frames.
     */
    @Override
    protected void onPause() {

        stopPlayback();

        super.onPause();

    }


    /**
     * Opens FontStyleActivity for a result. RESULT_OK returns with fontRequestCode and restarts
     * both trees.
     */
    private void font() {

        startActivityForResult(new Intent(getApplicationContext(), FontStyleActivity.class), fontRequestCode);
    }



    /**
     * Full-screen picker with a text tab and a background tab. The static AppFlags.fontColorMode
     * decides which tab is shown and what OK colours, and it keeps its value between openings.
     */
    @SuppressLint("WrongConstant")
    private void showColorPicker(int primaryColor, final boolean secondaryColor) {

        final Dialog colorPickerDialog = new Dialog(this, R.style.Theme_AppCompat_Light_NoActionBar);
        colorPickerDialog.setContentView(R.layout.colorpickerdialog);
        colorPickerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        colorPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The picker cannot be dismissed by back or an outside touch; only OK and cancel close it.
        colorPickerDialog.setCancelable(false);

        ImageView cancel = colorPickerDialog.findViewById(R.id.cancel);
        ImageView ok = colorPickerDialog.findViewById(R.id.ok);
        TextView bgcolor = colorPickerDialog.findViewById(R.id.bgcolor);
        TextView fontcolor = colorPickerDialog.findViewById(R.id.fontcolor);
        final LinearLayout bgview = colorPickerDialog.findViewById(R.id.bgview);
        final LinearLayout fontview = colorPickerDialog.findViewById(R.id.fontview);

        final TextView colortext = colorPickerDialog.findViewById(R.id.colortext);

        final ColorPickerView colorPickerView = colorPickerDialog.findViewById(R.id.color_picker_view);


        // Themes 4 and 5 force the text tab, and the check below then sees fontColorMode as true.
        if(themeId == 4 || themeId==5){

            AppFlags.fontColorMode =true;
            bgview.setVisibility(View.GONE);
            fontview.setVisibility(View.VISIBLE);

        }



        if(!AppFlags.fontColorMode) {
            bgview.setVisibility(View.VISIBLE);
            fontview.setVisibility(View.GONE);
        }
        else {
            bgview.setVisibility(View.GONE);
            fontview.setVisibility(View.VISIBLE);
        }

        bgcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For themes 4 and 5 the background tab only shows a toast and leaves the mode
                // unchanged.
                if(themeId == 4 || themeId==5){
                    Toast.makeText(appContext, "Not For This Theme", Toast.LENGTH_SHORT).show();
                }
                else {
                    bgview.setVisibility(View.VISIBLE);
                    fontview.setVisibility(View.GONE);
                    AppFlags.fontColorMode = false;
                }


            }
        });
        fontcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                bgview.setVisibility(View.GONE);
                fontview.setVisibility(View.VISIBLE);
                AppFlags.fontColorMode = true;

            }
        });

        colorPickerView.addOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

                // Shows the live colour as hex. For an opaque colour toHexString gives 8 digits,
                // so red 0xFFFF0000 shows as #FFFF0000. Leading zeros are dropped, so lower alpha
                // values can give fewer digits.
                colortext.setText("#" + Integer.toHexString(color).toUpperCase());

            }
        });

        colorPickerView.addOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {

                // Only a confirmed selection updates textColor; the hex label above follows every
                // drag.
                textColor = selectedColor;

            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (AppFlags.fontColorMode) {

                    // Text mode colours every lyric view in both trees. Labels created later by
                    // addLyricLine copy lyricsTemp's colour, so themes 0 and 2 pick it up from the
                    // next lyric onward.
                    lyricsTemp.setTextColor(textColor);
                    lyricsTempHidden.setTextColor(textColor);
                    lyrics3Alt.setTextColor(textColor);
                    lyrics3.setTextColor(textColor);
                    lyrics3AltHidden.setTextColor(textColor);
                    lyrics3Hidden.setTextColor(textColor);
                    lyricsTempHidden.setTextColor(textColor);
                    lyricsMain.setTextColor(textColor);
                    lyricsMainHidden.setTextColor(textColor);
                    lyrics4.setTextColor(textColor);
                    lyrics4Top.setTextColor(textColor);
                    lyrics4Hidden.setTextColor(textColor);
                    lyrics4TopHidden.setTextColor(textColor);

                }
                else {

                    // Background mode tints GradientDrawable backgrounds; getCurrent() takes the
                    // drawable for the current state, and any other drawable type makes the cast
                    // throw ClassCastException. Theme 1 tints the centred lyric, and theme 3 tints
                    // both side panels. The remaining themes tint only the labels most recently
                    // created by addLyricLine and addHiddenLyricLine.
                    if(themeId == 1){
                        ((GradientDrawable) lyricsMain.getBackground().getCurrent()).setColor(textColor);
                        ((GradientDrawable) lyricsMainHidden.getBackground().getCurrent()).setColor(textColor);
                    }
                    else if(themeId == 3){

                        ((GradientDrawable) leftPart.getBackground().getCurrent()).setColor(textColor);
                        ((GradientDrawable) rightPart.getBackground().getCurrent()).setColor(textColor);
                        ((GradientDrawable) leftPartHidden.getBackground().getCurrent()).setColor(textColor);
                        ((GradientDrawable) rightPartHidden.getBackground().getCurrent()).setColor(textColor);

                    }
                    else {

                        ((GradientDrawable) lyricLabel.getBackground().getCurrent()).setColor(textColor);
                        ((GradientDrawable) lyricLabelHidden.getBackground().getCurrent()).setColor(textColor);

                    }

                }

                // Theme 4 restarts after a 3,000 ms wait, like the theme picker; other themes
                // restart at once. Either way frameReady throws away the frames already captured.
                if(themeId == 4){

                    stopPlayback();

                    final ProgressDialog d=new ProgressDialog(SCOTT_EditVideo.this);
                    d.setMessage("Please wait..");
                    d.show();
                    d.setCancelable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPlayback();
                            frameReady = true;
                            generateFrames(0);
                            d.dismiss();
                        }


                    }, 3000);
                }
                else {

                    stopPlayback();
                    startPlayback();
                    frameReady = true;
                    generateFrames(0);

                }

                colorPickerDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; views and frames stay as they were.
                colorPickerDialog.dismiss();
            }
        });



        colorPickerDialog.show();
    }

    // Captures and saves frame batches until 8 batches are stored.
    public void generateFrames(int start) {

        // With frameReady set this is a full restart: running tasks are cancelled, the temp folder
        // emptied and every counter reset. The flag is then cleared, so the chained calls below
        // skip this step.
        if (frameReady) {

            if (captureTask != null) {
                captureTask.cancel(true);
            }

            if (frameSaveTask != null) {
                frameSaveTask.cancel(true);
            }

            File tempDir = new File(FileUtils.getBaseDir(appContext), "temp");
            tempDir.mkdirs();

            FileUtils.clearDirectory(tempDir);

            savedFrameCount = 0;
            frameOffset = 0;
            frameReady = false;
            encodingDone = false;

            FileUtils.log("CCC", "All Reset...");
        }

        // The old task references are dropped before a new capture task is built. Cancelled tasks
        // are left to end on their own.
        captureTask = null;
        frameSaveTask = null;

        final File tempDir = new File(FileUtils.getBaseDir(appContext), "temp");
        tempDir.mkdirs();

        // Each round captures 34 frames from start, stores the frame count in frameOffset, saves
        // that batch as JPEG files, counts one batch, then calls itself from frameOffset. Starting
        // at 0 this gives batches 0-33, 34-67 and so on up to 238-271.
        captureTask = new FrameCaptureTask(appContext, start, new BitmapBatchListener() {

            @Override
            public void onFramesReady(int capturedCount, ArrayList<Bitmap> frames) {

                // frameOffset becomes the file number the next batch starts at, and FrameSaveTask
                // works back 34 from it.
                frameOffset = capturedCount;

                frameSaveTask = new FrameSaveTask(appContext, tempDir, frames, frameOffset, new FrameSaveTask.OnSaveCompleteListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onSaveComplete() {
                        FileUtils.log("CCC", frameOffset + " saved");
                        // Runs on the UI thread, so it reads progressLayout's visibility without
                        // switching threads.
                        savedFrameCount++;

                        // savedFrameCount counts finished batches, not frames. After 8 batches of
                        // 34 frames the temp folder holds imagelyrical0.jpg to imagelyrical271.jpg
                        // and encodingDone is set. The player opens from here only when the
                        // progress layout is visible, and that happens only after OK in the name
                        // dialog. Otherwise encodingDone is left for the name dialog's OK to
                        // read.
                        if (savedFrameCount >= 8) {
                            encodingDone = true;
                            if (progressLayout.getVisibility() == View.VISIBLE) {
                                finishAndOpenPlayer();
                            }
                        }
                        else {
                            // Each further call starts from the current frameOffset with
                            // frameReady false, so nothing is wiped between batches.
                            generateFrames(frameOffset);
                        }
                    }
                });

                frameSaveTask.execute();
            }

        });

        // The capture task starts at once. Its onPreExecute stages the hidden tree before
        // doInBackground takes any snapshot.
        captureTask.execute();
    }

    /**
     * Runs the preview loop on a new Handler bound to the calling thread, which needs a Looper;
     * every caller here is on the UI thread. Each tick shows lyric lyricIndex over image
     * lyricIndex, starts the audio if it is idle, and reposts itself after delayMillis.
     */
    public void startPlayback() {

        tempLayout = new RelativeLayout(this);
        tempLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        lyricIndex = 0;

        // fps 3.7 gives Math.round(3700.0f) = 3,700 ms per lyric.
        final int delayMillis = Math.round((float) (fps * 1000));

        handler = new Handler();

        frameRunnable = new Runnable() {
            @Override
            public void run() {

                // The loop length comes from imagePaths and the text from lyrics, so lyrics needs
                // at least as many entries as there are images.
                if (lyricIndex < imagePaths.size()) {

                    // On the UI thread runOnUiThread runs this block at once, so it still sees
                    // lyricIndex before the increment below.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {

                            lyricsMain.clearAnimation();
                            lyrics2.clearAnimation();
                            editImage.clearAnimation();
                            lyrics2.setText("");
                            lyrics2.setVisibility(View.GONE);

                            // Both image views load the background numbered by lyricIndex, so
                            // lyric 2 appears over imagelyrical2.jpg.
                            tempBackImage.setImageURI(Uri.parse(cacheDir.getAbsolutePath() + "/" + "imagelyrical" + lyricIndex + ".jpg"));

                            editImage.setImageURI(Uri.parse(cacheDir.getAbsolutePath() + "/" + "imagelyrical" + lyricIndex + ".jpg"));

                            playButton.setImageResource(R.drawable.ic_pause);

                            // Each branch also sets the visibility of the other themes'
                            // containers, because themeId can change between ticks.
                            if (themeId == 0) {

                                theme4Layout.setVisibility(View.GONE);

                                lyricsTemp.setVisibility(View.INVISIBLE);
                                lyricsContainer.setVisibility(View.VISIBLE);
                                // Same wrapping pass as the capture task's theme 0, but it fills
                                // the visible container through addLyricLine.
                                lyricsTemp.setText(lyrics.get(lyricIndex));
                                lyricsMain.setVisibility(View.GONE);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        lyricsContainer.removeAllViews();

                                        wrappedLines.clear();
                                        Layout layout = lyricsTemp.getLayout();

                                        if (layout != null) {

                                            int linesCount = layout.getLineCount();
                                            CharSequence text = lyricsTemp.getText();

                                            int lineStart = 0;
                                            int lineEnd = 0;

                                            for (int i = 0; i < linesCount; i++) {

                                                lineStart = lineEnd;
                                                lineEnd = layout.getLineEnd(i);

                                                wrappedLines.add(text.subSequence(lineStart, lineEnd));

                                                lastLine = String.valueOf(text.subSequence(lineStart, lineEnd));

                                            }

                                            for (int i = 0; i < wrappedLines.size(); i++) {

                                                addLyricLine(wrappedLines.get(i).toString());

                                            }

                                            Log.e("SCOTT_EditVideo", "run: "+lastLine);

                                        }
                                    }
                                }, 0);
                            }

                            // Theme 1 shows a single centred label and hides the per-line
                            // container.
                            if (themeId == 1) {

                                theme4Layout.setVisibility(View.GONE);

                                lyricsTemp.setVisibility(View.GONE);
                                lyricsContainer.setVisibility(View.GONE);
                                lyricsMain.setVisibility(View.VISIBLE);

                                showMainLyric(lyrics.get(lyricIndex));
                            }

                            // Theme 2 repeats theme 0's wrapping pass; only the label background
                            // chosen in addLyricLine differs.
                            if (themeId == 2) {

                                theme4Layout.setVisibility(View.GONE);

                                lyricsTemp.setVisibility(View.INVISIBLE);
                                lyricsContainer.setVisibility(View.VISIBLE);
                                lyricsTemp.setText(lyrics.get(lyricIndex));
                                lyricsMain.setVisibility(View.GONE);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        lyricsContainer.removeAllViews();

                                        wrappedLines.clear();
                                        Layout layout = lyricsTemp.getLayout();

                                        if (layout != null) {

                                            int linesCount = layout.getLineCount();
                                            CharSequence text = lyricsTemp.getText();

                                            int lineStart = 0;
                                            int lineEnd = 0;

                                            for (int i = 0; i < linesCount; i++) {

                                                lineStart = lineEnd;
                                                lineEnd = layout.getLineEnd(i);

                                                wrappedLines.add(text.subSequence(lineStart, lineEnd));

                                                lastLine = String.valueOf(text.subSequence(lineStart, lineEnd));

                                            }

                                            for (int i = 0; i < wrappedLines.size(); i++) {

                                                addLyricLine(wrappedLines.get(i).toString());

                                            }
                                            Log.e("SCOTT_EditVideo", "run: "+lastLine);
                                        }

                                    }
                                }, 0);
                            }

                            if (themeId == 3) {

                                theme4Layout.setVisibility(View.GONE);

                                // Even lyrics use the left panel sliding up and odd lyrics the
                                // right panel sliding down, the same parity rule the capture task
                                // applies by batch.
                                if (lyricIndex % 2 == 0) {

                                    Log.e("SCOTT_EditVideo", "run1: "+lyricIndex);

                                    lyrics3.setText(lyrics.get(lyricIndex));
                                    editImage.startAnimation(bottomToTopAnim);
                                    leftPart.startAnimation(bottomToTopAnim);
                                    leftPart.setVisibility(View.VISIBLE);
                                    rightPart.setVisibility(View.INVISIBLE);
                                }
                                else {

                                    Log.e("SCOTT_EditVideo", "run: "+lyricIndex);

                                    lyrics3Alt.setText(lyrics.get(lyricIndex));
                                    editImage.startAnimation(topToBottomAnim);
                                    leftPart.setVisibility(View.INVISIBLE);
                                    rightPart.startAnimation(topToBottomAnim);
                                    rightPart.setVisibility(View.VISIBLE);
                                }
                            }

                            // One sweep runs per lyric: 6 ticks of 600 ms = 3,600 ms. That
                            // finishes before the next lyric 3,700 ms later, so each new sweep
                            // starts with stepIndex back at 1.
                            if (themeId == 4) {

                                theme4Layout.setVisibility(View.VISIBLE);

                                if(settings.isAllCaps()){
                                    lyrics4.setAllCaps(true);
                                    lyrics4Top.setAllCaps(true);
                                }
                                else {
                                    lyrics4.setAllCaps(false);
                                    lyrics4Top.setAllCaps(false);
                                }

                                // Alignments 0 to 2 write to the lower label and 3 to the top
                                // label; the other label is made INVISIBLE.
                                if (alignment == 0) {

                                    lyrics4.setVisibility(View.VISIBLE);
                                    lyrics4Top.setVisibility(View.INVISIBLE);

                                    animateStepsIn();
                                    lyrics4.setText(lyrics.get(lyricIndex));
                                    lyrics4.startAnimation(formLeftToRightAnim);
                                }
                                else if (alignment == 1) {

                                    lyrics4.setVisibility(View.VISIBLE);
                                    lyrics4Top.setVisibility(View.INVISIBLE);

                                    animateStepsOut();
                                    lyrics4.setText(lyrics.get(lyricIndex));
                                    lyrics4.startAnimation(formRightToLeftAnim);
                                }
                                else if (alignment == 2) {

                                    lyrics4.setVisibility(View.VISIBLE);
                                    lyrics4Top.setVisibility(View.INVISIBLE);

                                    animateStepsDown();
                                    lyrics4.setText(lyrics.get(lyricIndex));
                                    lyrics4.startAnimation(topToBottomAnim);
                                }
                                else if (alignment == 3) {

                                    lyrics4.setVisibility(View.INVISIBLE);
                                    lyrics4Top.setVisibility(View.VISIBLE);

                                    animateStepsUp();
                                    lyrics4Top.setText(lyrics.get(lyricIndex));
                                    lyrics4Top.startAnimation(bottomToTopAnim);
                                }

                            }

                            if (themeId == 5) {

                                theme4Layout.setVisibility(View.GONE);
                                lyricsTemp.setVisibility(View.GONE);
                                lyricsContainer.setVisibility(View.GONE);
                                lyricsMain.setVisibility(View.VISIBLE);

                                showMainLyricWobble(lyrics.get(lyricIndex));
                            }
                        }
                    });

                    // The first tick starts the audio; later ticks find it playing and leave it
                    // alone.
                    if (!audioPlayer.isPlaying()) {
                        audioPlayer.start();
                    }

                    // playState is set to 1 on every tick, so play() treats the loop as running
                    // until stopPlayback clears it.
                    lyricIndex++;
                    playState = 1;
                    Log.d("fps",fps +"");
                    Log.d("1000fps",delayMillis +"");

                    // Reposting this same runnable keeps the loop going, and stopPlayback removes
                    // it.
                    handler.postDelayed(this, delayMillis);
                }
                else {
                    // After the last image the loop resets to 0 and stops, so it does not loop
                    // around by itself.
                    lyricIndex = 0;
                    stopPlayback();
                }
            }
        };

        // The first tick is posted with no delay, so the first lyric appears right away.
        handler.postDelayed(frameRunnable, 0);

    }



    /**
     * Adds one wrapped line as its own TextView for themes 0 and 2: a 120 px tall label padded
     * with two spaces on each side, 16 sp text, lyricsTemp's typeface and colour, and textbg0 or
     * textbg2 behind it. lyricLabel keeps only the newest label, and that is the one the colour
     * picker's background mode tints.
     */
    @SuppressLint("WrongConstant")
    private void addLyricLine(String text) {

        lyricLabel = new TextView(getApplicationContext());

        if(settings.isAllCaps()){
            lyricLabel.setAllCaps(true);
        }
        else {
            lyricLabel.setAllCaps(false);
        }

        // For any other theme the label is created and animated but never added to the container.
        if (themeId == 0) {

            lyricsContainer.addView(lyricLabel);

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 120);

            // Container gravity follows alignment. Left positions (0, 2) give an 8 px left margin
            // and right positions (1, 3) an 8 px right margin, each with 20 px above.
            if (alignment == 0) {
                lyricsContainer.setGravity(Gravity.TOP | Gravity.LEFT);
                layoutParams.setMargins(8, 20, 0, 0);

            }
            else if (alignment == 1) {
                lyricsContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
                layoutParams.setMargins(0, 20, 8, 0);
            }
            else if (alignment == 2) {
                lyricsContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                layoutParams.setMargins(8, 20, 0, 0);
            }
            else if (alignment == 3) {
                lyricsContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                layoutParams.setMargins(0, 20, 8, 0);
            }

            lyricLabel.setLayoutParams(layoutParams);
            // Copying from lyricsTemp carries the chosen font and colour into each label.
            lyricLabel.setTypeface(lyricsTemp.getTypeface());
            lyricLabel.setTextColor(lyricsTemp.getCurrentTextColor());
            lyricLabel.setText("  " + text + "  ");

            lyricLabel.setTextSize(16);
            lyricLabel.setGravity(Gravity.CENTER);
            lyricLabel.setBackgroundResource(R.drawable.textbg0);
        }
        else if (themeId == 2) {

            lyricsContainer.addView(lyricLabel);

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 120);

            if (alignment == 0) {
                lyricsContainer.setGravity(Gravity.TOP | Gravity.LEFT);
                layoutParams.setMargins(8, 20, 0, 0);

            }
            else if (alignment == 1) {
                lyricsContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
                layoutParams.setMargins(0, 20, 8, 0);
            }
            else if (alignment == 2) {
                lyricsContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                layoutParams.setMargins(8, 20, 0, 0);
            }
            else if (alignment == 3) {
                lyricsContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                layoutParams.setMargins(0, 20, 8, 0);
            }

            lyricLabel.setLayoutParams(layoutParams);
            lyricLabel.setTypeface(lyricsTemp.getTypeface());
            lyricLabel.setTextColor(lyricsTemp.getCurrentTextColor());
            lyricLabel.setText("  " + text + "  ");

            lyricLabel.setTextSize(16);
            lyricLabel.setGravity(Gravity.CENTER);
            lyricLabel.setBackgroundResource(R.drawable.textbg2);
        }

        // Every label starts the shared slideAnim, which enters from the left or right according
        // to the last position choice.
        lyricLabel.startAnimation(slideAnim);

    }

    /**
     * Hidden counterpart of addLyricLine. It fills lyricsContainerHidden using
     * lyricsTempHidden's typeface and colour and is used by the capture task.
     */
    @SuppressLint("WrongConstant")
    private void addHiddenLyricLine(String text) {

        // lyricLabelHidden is overwritten with each new label, so only the last line of the
        // current lyric stays reachable for tinting.
        lyricLabelHidden = new TextView(getApplicationContext());

        if(settings.isAllCaps()){
            lyricLabelHidden.setAllCaps(true);
        }
        else {
            lyricLabelHidden.setAllCaps(false);
        }

        if (themeId == 0) {

            lyricsContainerHidden.addView(lyricLabelHidden);

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 120);

            if (alignment == 0) {
                lyricsContainerHidden.setGravity(Gravity.TOP | Gravity.LEFT);
                layoutParams.setMargins(8, 20, 0, 0);

            }
            else if (alignment == 1) {
                lyricsContainerHidden.setGravity(Gravity.TOP | Gravity.RIGHT);
                layoutParams.setMargins(0, 20, 8, 0);
            }
            else if (alignment == 2) {
                lyricsContainerHidden.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                layoutParams.setMargins(8, 20, 0, 0);
            }
            else if (alignment == 3) {
                lyricsContainerHidden.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                layoutParams.setMargins(0, 20, 8, 0);
            }

            lyricLabelHidden.setLayoutParams(layoutParams);
            lyricLabelHidden.setTypeface(lyricsTempHidden.getTypeface());
            lyricLabelHidden.setTextColor(lyricsTempHidden.getCurrentTextColor());
            lyricLabelHidden.setText("  " + text + "  ");

            lyricLabelHidden.setTextSize(16);
            lyricLabelHidden.setGravity(Gravity.CENTER);
            lyricLabelHidden.setBackgroundResource(R.drawable.textbg0);
        }
        else if (themeId == 2) {

            lyricsContainerHidden.addView(lyricLabelHidden);

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 120);

            if (alignment == 0) {
                lyricsContainerHidden.setGravity(Gravity.TOP | Gravity.LEFT);
                layoutParams.setMargins(8, 20, 0, 0);

            }
            else if (alignment == 1) {
                lyricsContainerHidden.setGravity(Gravity.TOP | Gravity.RIGHT);
                layoutParams.setMargins(0, 20, 8, 0);
            }
            else if (alignment == 2) {
                lyricsContainerHidden.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                layoutParams.setMargins(8, 20, 0, 0);
            }
            else if (alignment == 3) {
                lyricsContainerHidden.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                layoutParams.setMargins(0, 20, 8, 0);
            }

            lyricLabelHidden.setLayoutParams(layoutParams);
            lyricLabelHidden.setTypeface(lyricsTempHidden.getTypeface());
            lyricLabelHidden.setTextColor(lyricsTempHidden.getCurrentTextColor());
            lyricLabelHidden.setText("  " + text + "  ");

            lyricLabelHidden.setTextSize(16);
            lyricLabelHidden.setGravity(Gravity.CENTER);
            lyricLabelHidden.setBackgroundResource(R.drawable.textbg2);
        }

        lyricLabelHidden.startAnimation(slideAnim);

    }

    /**
     * Theme 5: tints lyricsMain's background GradientDrawable with a new random colour for each
     * lyric, sets the text at 16 sp and starts a YoYo Wobble of 4,500 ms with repeat count 1000.
     * The background's current drawable must be a GradientDrawable, or the cast throws
     * ClassCastException.
     */
    @SuppressLint("WrongConstant")
    private void showMainLyricWobble(String lyric) {

        randomColor= RandomColorPicker.getRandomColor();
        ((GradientDrawable) lyricsMain.getBackground().getCurrent()).setColor(randomColor);

        lyricsMain.setTextSize(16);
        lyricsMain.setText(lyric);
        if(settings.isAllCaps()){
            lyricsMain.setAllCaps(true);
        }
        else {
            lyricsMain.setAllCaps(false);
        }

        if (themeId == 5) {
            // The theme check repeats the caller's and limits the wobble to theme 5.
            YoYo.with(Techniques.Wobble).duration(4500L).delay(0L).repeat(1000).playOn(lyricsMain);
        }

    }

    /**
     * Same as showMainLyricWobble but on the hidden label, with its own random pick, so a captured
     * lyric can carry a different tint from the preview.
     */
    @SuppressLint("WrongConstant")
    private void showHiddenLyricWobble(String lyric) {

        randomColor= RandomColorPicker.getRandomColor();
        ((GradientDrawable) lyricsMainHidden.getBackground().getCurrent()).setColor(randomColor);

        lyricsMainHidden.setTextSize(16);
        lyricsMainHidden.setText(lyric);
        if(settings.isAllCaps()){
            lyricsMainHidden.setAllCaps(true);
        }
        else {
            lyricsMainHidden.setAllCaps(false);
        }

        if (themeId == 5) {
            YoYo.with(Techniques.Wobble).duration(4500L).delay(0L).repeat(1000).playOn(lyricsMainHidden);
        }

    }

    /**
     * Theme 1: sets the centred label's text and case, then plays the zoom-rotate animation.
     */
    @SuppressLint("WrongConstant")
    private void showMainLyric(String lyric)
        {
            lyricsMain.setText(lyric);
            if(settings.isAllCaps()){
                lyricsMain.setAllCaps(true);
            }
            else {
                lyricsMain.setAllCaps(false);
            }




        if (themeId == 1) {
            lyricsMain.startAnimation(centerZoomAnim);
        }
    }

    /**
     * Hidden counterpart of showMainLyric, called from the capture task's theme 1 branch.
     */
    @SuppressLint("WrongConstant")
    private void showHiddenLyric(String lyric)
    {
        lyricsMainHidden.setText(lyric);
        if(settings.isAllCaps()){
            lyricsMainHidden.setAllCaps(true);
        }
        else {
            lyricsMainHidden.setAllCaps(false);
        }



        if (themeId == 1) {
            lyricsMainHidden.startAnimation(centerZoomAnim);
        }
    }

    /**
     * Stops the preview loop and the audio. Until startPlayback has created handler and
     * frameRunnable this does nothing. Once stopped, a MediaPlayer must be prepared again before
     * start, so its source is reset and prepared here, and the next start plays from the
     * beginning.
     */
    public void stopPlayback() {

        if (handler != null && frameRunnable != null) {

            // The audio is re-prepared only when it was playing; a player that is already idle is
            // left as it is.
            if (audioPlayer.isPlaying()) {

                audioPlayer.stop();

                if(ScreenConfig.audioPath !=null){

                    audioPath = ScreenConfig.audioPath;
                    try {
                        audioPlayer.reset();
                        audioPlayer.setDataSource(audioPath);
                        audioPlayer.prepare();

                    }
                    catch (Exception w) {
                        FileUtils.log("EEE", w.toString());
                    }
                }



            }

            // The play icon and playState are updated even when no audio was playing.
            playState = 0;
            playButton.setImageResource(R.drawable.ic_play);

            // removeCallbacksAndMessages(null) clears everything queued on this handler. Step
            // sweeps and wrapping passes use their own Handlers and keep running.
            handler.removeCallbacks(frameRunnable);

            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reveals the five theme 4 strips, one per tick. Each call posts once after stepDelay: 0.6 s
     * becomes 600 ms. Ticks 1 to 5 show strips 1 to 5; strip 1 uses the shared animation, and
     * strips 2 to 5 use 1000, 800, 700 and 400 ms. The sixth tick hides every strip and resets
     * stepIndex to 1, so a full sweep takes 6 x 600 = 3,600 ms. stepIndex is one field shared by
     * all four visible sweeps.
     */
    public void animateStepsIn() {

        int delayMillis = Math.round((float) (stepDelay * 1000));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (stepIndex <= 5) {

                    theme4Layout.setVisibility(View.VISIBLE);

                    // This block runs at once on the UI thread, so it reads stepIndex before the
                    // increment below.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {

                            Animation anim;
                            RelativeLayout rl;

                            if (stepIndex == 1) {

                                stepLayout1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color1));
                                stepLayout1.startAnimation(formLeftToRightAnim);
                                rl = stepLayout1;

                            }
                            else if (stepIndex == 2) {

                                stepLayout2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color2));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_left_to_rightimage);
                                anim.setDuration(1000);
                                stepLayout2.startAnimation(anim);
                                rl = stepLayout2;
                            }
                            else if (stepIndex == 3) {

                                stepLayout3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color3));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_left_to_rightimage);
                                anim.setDuration(800);
                                stepLayout3.startAnimation(anim);
                                rl = stepLayout3;

                            }
                            else if (stepIndex == 4) {

                                stepLayout4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color4));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_left_to_rightimage);
                                anim.setDuration(700);
                                stepLayout4.startAnimation(anim);
                                rl = stepLayout4;
                            }
                            else if (stepIndex == 5) {

                                stepLayout5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color5));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_left_to_rightimage);
                                anim.setDuration(400);
                                stepLayout5.startAnimation(anim);
                                rl = stepLayout5;
                            }
                            else {
                                return;
                            }

                            rl.setVisibility(View.VISIBLE);

                        }
                    });

                    // The recursive call schedules the next 600 ms tick, and the chain ends itself
                    // on the sixth tick.
                    stepIndex++;
                    animateStepsIn();
                }
                else {
                    // Sixth tick: reset the counter, hide the layout and make every strip
                    // invisible so the next lyric's sweep starts from an empty state.
                    stepIndex = 1;
                    theme4Layout.setVisibility(View.GONE);

                    stepLayout1.clearAnimation();
                    stepLayout2.clearAnimation();
                    stepLayout3.clearAnimation();
                    stepLayout4.clearAnimation();
                    stepLayout5.clearAnimation();

                    stepLayout1.setVisibility(View.INVISIBLE);
                    stepLayout2.setVisibility(View.INVISIBLE);
                    stepLayout3.setVisibility(View.INVISIBLE);
                    stepLayout4.setVisibility(View.INVISIBLE);
                    stepLayout5.setVisibility(View.INVISIBLE);

                }
            }
        }, delayMillis);

    }

    /**
     * Hidden counterpart of animateStepsIn. The tick is hiddenStepDelay, 0.56 s = 560 ms, and
     * strips 2 to 5 use 900, 700, 600 and 200 ms. A full sweep takes 6 x 560 = 3,360 ms.
     * hiddenStepIndex is a separate counter, so this sweep advances independently of the visible
     * one.
     */
    public void animateHiddenStepsIn() {

        int delayMillis = Math.round((float) (hiddenStepDelay * 1000));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (hiddenStepIndex <= 5) {

                    // The hidden layout is shown again on each tick, because a previous sweep's
                    // final tick hides it.
                    theme4LayoutHidden.setVisibility(View.VISIBLE);


                    runOnUiThread(new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {

                            Animation anim;
                            RelativeLayout rl;

                            if (hiddenStepIndex == 1) {

                                stepLayoutHidden1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color1));
                                stepLayoutHidden1.startAnimation(formLeftToRightAnim);
                                rl = stepLayoutHidden1;
                            }
                            else if (hiddenStepIndex == 2) {

                                stepLayoutHidden2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color2));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_left_to_rightimage);
                                anim.setDuration(900);
                                stepLayoutHidden2.startAnimation(anim);
                                rl = stepLayoutHidden2;
                            }
                            else if (hiddenStepIndex == 3) {

                                stepLayoutHidden3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color3));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_left_to_rightimage);
                                anim.setDuration(700);
                                stepLayoutHidden3.startAnimation(anim);
                                rl = stepLayoutHidden3;
                            }
                            else if (hiddenStepIndex == 4) {

                                stepLayoutHidden4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color4));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_left_to_rightimage);
                                anim.setDuration(600);
                                stepLayoutHidden4.startAnimation(anim);
                                rl = stepLayoutHidden4;
                            }
                            else if (hiddenStepIndex == 5) {

                                stepLayoutHidden5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color5));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_left_to_rightimage);
                                anim.setDuration(200);
                                stepLayoutHidden5.startAnimation(anim);
                                rl = stepLayoutHidden5;
                            }
                            else {
                                return;
                            }

                            rl.setVisibility(View.VISIBLE);

                        }
                    });

                    // Schedules the next 560 ms tick; the sixth tick resets hiddenStepIndex and
                    // stops the chain.
                    hiddenStepIndex++;
                    animateHiddenStepsIn();
                }
                else {
                    hiddenStepIndex = 1;
                    theme4LayoutHidden.setVisibility(View.GONE);

                    stepLayoutHidden1.clearAnimation();
                    stepLayoutHidden2.clearAnimation();
                    stepLayoutHidden3.clearAnimation();
                    stepLayoutHidden4.clearAnimation();
                    stepLayoutHidden5.clearAnimation();

                    stepLayoutHidden1.setVisibility(View.INVISIBLE);
                    stepLayoutHidden2.setVisibility(View.INVISIBLE);
                    stepLayoutHidden3.setVisibility(View.INVISIBLE);
                    stepLayoutHidden4.setVisibility(View.INVISIBLE);
                    stepLayoutHidden5.setVisibility(View.INVISIBLE);

                }
            }
        }, delayMillis);

    }

    /**
     * Theme 4, alignment 1: the same 600 ms ticks and durations as animateStepsIn (shared
     * animation, then 1000, 800, 700 and 400 ms) over strips 1 to 5. The strips slide right to
     * left and the colours shift one place: color2 to color5, then color1.
     */
    public void animateStepsOut() {

        int delayMillis = Math.round((float) (stepDelay * 1000));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (stepIndex <= 5) {

                    theme4Layout.setVisibility(View.VISIBLE);


                    runOnUiThread(new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {

                            Animation anim;
                            RelativeLayout rl;

                            if (stepIndex == 1) {

                                stepLayout1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color2));
                                stepLayout1.startAnimation(formRightToLeftAnim);
                                rl = stepLayout1;
                            }
                            else if (stepIndex == 2) {

                                stepLayout2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color3));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_right_to_leftimage);
                                anim.setDuration(1000);
                                stepLayout2.startAnimation(anim);
                                rl = stepLayout2;

                            }
                            else if (stepIndex == 3) {

                                stepLayout3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color4));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_right_to_leftimage);
                                anim.setDuration(800);
                                stepLayout3.startAnimation(anim);
                                rl = stepLayout3;
                            }
                            else if (stepIndex == 4) {

                                stepLayout4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color5));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_right_to_leftimage);
                                anim.setDuration(700);
                                stepLayout4.startAnimation(anim);
                                rl = stepLayout4;

                            }
                            else if (stepIndex == 5) {

                                stepLayout5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color1));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_right_to_leftimage);
                                anim.setDuration(400);
                                stepLayout5.startAnimation(anim);
                                rl = stepLayout5;

                            }
                            else {
                                return;
                            }

                            rl.setVisibility(View.VISIBLE);

                        }
                    });

                    stepIndex++;
                    animateStepsOut();
                }
                else {

                    stepIndex = 1;
                    theme4Layout.setVisibility(View.GONE);

                    stepLayout1.clearAnimation();
                    stepLayout2.clearAnimation();
                    stepLayout3.clearAnimation();
                    stepLayout4.clearAnimation();
                    stepLayout5.clearAnimation();

                    stepLayout1.setVisibility(View.INVISIBLE);
                    stepLayout2.setVisibility(View.INVISIBLE);
                    stepLayout3.setVisibility(View.INVISIBLE);
                    stepLayout4.setVisibility(View.INVISIBLE);
                    stepLayout5.setVisibility(View.INVISIBLE);

                }
            }
        }, delayMillis);

    }

    /**
     * Hidden counterpart of animateStepsOut: 560 ms ticks, durations of 900, 700, 600 and 200 ms
     * for strips 2 to 5, driven by hiddenStepIndex.
     */
    public void animateHiddenStepsOut() {

        int delayMillis = Math.round((float) (hiddenStepDelay * 1000));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (hiddenStepIndex <= 5) {

                    theme4LayoutHidden.setVisibility(View.VISIBLE);


                    runOnUiThread(new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {

                            Animation anim;
                            RelativeLayout rl;

                            if (hiddenStepIndex == 1) {

                                stepLayoutHidden1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color2));
                                stepLayoutHidden1.startAnimation(formRightToLeftAnim);
                                rl = stepLayoutHidden1;

                            }
                            else if (hiddenStepIndex == 2) {

                                stepLayoutHidden2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color3));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_right_to_leftimage);
                                anim.setDuration(900);
                                stepLayoutHidden2.startAnimation(anim);
                                rl = stepLayoutHidden2;

                            }
                            else if (hiddenStepIndex == 3) {

                                stepLayoutHidden3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color4));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_right_to_leftimage);
                                anim.setDuration(700);
                                stepLayoutHidden3.startAnimation(anim);
                                rl = stepLayoutHidden3;
                            }
                            else if (hiddenStepIndex == 4) {

                                stepLayoutHidden4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color5));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_right_to_leftimage);
                                anim.setDuration(600);
                                stepLayoutHidden4.startAnimation(anim);
                                rl = stepLayoutHidden4;
                            }
                            else if (hiddenStepIndex == 5) {

                                stepLayoutHidden5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color1));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.form_right_to_leftimage);
                                anim.setDuration(200);
                                stepLayoutHidden5.startAnimation(anim);
                                rl = stepLayoutHidden5;
                            }
                            else {
                                return;
                            }

                            rl.setVisibility(View.VISIBLE);

                        }
                    });

                    hiddenStepIndex++;
                    animateHiddenStepsOut();
                }
                else {
                    hiddenStepIndex = 1;
                    theme4LayoutHidden.setVisibility(View.GONE);

                    stepLayoutHidden1.clearAnimation();
                    stepLayoutHidden2.clearAnimation();
                    stepLayoutHidden3.clearAnimation();
                    stepLayoutHidden4.clearAnimation();
                    stepLayoutHidden5.clearAnimation();

                    stepLayoutHidden1.setVisibility(View.INVISIBLE);
                    stepLayoutHidden2.setVisibility(View.INVISIBLE);
                    stepLayoutHidden3.setVisibility(View.INVISIBLE);
                    stepLayoutHidden4.setVisibility(View.INVISIBLE);
                    stepLayoutHidden5.setVisibility(View.INVISIBLE);

                }
            }
        }, delayMillis);

    }

    /**
     * Alignment 2: strips 1 to 5 drop in from the top, coloured color3, color4, color5, color1,
     * color2, with the same ticks and durations as the other visible sweeps.
     */
    public void animateStepsDown() {

        int delayMillis = Math.round((float) (stepDelay * 1000));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (stepIndex <= 5) {

                    theme4Layout.setVisibility(View.VISIBLE);


                    runOnUiThread(new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {

                            Animation anim;
                            RelativeLayout rl;

                            if (stepIndex == 1) {

                                stepLayout1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color3));
                                stepLayout1.startAnimation(topToBottomAnim);
                                rl = stepLayout1;
                            }
                            else if (stepIndex == 2) {

                                stepLayout2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color4));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.top_to_botom);
                                anim.setDuration(1000);
                                stepLayout2.startAnimation(anim);
                                rl = stepLayout2;
                            }
                            else if (stepIndex == 3) {

                                stepLayout3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color5));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.top_to_botom);
                                anim.setDuration(800);
                                stepLayout3.startAnimation(anim);
                                rl = stepLayout3;
                            }
                            else if (stepIndex == 4) {

                                stepLayout4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color1));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.top_to_botom);
                                anim.setDuration(700);
                                stepLayout4.startAnimation(anim);
                                rl = stepLayout4;
                            }
                            else if (stepIndex == 5) {

                                stepLayout5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color2));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.top_to_botom);
                                anim.setDuration(400);
                                stepLayout5.startAnimation(anim);
                                rl = stepLayout5;

                            }
                            else {
                                return;
                            }

                            rl.setVisibility(View.VISIBLE);

                        }
                    });

                    stepIndex++;
                    animateStepsDown();
                }
                else {
                    stepIndex = 1;
                    theme4Layout.setVisibility(View.GONE);

                    stepLayout1.clearAnimation();
                    stepLayout2.clearAnimation();
                    stepLayout3.clearAnimation();
                    stepLayout4.clearAnimation();
                    stepLayout5.clearAnimation();

                    stepLayout1.setVisibility(View.INVISIBLE);
                    stepLayout2.setVisibility(View.INVISIBLE);
                    stepLayout3.setVisibility(View.INVISIBLE);
                    stepLayout4.setVisibility(View.INVISIBLE);
                    stepLayout5.setVisibility(View.INVISIBLE);

                }
            }
        }, delayMillis);

    }

    /**
     * Hidden counterpart of animateStepsDown with the hidden tick and durations, shown 900, 700,
     * 600 and 200 ms for strips 2 to 5.
     */
    public void animateHiddenStepsDown() {

        int delayMillis = Math.round((float) (hiddenStepDelay * 1000));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (hiddenStepIndex <= 5) {

                    theme4LayoutHidden.setVisibility(View.VISIBLE);


                    runOnUiThread(new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {

                            Animation anim;
                            RelativeLayout rl;

                            if (hiddenStepIndex == 1) {

                                stepLayoutHidden1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color3));
                                stepLayoutHidden1.startAnimation(topToBottomAnim);
                                rl = stepLayoutHidden1;
                            }
                            else if (hiddenStepIndex == 2) {

                                stepLayoutHidden2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color4));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.top_to_botom);
                                anim.setDuration(900);
                                stepLayoutHidden2.startAnimation(anim);
                                rl = stepLayoutHidden2;
                            }
                            else if (hiddenStepIndex == 3) {

                                stepLayoutHidden3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color5));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.top_to_botom);
                                anim.setDuration(700);
                                stepLayoutHidden3.startAnimation(anim);
                                rl = stepLayoutHidden3;
                            }
                            else if (hiddenStepIndex == 4) {

                                stepLayoutHidden4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color1));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.top_to_botom);
                                anim.setDuration(600);
                                stepLayoutHidden4.startAnimation(anim);
                                rl = stepLayoutHidden4;
                            }
                            else if (hiddenStepIndex == 5) {

                                stepLayoutHidden5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color2));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.top_to_botom);
                                anim.setDuration(200);
                                stepLayoutHidden5.startAnimation(anim);
                                rl = stepLayoutHidden5;
                            }
                            else {
                                return;
                            }

                            rl.setVisibility(View.VISIBLE);

                        }
                    });

                    hiddenStepIndex++;
                    animateHiddenStepsDown();
                }
                else {
                    hiddenStepIndex = 1;
                    theme4LayoutHidden.setVisibility(View.GONE);

                    stepLayoutHidden1.clearAnimation();
                    stepLayoutHidden2.clearAnimation();
                    stepLayoutHidden3.clearAnimation();
                    stepLayoutHidden4.clearAnimation();
                    stepLayoutHidden5.clearAnimation();

                    stepLayoutHidden1.setVisibility(View.INVISIBLE);
                    stepLayoutHidden2.setVisibility(View.INVISIBLE);
                    stepLayoutHidden3.setVisibility(View.INVISIBLE);
                    stepLayoutHidden4.setVisibility(View.INVISIBLE);
                    stepLayoutHidden5.setVisibility(View.INVISIBLE);

                }
            }
        }, delayMillis);

    }

    /**
     * Alignment 3 reverses the order: tick 1 reveals strip 5 and tick 5 strip 1, each rising from
     * the bottom, coloured color4, color5, color1, color2, color3. The sixth-tick reset is the
     * same as in the other sweeps.
     */
    public void animateStepsUp() {

        int delayMillis = Math.round((float) (stepDelay * 1000));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (stepIndex <= 5) {

                    theme4Layout.setVisibility(View.VISIBLE);


                    runOnUiThread(new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {

                            Animation anim;
                            RelativeLayout rl;

                            // Counting down the strips makes the stack fill from the bottom,
                            // matching the bottom-right text that rises in.
                            if (stepIndex == 1) {

                                stepLayout5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color4));
                                stepLayout5.startAnimation(bottomToTopAnim);
                                rl = stepLayout5;
                            }
                            else if (stepIndex == 2) {

                                stepLayout4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color5));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.bottom_to_top);
                                anim.setDuration(1000);
                                stepLayout4.startAnimation(anim);
                                rl = stepLayout4;
                            }
                            else if (stepIndex == 3) {

                                stepLayout3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color1));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.bottom_to_top);
                                anim.setDuration(800);
                                stepLayout3.startAnimation(anim);
                                rl = stepLayout3;

                            }
                            else if (stepIndex == 4) {

                                stepLayout2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color2));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.bottom_to_top);
                                anim.setDuration(700);
                                stepLayout2.startAnimation(anim);
                                rl = stepLayout2;

                            }
                            else if (stepIndex == 5) {

                                stepLayout1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color3));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.bottom_to_top);
                                anim.setDuration(400);
                                stepLayout1.startAnimation(anim);
                                rl = stepLayout1;
                            }
                            else {
                                return;
                            }

                            rl.setVisibility(View.VISIBLE);

                        }
                    });

                    stepIndex++;
                    animateStepsUp();
                }
                else {
                    stepIndex = 1;
                    theme4Layout.setVisibility(View.GONE);

                    stepLayout1.clearAnimation();
                    stepLayout2.clearAnimation();
                    stepLayout3.clearAnimation();
                    stepLayout4.clearAnimation();
                    stepLayout5.clearAnimation();

                    stepLayout1.setVisibility(View.INVISIBLE);
                    stepLayout2.setVisibility(View.INVISIBLE);
                    stepLayout3.setVisibility(View.INVISIBLE);
                    stepLayout4.setVisibility(View.INVISIBLE);
                    stepLayout5.setVisibility(View.INVISIBLE);

                }
            }
        }, delayMillis);

    }

    /**
     * Hidden counterpart of animateStepsUp: the same reversed strip order and colours on
     * hiddenStepIndex, with 560 ms ticks and 900, 700, 600 and 200 ms durations.
     */
    public void animateHiddenStepsUp() {

        int delayMillis = Math.round((float) (hiddenStepDelay * 1000));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (hiddenStepIndex <= 5) {

                    theme4LayoutHidden.setVisibility(View.VISIBLE);


                    runOnUiThread(new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {

                            Animation anim;
                            RelativeLayout rl;

                            if (hiddenStepIndex == 1) {

                                stepLayoutHidden5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color4));
                                stepLayoutHidden5.startAnimation(bottomToTopAnim);
                                rl = stepLayoutHidden5;
                            }
                            else if (hiddenStepIndex == 2) {

                                stepLayoutHidden4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color5));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.bottom_to_top);
                                anim.setDuration(900);
                                stepLayoutHidden4.startAnimation(anim);
                                rl = stepLayoutHidden4;
                            }
                            else if (hiddenStepIndex == 3) {

                                stepLayoutHidden3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color1));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.bottom_to_top);
                                anim.setDuration(700);
                                stepLayoutHidden3.startAnimation(anim);
                                rl = stepLayoutHidden3;
                            }
                            else if (hiddenStepIndex == 4) {

                                stepLayoutHidden2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color2));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.bottom_to_top);
                                anim.setDuration(600);
                                stepLayoutHidden2.startAnimation(anim);
                                rl = stepLayoutHidden2;
                            }
                            else if (hiddenStepIndex == 5) {

                                stepLayoutHidden1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color3));
                                anim = AnimationUtils.loadAnimation(appContext, R.anim.bottom_to_top);
                                anim.setDuration(200);
                                stepLayoutHidden1.startAnimation(anim);
                                rl = stepLayoutHidden1;
                            }
                            else {
                                return;
                            }

                            rl.setVisibility(View.VISIBLE);

                        }
                    });

                    hiddenStepIndex++;
                    animateHiddenStepsUp();
                }
                else {
                    hiddenStepIndex = 1;
                    theme4LayoutHidden.setVisibility(View.GONE);

                    stepLayoutHidden1.clearAnimation();
                    stepLayoutHidden2.clearAnimation();
                    stepLayoutHidden3.clearAnimation();
                    stepLayoutHidden4.clearAnimation();
                    stepLayoutHidden5.clearAnimation();

                    stepLayoutHidden1.setVisibility(View.INVISIBLE);
                    stepLayoutHidden2.setVisibility(View.INVISIBLE);
                    stepLayoutHidden3.setVisibility(View.INVISIBLE);
                    stepLayoutHidden4.setVisibility(View.INVISIBLE);
                    stepLayoutHidden5.setVisibility(View.INVISIBLE);

                }
            }
        }, delayMillis);

    }

    /**
     * Gets the library's FFmpeg instance and starts loading its binary asynchronously; the handler
     * only logs success or failure. FFmpegNotSupportedException is caught and ignored, so the
     * editor carries on either way.
     */
    private void loadFFmpeg() {
        ffmpeg = FFmpeg.getInstance(appContext);
        try {
            ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure() {
                    // Failure only writes a log line; preview and frame capture do not depend on
                    // this result.
                    FileUtils.log("FFmpeg Load Failed");
                }

                @Override
                public void onSuccess() {
                    FileUtils.log("FFmpeg Load Successful");

                }
            });
        } catch (FFmpegNotSupportedException ex) {
        }
    }


}
