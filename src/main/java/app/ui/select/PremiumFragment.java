/*
 * Frameless dialog that pages through the premium plans held in AppState, one PlanFragment per
 * plan, and closes itself when any PremiumClickEvent arrives. It is registered on the default
 * EventBus from onCreateView until onDestroyView, so buy taps from its own pages dismiss it. The
 * title text, colors and crown image follow the language and theme read from AppState when the
 * view is built.
 */
package app.ui.select;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.FragmentListAdapter;
import app.events.PremiumClickEvent;
import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.ui.widget.ServerInfo;

import com.lannodor.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PremiumFragment extends DialogFragment {
    public ViewPager viewPager;
    public FragmentListAdapter pagerAdapter;
    public List<Fragment> fragments = new ArrayList<>();
    public TextView txtPremium;
    public ImageView crown;
    public CardView rootCard;
    public View view;

    public PremiumFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // requireDialog throws IllegalStateException when no dialog exists, so this fragment must
        // be shown as a dialog rather than embedded.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
        try {
            // EventBus throws when the same subscriber registers twice; the catch logs that
            // instead of failing view creation.
            EventBus.getDefault().register(this);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        view = layoutInflater.inflate(R.layout.frg_premium, viewGroup, false);
        crown = view.findViewById(R.id.crown);
        rootCard = view.findViewById(R.id.rootCard);
        txtPremium = view.findViewById(R.id.txtPremium);
        if (AppState.getInstance().language == Language.Farsi){
            txtPremium.setText(R.string.premium_fa);
        }else{
            txtPremium.setText(R.string.premium_en);
        }
        this.viewPager = (ViewPager) view.findViewById(R.id.viewPager_plans);
        this.viewPager.setPageMargin((int) getActivity().getResources().getDimension(R.dimen._10sdp));
        if (AppState.getInstance().theme == Theme.light) {
            rootCard.setCardBackgroundColor(getActivity().getResources().getColor(R.color.white));
            txtPremium.setTextColor(getActivity().getResources().getColor(R.color.text_color));
            crown.setImageResource(R.drawable.ic_crown_blue);
        }else{
            rootCard.setCardBackgroundColor(getActivity().getResources().getColor(R.color.card_background_dark));
            txtPremium.setTextColor(getActivity().getResources().getColor(R.color.white));
            crown.setImageResource(R.drawable.ic_crown);
        }

        // Clearing first keeps pages from doubling when the view is rebuilt. Each page gets its
        // plan before the adapter can create its view; for example, three plans give three pages.
        this.fragments.clear();
        List<ServerInfo> plans = AppState.getInstance().plans;
        for (int i = 0; i < plans.size(); i++) {
            PlanFragment customerFragment = new PlanFragment();
            customerFragment.plan = plans.get(i);
            this.fragments.add(customerFragment);
        }
        // Pages are managed by the child fragment manager.
        this.pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PremiumClickEvent premiumClickEvent) {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView, so a destroyed view
        // receives no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
