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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProtocolListAdapter;
import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.ui.callback.ProtocolSelectCallback;
import app.ui.callback.SelectionHandler;

import com.lannodor.app.R;

/**
 * Dialog fragment that lists the protocols from AppState in a vertical RecyclerView.
 */
public class ProtocolSelectFragment extends e.m.d.b implements ProtocolSelectCallback {

    public View rootView;
    public RecyclerView recyclerView;
    public CardView rootCard;
    public TextView protocolLabel;
    public ProtocolListAdapter adapter;
    public SelectionHandler selectionHandler;

    @Override
    public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No title and a transparent background, so only the card from the layout shows.
        g0.requestWindowFeature(Window.FEATURE_NO_TITLE);
        g0.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        s0(2, android.R.style.Theme);

        rootView = inflater.inflate(R.layout.frg_select_protocol, container, false);

        rootCard = rootView.findViewById(R.id.rootCard);
        protocolLabel = (TextView) rootView.findViewById(R.id.protocol);
        recyclerView = rootView.findViewById(R.id.recycler_protocol);

        // Farsi reads right to left, so the label is right-aligned for it and left-aligned
        // otherwise.
        if (AppState.getInstance().language == Language.Farsi) {
            protocolLabel.setGravity(Gravity.RIGHT);
            protocolLabel.setText(R.string.protocol_fa);
        } else {
            protocolLabel.setGravity(Gravity.LEFT);
            protocolLabel.setText(R.string.protocol_en);
        }

        if (AppState.getInstance().theme == Theme.light) {

            protocolLabel.setTextColor(g().getResources().getColor(R.color.text_color));
            rootCard.setCardBackgroundColor(g().getResources().getColor(R.color.white));

        }else {

            protocolLabel.setTextColor(g().getResources().getColor(R.color.white));
            rootCard.setCardBackgroundColor(g().getResources().getColor(R.color.card_background_dark));

        }
        // The adapter reads AppState's protocol list as it is when the view is created, with this
        // fragment as its callback.
        adapter = new ProtocolListAdapter(g(), AppState.getInstance().protocols, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(g(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        return rootView;
    }


}
