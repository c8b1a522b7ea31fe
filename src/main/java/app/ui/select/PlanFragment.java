/*
 * One page of the premium plan pager: it shows a plan's title and price in the current language,
 * colors itself for the current theme, and posts a PremiumClickEvent carrying that plan when the
 * buy card is tapped. The plan field must be assigned before the view is created, as
 * PremiumFragment does. Language and theme are read once from AppState at that moment.
 */
package app.ui.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.events.PremiumClickEvent;
import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.ui.widget.ServerInfo;

import com.lannodor.app.R;

import org.greenrobot.eventbus.EventBus;

public class PlanFragment extends Fragment {
    public TextView title;
    public TextView txtPrice;
    public TextView txtButton;
    public CardView cardBuy;
    public LinearLayout lineralFa;
    public LinearLayout lineralEn;
    public ServerInfo plan;
    public View view;
    public CardView rootCard;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.frg_plan, viewGroup, false);
        rootCard = view.findViewById(R.id.rootCard);

        txtButton = (TextView) this.view.findViewById(R.id.txtButton);
        lineralFa = (LinearLayout) this.view.findViewById(R.id.LineralFa);
        lineralEn = (LinearLayout) this.view.findViewById(R.id.LineralEn);
        cardBuy = (CardView) this.view.findViewById(R.id.cardBuy);
        title = (TextView) this.view.findViewById(R.id.title);
        this.txtPrice = (TextView) this.view.findViewById(R.id.txt_price);
        // With no plan assigned, the title, price and button keep whatever the layout defines.
        if (this.plan != null) {
            if (AppState.getInstance().language == Language.Farsi) {
                this.title.setText(this.plan.name);

                // Farsi shows the plan's name as the title and its port value as the rial price;
                // for example, port 50000 gives "50000 " followed by the rial unit string. The
                // Farsi layout is shown and the English one hidden.
                this.txtPrice.setText(this.plan.port + " " + getActivity().getResources().getString(R.string.unit_rial_fa));
                this.lineralFa.setVisibility(View.VISIBLE);
                this.lineralEn.setVisibility(View.GONE);
                this.txtButton.setText(R.string.buy_fa);
            } else {
                // Any language other than Farsi uses the address as the title and the ping value
                // with a dollar suffix, so 5 becomes "5$".
                this.title.setText(this.plan.address);
                this.txtPrice.setText(this.plan.ping + "$");
                this.lineralFa.setVisibility(View.GONE);
                this.lineralEn.setVisibility(View.VISIBLE);
                this.txtButton.setText(R.string.buy_en);
            }
        }

        // Any theme other than light takes the dark colors.
        if (AppState.getInstance().theme == Theme.light) {
            rootCard.setCardBackgroundColor(getActivity().getResources().getColor(R.color.button_color));
            cardBuy.setCardBackgroundColor(getActivity().getResources().getColor(R.color.white));
            txtButton.setTextColor(getActivity().getResources().getColor(R.color.button_color));
        }else{
            rootCard.setCardBackgroundColor(getActivity().getResources().getColor(R.color.background_dark));
            cardBuy.setCardBackgroundColor(getActivity().getResources().getColor(R.color.button_color));
            txtButton.setTextColor(getActivity().getResources().getColor(R.color.white));
        }
        cardBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // plan is read at click time, so the event carries whatever the field holds then,
                // possibly null.
                EventBus.getDefault().post(new PremiumClickEvent(plan));
            }
        });
        return this.view;
    }
}
