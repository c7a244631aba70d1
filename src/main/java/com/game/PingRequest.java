/*
 * Holds one ping's host and result for PingManager, written by its worker thread and read by
 * whoever created the request. The class also carries static helpers: a settings-cookie line
 * builder and two script utilities.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.GameClient;

public final class PingRequest {

    public static boolean cookieEnabled;
    public static short cookieFlags;
    /**
     * Starts at a fixed scaled value and is overwritten by the ping thread; it is volatile so the
     * polling thread sees the update.
     */
    public volatile int pingTime = -842879005;
    volatile String host;

    PingRequest(String host) {
        this.host = host;
    }

    /**
     * The cookie is always stored in GameClient.cookieString, but the cookie line is built only
     * when the render target is not WINDOW.
     */
    public static void setCookie(String cookie) {
        try {
            GameClient.cookieString = cookie;
            if (AudioHolder.getRenderTarget() != RenderTarget.WINDOW) {
                try {
                    String prefix = ParamTable.applet.getParameter(ClientParameter.cookiePrefix.key);
                    String domain = ParamTable.applet.getParameter(ClientParameter.cookieHost.key);
                    String cookieLine = prefix + "settings=" + cookie + "; version=1; path=/; domain=" + domain;
                    // An empty cookie gets an expiry in the past and Max-Age=0. Otherwise both the
                    // expiry and Max-Age point 94608000 seconds, or 1095 days, past
                    // NpcPatcher.nextMonotonicTime.
                    if (cookie.length() == 0) {
                        cookieLine += "; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0";
                    } else {
                        cookieLine += "; Expires=" + MiscUtil.formatDate(NpcPatcher.nextMonotonicTime() + 94608000000L) + "; Max-Age=" + 94608000L;
                    }
                    new StringBuilder().append("document.cookie=\"").append(cookieLine).append("\"");
                } catch (Throwable e) {
                    return;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qk.nf()");
        }
    }

    static final void pushSessionPresent(ScriptState state) {
        try {
            // When NpcSync.sharedStream exists, this pushes 1 and records the stream on the state.
            // Otherwise it pushes 0 and leaves eventQueueRef unchanged.
            if (NpcSync.sharedStream != null) {
                state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1;
                state.eventQueueRef = NpcSync.sharedStream;
            } else {
                state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 0;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qk.wk()");
        }
    }

    public static final boolean matchesHostKey(String name, String key, String otherName, String otherKey) {
        try {
            // A null name on either side never matches. If either name starts with '#', the names
            // themselves must be equal; otherwise only the keys are compared, and a null key
            // throws into the wrap below.
            if (name == null || otherName == null) {
                return false;
            }
            if (name.startsWith("#") || otherName.startsWith("#")) {
                return name.equals(otherName);
            }
            return key.equals(otherKey);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qk.a()");
        }
    }
}
