/*
 * Each test starts from fresh state and runs the launcher, which registers, loads the countries
 * and their servers and selects a first server. The test waits for that to finish, then opens the
 * home screen. open taps a home card and returns the fragment tagged dialog, after the main looper
 * has run its queued work. country opens the server picker and returns the row holder at a given
 * position on its first page. The tests check the selected country and server ids, the text on the
 * home panel, the rewarded-ad unlock of a locked country, the removal of premium servers from the
 * free list, the choice of protocol, cards refusing while the tunnel is up, and the path from the
 * premium dialog to the purchase screen.
 */
package app.ui.select;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CountryListAdapter.CountryViewHolder;
import app.model.Language;
import app.state.AppState;
import app.state.SessionState;
import app.ui.widget.ServerConfig;

import com.lannodor.app.Activities.BuyActivity;
import com.lannodor.app.Activities.MainActivity;
import com.lannodor.app.Activities.SplashActivity;
import com.lannodor.app.Models.Country;
import com.lannodor.app.Models.Protocol;
import com.lannodor.app.R;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.AppRun;

/** The home screen's server and protocol pickers and the premium dialog, tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.fresh();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lannodor.app.com.squareup.picasso");
        // The launcher registers, loads the countries (Germany; France, locked for its several servers;
        // Netherlands) and their servers, and selects Germany and its server.
        Robolectric.setupActivity(SplashActivity.class);
        // -1 means no country is selected yet. The wait also needs every server list loaded.
        AppRun.await(() -> Country.selectedCountryId != -1 && !SessionState.getInstance().loadingServers);
        // setupActivity takes MainActivity through create, start and resume.
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /** Taps a home card; returns the dialog it opened. */
    <T extends DialogFragment> T open(int card) {
        main.findViewById(card).performClick();
        return dialog();
    }

    @SuppressWarnings("unchecked")
    <T extends DialogFragment> T dialog() {
        shadowOf(getMainLooper()).idle();
        // Returns null once no dialog is attached. Several asserts rely on this to show that a
        // picker has closed.
        return (T) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position);
    }

    CountryViewHolder country(int position) {
        ServerSelectFragment picker = open(R.id.card_server_fa);
        // The first page of the server picker holds the list of countries.
        return (CountryViewHolder) row(((ServerProtocolFragment) picker.pages.get(0)).recyclerServers, position);
    }

    String homeServer() {
        // The server name shown in the detail panel on the home screen.
        return main.presenter.detailPanel.serverNameText.getText().toString();
    }

    @Test
    public void serverCardSelectsAFreeServer() {
        // Netherlands has one server: a tap selects it, refreshes the card and closes the picker.
        country(2).itemView.performClick();
        assertEquals(List.of(4, 41), List.of(Country.selectedCountryId, Country.selectedServerId));
        assertEquals("\u0647\u0644\u0646\u062f", homeServer());
        assertNull(dialog());

        // France is locked: a tap asks for the rewarded ad; three seconds later a tap opens its servers.
        CountryViewHolder france = country(1);
        france.itemView.performClick();
        assertEquals("REWARDED_AD", lastBroadcast());
        // Moves the main looper clock forward 3 seconds, which is long enough for the unlock.
        // Another test shows that 2.9 seconds is too short.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        france.itemView.performClick();
        // Called only to let the main looper run its queued work.
        dialog();
        assertEquals(View.VISIBLE, france.serversList.getVisibility());
        // The free list of France is 31 and 32, so row 1 is server 32.
        row(france.serversList, 1).itemView.findViewById(R.id.clickArea).performClick();
        assertEquals(List.of(3, 32), List.of(Country.selectedCountryId, Country.selectedServerId));
        assertEquals("\u0641\u0631\u0627\u0646\u0633\u0647", homeServer());
        assertNull(dialog());
    }

    @Test
    public void oneServerCountryStillLoadingItsServersSelectsNothing() {
        AppState.getInstance().findCountry(1).servers.clear(); // Germany, before its answer
        country(0).itemView.performClick();
        // The selection stays at the launcher's Germany 1 and server 11.
        assertEquals(List.of(1, 11), List.of(Country.selectedCountryId, Country.selectedServerId));
    }

    @Test
    public void freeListLeavesPremiumServersOut() {
        CountryViewHolder france = country(1);
        assertEquals(3, france.adapter.getItemCount()); // every country of the free plan
        List<Integer> ids = new ArrayList<>();
        for (ServerConfig server : france.serverAdapter.servers) ids.add(server.id);
        assertEquals(List.of(31, 32), ids); // 33 is premium
        assertEquals("2", france.serverCountText.getText().toString());
    }

    @Test
    public void lockedCountryIsNotSelectableBeforeItUnlocks() {
        CountryViewHolder france = country(1);
        france.itemView.performClick();
        // 2.9 seconds, short of the 3 that unlocking takes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        france.itemView.performClick();
        dialog();
        assertEquals(View.VISIBLE, france.lockLayout.getVisibility());
        assertEquals(View.GONE, france.serversList.getVisibility());
        // The lock layout is still shown, the server list stays hidden, and the selection has not
        // changed.
        assertEquals(List.of(1, 11), List.of(Country.selectedCountryId, Country.selectedServerId));
    }

    @Test
    public void protocolCardSelectsAProtocol() {
        ProtocolSelectFragment picker = open(R.id.card_protocol);
        // Row 3 selects protocol id 3, which the panel shows as TUNNEL.
        row(picker.recyclerView, 3).itemView.performClick();
        assertEquals(3, Protocol.selectedId);
        assertEquals("TUNNEL", main.presenter.detailPanel.selectedProtocolText.getText().toString());
        assertNull(dialog());
    }

    @Test
    public void cardsRefuseWhileTheVpnIsActive() {
        SessionState.getInstance().active = true; // as once the tunnel is up
        // While the tunnel is active the card opens no dialog and shows a toast in Farsi instead.
        assertNull(open(R.id.card_server_fa));
        assertEquals("\u062f\u0631 \u062d\u0627\u0644\u062a \u0627\u062a\u0635\u0627\u0644 \u0627\u0645\u06a9\u0627\u0646 "
                + "\u062a\u063a\u06cc\u06cc\u0631 \u0633\u0631\u0648\u0631 \u0627\u062a\u0635\u0627\u0644 \u0648\u062c\u0648\u062f "
                + "\u0646\u062f\u0627\u0631\u062f", ShadowToast.getTextOfLatestToast());
        // The language is read when the card is tapped, so the next refusal is in English.
        AppState.getInstance().language = Language.English;
        assertNull(open(R.id.card_protocol));
        assertEquals("You can not change protocol in connecting mode", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumDialogOpensBuyForAPlan() {
        PremiumFragment premium = open(R.id.fbtn);
        // Jumps to page 1 without a smooth scroll. dialog() is then called for its looper run.
        premium.viewPager.setCurrentItem(1, false);
        dialog();
        assertEquals(3, premium.pagerAdapter.getCount());
        for (int i = 0; i < 3; i++) {
            PlanFragment page = (PlanFragment) premium.fragments.get(i);
            assertEquals(AppState.getInstance().plans.get(i).name, page.title.getText().toString());
        }
        ((PlanFragment) premium.fragments.get(1)).cardBuy.performClick();
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        // The plan at index 1 is opened as planId 2, and the dialog closes.
        assertEquals(2, buy.getIntExtra("planId", 0));
        assertNull(dialog());
    }

    String lastBroadcast() {
        List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
        // The action of the most recent broadcast. This throws if nothing has been sent.
        return sent.get(sent.size() - 1).getAction();
    }
}
