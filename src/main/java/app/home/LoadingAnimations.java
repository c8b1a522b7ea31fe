package app.home;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.lannodor.app.R;

import app.model.ConnectionState;
import app.model.Language;
import app.state.AppState;

/**
 * Holds four localized Lottie loading views. Only loadingView1 is visible after construction.
 */
public class LoadingAnimations {
    public LottieAnimationView loadingView1;
    public LottieAnimationView loadingView2;
    public LottieAnimationView loadingView3;
    public LottieAnimationView loadingView4;
    public Context context;
    public ConnectionState state;

    public LoadingAnimations(Context context, View view) {
        loadingView1 = view.findViewById(R.id.loading1);
        loadingView2 = view.findViewById(R.id.loading2);
        loadingView3 = view.findViewById(R.id.loading3);
        loadingView4 = view.findViewById(R.id.loading4);

        this.context = context;


        setAnimationsForLanguage();
        loadingView1.setVisibility(View.VISIBLE);
        loadingView2.setVisibility(View.GONE);
        loadingView3.setVisibility(View.GONE);
        loadingView4.setVisibility(View.GONE);
    }

    /**
     * Stops the view through d(). The visibility, enabled and progress values it reads are never
     * used, and id is ignored.
     */
    public final void animateView(LottieAnimationView view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            view.getVisibility();
        }
        view.d();
        boolean enabled = view.isEnabled();

        float progress = view.getProgress();
    }

    /**
     * Picks the Farsi animation set only for Farsi; every other language gets the English set. It
     * has to be called again for a language change to show.
     */
    public void setAnimationsForLanguage() {
        if (AppState.getInstance().language == Language.Farsi) {

            loadingView1.setAnimation(R.raw.anim_1_fa);
            loadingView2.setAnimation(R.raw.anim_2_fa);
            loadingView3.setAnimation(R.raw.anim_3_fa);
            loadingView4.setAnimation(R.raw.anim_4_fa);


        } else {
            loadingView1.setAnimation(R.raw.anim_1_en);
            loadingView2.setAnimation(R.raw.anim_2_en);
            loadingView3.setAnimation(R.raw.anim_3_en);
            loadingView4.setAnimation(R.raw.anim_4_en);


        }
    }
}
