/*
 * Declares a contract of parameterless void calls, a call taking a JSON string that may throw
 * JSONException, one taking a flag and a p_2 value, and a StateFlow accessor.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.n;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.p_2;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface a_2 {
    void a();

    void a(@NotNull String json) throws JSONException;

    void a(boolean flag, @NotNull p_2 value);

    void b();

    void c();

    void d();

    @NotNull
    StateFlow<n.f> e();

    void remove();
}
