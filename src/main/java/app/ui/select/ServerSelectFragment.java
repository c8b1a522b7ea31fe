/*
 * Shows a frameless dialog that hosts server pages in a ViewPager, with a tab header styled from
 * the shared AppState. onCreateView builds one ServerProtocolFragment for the free plan and gives
 * it the activity and this fragment as its presenter. It then wraps the page in an adapter and
 * picks the first page. Last, it shows the light or dark tab container and sets the tab label for
 * the current language.
 */
package app.ui.select;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapters.FragmentListAdapter;
import app.model.Language;
import app.model.PlanType;
import app.model.Theme;
import app.state.AppState;
import app.ui.callback.SelectionHandler;
import app.ui.callback.ServerSelectCallback;

import com.lannodor.app.R;

import java.util.ArrayList;
import java.util.List;

public class ServerSelectFragment extends DialogFragment implements ServerSelectCallback {

    public View rootView;
    public LinearLayout separator;
    public SelectionHandler selectionHandler;
    public CardView rootCard;
    public FragmentListAdapter adapter;
    public ViewPager viewPager;

    /**
     * Holds the pages in the order the ViewPager shows them.
     */
    public List<Fragment> pages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        setStyle(STYLE_NO_FRAME, android.R.style.Theme);

        rootView = inflater.inflate(R.layout.frg_select_server, container, false);

        separator = rootView.findViewById(R.id.separator);
        rootCard = rootView.findViewById(R.id.rootCard);
        viewPager = rootView.findViewById(R.id.viewPager_servers);

        FragmentActivity context  = getActivity();

        // The page is set up through public fields, so they must be assigned before it is added to
        // the pager.
        ServerProtocolFragment serverProtocolFragment = new ServerProtocolFragment();
        serverProtocolFragment.planType = PlanType.Free;
        serverProtocolFragment.context = context;
        serverProtocolFragment.serverPresenter = this;

        pages = new ArrayList<>();

        // Both language branches add the same single page, so pages always holds exactly one
        // entry.
        if (AppState.getInstance().language == Language.Farsi) {
            // Farsi
            pages.add(serverProtocolFragment);
        } else {
            // English
            pages.add(serverProtocolFragment);
        }


        // Uses the child fragment manager because the pages are nested inside this dialog
        // fragment.
        adapter = new FragmentListAdapter(getChildFragmentManager(), pages);

        viewPager.setAdapter(adapter);

        // Both branches select page 0, the only page, with a smooth scroll.
        if (AppState.getInstance().language == Language.Farsi) {
            // Farsi
            viewPager.setCurrentItem(0,  true);
        } else {
            // English
            viewPager.setCurrentItem(0, true);
        }

        // Keeps up to two pages on each side of the current one alive; with a single page this
        // changes nothing.
        viewPager.setOffscreenPageLimit(2);




        // Exactly one of the two tab containers is visible: the light one for the light theme and
        // the dark one for any other theme.
        if (AppState.getInstance().theme == Theme.light) {
            rootCard.setCardBackgroundColor(getActivity().getResources().getColor(R.color.card_background_light));
            separator.setBackgroundColor(getActivity().getResources().getColor(R.color.line_disable));
            rootView.findViewById(R.id.tabFreeLight).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tabFreeDark).setVisibility(View.GONE);
        } else {
            rootCard.setCardBackgroundColor(getActivity().getResources().getColor(R.color.card_background_dark));
            separator.setBackgroundColor(getActivity().getResources().getColor(R.color.disable_dark_text));
            rootView.findViewById(R.id.tabFreeLight).setVisibility(View.GONE);
            rootView.findViewById(R.id.tabFreeDark).setVisibility(View.VISIBLE);
        }

        // Looks up txt_free inside whichever container the previous block made visible, so the
        // label is written on the tab that is actually shown.
        TextView tabFree;
        if (AppState.getInstance().theme == Theme.light) {
            tabFree = rootView.findViewById(R.id.tabFreeLight).findViewById(R.id.txt_free);
        } else {
            tabFree = rootView.findViewById(R.id.tabFreeDark).findViewById(R.id.txt_free);
        }
        if (AppState.getInstance().language == Language.Farsi) {
            // Farsi
            tabFree.setText(R.string.free_fa);
        } else {
            // English
            tabFree.setText(R.string.free_en);
        }


        return rootView;
    }

}
