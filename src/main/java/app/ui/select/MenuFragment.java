/*
 * Dialog fragment that inflates the menu layout and hands it, with the Context stored at attach
 * time, to a new MenuPanel. In the fragment lifecycle onAttach runs before onCreateView, so the
 * context is already set when the panel is built.
 */
package app.ui.select;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.settings.MenuPanel;

import com.lannodor.app.R;

import androidx.fragment.app.DialogFragment;

public class MenuFragment extends DialogFragment {
    public View view;
    public Context context;

    public MenuFragment() {

    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.frg_menu, viewGroup, false);
        new MenuPanel(this.context, this.view);
        return this.view;
    }

}
