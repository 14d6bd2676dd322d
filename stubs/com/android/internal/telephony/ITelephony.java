// Stand-in for the phone's hidden telephony service interface, which the public SDK does not
// export; only endCall, which the services reach through reflection, is declared. On a device the
// system's own interface is the one loaded.
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall();
}
