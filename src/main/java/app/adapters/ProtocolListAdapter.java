/*
 * Binds the protocol picker's rows. Each row gets its name, a green or disabled pin chosen by
 * comparing with the static Protocol.selectedId, a text color set by the theme, and a layout
 * mirrored for Farsi. Each bind attaches a ProtocolClickListener, which reaches the hosting
 * ProtocolSelectFragment through the listener field.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.state.AppState;
import app.model.Language;
import app.model.Theme;
import app.ui.callback.ProtocolSelectCallback;

import com.lannodor.app.Models.Protocol;
import com.lannodor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler view adapter class for protocol list
 */
public class ProtocolListAdapter extends RecyclerView.Adapter<ProtocolListAdapter.ProtocolViewHolder> {

    public Context context;
    /**
     * The initial empty list is always replaced by the constructor argument.
     */
    public List<Protocol> protocols = new ArrayList<>();
    /**
     * ProtocolClickListener casts this to ProtocolSelectFragment and does nothing on a tap when it
     * is null.
     */
    public ProtocolSelectCallback listener;

    public ProtocolListAdapter(Context context, List<Protocol> protocols, ProtocolSelectCallback listener) {
        this.context = context;
        this.protocols = protocols;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return protocols.size();
    }

    @Override
    public void onBindViewHolder(ProtocolViewHolder holder, int position) {
        // holder.adapter is this adapter, so this reads the same list that getItemCount counts.
        Protocol protocol = holder.adapter.protocols.get(position);
        holder.nameText.setText(protocol.name);

        // Rows whose id matches get circle_green. All others are reset to circle_disable, so a
        // recycled row never keeps an old green pin.
        if (protocol.id == Protocol.selectedId)
            holder.pinImage.setImageResource(R.drawable.circle_green);
        else holder.pinImage.setImageResource(R.drawable.circle_disable);

        // A new listener per bind captures the current protocol, so a recycled row never selects
        // the protocol it showed before.
        holder.itemView.setOnClickListener(new ProtocolClickListener(holder, protocol));

        if (AppState.getInstance().theme == Theme.light) {
            // Light theme uses text_color. Every other theme falls back to white.
            holder.nameText.setTextColor(holder.adapter.context.getResources().getColor(R.color.text_color));
        } else {
            holder.nameText.setTextColor(holder.adapter.context.getResources().getColor(R.color.white));
        }

        // Farsi places the pin on the right and the name left of it. Otherwise the pin sits on the
        // left and the name to its right. Each branch first removes the other branch's rule,
        // because recycled holders keep the params from their last bind.
        if (AppState.getInstance().language == Language.Farsi) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.pinImage.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.pinImage.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            params.removeRule(RelativeLayout.RIGHT_OF);
            params.addRule(RelativeLayout.LEFT_OF, R.id.img_pin);
            holder.nameText.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.pinImage.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.pinImage.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            params.removeRule(RelativeLayout.LEFT_OF);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.img_pin);
            holder.nameText.setLayoutParams(params);
        }
    }

    @Override
    public ProtocolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_protocol_item, parent, false);
        return new ProtocolViewHolder(view);

    }

    public class ProtocolViewHolder extends RecyclerView.ViewHolder {
        // owning adapter, reachable from the click listener
        public final ProtocolListAdapter adapter = ProtocolListAdapter.this;

        public View view;
        public ImageView pinImage;
        public TextView nameText;

        public ProtocolViewHolder(View v) {
            super(v);
            view = v;
            pinImage = (ImageView) v.findViewById(R.id.img_pin);
            nameText = (TextView) v.findViewById(R.id.txt_protocolName);
        }
    }
}
