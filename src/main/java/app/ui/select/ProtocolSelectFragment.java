/*
 * Shows a frameless dialog that lists the protocols held in the shared AppState. onCreateView
 * inflates the layout, sets the heading's text and alignment from the current language, and colors
 * the heading and card from the current theme. It then builds a vertical list whose adapter gets
 * this fragment as its protocol-select callback.
 */
package app.ui.select;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProtocolListAdapter;
import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.ui.callback.ProtocolSelectCallback;
import app.ui.callback.SelectionHandler;

import com.lannodor.app.R;

public class ProtocolSelectFragment extends DialogFragment implements ProtocolSelectCallback {

    public View rootView;
    public RecyclerView recyclerView;
    public CardView rootCard;
    public TextView protocolLabel;
    public ProtocolListAdapter adapter;
    public SelectionHandler selectionHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the title bar and makes the window background transparent, so only the inflated
        // card is visible.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        setStyle(STYLE_NO_FRAME, android.R.style.Theme);

        // Inflated with attachToRoot false, because the fragment attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.frg_select_protocol, container, false);

        rootCard = rootView.findViewById(R.id.rootCard);
        protocolLabel = (TextView) rootView.findViewById(R.id.protocol);
        recyclerView = rootView.findViewById(R.id.recycler_protocol);

        // Only Farsi gets right alignment and the Farsi string; every other language takes the
        // English branch.
        if (AppState.getInstance().language == Language.Farsi) {
            protocolLabel.setGravity(Gravity.RIGHT);
            protocolLabel.setText(R.string.protocol_fa);
        } else {
            protocolLabel.setGravity(Gravity.LEFT);
            protocolLabel.setText(R.string.protocol_en);
        }

        // Any theme other than light falls to the dark colors.
        if (AppState.getInstance().theme == Theme.light) {

            protocolLabel.setTextColor(getActivity().getResources().getColor(R.color.text_color));
            rootCard.setCardBackgroundColor(getActivity().getResources().getColor(R.color.white));

        }else {

            protocolLabel.setTextColor(getActivity().getResources().getColor(R.color.white));
            rootCard.setCardBackgroundColor(getActivity().getResources().getColor(R.color.card_background_dark));

        }
        // The adapter reads the protocol list straight from AppState, so it shows whatever that
        // list holds when the dialog is built.
        adapter = new ProtocolListAdapter(getActivity(), AppState.getInstance().protocols, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        return rootView;
    }


}
