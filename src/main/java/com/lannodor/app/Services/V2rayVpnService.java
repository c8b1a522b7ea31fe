package com.lannodor.app.Services;

import android.net.VpnService;

/**
 * The VPN service that MainActivity starts and drives by broadcasts (written with issue 8).
 */
public class V2rayVpnService extends VpnService {
}
