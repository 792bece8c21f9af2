package com.hs.omid;

public final class R {
    private R(){
        //no-instance
    }
}
