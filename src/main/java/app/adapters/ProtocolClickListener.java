/*
 * Handles a tap on a protocol row. It stores the protocol's id as the static selection, rebinds
 * the fragment's list so the green pin moves, tells the main activity's presenter to update when a
 * handler exists, and dismisses the picker. Nothing happens when the adapter has no listener.
 */
package app.adapters;

import android.view.View;

import com.lannodor.app.Activities.MainActivity;
import com.lannodor.app.Models.Protocol;

import app.ui.callback.ProtocolSelectCallback;
import app.ui.callback.SelectionHandler;
import app.ui.select.ProtocolSelectFragment;

/**
 * Sets specified protocol as current protocol.
 */
public class ProtocolClickListener implements View.OnClickListener {
    public final ProtocolListAdapter.ProtocolViewHolder holder;
    public final Protocol protocol;

    public ProtocolClickListener(ProtocolListAdapter.ProtocolViewHolder holder, Protocol protocol) {
        this.holder = holder;
        this.protocol = protocol;
    }

    @Override
    public void onClick(View view) {
        ProtocolSelectCallback cb = holder.adapter.listener;
        if (cb != null) {
            // i.e. ProtocolSelectFragment
            ProtocolSelectFragment fragment = (ProtocolSelectFragment) cb;
            // Protocol.selectedId is static, so the choice outlives the dialog and
            // ProtocolListAdapter reads it on each bind.
            Protocol.selectedId = protocol.id;
            fragment.adapter.notifyDataSetChanged();
            SelectionHandler selectionHandler = fragment.selectionHandler;
            if (selectionHandler != null) {
                // this must be main activity
                ((MainActivity) selectionHandler).presenter.updateSelection();
            }
            fragment.dismiss();
        }
    }
}
