/*
 * Contract for push adapters, which DPushManager instantiates reflectively and then calls with the
 * completion listener.
 */
package com.sollalio.social.push;

public abstract class InPushBase {
    public abstract void action(ConPushListener listener);
}
