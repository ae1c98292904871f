// Stand-in for the PayFort (Amazon Payment Services) SDK's activity-result relay (not served by the
// registry). Own code written from the app's calls (payment/TicketPayment). The stand-in FortSdk
// starts no payment screen, so no result ever comes back to relay.
package com.payfort.fort.android.sdk.base.callbacks;

import android.content.Intent;

public class FortCallBackManager {

    public static final class Factory {
        private Factory() {
        }

        public static FortCallBackManager create() {
            return new FortCallBackManager();
        }
    }

    private FortCallBackManager() {
    }

    /** Returns whether the result was a payment result; with this stand-in it never is. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
