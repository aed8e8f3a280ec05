/*
 * Runs a touch toy. Each finger-down on the root layout drops a random asset image, randomly
 * rotated, at the touch point and plays a random sound. Each image fades out after a delay. When
 * its animation ends, the view is removed and kept for reuse, and the ad manager is told:
 * onTrigger when the screen has emptied, onRetry otherwise. The back button opens a menu dialog.
 */
package oblafen.crack.bullet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.common.AppUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Random;

import oblafen.adfree.AdFreeManager;

public class MainActivity extends Activity
                          implements View.OnTouchListener, Animator.AnimatorListener
{
    /**
     * Id passed to showDialog and matched in onCreateDialog.
     */
    private static final int DIALOG_MENU = 40829;

    private AbsoluteLayout root;
    /**
     * Decoded once in onCreate; one is picked at random for each tap.
     */
    private ArrayList<BitmapDrawable> bulletImages;
    /**
     * Holds views whose fade has ended; used as a stack, so the view freed last is reused first.
     */
    private ArrayDeque<ImageView> recycledViews;
    private SoundPlayer sounds;
    private Random random;
    private AdFreeManager adFree;

    private int pickBulletSize(BitmapDrawable d) {
        int w = d.getBitmap().getWidth();
        // Images 96 px wide or less get bullet_size; wider ones get bullet_size_2.
        if (w <= 96)
            return getResources().getDimensionPixelSize(R.dimen.bullet_size);
        else
            return getResources().getDimensionPixelSize(R.dimen.bullet_size_2);
    }

    private void loadBullets() {
        bulletImages = new ArrayList<>();

        try {
            // Decodes each entry of the asset folder; an IO error stops the loop but keeps the
            // images already decoded.
            for(String s : getAssets().list("H4O9fvfvMjiLojqMNaHN")) {
                InputStream in = getAssets().open("H4O9fvfvMjiLojqMNaHN" + File.separator + s);
                bulletImages.add(new BitmapDrawable(BitmapFactory.decodeStream(in)));
                in.close();
            }
        } catch (IOException e) {
            AppUtils.reportError(e, this);
        }
    }

    private void spawnBullet(float x, float y) {
        BitmapDrawable d = bulletImages.get(random.nextInt(bulletImages.size()));
        int sz = pickBulletSize(d);
        ImageView iv = recycledViews.poll();

        if (iv != null) {
            // The alpha is reset because the previous fade left the view at 0.
            ViewHelper.setAlpha(iv, 1.0f);
            iv.setImageDrawable(d);
            // A reused view carries its layout params and animator in tags, so only the image,
            // size and position change.
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)iv.getTag(R.id.dark);
            lp.height = sz;
            lp.width = sz;
            // Subtracting half the size centres the image on the touch; for example, sz 100 at x
            // 300 puts the left edge at 250.
            lp.x = (int)(x - sz * 0.5f);
            lp.y = (int)(y - sz * 0.5f);
            root.addView(iv, lp);
            ViewHelper.setRotation(iv, random.nextInt(360));
            ObjectAnimator anim = (ObjectAnimator)iv.getTag(R.id.light);
            anim.start();
        } else {
            ImageView newView = new ImageView(this);
            newView.setImageDrawable(d);
            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(sz, sz, (int)(x - sz * 0.5f), (int)(y - sz * 0.5f));
            root.addView(newView, lp);
            ViewHelper.setRotation(newView, random.nextInt(360));
            // Fades to 0 over 1.5 s after a 3 s delay; this activity is the listener, so
            // onAnimationEnd recycles the view.
            ObjectAnimator anim = ObjectAnimator.ofFloat(newView, "alpha", 0.0f);
            anim.setDuration(1500L);
            anim.setStartDelay(3000L);
            anim.addListener(this);
            anim.start();
            // Stored so that a later reuse skips creating new params and a new animator.
            newView.setTag(R.id.dark, lp);
            newView.setTag(R.id.light, anim);
        }
    }

    private Dialog createMenuDialog() {
        final String []items = new String[] { "Hair Clipper", "Rate the app", "Quit"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The item order must match the indices in MenuClickListener.
        return builder.setTitle(R.string.app_name)
                .setItems(items, new MenuClickListener(this))
                .create();
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        ObjectAnimator anim = (ObjectAnimator)animation;

        // The animation target is the faded view, which leaves the layout and goes onto the reuse
        // stack.
        ImageView iv = (ImageView)anim.getTarget();

        root.removeView(iv);
        recycledViews.push(iv);

        // Counted after the removal, so 0 means this was the last image on screen.
        if (root.getChildCount() > 0) {
            adFree.onRetry();
        } else {
            adFree.onTrigger();
        }
    }

    @Override
    public void onBackPressed() {
        showDialog(DIALOG_MENU);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        root = findViewById(R.id.root);
        root.setOnTouchListener(this);

        loadBullets();

        recycledViews = new ArrayDeque<>();

        sounds = new SoundPlayer("sKANjwqsa8pt5pWx0FUL", this);
        random = new Random(System.currentTimeMillis());

        // The application context keeps this activity out of the manager's references.
        adFree = new AdFreeManager(getApplicationContext());
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case DIALOG_MENU:
                dialog = createMenuDialog();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Frees every MediaPlayer before the activity goes away.
        sounds.releaseAll();
        super.onDestroy();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Reacts only to the first pointer going down; every event is still consumed by returning
        // true.
        switch (motionEvent.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                spawnBullet(motionEvent.getX(0), motionEvent.getY(0));
                sounds.playRandom();
                break;
        }

        return true;
    }
}
