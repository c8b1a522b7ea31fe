/*
 * Binds four Lottie loading views from a layout and loads each with a Farsi or English animation,
 * depending on the language in AppState. After construction only the disconnected view is visible.
 * The view fields are public, so other classes such as LoadingSwitcher change visibility on them
 * directly.
 */
package app.home;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.lannodor.app.R;

import app.model.ConnectionState;
import app.model.Language;
import app.state.AppState;

/**
 * Holds four localized Lottie loading views. Only disconnectedAnimation is visible after
 * construction.
 */
public class LoadingAnimations {
    public LottieAnimationView disconnectedAnimation;
    public LottieAnimationView connectingAnimation;
    public LottieAnimationView connectedAnimation;
    public LottieAnimationView disconnectingAnimation;
    public Context context;
    public ConnectionState state;

    public LoadingAnimations(Context context, View view) {
        disconnectedAnimation = view.findViewById(R.id.loading1);
        connectingAnimation = view.findViewById(R.id.loading2);
        connectedAnimation = view.findViewById(R.id.loading3);
        disconnectingAnimation = view.findViewById(R.id.loading4);

        this.context = context;


        // Runs only after all four views are bound, because it dereferences each of them.
        setAnimationsForLanguage();
        // Starting state: the disconnected view is shown and the other three use GONE, so they
        // take no layout space.
        disconnectedAnimation.setVisibility(View.VISIBLE);
        connectingAnimation.setVisibility(View.GONE);
        connectedAnimation.setVisibility(View.GONE);
        disconnectingAnimation.setVisibility(View.GONE);
    }

    /**
     * Stops the view's animation. The visibility, enabled and progress values it reads are never
     * used, and id is ignored.
     */
    public final void setupAnimation(LottieAnimationView view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            view.getVisibility();
        }
        view.cancelAnimation();
        boolean enabled = view.isEnabled();

        float progress = view.getProgress();
    }

    /**
     * Any language other than Language.Farsi, including a new enum value, gets the English set.
     * Only the animation source changes; visibility is left as it was. It is public, so calling it
     * again reloads all four views.
     */
    public void setAnimationsForLanguage() {
        if (AppState.getInstance().language == Language.Farsi) {

            disconnectedAnimation.setAnimation(R.raw.anim_1_fa);
            connectingAnimation.setAnimation(R.raw.anim_2_fa);
            connectedAnimation.setAnimation(R.raw.anim_3_fa);
            disconnectingAnimation.setAnimation(R.raw.anim_4_fa);


        } else {
            disconnectedAnimation.setAnimation(R.raw.anim_1_en);
            connectingAnimation.setAnimation(R.raw.anim_2_en);
            connectedAnimation.setAnimation(R.raw.anim_3_en);
            disconnectingAnimation.setAnimation(R.raw.anim_4_en);


        }
    }
}
