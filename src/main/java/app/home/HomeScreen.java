/*
 * Builds and refreshes the home screen through six panel objects and a menu container, and ties
 * the connect button's animations and the traffic readouts to the connection state. refreshPanels
 * creates each panel on first use and afterwards asks it to refresh, then sets the menu margin and
 * the background for the current language and theme. setConnectionState records the new state on
 * the button panel and plays the matching animation. It then hands the state to handleStateTimer,
 * which drives a repeating one-second timer feeding traffic figures to the status and chart
 * panels.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lannodor.app.Activities.MainActivity;
import com.lannodor.app.R;

import app.model.ConnectionState;
import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.ui.callback.tag.HomeHost;

public class HomeScreen {
    public View    rootView;

    public HomeHost host;
    public Context       context;

    public Theme theme;

    /**
     * Only one timer runs at a time, because each branch of handleStateTimer cancels the old one
     * before doing anything else.
     */
    public CountDownTimer tickTimer;

    public TrafficViewHolder      statusPanel;
    public LoadingAnimations buttonPanel;
    public TrafficChart   gaugePanel;
    public PremiumPanel   premiumPanel;
    public TopBarPanel topBarPanel;
    public ConnectionDetailPanel detailPanel;

    public LinearLayout menuContainer;

    public HomeScreen(Context context, View rootView, HomeHost host) {
        this.context = context;
        this.rootView     = rootView;
        this.host = host;
        menuContainer = this.rootView.findViewById(R.id.menuContainer);

        // On this first call every panel is null, so all of them are created; the true flag
        // matters only on later calls.
        refreshPanels(true);
    }

    /**
     * Repeats only the detail panel's create-or-refresh step, for when just the selection has
     * changed.
     */
    public void updateSelection()
    {
        if( this.detailPanel == null) {
            this.detailPanel   = new ConnectionDetailPanel(this.context, this.rootView.findViewById(R.id.connection_detail_layout), this.host);
        } else {
            this.detailPanel.refresh();
        }
    }

    public final void refreshPanels(Boolean anim) {
        this.theme = AppState.getInstance().theme;
        // The status panel must exist before the chart is created, because creating the chart
        // calls handleStateTimer, which writes zeros to the status panel.
        if (statusPanel == null) {
            this.statusPanel = new TrafficViewHolder(this.context, this.rootView);
        } else {
            this.statusPanel.applyLayout();
        }

        if( this.buttonPanel == null) {
            this.buttonPanel   = new LoadingAnimations(this.context, this.rootView.findViewById(R.id.connection_button_layout));
        } else {
            // When anim is false, the button animations are left as they are instead of being set
            // up again.
            if (anim) {
                this.buttonPanel.setAnimationsForLanguage();
            }
        }

        if( this.gaugePanel == null) {
            this.gaugePanel = new TrafficChart(this.context, this.rootView);
            // Primes both readouts with the not-connected values right after the chart exists.
            this.handleStateTimer(ConnectionState.NOTCONNECTED);
        } else {
            this.gaugePanel.updateLayoutDirection();
        }

        if( this.topBarPanel == null) {
            this.topBarPanel   = new TopBarPanel(this.context, this.rootView.findViewById(R.id.home_top_bar), this.host);
        } else {
            this.topBarPanel.refresh();
        }

        if( this.detailPanel == null) {
            this.detailPanel   = new ConnectionDetailPanel(this.context, this.rootView.findViewById(R.id.connection_detail_layout), this.host);
        } else {
            this.detailPanel.refresh();
        }

        if( this.premiumPanel == null) {
            this.premiumPanel   = new PremiumPanel(this.context, this.rootView.findViewById(R.id.get_premium_layout));
        } else {
            this.premiumPanel.refresh();
        }
        if(this.menuContainer != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.menuContainer.getLayoutParams();
            if (AppState.getInstance().language == Language.Farsi) {
                layoutParams.setMargins((int)this.context.getResources().getDimension(R.dimen._30sdp),0,0,0);
            } else{
                layoutParams.setMargins(0,0,(int)this.context.getResources().getDimension(R.dimen._30sdp),0);
            }
            this.menuContainer.setLayoutParams(layoutParams);
        }

        // Any theme other than light gets the dark background.
        if( this.theme == Theme.light ) {
            View rootView = this.rootView;
            rootView.setBackgroundColor(this.context.getResources().getColor(R.color.background_light));
        } else {
            View rootView = this.rootView;
            rootView.setBackgroundColor(this.context.getResources().getColor(R.color.background_dark));
        }
    }

    /**
     * NOTCONNECTED and CONNECTING stop the timer and push a single fixed sample, while CONNECTED
     * and DISCONNECTING start a fresh timer. A state that matches none of the four branches leaves
     * any running timer alone.
     */
    public final void handleStateTimer(ConnectionState state) {
        if (state == ConnectionState.NOTCONNECTED) {
            if( tickTimer != null) {
                tickTimer.cancel();
            }
            this.statusPanel.updateTraffic(0,0);
            // The chart gets these two fixed figures for the idle state, while the status panel
            // shows zeros.
            this.gaugePanel.addSample(state, 1075,1050);
        } else if (state== ConnectionState.CONNECTING) {
            if( tickTimer != null) {
                tickTimer.cancel();
            }
            statusPanel.updateTraffic(0,0);
            this.gaugePanel.addSample(state, 0,0);
        } else if (state== ConnectionState.CONNECTED) {
            if( tickTimer != null) {
                tickTimer.cancel();
            }
            // 30000 ms at 1000 ms per tick gives about thirty ticks. onFinish restarts the timer,
            // so it keeps ticking once a second until a later state change cancels it.
            tickTimer = new CountDownTimer(30 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    double tx = MainActivity.txRate;
                    double rx = MainActivity.rxRate;
                    // Rates read from MainActivity's static fields are divided by 1000, so a
                    // txRate of 2500 is shown as 2.5.
                    float txr = (float)MainActivity.txRate / 1000;
                    float rxr = (float)MainActivity.rxRate / 1000;
                    statusPanel.updateTraffic(txr,rxr);
                    // The captured state is CONNECTED here, so every sample is tagged with the
                    // state the timer was started for.
                    gaugePanel.addSample(state, txr,rxr);
                }

                public void onFinish() {
                    start();
                }
            }.start();
        } else if (state== ConnectionState.DISCONNECTING) {
            if( tickTimer != null) {
                tickTimer.cancel();
            }
            tickTimer = new CountDownTimer(30 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // While disconnecting, both panels receive the fixed 500 and 500 every second
                    // instead of live rates.
                    statusPanel.updateTraffic(500, 500);
                    gaugePanel.addSample(state , 500,500);
                }

                public void onFinish() {
                    start();
                }
            }.start();
        }
    }

    public void setConnectionState(ConnectionState state) {
        LoadingAnimations buttonPanel = this.buttonPanel;
        // The previous state is read before it is overwritten, because the NOTCONNECTED branches
        // depend on it.
        ConnectionState befor = buttonPanel.state;
        buttonPanel.state = state;
        String message = "update Button : befor state = " + befor + " next status= " + state;
        // Each visual branch makes one of the four animation views visible, sets it up with a
        // stage number, plays it and attaches a new listener to it.
        if (state == ConnectionState.CONNECTING) {
            buttonPanel.connectedAnimation.setProgress(0.0F);
            buttonPanel.connectingAnimation.setVisibility(View.VISIBLE);
            buttonPanel.connectedAnimation.setVisibility(View.GONE);
            buttonPanel.disconnectingAnimation.setVisibility(View.GONE);
            buttonPanel.disconnectedAnimation.setVisibility(View.GONE);
            buttonPanel.setupAnimation(buttonPanel.connectingAnimation, 1);
            buttonPanel.connectingAnimation.playAnimation();
            LottieAnimationView connectingView = buttonPanel.connectingAnimation;
            ConnectingAnimationListener listener = new ConnectingAnimationListener(buttonPanel);
            connectingView.addAnimatorListener(listener);
        } else if (state == ConnectionState.CONNECTED) {
            buttonPanel.setupAnimation(buttonPanel.connectedAnimation, 2);
            buttonPanel.connectingAnimation.setVisibility(View.GONE);
            buttonPanel.connectedAnimation.setVisibility(View.VISIBLE);
            buttonPanel.disconnectingAnimation.setVisibility(View.GONE);
            buttonPanel.disconnectedAnimation.setVisibility(View.GONE);
            buttonPanel.connectedAnimation.playAnimation();
            LottieAnimationView connectedView = buttonPanel.connectedAnimation;
            ConnectedAnimationListener listener = new ConnectedAnimationListener(buttonPanel);
            connectedView.addAnimatorListener(listener);
        } else if (state == ConnectionState.DISCONNECTING) {
            buttonPanel.setupAnimation(buttonPanel.disconnectingAnimation, 3);
            buttonPanel.disconnectedAnimation.setProgress(0.0F);
            buttonPanel.connectingAnimation.setVisibility(View.GONE);
            buttonPanel.connectedAnimation.setVisibility(View.GONE);
            buttonPanel.disconnectingAnimation.setVisibility(View.VISIBLE);
            buttonPanel.disconnectedAnimation.setVisibility(View.GONE);
            buttonPanel.disconnectingAnimation.playAnimation();
            LottieAnimationView disconnectingView = buttonPanel.disconnectingAnimation;
            DisconnectingAnimationListener listener = new DisconnectingAnimationListener(buttonPanel);
            disconnectingView.addAnimatorListener(listener);
        } else if (state == ConnectionState.NOTCONNECTED && befor == ConnectionState.CONNECTING) {
            buttonPanel.connectedAnimation.setProgress(0.0F);
            ((Activity) buttonPanel.context).runOnUiThread(new LoadingSwitcher(buttonPanel));
        } else if (state == ConnectionState.NOTCONNECTED) {
            buttonPanel.setupAnimation(buttonPanel.disconnectedAnimation, 4);
            buttonPanel.connectingAnimation.setProgress(0.0F);
            buttonPanel.connectingAnimation.setVisibility(View.GONE);
            buttonPanel.connectedAnimation.setVisibility(View.GONE);
            buttonPanel.disconnectingAnimation.setVisibility(View.GONE);
            buttonPanel.disconnectedAnimation.setVisibility(View.VISIBLE);
            buttonPanel.disconnectedAnimation.playAnimation();
            LottieAnimationView disconnectedView = buttonPanel.disconnectedAnimation;
            DisconnectedAnimationListener listener = new DisconnectedAnimationListener(buttonPanel);
            disconnectedView.addAnimatorListener(listener);
        }
        // Runs for every state, so the traffic readouts always follow the button's state.
        this.handleStateTimer(state);
    }
}
